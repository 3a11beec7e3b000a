/*
 * Gives fragments a set of reusable dialogs: a loading indicator, an info/alert dialog, a confirm
 * dialog, a device-status dialog and a card-reading dialog, each kept in its own field. Show and
 * dismiss methods never call show() or dismiss() on these dialogs themselves; they post numbered
 * messages to a DialogHandler, and its handleMessage makes the actual call. The handler is created
 * in onCreate, or again in onStart. onStop dismisses every dialog, drops pending messages and
 * nulls the handler, so show calls made while stopped are not displayed. Subclasses react through
 * the empty hooks onDismissHook, onLoadingHandled and onExtraMessage.
 */
package com.privevia.hljairrecharge.ui.fragment.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.view.CustomDialog;
import com.privevia.hljairrecharge.ui.view.UsuallyDialog;
import com.privevia.hljairrecharge.util.DialogUtils;
import com.privevia.hljairrecharge.util.MmkvPreference;

public abstract class BaseDialogFragment extends Fragment {
    /**
     * Non-null only between onCreate/onStart and onStop; most show and dismiss methods check it
     * and return without posting when it is null.
     */
    protected DialogHandler handler;
    private CustomDialog loadingDialog;
    /**
     * Set in onStop and cleared in onResume; while true, dismissals of the loading dialog do not
     * post 211, so onLoadingHandled does not run, including for the dismiss onStop itself
     * performs.
     */
    private boolean stopped = false;
    /**
     * Shared by showAlert, showAlertWithDismiss, showConfirmDialog and showMessage, all of which
     * end in showInfoDialog.
     */
    UsuallyDialog infoDialog = null;
    private UsuallyDialog confirmDialog = null;
    private UsuallyDialog deviceDialog = null;
    private UsuallyDialog cardDialog = null;


    /**
     * Handed to DialogUtils when the loading dialog is created; unless the fragment is stopped it
     * posts 211, so onLoadingHandled runs on the handler after a dismissal, whether it comes from
     * dismissLoading, the back key or the re-show in showLoading.
     */
    private void onLoadingDismissed(DialogInterface dialog) {
        if (stopped) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(211);
        }
    }

    /**
     * Set only on the device dialog; forwards every dismissal of it to the overridable
     * onDismissHook.
     */
    private void onUsuallyDismissed(DialogInterface dialog) {
        onDismissHook();
    }

    /**
     * Empty by default; subclasses override it to react when the device dialog closes, including
     * the dismiss done in onStop.
     */
    public void onDismissHook() {
    }

    /**
     * Default cancel and close action of showDialogWithButtons when no closeListener is given:
     * posts 206 to dismiss the confirm dialog, then sends a back press to the host activity; with
     * no handler it does neither.
     */
    private void onCancelClick(View v) {
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(206);
        getActivity().onBackPressed();
    }

    /**
     * Default back-key listener of the confirm dialog: the back key dismisses the dialog directly,
     * forwards a back press to the activity and returns true to consume the event; other keys
     * return false so the dialog handles them as usual.
     */
    private boolean onDialogKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            getActivity().onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Default action of the info dialog's close icon, and of its buttons when no listener is
     * given: posts 204, which dismisses infoDialog.
     */
    private void onDialogCloseClick(View v) {
        handler.sendEmptyMessage(204);

    }

    /***
     * 显示刷卡对话框
     */
    @SuppressLint("InflateParams")
    public void showCardDialog(@NonNull String message, @NonNull View.OnClickListener continueClickListener, @NonNull View.OnClickListener stopClickListener, @NonNull DialogInterface.OnKeyListener keyListener) {
        // Any device dialog is closed first; its 208 is queued ahead of this method's 209, so the
        // handler hides it before it shows the card dialog.
        dismissDeviceDialog();
        // With no handler, as after onStop, no card dialog is built or shown.
        if (handler == null) {
            return;
        }
        // The old card dialog is dismissed, cancelled and dropped, so each call works on a new
        // instance.
        if (cardDialog != null) {
            if (cardDialog.isShowing()) {
                cardDialog.dismiss();
            }
            cardDialog.cancel();
            cardDialog = null;
        }
        cardDialog = new UsuallyDialog(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_read_card, null);
        ImageView iv_device = view.findViewById(R.id.iv_card_device);

        // The stored device_type_obu flag defaults to true when absent: true shows the
        // Bluetooth-error image, false the NFC image.
        if (MmkvPreference.getExitClear().getBoolean("device_type_obu", true)) {
            iv_device.setImageResource(R.drawable.img_bluetooth_error);
        } else {
            iv_device.setImageResource(R.drawable.nfc);
        }

        ImageButton ibtnClose = view.findViewById(R.id.ibtn_close);
        TextView tvContent = view.findViewById(R.id.tv_card_content);
        Button btnStop = view.findViewById(R.id.btn_stop);
        // The continue listener goes on the stop button and the stop listener on the close icon,
        // so the order of arguments decides which button does what.
        btnStop.setOnClickListener(continueClickListener);
        tvContent.setText(message);
        ibtnClose.setOnClickListener(stopClickListener);
        cardDialog.setOnKeyListener(keyListener);
        cardDialog.setContentView(view);
        cardDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown when DialogHandler handles code 209, not at this point.
        handler.sendEmptyMessage(209);
    }

    /**
     * 显示设备异常提示框
     *
     * @param message             提示信息
     * @param continueClickListener 放弃继续事件监听器
     */
    @SuppressLint("InflateParams")
    public void showDeviceDialog(final @NonNull String message, final @NonNull View.OnClickListener continueClickListener, @NonNull DialogInterface.OnKeyListener keyListener) {
        // Unlike showCardDialog, the old device dialog is only dismissed if it is showing, and a
        // new one is built even with no handler, though it is then never shown.
        if (deviceDialog != null && deviceDialog.isShowing()) {
            deviceDialog.dismiss();
        }
        deviceDialog = new UsuallyDialog(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_device_error, null);
        ImageButton ibtnClose = view.findViewById(R.id.ibtn_close);
        TextView tvContent = view.findViewById(R.id.tv_device_content);
        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView iv_device = view.findViewById(R.id.iv_device_error);

        // An empty message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }
        // Same flag and default as in showCardDialog; here it chooses both the image and the fixed
        // title text.
        if (MmkvPreference.getExitClear().getBoolean("device_type_obu", true)) {
            iv_device.setImageResource(R.drawable.img_readcard);
            tv_title.setText("请勿关闭设备");

        } else {
            iv_device.setImageResource(R.drawable.nfc);
            tv_title.setText("请勿移动卡片");
        }

        ibtnClose.setOnClickListener(continueClickListener);
        deviceDialog.setOnKeyListener(keyListener);
        deviceDialog.setContentView(view);
        deviceDialog.setCanceledOnTouchOutside(false);
        // Closing this dialog by any route runs onDismissHook.
        deviceDialog.setOnDismissListener(this::onUsuallyDismissed);
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(207);
    }

    /**
     * 显示普通加载框
     */
    public void showLoading() {
        // The hint is set on the existing dialog; if it is already visible, 202 is queued before
        // 201, so it is hidden and shown again, and that dismissal also fires onLoadingDismissed
        // and with it onLoadingHandled.
        if (loadingDialog != null) {
            loadingDialog.setHint("正在加载");
            if (handler == null) {
                return;
            }
            if (loadingDialog.isShowing()) {
                handler.sendEmptyMessage(202);
            }
            handler.sendEmptyMessage(201);
            return;
        }
        // The first call creates the dialog and then calls itself; with loadingDialog now set, the
        // second call takes the branch above.
        initLoadingDialog();
        showLoading();
    }

    /**
     * 显示提示框
     *
     * @param hint 提示文字
     */
    public void showLoadingWithHint(String hint) {
        // Same flow as showLoading, but with the caller's hint in place of the fixed loading text.
        if (loadingDialog != null) {
            loadingDialog.setHint(hint);
            if (handler == null) {
                return;
            }
            if (loadingDialog.isShowing()) {
                handler.sendEmptyMessage(202);
            }
            handler.sendEmptyMessage(201);
            return;
        }
        initLoadingDialog();
        showLoadingWithHint(hint);
    }


    /**
     * Single-button info dialog with the layout's default label; closeListener becomes the action
     * of that button, and without one the button just closes the dialog.
     */
    protected void showAlert(@NonNull String message, final View.OnClickListener closeListener) {
        showInfoDialog(true, "", message, "", "", closeListener, null, null);
    }

    /**
     * 显示提示框，带消失事件
     *
     * @param message  提示信息
     * @param dismissListener 关闭事件监听器
     */
    protected void showAlertWithDismiss(@NonNull String message, final View.OnClickListener dismissListener, final DialogInterface.OnDismissListener onDismissListener) {
        // Same as showAlert, and onDismissListener runs whenever the dialog closes.
        showInfoDialog(true, "", message, "", "", dismissListener, null, onDismissListener);
    }

    /**
     * 显示信息对话框。
     *
     * @param message          提示信息
     * @param confirmListener 确认事件监听器
     */
    public void showSimpleDialog(@NonNull String message, final @NonNull View.OnClickListener confirmListener) {
        // Confirm dialog with the default confirm label, the default cancel action (dismiss plus
        // back press) and the default back-key handling.
        showDialogWithButtons(message, "", "", confirmListener, null, null, null);
    }

    /**
     * 显示确认对话框，带自定义按钮开始。
     *
     * @param message          提示信息
     * @param cancelText      取消按钮文字
     * @param confirmText     确认按钮文字
     * @param confirmListener 确认事件监听器
     * @param closeListener   关闭事件监听器
     */

    public void showDialogWithButtons(@NonNull String message, @NonNull String confirmText, @NonNull String cancelText, final @NonNull View.OnClickListener confirmListener, final View.OnClickListener closeListener, final DialogInterface.OnDismissListener onDismissListener, final DialogInterface.OnKeyListener keyListener) {
        // A new confirm dialog is built on each call; the old one is dismissed only if it is
        // showing.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new UsuallyDialog(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_confirm, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        ImageButton ibtnClose = view.findViewById(R.id.ibtn_close);

        // An empty cancel text keeps the layout's label; an empty confirm text falls back to the
        // btn_ok string resource.
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        } else {
            btnConfirm.setText(getResources().getString(R.string.btn_ok));
        }

        tvContent.setText(message);

        View.OnClickListener cancelListener = this::onCancelClick;

        // A given closeListener replaces the default on both the close icon and the cancel button;
        // otherwise both go through onCancelClick.
        if (closeListener != null) {
            ibtnClose.setOnClickListener(closeListener);
            btnCancel.setOnClickListener(closeListener);
        } else {
            ibtnClose.setOnClickListener(cancelListener);
            btnCancel.setOnClickListener(cancelListener);
        }
        btnConfirm.setOnClickListener(confirmListener);

        // Without a caller listener the confirm dialog has no dismiss listener at all.
        if (onDismissListener != null) {
            confirmDialog.setOnDismissListener(onDismissListener);
        }
        confirmDialog.setContentView(view);
        confirmDialog.setCanceledOnTouchOutside(false);
        // 监听返回键
        if (keyListener != null) {
            confirmDialog.setOnKeyListener(keyListener);
        } else {
            confirmDialog.setOnKeyListener(this::onDialogKeyBack);
        }
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(205);
    }

    /**
     * 显示提示框
     *
     * @param message 提示信息
     */
    protected void showMessage(@NonNull String message) {
        // With both listeners null, every button of this two-button dialog falls back to closing
        // it.
        showMessageWithButtons(message, null, null);
    }

    /**
     * 显示提示框，带按钮
     *
     * @param message          提示信息
     * @param confirmListener 点击确定监听器
     * @param cancelListener  点击取消监听器
     */
    protected void showMessageWithButtons(@NonNull String message, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        // Fixed cancel and confirm labels, passed in the parameter order that showConfirmDialog
        // expects.
        showConfirmDialog(message, "取消", "确认", confirmListener, cancelListener, null);
    }

    /**
     * 显示确认对话框
     *
     * @param message          提示信息
     * @param cancelText      取消按钮文字
     * @param confirmText     确定按钮文字
     * @param confirmListener 点击确定监听器
     * @param cancelListener  点击取消监听器
     * @param dismissListener 对话框消失监听器
     */
    protected void showConfirmDialog(@NonNull String message, String cancelText, String confirmText, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener, final DialogInterface.OnDismissListener dismissListener) {
        // Always the two-button layout with no top text.
        showInfoDialog(false, "", message, cancelText, confirmText, confirmListener, cancelListener, dismissListener);
    }

    /**
     * 显示信息对话框
     *
     * @param isSingleButton 是否显示单个按钮
     * @param topText         单个按钮文字
     * @param message          提示信息
     * @param cancelText      取消按钮文字
     * @param confirmText     确定按钮文字
     * @param confirmListener 点击确定监听器
     * @param cancelListener  点击取消监听器
     * @param dismissListener 对话框消失监听器
     */
    protected void showInfoDialog(boolean isSingleButton, @NonNull String topText, @NonNull String message, String cancelText, String confirmText, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener, final DialogInterface.OnDismissListener dismissListener) {
        // A visible info dialog is replaced only when a handler exists; with no handler the method
        // returns and that dialog stays as it is.
        if (infoDialog != null && infoDialog.isShowing()) {
            if (handler == null) {
                return;
            }
            infoDialog.dismiss();
        }
        infoDialog = new UsuallyDialog(getActivity());
        // Uses the same dialog_confirm layout as showDialogWithButtons, which holds both a
        // two-button row and a single top button.
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        TextView tvContent = view.findViewById(R.id.tv_content);

        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        ImageButton ibtnClose = view.findViewById(R.id.ibtn_close);
        LinearLayout twoBtnLayout = view.findViewById(R.id.ll_two_button);
        Button oneButton = view.findViewById(R.id.btn_top);

        // isSingleButton decides which button area is visible; the hidden one still gets listeners
        // below.
        if (isSingleButton) {
            twoBtnLayout.setVisibility(View.GONE);
            oneButton.setVisibility(View.VISIBLE);
        } else {
            twoBtnLayout.setVisibility(View.VISIBLE);
            oneButton.setVisibility(View.GONE);
        }
        tvContent.setText(message);

        // Empty texts keep the layout's labels, so the empty strings from showAlert leave every
        // label unchanged.
        if (!TextUtils.isEmpty(topText)) {
            oneButton.setText(topText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }

        View.OnClickListener closeListener = this::onDialogCloseClick;

        // The close icon only ever dismisses; a missing cancel or confirm listener falls back to
        // that same action.
        ibtnClose.setOnClickListener(closeListener);
        if (cancelListener != null) {
            btnCancel.setOnClickListener(cancelListener);
        } else {
            btnCancel.setOnClickListener(closeListener);
        }

        // The confirm listener drives both the confirm button and the single top button, so the
        // same action runs in either layout.
        if (confirmListener != null) {
            btnConfirm.setOnClickListener(confirmListener);
            oneButton.setOnClickListener(confirmListener);
        } else {
            btnConfirm.setOnClickListener(closeListener);
            oneButton.setOnClickListener(closeListener);
        }


        if (dismissListener != null) {
            infoDialog.setOnDismissListener(dismissListener);
        }
        // Unlike the confirm dialog, no key listener and no outside-touch setting is applied here.
        infoDialog.setContentView(view);
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(203);
    }

    /**
     * 初始化加载对话框
     */
    public void initLoadingDialog() {
        // The loading dialog is built at most once per fragment instance; later calls keep the
        // existing dialog and its hint.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialogWithKeyListener(getActivity(), this::onLoadingDismissed, (dialog, keyCode, event) -> {
                // The back key dismisses the loading dialog and consumes the event, which runs
                // onLoadingDismissed like any other dismissal.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            });
        }
    }


    /**
     * 取消显示刷卡对话框
     */
    public void dismissCardDialog() {
        // Posts 210 only if a card dialog has been built and a handler exists; Dialog.dismiss on a
        // dialog that is not showing does nothing.
        if (cardDialog != null) {
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(210);
        }
    }

    /**
     * 取消显示设备异常提示框
     */
    public void dismissDeviceDialog() {
        // Also called by showCardDialog before it builds its dialog.
        if (deviceDialog != null) {
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(208);
        }
    }

    /**
     * 取消显示普通加载框
     */
    public void dismissLoading() {
        // Posts the same 202 that showLoading uses before it re-shows.
        if (loadingDialog != null) {
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(202);
        }
    }

    /**
     * 关闭确认对话框。
     */
    public void dismissConfirmDialog() {
        // Posts 206, the same code the default cancel action sends.
        if (confirmDialog != null) {
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(206);
        }
    }

    /**
     * 关闭提示对话框
     */
    protected void dismissInfoDialog() {
        // Posts 204, the code that also backs the info dialog's close icon.
        if (infoDialog != null) {
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(204);
        }
    }

    /***
     * 获取电量
     */
    public float getBatteryLevel(Context context) {
        // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
        // without subscribing to updates.
        Intent batteryInfoIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The result is a fraction, not a percentage: level 45 with scale 100 gives 0.45.
        return ((float) level / (float) scale);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with no Looper argument in onCreate, so messages are handled on the main thread;
        // initLoadingDialog then creates the loading dialog ahead of the first showLoading.
        handler = new DialogHandler();
        initLoadingDialog();
    }

    /**
     * 额外处理消息
     */
    public void onExtraMessage() {
        // Default for code 212, which nothing in this class posts; a subclass can override this
        // and post 212 through handler.
        return;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets onLoadingHandled callbacks run again after onStop turned them off.
        stopped = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the handler that onStop cleared, so dialogs can be shown again when the
        // fragment comes back.
        if (handler == null) {
            handler = new DialogHandler();
        }
    }

    /**
     * 加载框消失后续处理
     */
    public void onLoadingHandled() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Raised before the dismissals below so that hiding the loading dialog here does not post
        // 211.
        stopped = true;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (infoDialog != null) {
            infoDialog.dismiss();
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        if (deviceDialog != null) {
            deviceDialog.dismiss();
        }

        if (cardDialog != null) {
            cardDialog.dismiss();
        }
        // Pending show and dismiss messages are dropped, and with the handler null, later show
        // calls are not displayed until onStart creates a new one.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    // 消息码：201/202 加载框，203/204 提示框，205/206 确认框，207/208 设备框，209/210 刷卡框
    class DialogHandler extends Handler {
        /**
         * Each case acts on whichever dialog the field holds when the message is handled, not when
         * it was posted; 211 and 212 call subclass hooks instead of a dialog.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 209:
                    cardDialog.show();
                    break;
                case 210:
                    cardDialog.dismiss();
                    break;
                case 207:
                    deviceDialog.show();
                    break;
                case 208:
                    deviceDialog.dismiss();
                    break;
                case 201:
                    loadingDialog.show();
                    break;
                case 202:
                    loadingDialog.dismiss();
                    break;
                case 211:
                    onLoadingHandled();
                    break;
                case 212:
                    onExtraMessage();
                    break;
                case 205:
                    confirmDialog.show();
                    break;
                case 206:
                    confirmDialog.dismiss();
                    break;
                case 203:
                    infoDialog.show();
                    break;
                case 204:
                    infoDialog.dismiss();
                default:
                    break;
            }
        }
    }


}
