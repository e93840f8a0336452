/*
 * An AlertDialog whose Builder writes title, message and the two buttons straight onto one dialog
 * made up front; create returns that same instance.
 */
package com.daltelor.wrggk.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 标题、内容和 是/否 两个按钮的提示框
 */
public class CustomDialog extends AlertDialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Since the dialog exists from the start, create called twice returns the same object, and
         * setters called after create still change it.
         */
        private final CustomDialog mDialog;

        public Builder(Context context) {
            mDialog = new CustomDialog(context);
        }

        public Builder setTitle(String title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            // Buttons set through setButton dismiss the dialog after their listener runs, as
            // AlertDialog does for its own buttons.
            mDialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            mDialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public CustomDialog create() {
            return mDialog;
        }
    }
}
