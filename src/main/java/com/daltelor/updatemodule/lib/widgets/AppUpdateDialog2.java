/*
 * Shows an update prompt as a dialog fragment. newInstance flattens an UpdateModel into argument
 * strings (title, a version-plus-news message and the download URL). onCreateDialog reads them
 * back to build an AlertDialog, and its positive button passes the URL to openHtml, which hands it
 * to whatever app handles a view intent. Because the data lives in the arguments rather than in
 * fields, it comes back when the framework recreates the fragment.
 */
package com.daltelor.updatemodule.lib.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.daltelor.updatemodule.R;
import com.daltelor.updatemodule.lib.UpdateModel;

public class AppUpdateDialog2 extends DialogFragment {
    public static final String TITLE = "title";
    private static final String MSG = "MSG";
    private static final String URL = "url";

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty; data goes in the arguments instead.
     */
    public AppUpdateDialog2() {
    }

    public static AppUpdateDialog2 newInstance(UpdateModel updateModel) {
        Bundle args = new Bundle();
        args.putString(TITLE, "更新");
        // For versionName 2.1 and news "Bug fixes", the message is v2.1, then a line break, then
        // Bug fixes.
        args.putString(MSG,"v"+ updateModel.versionName + "\n" + updateModel.news);
        args.putString(URL,updateModel.downloadUrl );
        AppUpdateDialog2  fragment = new AppUpdateDialog2 ();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The update check answers from a worker, possibly after the user left the app and the host's
     * state was saved; the dialog is then still added, where a plain commit would throw.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = bundle.getString(TITLE);
        String msg = bundle.getString(MSG);
        String url = bundle.getString(URL);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The negative listener can stay empty because AlertDialog buttons dismiss the dialog on
        // their own.
        builder.setMessage(msg).setTitle(title).setPositiveButton(R.string.update_module_dialog_positive,
                (dialog, which) -> openHtml(getContext(),url))
                .setNegativeButton(R.string.update_module_dialog_negative, (dialog, which) -> {
                });
        return builder.create();
    }

    public static void openHtml(Context context, String htmlUrl) {
        // A null or empty URL is logged and ignored instead of being parsed into an intent.
        if (TextUtils.isEmpty(htmlUrl)) {
            Log.e("--", "openHtml: url is empty");
            return;
        }
        Uri uri = Uri.parse(htmlUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
