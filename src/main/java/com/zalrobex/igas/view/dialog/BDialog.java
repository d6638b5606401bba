/*
 * Wraps a caller's view in a title-less dialog under a "×" close mark. Every cancel reaches
 * Listener.onClose, whether it comes from the close mark, the back key or a touch outside. Only
 * cancels reach the listener: a plain dismiss() does not call it.
 */
package com.zalrobex.igas.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底层对话框：承载传入的 view，用户关闭（返回键、点击外部、右上角关闭）时回调 onClose
 */
public class BDialog extends Dialog {

    public interface Listener {
        void onClose();
    }

    public BDialog(Context context, View view, final Listener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView closeTV = new TextView(context);
        closeTV.setText("×");
        closeTV.setTextSize(22);
        closeTV.setGravity(Gravity.END);
        closeTV.setPadding(0, 0, 24, 0);
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() is used, so the click passes through the cancel
                // listener and the owner hears onClose.
                cancel();
            }
        });
        root.addView(closeTV);
        root.addView(view);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClose();
            }
        });
    }
}
