// Stand-in for the app-local additions to cn.pedant.SweetAlert (never published; the served SweetAlertDialog
// 1.5.1 is used as it is), written from the app's calls: a plain Dialog with a title, a text and two buttons.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChoiceDialog extends Dialog {
    final TextView content;
    final Button cancel;
    final Button confirm;

    ChoiceDialog(Context context, String title, String text, String cancelText, String confirmText) {
        super(context);
        setTitle(title);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        content = new TextView(context);
        content.setText(text);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setText(cancelText);
        confirm = new Button(context);
        confirm.setText(confirmText);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }
}
