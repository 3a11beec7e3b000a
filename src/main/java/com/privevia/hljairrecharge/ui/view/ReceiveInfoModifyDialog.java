/*
 * Edits an order's receiving details: name, phone, area and street address. showDialog shows the
 * dialog and fills the fields from the order; the area is chosen in a city picker popup, for which
 * this dialog hides itself and then shows again when the picker closes. Confirm checks that the
 * trimmed name, phone and address are non-empty, shows a toast with the first missing field's
 * hint, and otherwise passes the values to the listener without closing. The dialog cannot be
 * cancelled by an outside tap, the back key goes to dismiss, and dismiss reports change() when the
 * change flag is set.
 */
package com.privevia.hljairrecharge.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ProdOrderDetailInfo;
import com.privevia.hljairrecharge.util.ToastUtil;

/**
 * 编辑收货信息
 */

public class ReceiveInfoModifyDialog extends UsuallyDialog {

    /**
     * Change flag read by dismiss; show() resets it to false, and setChange is the only way to set
     * it.
     */
    private boolean isChange = false;

    /**
     * Without a listener, confirm still validates, but nothing is reported, and dismiss skips
     * change().
     */
    public void setOnReceiveInfoListener(OnReceiveInfoListener listener){
        mListener = listener;
    }

    /**
     * 收货信息填写
     */
    public interface OnReceiveInfoListener{

        /**
         * 信息填写提交监听
         * @param customerName 收货人
         * @param customerTel 收货人电话
         * @param customerArea 收货人地区
         * @param customerAddress 收货人详细地址
         */
        void commit(String customerName,
                    String customerTel,
                    String customerArea,
                    String customerAddress);

        /**
         * 收货信息已改变
         */
        void change();
    }

    @BindView(R.id.et_customer_name)
    EditText etCustomerName;
    @BindView(R.id.et_customer_phone)
    EditText etCustomerPhone;
    @BindView(R.id.tv_customer_area)
    TextView tvCustomerArea;
    @BindView(R.id.et_customer_address)
    EditText etCustomerAddress;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    private OnReceiveInfoListener mListener;
    private Context mContext;
    /**
     * Created in initView during onCreate; the area click uses it, so that click works only after
     * the dialog has been created.
     */
    private CityPickerPopupWindow mAreaPopupWindow;

    public ReceiveInfoModifyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Shows the dialog again after the picker closes; because show() clears the change flag, a
     * flag set before opening the picker is lost. The argument is unused.
     */
    private void onPickerDismissed(Object o) {
        show();
    }

    private void setCustomerArea(String area) {
        tvCustomerArea.setText(area);
    }

    /**
     * The picker's dismissal brings this dialog back, and a selection writes the area text; the
     * area is not validated on confirm.
     */
    private void initCityPickerPop(){
        mAreaPopupWindow = new CityPickerPopupWindow(mContext);
        mAreaPopupWindow.setOnDissmissListener(o -> onPickerDismissed(o));

        mAreaPopupWindow.setOnCitySelectedListener(s -> setCustomerArea(s));
    }

    private void initView() {
        // Outside taps and cancel do nothing; the back key is handled in onKeyDown instead.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        etCustomerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only when the trimmed name is non-empty, so a name of
                // only spaces keeps it hidden.
                boolean visible = !etCustomerName.getText().toString().trim().equals("");
                ivDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initCityPickerPop();

    }

    /**
     * ButterKnife routes taps on these four ids here during the bind in onCreate.
     */
    @OnClick({R.id.tv_customer_area, R.id.btn_confirm, R.id.iv_delete, R.id.iv_close})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                etCustomerName.setText("");
                ivDelete.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:
                // The checks run in order name, phone, address; the first empty one toasts that
                // field's hint text and stops, so the hint doubles as the error message.
                if (TextUtils.isEmpty(etCustomerName.getText().toString().trim())) {
                    ToastUtil.showToastOnUiThread(mContext, etCustomerName.getHint().toString());
                    return;
                }

                if (TextUtils.isEmpty(etCustomerPhone.getText().toString().trim())) {
                    ToastUtil.showToastOnUiThread(mContext, etCustomerPhone.getHint().toString());
                    return;
                }

                if (TextUtils.isEmpty(etCustomerAddress.getText().toString().trim())) {
                    ToastUtil.showToastOnUiThread(mContext, etCustomerAddress.getHint().toString());
                    return;
                }

                if (mListener != null) {
                    // Name, phone and address are passed trimmed, while the area is passed as
                    // shown and may be empty.
                    mListener.commit(etCustomerName.getText().toString().trim(),
                            etCustomerPhone.getText().toString().trim(),
                            tvCustomerArea.getText().toString(),
                            etCustomerAddress.getText().toString().trim());
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_customer_area:
                // Taps before the picker reports isLoaded do nothing; hide keeps this dialog's
                // state and skips the change() call that dismiss would make.
                if (mAreaPopupWindow.isLoaded()) {
                    hide();
                    mAreaPopupWindow.showPickerView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before binding, and initView needs the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_receive_info_modify);
        ButterKnife.bind(this, this);
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (isChange() && mListener != null){
            mListener.change();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back goes through dismiss so that the change check still runs even though the dialog is
        // not cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        setChange(false);
        super.show();
    }

    /**
     * Calls show() first so that onCreate has bound the views before they are filled. The order's
     * receive name must be non-null, because its length and equals are used.
     */
    public void showDialog(ProdOrderDetailInfo order){

        show();
        etCustomerName.setText(order.getReceiveName());
        etCustomerName.requestFocus();
        // Puts the cursor after the last character of the prefilled name.
        etCustomerName.setSelection(order.getReceiveName().length());
        etCustomerPhone.setText(order.getReceiveTel());
        tvCustomerArea.setText(order.getReceiveArea());
        etCustomerAddress.setText(order.getReceiveAddress());
        //显示删除按钮
        ivDelete.setVisibility(order.getReceiveName().equals("") ? View.GONE : View.VISIBLE);

    }


    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
