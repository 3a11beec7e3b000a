/*
 * Collects a vehicle plate and plate colour, checks them with the server, then confirms the
 * operation with an SMS code and reports the result to an OnActivateListener. The selected tab
 * sets operationType to 1, 2 or 3, and that value picks the requests. Type 3 uses
 * checkDropActivate plus the activate SMS send and verify calls, all keyed by plate and colour.
 * The other types use requestCheckAndGetOrder plus the issuer SMS calls, keyed by phone number.
 * submitPlate must succeed before the verify dialog opens. That dialog supplies codeButton, which
 * the shared countdown timer writes to, and submitPlate sets orderBean, which submitActivation
 * passes on.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ActivateCheckeBean;
import com.privevia.hljairrecharge.data.bean.OrderCheckeBean;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.ui.view.UsuallyDialog;
import com.privevia.hljairrecharge.util.DensityUtils;
import com.privevia.hljairrecharge.util.PlateInputTransformation;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.license_plate_keyboard.KeyboardTouchListener;
import com.privevia.license_plate_keyboard.PlateKeyboardHelper;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OBUActivateStep1Fragment extends BaseDialogFragment {

    private static final String TAG = OBUActivateStep1Fragment.class.getSimpleName();
    @BindView(R.id.new_card_obu_btn)
    AppCompatTextView newCardObuBtn;
    @BindView(R.id.obu_active_btn)
    AppCompatTextView obuActiviteBtn;
    @BindView(R.id.replace_btn)
    AppCompatTextView replaceBtn;
    @BindView(R.id.tv_input_plate_color)
    AppCompatTextView tvInputPlateColor;
    @BindView(R.id.et_input_province)
    AppCompatEditText edInputProvince;
    @BindView(R.id.et_input_plate)
    AppCompatEditText edInputPlate;
    /**
     * Starts at 1, so bindClicks highlights that tab first. Only the three select methods change
     * it: new card sets 1, replace sets 2, activate sets 3. It is sent as a string to
     * requestCheckAndGetOrder, and it decides which endpoints sendCode and submitActivation call.
     */
    private int operationType = 1;
    private Unbinder unbinder;
    private OnActivateListener listener;
    /**
     * Only onColorConfirm changes this, so it stays 0 until a colour is confirmed.
     */
    private int plateColorCode = 0;
    /**
     * Set by submitPlate as the province text followed by the upper-cased plate text. The type 3
     * SMS send and verify calls reuse it, so they depend on submitPlate having run first.
     */
    private String plateNumber;
    /**
     * For types 1 and 2 this is the order returned by requestCheckAndGetOrder, passed on
     * unchanged. For type 3 it starts empty after checkDropActivate, and submitActivation fills
     * six fields from the verify response before handing it on.
     */
    private OrderCheckeBean orderBean;
    /**
     * Holds the verify-code dialog. Each showConfirmDialog call replaces it, and onDestroyView
     * dismisses it if one was created.
     */
    private UsuallyDialog dialog;
    /**
     * The list order is the index space for selectedColorIndex and the wheel positions, so
     * reordering it changes which colour an index means.
     */
    private List<String> plateColors = new ArrayList<>(Arrays.asList("蓝色", "黄色", "黑色", "白色", "渐变绿色", "黄绿双拼色", "蓝白渐变色"));
    /**
     * Updated on every wheel scroll, even if the sheet is then cancelled, so the picker reopens at
     * the last scrolled position.
     */
    int selectedColorIndex = 0;

    /**
     * Counts down 120000 ms with a tick every 1000 ms and is shared by every verify dialog this
     * fragment opens.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example, 45000 ms left shows 45S. Keeping the button
            // disabled on every tick blocks a resend until onFinish.
            codeButton.setText(millisUntilFinished / 1000 + "S");
            codeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            resetCountdown();
        }
    };
    /**
     * Null until showConfirmDialog assigns it. The timer and resetCountdown both write to it, so
     * neither may run before a verify dialog exists.
     */
    private TextView codeButton;

    /**
     * phoneNumber is used only when the type is not 3. Type 3 sends plateNumber and plateColorCode
     * instead. Errors and failures toast the server message; success shows a fixed toast.
     */
    private void sendCode(String phoneNumber) {
        if (operationType != 3) {
            RequestManager.getInstance().requestIssuerSms(phoneNumber, new HttpCallback<BaseModel>() {
                @Override
                public void onError(Resource<BaseModel> resource) {
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
                }

                @Override
                public void onFailed(Resource<BaseModel> resource) {
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());

                }

                @Override
                public void onSuccess(Resource<BaseModel> resource) {
                    ToastUtil.showToastOnUiThread(getActivity(), "发送成功");
                }
            });
        } else {
            RequestManager.getInstance().requestActivateSendSms(plateNumber, plateColorCode, new HttpCallback<BaseModel>() {
                @Override
                public void onError(Resource<BaseModel> resource) {
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());

                }

                @Override
                public void onFailed(Resource<BaseModel> resource) {
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());

                }

                @Override
                public void onSuccess(Resource<BaseModel> baseModelResource) {
                    ToastUtil.showToastOnUiThread(getActivity(), "发送成功");
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_step1, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLoadingHandled() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the fields bound by ButterKnife are set before the tabs and
        // keyboard use them.
        bindClicks();
        setupPlateKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer first stops later ticks from writing to codeButton. The verify
        // dialog is closed, and then the bindings are released; unbind may run only once.
        countdownTimer.cancel();
        if (dialog != null) {
            dialog.dismiss();
        }
        unbinder.unbind();
    }

    private void bindClicks() {
        // Styles the tabs for the starting operationType before any tab has been tapped.
        updateTabStyles();
        newCardObuBtn.setOnClickListener(v -> selectNewCard(v));
        obuActiviteBtn.setOnClickListener(v -> selectActivate(v));
        replaceBtn.setOnClickListener(v -> selectReplace(v));
    }

    private void setupPlateKeyboard() {
        // The plate field is bound to the helper, and the province field reaches the same helper
        // through its touch listener. The visibility and key listeners registered below are empty.
        PlateKeyboardHelper helper = new PlateKeyboardHelper(getActivity(), false, false, false, true);
        helper.bindEditTexts(edInputPlate);
        helper.setVisibilityListener((visibility, visualPercent) -> {
        });
        helper.setKeyListener((key, keyCode) -> {
        });
        edInputProvince.setOnTouchListener(new KeyboardTouchListener(helper, 9, -1));
        // A transformation method changes only how the text is shown, which is why submitPlate
        // still upper-cases the text it reads.
        edInputPlate.setTransformationMethod(new PlateInputTransformation());
    }

    private void selectNewCard(View v) {
        operationType = 1;
        updateTabStyles();
    }

    private void selectActivate(View v) {
        operationType = 3;
        updateTabStyles();
    }

    private void selectReplace(View v) {
        operationType = 2;
        updateTabStyles();
    }

    /**
     * Sets the displayed name and the code for the position onColorSelected recorded.
     */
    private void onColorConfirm(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        tvInputPlateColor.setText(plateColors.get(selectedColorIndex));
        // This code is what submitPlate and the type 3 SMS calls send.
        plateColorCode = TextFormatUtil.colorNameToCode(plateColors.get(selectedColorIndex));
    }

    private void onColorSelected(WheelView wheelView, Object data, int position) {
        selectedColorIndex = position;
    }

    private void onResendCode(String phoneNumber, View v) {
        // Starting the timer before sending means the first tick disables the button, so another
        // send is possible only after onFinish re-enables it.
        countdownTimer.start();
        sendCode(phoneNumber);
    }

    private void onVerifyConfirm(EditText edit, String phoneNumber, View v) {
        // The code must be exactly 6 characters; for example, 12345 only shows a toast. On success
        // the dialog closes right after the request starts, and the result arrives through
        // submitActivation's callbacks.
        if (!TextUtils.isEmpty(edit.getText()) && edit.getText().toString().length() == 6) {
            submitActivation(phoneNumber, edit.getText().toString());
            dialog.dismiss();
        } else {
            ToastUtil.showToastOnUiThread(getContext(), getString(R.string.tip_input_code));
        }
    }

    private void onCloseDialog(View v) {
        dialog.dismiss();
    }

    @OnClick
    public void onClickView(final View view) {
        // The binding sends clicks from btn_next and tv_input_plate_color here. The tab buttons
        // use lambdas set in bindClicks instead.
        switch (view.getId()) {
            case R.id.btn_next:
                submitPlate();
                break;
            case R.id.tv_input_plate_color:
                showColorPicker();
                break;
        }
    }

    public static OBUActivateStep1Fragment newInstance(Bundle bundle) {
        OBUActivateStep1Fragment fragment = new OBUActivateStep1Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateTabStyles() {
        // Highlights the tab for the current type with the green background and white text and
        // resets the other two. A value outside 1 to 3 leaves the styles unchanged.
        switch (operationType) {
            case 1:
                newCardObuBtn.setBackgroundResource(R.drawable.bg_solid_02ca8f_radius_3dp);
                newCardObuBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                replaceBtn.setBackgroundResource(R.drawable.bg_solid_ffffff_radius_3dp);
                replaceBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_btn_unselected));
                obuActiviteBtn.setBackgroundResource(R.drawable.bg_solid_ffffff_radius_3dp);
                obuActiviteBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_btn_unselected));
                break;
            case 3:
                obuActiviteBtn.setBackgroundResource(R.drawable.bg_solid_02ca8f_radius_3dp);
                obuActiviteBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                replaceBtn.setBackgroundResource(R.drawable.bg_solid_ffffff_radius_3dp);
                replaceBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_btn_unselected));
                newCardObuBtn.setBackgroundResource(R.drawable.bg_solid_ffffff_radius_3dp);
                newCardObuBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_btn_unselected));
                break;
            case 2:
                replaceBtn.setBackgroundResource(R.drawable.bg_solid_02ca8f_radius_3dp);
                replaceBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                newCardObuBtn.setBackgroundResource(R.drawable.bg_solid_ffffff_radius_3dp);
                newCardObuBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_btn_unselected));
                obuActiviteBtn.setBackgroundResource(R.drawable.bg_solid_ffffff_radius_3dp);
                obuActiviteBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_btn_unselected));
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface OnActivateListener {
        void onActivateResult(int operationType, OrderCheckeBean activateCheckeBean);
    }

    public void setListener(OnActivateListener listener) {
        this.listener = listener;
    }

    private void resetCountdown() {
        // Cancelling first means a call in the middle of a countdown stops further ticks from
        // overwriting the restored label.
        countdownTimer.cancel();
        codeButton.setText("获取验证码");
        codeButton.setEnabled(true);
    }

    private void showColorPicker() {
        // This local dialog hides the field of the same name, so opening the picker never replaces
        // the verify dialog that onDestroyView dismisses.
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View brandDialogView = View.inflate(getActivity(), R.layout.dialog_wheel_select, null);
        TextView cancelView = brandDialogView.findViewById(R.id.tv_cancel);
        TextView confirmView = brandDialogView.findViewById(R.id.tv_confirm);
        WheelView wheelView = brandDialogView.findViewById(R.id.content_wheel_view);
        dialog.setContentView(brandDialogView);

        //关闭按钮
        cancelView.setOnClickListener(v -> dialog.dismiss());
        //确认按钮
        confirmView.setOnClickListener(v -> onColorConfirm(dialog, v));

        wheelView.setData(plateColors);
        // Reopens at the last scrolled index, which starts at 0, the first colour.
        wheelView.setSelectedItemPosition(selectedColorIndex);
        wheelView.setOnItemSelectedListener((view, data, position) -> onColorSelected(view, data, position));
        dialog.show();
    }


    /**
     * phoneNumber needs at least 7 characters for the masking; for example, 13800001234 shows as
     * 138****1234. No code is sent on opening; the user must tap codeButton. The dialog cannot be
     * cancelled, so only the close icon or a valid confirm dismisses it.
     */
    private void showConfirmDialog(String phoneNumber) {
        dialog = new UsuallyDialog(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_verify_code, null);
        TextView phone = dialogView.findViewById(R.id.tv_phone_num);
        ImageView clear = dialogView.findViewById(R.id.iv_ignore);
        ImageView close = dialogView.findViewById(R.id.iv_close);
        EditText edit = dialogView.findViewById(R.id.et_confirm_code);
        codeButton = dialogView.findViewById(R.id.code_button);
        TextView confirm = dialogView.findViewById(R.id.tv_code_confirm);

        // Mask the middle four digits of the phone number
        phone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Leaves a 40 dp margin in total; for example, a 1080 px screen at density 3 gives 1080 −
        // 120 = 960 px.
        int dialogWidth = screenWidth - (int) DensityUtils.dpToPx(getContext(), 40);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dialogWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        dialog.setContentView(dialogView, layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Must follow the codeButton lookup above. Because the timer is shared, this also stops a
        // countdown left over from an earlier dialog and starts the button enabled.
        resetCountdown();
        dialog.show();

        close.setOnClickListener(v -> onCloseDialog(v));

        clear.setOnClickListener(v -> {
        });

        codeButton.setOnClickListener(v -> onResendCode(phoneNumber, v));

        confirm.setOnClickListener(v -> onVerifyConfirm(edit, phoneNumber, v));
    }

    private void submitPlate() {
        // Checks the province, plate and colour text in order. The first empty one shows a toast
        // and returns before any loading or request.
        if (TextUtils.isEmpty(edInputProvince.getText())) {
            ToastUtil.showToastOnUiThread(getActivity(), "请输入车牌号码");
            return;
        }
        if (TextUtils.isEmpty(edInputPlate.getText())) {
            ToastUtil.showToastOnUiThread(getActivity(), "请输入车牌号码");
            return;
        }
        if (TextUtils.isEmpty(tvInputPlateColor.getText())) {
            ToastUtil.showToastOnUiThread(getActivity(), "请选择车牌颜色");
            return;
        }

        // Only the plate part is upper-cased; for example, plate text ab123 becomes AB123 after
        // the province text.
        plateNumber = edInputProvince.getText().toString() + edInputPlate.getText().toString().toUpperCase();
        // Every callback of either request below dismisses this loading state before doing
        // anything else.
        showLoading();

        if (operationType == 3) {
            RequestManager.getInstance().checkDropActivate(plateNumber, plateColorCode, new HttpCallback<DataObjectModel<String>>() {
                @Override
                public void onError(Resource<DataObjectModel<String>> resource) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
                }

                @Override
                public void onFailed(Resource<DataObjectModel<String>> resource) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
                }

                @Override
                public void onSuccess(Resource<DataObjectModel<String>> resource) {
                    dismissLoading();
                    // Type 3 gets no order here; the response module is the phone number to show,
                    // and orderBean starts empty for submitActivation to fill.
                    orderBean = new OrderCheckeBean();
                    showConfirmDialog(resource.data.getModule());
                }
            });
        } else {
            // operationType goes as a string; for example, the replace tab sends 2.
            RequestManager.getInstance().requestCheckAndGetOrder(operationType + "", plateNumber, plateColorCode, new HttpCallback<DataObjectModel<OrderCheckeBean>>() {
                @Override
                public void onError(Resource<DataObjectModel<OrderCheckeBean>> resource) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
                }

                @Override
                public void onFailed(Resource<DataObjectModel<OrderCheckeBean>> resource) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
                }

                @Override
                public void onSuccess(Resource<DataObjectModel<OrderCheckeBean>> resource) {
                    dismissLoading();
                    // Keeps the order for submitActivation and opens the verify dialog with its
                    // phone number.
                    orderBean = resource.data.getModule();
                    showConfirmDialog(orderBean.getTel());
                }
            });
        }

    }

    private void submitActivation(String phoneNumber, String verifyCode) {
        showLoading();
        // The SMS check must go to the same endpoint family that sendCode used, so the same
        // operationType test picks it.
        if (operationType != 3) {
            RequestManager.getInstance().requestIssuerVerifySms(phoneNumber, verifyCode, new HttpCallback<BaseModel>() {
                @Override
                public void onError(Resource<BaseModel> resource) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
                }

                @Override
                public void onFailed(Resource<BaseModel> resource) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
                }

                @Override
                public void onSuccess(Resource<BaseModel> resource) {
                    dismissLoading();
                    if (null != listener) {
                        // Passes on the order from requestCheckAndGetOrder unchanged.
                        listener.onActivateResult(operationType, orderBean);
                    }
                }
            });
        } else {
            RequestManager.getInstance().requestActivateVerifySms(plateNumber, plateColorCode, verifyCode, new HttpCallback<DataObjectModel<ActivateCheckeBean>>() {
                @Override
                public void onError(Resource<DataObjectModel<ActivateCheckeBean>> resource) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());

                }

                @Override
                public void onFailed(Resource<DataObjectModel<ActivateCheckeBean>> resource) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());

                }

                @Override
                public void onSuccess(Resource<DataObjectModel<ActivateCheckeBean>> resource) {
                    dismissLoading();
                    if (null != listener) {

                        // The six fields are copied into the empty orderBean from
                        // checkDropActivate, and only when a listener is set.
                        ActivateCheckeBean checkeBean = resource.data.getModule();
                        orderBean.setCardNo(checkeBean.getCardNo());
                        orderBean.setListNo(checkeBean.getListNo());
                        orderBean.setSerialNumber(checkeBean.getSerialNumber());
                        orderBean.setVehiclePlate(checkeBean.getVehiclePlate());
                        orderBean.setVehiclePlateColor(checkeBean.getVehiclePlateColor());
                        orderBean.setTel(checkeBean.getTel());
                        listener.onActivateResult(operationType, orderBean);
                    }
                }
            });
        }
    }
}
