// Stand-in for the app-local cn.pedant.SweetAlert.CreateDiscussAlertDialog (never published), written from the
// app's calls: the app only declares a field of this type and dismisses it, so a plain Dialog.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;

public class CreateDiscussAlertDialog extends Dialog {
    public CreateDiscussAlertDialog(Context context) {
        super(context);
    }
}
