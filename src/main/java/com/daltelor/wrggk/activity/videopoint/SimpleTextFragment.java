/*
 * Shows a knowledge point as an alert dialog whose message comes from the arguments and whose
 * title is the text given to changeMsg. The OK button has an empty handler, so a click only closes
 * the dialog through the builder's default behaviour. Closing the dialog notifies the course web
 * activity through onDismiss.
 */
package com.daltelor.wrggk.activity.videopoint;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;

public class SimpleTextFragment extends DialogFragment {
    private static final String MSG = "msg";
    private AlertDialog mAlertDialog;
    private String mExplanation = "";

    public static SimpleTextFragment newInstance(String msg) {
        Bundle args = new Bundle();
        args.putString(MSG, msg);
        SimpleTextFragment simpleTextFragment = new SimpleTextFragment();
        simpleTextFragment.setArguments(args);
        return simpleTextFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String msg = arguments.getString(MSG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg);
        // Given here, as a title set only after creation is never shown.
        builder.setTitle(mExplanation);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mAlertDialog = builder.create();
        return mAlertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title on each resume, so a value given to changeMsg after the dialog was
        // built still shows.
        getDialog().setTitle(mExplanation);
    }

    /**
     * Null or empty text is ignored and the earlier title is kept; the title starts as an empty
     * string.
     */
    public void changeMsg(@NonNull String explanation) {
        if (TextUtils.isEmpty(explanation)) {
            return;
        }
        mExplanation = explanation;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Tells the hosting activity that the pop-up closed, but only when the host is a
        // CourseInterferceWebActivity.
        super.onDismiss(dialog);
        if (getActivity() instanceof CourseInterferceWebActivity) {
            ((CourseInterferceWebActivity) getActivity()).dialogDismiss();
        }
    }
}
