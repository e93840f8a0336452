/*
 * Change-password dialog built from the change_password_dialog layout. The Builder wires two
 * buttons inside that layout; the positive one reads the three password fields, checks the new
 * password against its confirmation, then calls LmsDataService on a new thread and shows the
 * returned text as a Toast through a Handler. The caller's listener is told right away, without
 * waiting for the server.
 */
package com.daltelor.wrggk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.data.LmsDataService;

/**
 * 修改密码对话框：确定时用原密码和新密码调用 LmsDataService.userModifyPassword，
 * 在后台线程执行，完成后提示服务器返回的信息。
 */
public class CustomDialogLogin extends AlertDialog {
    public CustomDialogLogin(Context context) {
        super(context);
    }

    public static class Builder {
        private final CustomDialogLogin mDialog;
        private final View mView;

        public Builder(Context context) {
            mDialog = new CustomDialogLogin(context);
            // Inflated with no parent, so the root's XML layout params are not applied; setView
            // gives the dialog its container.
            mView = LayoutInflater.from(context).inflate(R.layout.change_password_dialog, null);
            mDialog.setView(mView);
        }

        public Builder setTitle(String title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setNegativeButton(String text, final OnClickListener listener) {
            // These are views in the custom layout, not the AlertDialog's own buttons, so a click
            // does not dismiss the dialog; the listener has to.
            Button button = (Button) mView.findViewById(R.id.statrs_fragent_all_exit);
            button.setText(text);
            button.setOnClickListener(v -> listener.onClick(mDialog, BUTTON_NEGATIVE));
            return this;
        }

        public Builder setPositiveButton(String text, final OnClickListener listener) {
            Button button = (Button) mView.findViewById(R.id.starts_fragment_all);
            button.setText(text);
            button.setOnClickListener(v -> changePassword(listener));
            return this;
        }

        public CustomDialogLogin create() {
            return mDialog;
        }

        private String text(int id) {
            return ((EditText) mView.findViewById(id)).getText().toString();
        }

        private void changePassword(OnClickListener listener) {
            // The application context keeps the Toast and the service call usable after the dialog
            // and its Activity are gone.
            final Context context = mDialog.getContext().getApplicationContext();
            final String oldPwd = text(R.id.old_editText1), newPwd = text(R.id.new_editText2);
            // Only the new password and its confirmation are compared; two empty fields match and
            // pass.
            if (!newPwd.equals(text(R.id.sure_editText3))) {
                Toast.makeText(context, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            // "" when no user id was saved.
            final String uid = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uId", "");
            // Made on the clicking thread, so the posted Toast runs on that thread's looper.
            final Handler handler = new Handler();
            new Thread(() -> {
                String msg;
                try {
                    msg = new LmsDataService(context).userModifyPassword(uid, oldPwd, newPwd);
                } catch (Exception e) {
                    msg = "网络连接异常，请稍后再试";
                }
                final String result = msg;
                handler.post(() -> Toast.makeText(context, result, Toast.LENGTH_SHORT).show());
            }).start();
            // Runs right after the thread starts, before any result; on a mismatch the early
            // return skips it.
            listener.onClick(mDialog, BUTTON_POSITIVE);
        }
    }
}
