/*
 * Lets a user file an after-sale request for the order passed in the launching Intent under
 * "aftersaleInfo". onCreate reads the order, starts an address request, fills the order summary
 * and wires the two radio groups. It then checks the one option the order status allows, and the
 * group listener sets serviceType and which panels show. submit checks the fields that serviceType
 * needs and opens an SMS verification dialog. A six-character code there calls submitApply, which
 * posts the request and on success moves to AfterSaleApplySuccessActivity, while the shared
 * countdown timer drives the open dialog's resend button through codeButton.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.AddressBean;
import com.privevia.hljairrecharge.data.bean.ApplyOrderBean;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.view.UserReceiveInfoModifyDialog;
import com.privevia.hljairrecharge.ui.view.UsuallyDialog;
import com.privevia.hljairrecharge.util.DensityUtils;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplyAfterSaleActivity extends BasicActivity {

    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_channel)
    TextView mTvChannel;
    @BindView(R.id.rg_type)
    RadioGroup mRgType;
    @BindView(R.id.rb_cancel)
    RadioButton mRbCancel;
    @BindView(R.id.rb_return)
    RadioButton mRbReturn;
    @BindView(R.id.rb_change)
    RadioButton mRbChange;
    @BindView(R.id.rb_change_card)
    RadioButton mRbChangeCard;
    @BindView(R.id.rg_exchange)
    RadioGroup mRgExchange;
    @BindView(R.id.ll_exchangetype)
    LinearLayout mLLExchangetype;
    @BindView(R.id.ll_return_goods)
    LinearLayout mLLReturnGoods;
    @BindView(R.id.ll_return_money)
    LinearLayout mLLReturnMoney;
    @BindView(R.id.ll_return_address)
    LinearLayout mLLReturnAddress;
    @BindView(R.id.et_msg)
    EditText mEtMsg;
    @BindView(R.id.et_expressNo)
    EditText mEtExpressNo;
    @BindView(R.id.et_bank)
    EditText mEtBank;
    @BindView(R.id.et_bankNO)
    EditText mEtBankNo;
    @BindView(R.id.et_bankUser)
    EditText mEtBankUser;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_return_notice)
    TextView mTvReturnNotice;
    @BindView(R.id.tv_postAge)
    TextView mTvPostAge;
    @BindView(R.id.iv_device)
    ImageView mIvDevice;

    /**
     * Replaced by a new dialog each time showVerifyDialog runs; checkVerifyCode and
     * dismissVerifyDialog close whichever one is current.
     */
    private UsuallyDialog verifyDialog;

    //verification code resend countdown
    private CountDownTimer countDownTimer = new CountDownTimer(2*60*1000, 1000) {
        // Ticks every 1000 ms over 120000 ms and shows the remaining time l in whole seconds, so l
        // = 119400 shows "119S", keeping the button disabled throughout. codeButton is set only
        // once a verification dialog is built, so the timer must not start before
        // showVerifyDialog.
        @Override
        public void onTick(long l) {
            codeButton.setText((l / 1000) + "S");
            codeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // When the two minutes run out the button goes back to the same enabled state a fresh
            // dialog gets.
            resetCodeButton();
        }
    };

    /**
     * Points at the resend button of the most recently built verification dialog; showVerifyDialog
     * replaces it each time, and both the timer and resetCodeButton write to it.
     */
    private TextView codeButton;
    /**
     * Positions in this list are the channel indexes held in selectedChannel and pendingChannel;
     * submitApply sends index + 1 as the express type, so the second entry goes out as 2.
     */
    private List<String> channels = new ArrayList<>(Arrays.asList("圆通速递", "顺丰速运", "韵达速递", "EMS"));

    //selectedChannel
    int selectedChannel = -1;
    /**
     * Holds the wheel position while the picker is open; it is copied into selectedChannel only on
     * confirm, so cancelling the sheet keeps the earlier choice.
     */
    private int pendingChannel = -1;

    /**
     * Read from the Intent extras in readIntentData; nearly every later method reads it, so the
     * activity depends on the launcher passing it.
     */
    private ApplyOrderBean orderBean;
    /**
     * Built on first use and then reused, so its listener is registered once.
     */
    private UserReceiveInfoModifyDialog receiveInfoDialog;
    /**
     * Stays null until the address request succeeds or the user saves a new address;
     * refreshAddressText reads it without a null check.
     */
    private AddressBean address;

    /**
     * 1: cancel
     * 2: return the goods
     * 3, 4, 5: exchange options (4 and 5 require bank details)
     */
    private int serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_aftersale);
        // Binding must follow setContentView so the annotated fields are filled before initView
        // uses them.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white));
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(getString(R.string.apply_aftersale));

        // readIntentData must run first because initView and the address request both read
        // orderBean.
        readIntentData();
        initView();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        // The launching Intent must carry extras holding the order under "aftersaleInfo"; every
        // later step assumes it is there.
        Bundle bundle = intent.getExtras();
        orderBean = bundle.getParcelable("aftersaleInfo");

        // Started before initView; the reply fills the address text later, asynchronously.
        loadAddress();
    }

    /**
     * refresh ui
     */
    private void initView() {
        // Loads the product image; if that load fails, the local failure drawable is shown
        // instead.
        com.bumptech.glide.Glide.with(context).load(orderBean.getImage())
                .error(com.bumptech.glide.Glide.with(context).load(R.drawable.loading_img_fail))
                .into(mIvDevice);

        mTvStatus.setText(String.format("当前状态：%s", orderBean.getStatusString()));
        mTvName.setText(orderBean.getName());
        mTvPrice.setText(String.format("￥%s", TextFormatUtil.formatAmount(orderBean.getPrice())));
        mTvTime.setText(orderBean.getOrderTime());
        // The postage notice is set only for a positive fee; with zero or less the view keeps its
        // layout text.
        if (orderBean.getFee() > 0) {
            mTvPostAge.setText("邮寄费用：到付");
        }

        // Must be registered before setupStatusButtons checks a button, because that check is what
        // first sets serviceType and the panel visibility; until then serviceType is 0.
        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rb_change:
                        mLLExchangetype.setVisibility(View.VISIBLE);
                        mLLReturnGoods.setVisibility(View.GONE);
                        mLLReturnMoney.setVisibility(View.VISIBLE);
                        mLLReturnAddress.setVisibility(View.VISIBLE);
                        mTvReturnNotice.setVisibility(View.GONE);
                        // Checking the card option fires the exchange group's listener only if the
                        // selection changes, so serviceType is also set to 4 directly below.
                        mRbChangeCard.setChecked(true);
                        serviceType = 4;
                        break;

                    case R.id.rb_return:
                        mLLExchangetype.setVisibility(View.GONE);
                        mLLReturnAddress.setVisibility(View.GONE);
                        mLLReturnGoods.setVisibility(View.VISIBLE);
                        mLLReturnMoney.setVisibility(View.GONE);
                        mTvReturnNotice.setVisibility(View.VISIBLE);
                        serviceType = 2;
                        break;
                    // Cancel needs no extra input, so every optional panel is hidden and submit
                    // goes straight to verification.
                    case R.id.rb_cancel:
                        mLLExchangetype.setVisibility(View.GONE);
                        mLLReturnAddress.setVisibility(View.GONE);
                        mLLReturnGoods.setVisibility(View.GONE);
                        mLLReturnMoney.setVisibility(View.GONE);
                        mTvReturnNotice.setVisibility(View.GONE);
                        serviceType = 1;
                }

            }
        });

        // Sub-choices of the exchange option: 4 and 5 show the bank panel and so need bank details
        // in submit, while 3 shows only the address panel and needs nothing extra.
        mRgExchange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_change_card:
                        serviceType = 4;
                        mLLReturnMoney.setVisibility(View.VISIBLE);
                        mLLReturnAddress.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_change_money:
                        serviceType = 5;
                        mLLReturnMoney.setVisibility(View.VISIBLE);
                        mLLReturnAddress.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_change_machine:
                        mLLReturnMoney.setVisibility(View.GONE);
                        mLLReturnAddress.setVisibility(View.VISIBLE);
                        serviceType = 3;
                        break;
                }
            }
        });

        // Runs last so the status-driven check fires the listeners registered above.
        setupStatusButtons();
    }

    private void loadAddress() {
        // Requests the return address by the order's org code; error and failure replies are
        // ignored, leaving address null and the address text unchanged.
        RequestManager.getInstance().requestAddress(orderBean.getOrgCode(), new HttpCallback<DataObjectModel<AddressBean>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<AddressBean>> resource) {
                address = resource.data.getModule();
                refreshAddressText();
            }

            @Override
            public void onError(Resource<DataObjectModel<AddressBean>> resource) {

            }

            @Override
            public void onFailed(Resource<DataObjectModel<AddressBean>> resource) {

            }
        });

    }

    /**
     * reset verification code button view
     */
    private void resetCodeButton() {
        // Cancelling first stops any earlier countdown, so a newly opened dialog starts with an
        // enabled button.
        countDownTimer.cancel();
        codeButton.setText("获取验证码");
        codeButton.setEnabled(true);
    }


    /**
     * Puts a fixed contact line on the clipboard as plain text with no label and confirms with a
     * toast.
     */
    public void copyText(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "王明 13800000000 示例省示例市示例区示例路1号售后服务中心"));
        Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * user receive info modify
     *
     * @param view
     */
    public void modifyAddress(View view) {
        showModifyAddressDialog();
    }

    private void showModifyAddressDialog() {

        if (receiveInfoDialog == null) {
            receiveInfoDialog = new UserReceiveInfoModifyDialog(this);
            receiveInfoDialog.setOnReceiveInfoListener(new UserReceiveInfoModifyDialog.OnReceiveInfoListener() {
                @Override
                public void change() {

                }

                @Override
                public void commit(String receiveName, String receiveTel, String province, String city, String area, String detailAddr) {
                    // Sends the edited fields with this order's list number; the dialog stays open
                    // until the server accepts them.
                    RequestManager.getInstance().requestUpdateAddress(orderBean.getListNo(), receiveName, receiveTel, province, city, area, detailAddr, new HttpCallback<BaseModel>() {
                        @Override
                        public void onSuccess(Resource<BaseModel> resource) {
                            ToastUtil.showToastOnUiThread(ApplyAfterSaleActivity.this, "地址修改成功");
                            // The local address is built from the submitted values, so the text
                            // shows exactly what the user entered.
                            AddressBean addressBean = new AddressBean();
                            addressBean.setReceiveName(receiveName);
                            addressBean.setReceiveTel(receiveTel);
                            addressBean.setAddrProvince(province);
                            addressBean.setAddrCity(city);
                            addressBean.setAddrArea(area);
                            addressBean.setDetailAddr(detailAddr);

                            address = addressBean;
                            refreshAddressText();

                            // setChange(true) comes before dismiss; on error or failure it is set
                            // false and the dialog stays open for another try.
                            receiveInfoDialog.setChange(true);
                            receiveInfoDialog.dismiss();
                        }

                        @Override
                        public void onError(Resource<BaseModel> resource) {
                            ToastUtil.showToastOnUiThread(ApplyAfterSaleActivity.this, resource.message.getMessage());
                            receiveInfoDialog.setChange(false);
                        }

                        @Override
                        public void onFailed(Resource<BaseModel> resource) {
                            ToastUtil.showToastOnUiThread(ApplyAfterSaleActivity.this, resource.message.getMessage());
                            receiveInfoDialog.setChange(false);
                        }
                    });


                }


            });
        }
        // address may still be null here if the address request has not succeeded.
        receiveInfoDialog.showDialog(address);
    }


    /**
     * refresh address text
     */
    private void refreshAddressText() {
        // Formats as name, two spaces, phone, then a new line with province, city, area and detail
        // run together with no separators.
        mTvAddress.setText(String.format("%s  %s\n%s%s%s%s", address.getReceiveName(), address.getReceiveTel(),
                address.getAddrProvince(), address.getAddrCity(), address.getAddrArea(), address.getDetailAddr()));
    }


    /**
     * show channel picker
     *
     * @param view
     */
    public void selectChannel(View view) {
        showChannelPicker();
    }

    private void showChannelPicker() {
        // Each call builds a new bottom sheet, so no picker state survives beyond selectedChannel.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View contentView = View.inflate(context, R.layout.widget_channel_type_picker, null);
//获取控件
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        WheelView wheelView = contentView.findViewById(R.id.wheelView);

        bottomSheetDialog.setContentView(contentView);

        tv_cancel.setOnClickListener(view -> bottomSheetDialog.dismiss());//取消

        tv_sure.setOnClickListener(view -> confirmChannel(bottomSheetDialog, view));

        wheelView.setData(channels);
//        设置初始化选中的数据
        wheelView.setSelectedItemPosition(selectedChannel);
        // Starting pendingChannel from the current choice means confirming without scrolling keeps
        // that choice.
        pendingChannel = selectedChannel;

        // Scrolling updates only pendingChannel; nothing is stored until confirm.
        wheelView.setOnItemSelectedListener((wheelView12, o, i) -> onChannelChanged(wheelView12, o, i));
        bottomSheetDialog.show();
    }

    private void onChannelChanged(WheelView wheelView12, Object o, int i) {
        pendingChannel = i;
    }

    private void confirmChannel(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();

        // -1 means nothing was chosen before and the wheel was never moved; it is taken as the
        // first channel, index 0.
        if (pendingChannel == -1) {
            pendingChannel = 0;
        }
        selectedChannel = pendingChannel;

        mTvChannel.setText(channels.get(selectedChannel));
    }


    /**
     * submit
     */
    public void submit(View view) {

        // Only the return option (2) needs a courier and a tracking number; options 1 and 3 need
        // no extra fields.
        if (serviceType == 2) {
            if (selectedChannel == -1) {
                ToastUtil.showToastOnUiThread(context, "请选择快递渠道");
                return;
            }

            if (TextUtils.isEmpty(mEtExpressNo.getText())) {
                ToastUtil.showToastOnUiThread(context, "请输入快递单号");
                return;
            }
        }

        // Both exchange options that show the bank panel need all three bank fields, checked in
        // this order and stopping at the first empty one.
        if (serviceType == 4 || serviceType == 5) {
            if (TextUtils.isEmpty(mEtBank.getText())) {
                ToastUtil.showToastOnUiThread(context, "请输入开户银行");
                return;
            }
            if (TextUtils.isEmpty(mEtBankNo.getText())) {
                ToastUtil.showToastOnUiThread(context, "请输入银行卡号");
                return;
            }
            if (TextUtils.isEmpty(mEtBankUser.getText())) {
                ToastUtil.showToastOnUiThread(context, "请输入开户姓名");
                return;
            }
        }


        // The request itself is sent only after a code is entered in the verification dialog
        // opened here for the order's phone.
        showVerifyDialog(orderBean.getPhone());
    }

    /**
     * show verify dialog
     */
    private void showVerifyDialog(String mobile) {
        verifyDialog = new UsuallyDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View verifyView = inflater.inflate(R.layout.verifycode_send_view, null);


        TextView mTvMobile, mTvCommit;
        ImageView mIvBack, mIvClose;
        EditText mEtCode;

        mTvMobile = verifyView.findViewById(R.id.tv_mobile);
        mIvBack = verifyView.findViewById(R.id.iv_back);
        mIvClose = verifyView.findViewById(R.id.iv_close);
        mEtCode = verifyView.findViewById(R.id.et_verify_code);
        codeButton = verifyView.findViewById(R.id.btn_retrieve_verify_code);
        mTvCommit = verifyView.findViewById(R.id.tv_verify_ok);


        // Masks the middle digits, so 13912345678 becomes 139****5678; the number must be at least
        // 7 characters or substring throws.
        mTvMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));

        int width = getResources().getDisplayMetrics().widthPixels;
        // The dialog width is the screen width less the pixels DensityUtils.dpToPx gives for 40,
        // with height wrapping the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - (int) DensityUtils.dpToPx(context, 40f), LinearLayout.LayoutParams.WRAP_CONTENT);
        verifyDialog.setContentView(verifyView, params);
        // Outside touches and the back key cannot close the dialog; only the close icon or an
        // accepted code does.
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.setCancelable(false);

        // Resets the shared timer and the new button before showing, so a countdown left from an
        // earlier dialog does not carry over.
        resetCodeButton();
        verifyDialog.show();

        mIvClose.setOnClickListener(view -> dismissVerifyDialog(view));


        mIvBack.setOnClickListener(view -> {
        });

        // Each tap restarts the two-minute countdown and sends a new SMS to the same number.
        codeButton.setOnClickListener(view -> startCountdownAndSend(mobile, view));

        mTvCommit.setOnClickListener(view -> checkVerifyCode(mEtCode, mobile, view));
    }

    /**
     * dismiss verify dialog
     *
     * @param view
     */
    private void dismissVerifyDialog(View view) {
        verifyDialog.dismiss();
    }

    /**
     * start count down and send verifycode
     *
     * @param mobile
     * @param view
     */
    private void startCountdownAndSend(String mobile, View view) {
        // The countdown starts before the request goes out and runs regardless of the reply.
        countDownTimer.start();
        sendVerifyCode(mobile);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick writes to the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }


    private void submitApply(String phoneNumber, String verifyCode) {
        // Fields that do not apply to serviceType go out with these defaults: express type 1 and
        // empty strings.
        int expressType = 1;
        String expressNo = "";
        String defaultBank = "";
        String bankNo = "";
        String userName = "";

        if (serviceType == 2) {
            // Turns the zero-based channel index into the one-based express type: index 0 sends 1,
            // index 3 sends 4.
            expressType = selectedChannel + 1;
            expressNo = mEtExpressNo.getText().toString().trim();
        }

        if (serviceType == 4 || serviceType == 5) {

            defaultBank = mEtBank.getText().toString().trim();
            bankNo = mEtBankNo.getText().toString().trim();
            userName = mEtBankUser.getText().toString().trim();
        }
        String message = mEtMsg.getText().toString().trim();
        // The loading hint is dismissed in every callback branch below.
        showLoadingWithHint("正在提交");
        RequestManager.getInstance().requestApplyAfterSale(orderBean.getListNo(), serviceType,
                expressType, expressNo, verifyCode, phoneNumber, message,
                defaultBank, bankNo, userName,
                new HttpCallback<BaseModel>() {
                    @Override
                    public void onSuccess(Resource<BaseModel> resource) {
                        dismissLoading();
                        // The success page gets the service type and the order under the same key
                        // this activity reads; finishing afterwards keeps back from returning to
                        // the form.
                        Bundle bundle = new Bundle();
                        bundle.putInt("service_type", serviceType);
                        bundle.putParcelable("aftersaleInfo", orderBean);
                        Intent intent = new Intent(context, AfterSaleApplySuccessActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Resource<BaseModel> resource) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
                    }

                    @Override
                    public void onFailed(Resource<BaseModel> resource) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
                    }
                });
    }

    /**
     * check verify code
     *
     * @param et_verify_code
     * @param phoneNumber
     * @param view
     */
    private void checkVerifyCode(EditText et_verify_code, String phoneNumber, View view) {
        // Only a non-empty six-character code is accepted, with no check of its content here; both
        // rejected cases show the same error.
        if (!TextUtils.isEmpty(et_verify_code.getText())) {
            if (et_verify_code.getText().toString().length() == 6) {
                // The request starts before the dialog closes, and the loading indicator from
                // submitApply then shows over the form.
                submitApply(phoneNumber, et_verify_code.getText().toString());
                verifyDialog.dismiss();
            } else {
                ToastUtil.showToastOnUiThread(context, getString(R.string.mistake_ver_code));
            }
        } else {
            ToastUtil.showToastOnUiThread(context, getString(R.string.mistake_ver_code));
        }
    }

    /**
     * send veirfy code
     *
     * @param mobile
     */
    private void sendVerifyCode(String mobile) {
        // Only toasts the outcome; the countdown is left running either way.
        RequestManager.getInstance().requestAfterSaleSendSms(mobile, new HttpCallback<BaseModel>() {
            @Override
            public void onSuccess(Resource<BaseModel> resource) {
                ToastUtil.showToastOnUiThread(context, "发送成功");
            }

            @Override
            public void onError(Resource<BaseModel> resource) {
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }

            @Override
            public void onFailed(Resource<BaseModel> resource) {
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }
        });

    }


    /**
     * Shows only the after-sale options allowed for the order status;
     * other statuses close the page.
     */
    private void setupStatusButtons() {
        // Statuses 6, 7 and 8 keep the page open with exactly one option visible and checked: 6
        // return, 7 cancel, 8 exchange. Checking it fires the mRgType listener, which sets
        // serviceType and the panels.
        switch (orderBean.getStatus()) {
            case "6":
                mRbCancel.setVisibility(View.GONE);
                mRbReturn.setVisibility(View.VISIBLE);
                mRbChange.setVisibility(View.GONE);
                mRbReturn.setChecked(true);
                break;
            case "7":
                mRbCancel.setVisibility(View.VISIBLE);
                mRbReturn.setVisibility(View.GONE);
                mRbChange.setVisibility(View.GONE);
                mRbCancel.setChecked(true);
                break;
            case "8":
                mRbCancel.setVisibility(View.GONE);
                mRbReturn.setVisibility(View.GONE);
                mRbChange.setVisibility(View.VISIBLE);
                mRbChange.setChecked(true);
                break;
            // Status 5 gets its own message before the page closes; every unlisted status uses the
            // default message.
            case "5":
                ToastUtil.showToastOnUiThread(context, "该订单已发货，请联系客服进行处理");
                finish();
                break;
            default:
                ToastUtil.showToastOnUiThread(context, "状态不合法");
                finish();
        }
    }

}
