/*
 * Shows a bottom-anchored dialog that lists ClassShiftEntity entries taken from the arguments set
 * by newInstance, with the entry at the given index highlighted. onCreateDialog reads those
 * arguments, fills a ClassNumberAdapter and sizes the list. Tapping a row reports its position to
 * the listener set with setListener, then dismisses the dialog. onStart restyles the window each
 * time the fragment starts. The listener is held only in a field, not in the arguments.
 */
package com.daltelor.wrggk.widget.classnunber;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.ClassShiftEntity;
import com.daltelor.wrggk.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 班次选择器
 *
 */
public class ClassNumberSelectDialogFrag extends DialogFragment {
    private ClassNumberSelectDialogFragListener mListener;
    private static final String CLASSES = "classes";
    private static final String SELECTED_INDEX = "selected_index";

    public static ClassNumberSelectDialogFrag newInstance(ArrayList<ClassShiftEntity> classes, int selectedIndex) {

        Bundle args = new Bundle();

        // Passing the list through the arguments lets the system restore it when it recreates the
        // fragment.
        args.putParcelableArrayList(CLASSES, classes);
        args.putInt(SELECTED_INDEX, selectedIndex);

        ClassNumberSelectDialogFrag fragment = new ClassNumberSelectDialogFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ArrayList<ClassShiftEntity> classShiftEntities = args.getParcelableArrayList(CLASSES);
        int selectedIndex = args.getInt(SELECTED_INDEX);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The view is inflated with no parent because the builder attaches it as the dialog's
        // content.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.class_number_select_dialog_frag, null, false);
        RecyclerView recyclerView = root.findViewById(R.id.rv_class);
        ClassNumberAdapter adapter = new ClassNumberAdapter();
        adapter.setOnItemClickListener((viewHolder, position, classShiftEntity) -> {
            if (mListener != null) {
                mListener.onSelected(position);
            }
            dismiss();
        });
        recyclerView.setAdapter(adapter);

        // With no list, the adapter stays empty, no row is selected and the RecyclerView keeps its
        // layout height.
        if (classShiftEntities != null) {
            adapter.clearAddAll(classShiftEntities);
            adapter.setSelected(selectedIndex);
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // Caps the height at five 62dp rows; for example, 3 entries give three rows of height,
            // while 8 entries give five rows and the rest scroll.
            layoutParams.height = getMaxHeight(classShiftEntities);
            recyclerView.setLayoutParams(layoutParams);
        }

        builder.setView(root);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is restyled after show: its default background is removed, and it is pinned
        // to the bottom at full width with the dialogAnim animation.
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.dialogAnim;
        window.setAttributes(layoutParams);
    }


    public interface ClassNumberSelectDialogFragListener {
        void onSelected(int index);
    }

    public void setListener(ClassNumberSelectDialogFragListener listener) {
        mListener = listener;
    }

    private int getMaxHeight(ArrayList<ClassShiftEntity> classShiftEntities) {
        if (classShiftEntities.size() > 5) {
            // Taller lists are held to five rows of height, and the RecyclerView scrolls within
            // that space.
            return ScreenUtils.dp2px(getContext(), 62) * 5;
        } else {
            return classShiftEntities.size() * ScreenUtils.dp2px(getContext(), 62);
        }

    }
}
