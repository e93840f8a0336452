// Stand-in for the app-local cn.pedant.SweetAlert.UpdateAPPAlertDialog (never published), written from the app's
// calls: shows the new version's details and offers to update.
package cn.pedant.SweetAlert;

import android.content.Context;

public class UpdateAPPAlertDialog extends ChoiceDialog {
    public UpdateAPPAlertDialog(Context context) {
        super(context, "发现新版本", "", "以后再说", "立即更新");
    }

    public UpdateAPPAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public UpdateAPPAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancel.setOnClickListener(v -> listener.onClick(this));
        return this;
    }

    public UpdateAPPAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirm.setOnClickListener(v -> listener.onClick(this));
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(UpdateAPPAlertDialog dialog);
    }
}
