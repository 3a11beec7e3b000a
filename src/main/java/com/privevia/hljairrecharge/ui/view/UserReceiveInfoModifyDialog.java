/*
 * Dialog for editing a receiver's name, phone, area and detailed address, with views bound by
 * ButterKnife after the layout is set. Tapping the area hides the dialog and opens a city picker;
 * the picker's choice fills the area text, and closing the picker shows the dialog again. Confirm
 * checks that each field is non-empty and that the area splits into exactly three space-separated
 * parts, then passes the values to OnReceiveInfoListener.commit. A change flag that show resets
 * makes dismiss call change() when it has been set in between.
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
import com.privevia.hljairrecharge.data.bean.AddressBean;
import com.privevia.hljairrecharge.util.ToastUtil;

public class UserReceiveInfoModifyDialog extends UsuallyDialog {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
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
    private CityPickerPopupWindow mAreaPopupWindow;
    private OnReceiveInfoListener mListener;
    /**
     * Used for the toasts and to build the city picker.
     */
    private Context mContext;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * show() resets this flag, including the re-show after the area picker closes.
     */
    private boolean isChange = false;

    public UserReceiveInfoModifyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_receive_info_modify);
        // Binding must follow setContentView, since the views are looked up in the dialog's own
        // window.
        ButterKnife.bind(this, this);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is handled here even though the dialog is not cancelable, and it goes through the
        // overridden dismiss so the change callback can still fire.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void initView() {
        // Touches outside and the default cancel do nothing, so the dialog closes only through the
        // close icon, the back key or the caller.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        etCustomerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while the name has non-whitespace text.
                ivDelete.setVisibility(etCustomerName.getText().toString().trim().equals("") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        initCityPickerPop();


    }

    private void initCityPickerPop() {
        mAreaPopupWindow = new CityPickerPopupWindow(mContext);
        // When the picker closes, the dialog is shown again; the lambda's argument is ignored.
        mAreaPopupWindow.setOnDissmissListener(o -> showAgain(o));
        mAreaPopupWindow.setOnCitySelectedListener(s -> setCustomerArea(s));
    }

    private void showAgain(Object o) {
        show();
    }

    @OnClick({R.id.iv_delete, R.id.tv_customer_area, R.id.btn_confirm, R.id.iv_close})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                etCustomerName.setText("");
                ivDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_customer_area:
                // Does nothing until the picker has loaded its data. hide keeps the dialog alive
                // without calling the dismiss override, so the change callback does not fire.
                if (mAreaPopupWindow.isLoaded()) {
                    hide();
                    mAreaPopupWindow.showPickerView();
                }
                break;
            case R.id.btn_confirm:
                // Checks name, phone and address in order, and the first empty field's hint is
                // shown as the toast.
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
                String province = tvCustomerArea.getText().toString();
                // Example: "A B C" gives province A, city B and area C. Any other number of parts,
                // such as the empty placeholder or a name containing a space, toasts the area text
                // and stops.
                String[] split = province.split(" ");
                if (split.length != 3) {
                    ToastUtil.showToastOnUiThread(mContext, province);
                    return;
                }
                // commit does not close the dialog; closing is left to the caller.
                if (mListener != null) {
                    mListener.commit(etCustomerName.getText().toString().trim(), etCustomerPhone.getText().toString().trim()
                            , split[0], split[1], split[2], etCustomerAddress.getText().toString().trim());
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    private void setCustomerArea(String s) {
        tvCustomerArea.setText(s);
    }

    public void showDialog(AddressBean addressBean) {
        // Shown first so that onCreate has bound the views before they are filled; a null bean
        // leaves the fields as they were.
        show();
        if (addressBean != null) {
            etCustomerName.setText(addressBean.getReceiveName());
            etCustomerName.requestFocus();
            // getReceiveName must not be null here and on the visibility line below; the cursor is
            // placed after the last character.
            etCustomerName.setSelection(addressBean.getReceiveName().length());
            etCustomerPhone.setText(addressBean.getReceiveTel());
            // Joining with single spaces produces the three-part text that confirm splits.
            tvCustomerArea.setText(addressBean.getAddrProvince() + " " + addressBean.getAddrCity() + " " + addressBean.getAddrArea());
            etCustomerAddress.setText(addressBean.getDetailAddr());
            ivDelete.setVisibility((addressBean.getReceiveName().equals("") ? View.GONE : View.VISIBLE));
        }
    }

    public void setOnReceiveInfoListener(OnReceiveInfoListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        setChange(false);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window closes, only when the flag is set and a listener exists.
        if (isChange()) {
            if (mListener != null) {
                mListener.change();
            }
        }
    }

    public interface OnReceiveInfoListener {
        void commit(String name, String phone, String province, String city, String area, String address);

        void change();
    }
}
