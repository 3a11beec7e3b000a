/*
 * Lets pages written against older dialog names reach the loading, progress, confirm and card
 * dialogs of BaseDialogFragment, forwarding each call unchanged. Tip and retry dialogs make the
 * same showDialogWithButtons call with empty button texts and no third listener, so they differ
 * only in the listeners the caller passes. Both of their dismiss methods close the confirm dialog,
 * and both connect-dialog dismiss methods close the card dialog.
 */
package com.privevia.hljairrecharge.ui.fragment.base;

import android.content.DialogInterface;
import android.view.View;

/**
 * 旧版页面的基类：BaseDialogFragment 的对话框方法的旧名字
 */
public abstract class BaseFragment extends BaseDialogFragment {

    public void showLoading(String hint) {
        showLoadingWithHint(hint);
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void showProgressDialog(String message, View.OnClickListener cancelListener, DialogInterface.OnKeyListener keyListener) {
        showDeviceDialog(message, cancelListener, keyListener);
    }

    public void dismissProgressDialog() {
        dismissDeviceDialog();
    }

    public void showTipDialog(String message, View.OnClickListener confirmListener, View.OnClickListener cancelListener, DialogInterface.OnKeyListener keyListener) {
        showDialogWithButtons(message, "", "", confirmListener, cancelListener, null, keyListener);
    }

    public void dismissTipDialog() {
        dismissConfirmDialog();
    }

    public void showRetryDialog(String message, View.OnClickListener retryListener, View.OnClickListener cancelListener, DialogInterface.OnKeyListener keyListener) {
        showDialogWithButtons(message, "", "", retryListener, cancelListener, null, keyListener);
    }

    public void dismissRetryDialog() {
        dismissConfirmDialog();
    }

    public void dismissConnectDialog() {
        dismissCardDialog();
    }

    public void dismissConnectingDialog() {
        dismissCardDialog();
    }
}
