// Stand-in for the app-local cn.pedant.SweetAlert.NetworkAlertDialog (never published), written from the app's
// calls: asks whether to play over a mobile (non-Wi-Fi) connection.
package cn.pedant.SweetAlert;

import android.content.Context;

public class NetworkAlertDialog extends ChoiceDialog {
    public NetworkAlertDialog(Context context) {
        super(context, "网络提示", "当前不是WiFi网络，继续播放将消耗移动流量，是否继续？", "取消", "继续播放");
    }

    public NetworkAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancel.setOnClickListener(v -> listener.onClick(this));
        return this;
    }

    public NetworkAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirm.setOnClickListener(v -> listener.onClick(this));
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(NetworkAlertDialog dialog);
    }
}
