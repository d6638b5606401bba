/*
 * Shows short toasts, a single-button alert and a progress dialog; each instance keeps the
 * progress dialog it showed so it can be dismissed later.
 */
package com.zalrobex.igas.utils.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zalrobex.igas.R;

/**
 * 提示、单按钮对话框与加载框
 */
public class DialogUtil {

    private ProgressDialog progressDialog;

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showCommonErrToast(Context context) {
        showToast(context, context.getString(R.string.common_error));
    }

    public void showAlertSingleDialog(Context context, String title, String msg, String button,
                                      DialogInterface.OnClickListener listener) {
        // Not cancelable, so the back key and outside taps leave it open; the button closes it.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(button, listener).setCancelable(false).show();
    }

    public void showProgressDialog(Context context, String msg) {
        // Any dialog this instance showed is closed first, so none is left open without a
        // reference.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(context, "", msg);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a second dismiss does nothing.
            progressDialog = null;
        }
    }
}
