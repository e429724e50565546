// Stand-in for Kongzue DialogV3 (not served by any registry): the dialog base that button
// listeners receive.
package com.kongzue.dialog.util;

import android.app.Dialog;

public class BaseDialog {
    protected Dialog dialog;

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
