/*
 * Runs a top-up of a vehicle card that is read either through a Bluetooth OBU or over NFC, from
 * choosing an amount to writing the card and confirming with the server. The amount comes from a
 * preset button, the text field, or a server-held amount fetched by queryCardBalance.
 * onConfirmClicked submits it through requestPreRecharge, which returns an order number and then
 * opens a payment page or goes straight to queryRechargeResult. Once the order is settled,
 * startRecharge reads the card, initRecharge gets load instructions from the card,
 * requestRechargeOrder exchanges them with the server, executeRechargeCommand writes the card, and
 * confirmRechargeResult reports the result and moves to the summary page. Shared flags such as
 * isObuMode, isOnlinePayMode, deviceConnected, retryCount, needReconnect and isStopped decide
 * which device manager and which failure path each callback takes.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.privevia.btlib.data.BleDevice;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.ABCBankBack;
import com.privevia.hljairrecharge.data.bean.CardRechargeResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeSuccessResponse;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeResponse;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeResult;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.ReadCardBasicActivity;
import com.privevia.hljairrecharge.ui.activity.index.PreCardRechargeActivity;
import com.privevia.hljairrecharge.ui.activity.index.RechargeWebViewActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.manager.NfcDeviceManager;

/**
 * The host activity must implement PageNavigator, or onAttach throws. For the NFC path it must
 * also be a PreCardRechargeActivity, because startRecharge casts to it.
 */
public class PreCardRechargeFragment extends BaseDialogFragment
{
    /**
     * One log tag for every step of the read, init, order, write and confirm sequence, so a whole
     * attempt can be followed in the log.
     */
    private static final String RECHARGE_TAG = "CardRecharge";

    /**
     * Starts as the card from the arguments and is replaced by each later read in onCardInfoRead.
     * The number every later read must match is held separately in cardNumber.
     */
    private CardInfo_GuoBiao cardInfo;
    private Unbinder unbinder;
    /**
     * Balance in fen taken from the arguments. It is shown divided by 100 and used as the "before"
     * figure on the summary page, and is not refreshed by later reads.
     */
    private long cardBalance = 0;
    private String cardNumber;
    /**
     * Plate colour code, turned into a display name by plateColorName.
     */
    private int plateColorCode;
    private String plateNumber;
    /**
     * Id of the highlighted preset button, or 0 when none is highlighted. onMoneyBtnViewClicked
     * compares against it, so tapping the highlighted button again leaves the field text alone.
     */
    private int selectedMoneyViewId = R.id.btn_money_100;
    /**
     * Connected Bluetooth device, or null. Only its name is used, and it is sent with the order
     * request.
     */
    private BleDevice bleDevice;
    /**
     * Order number set by a successful requestPreRecharge and reused by queryRechargeResult and
     * requestRechargeOrder. The 6001 error path in requestPreRecharge goes on without changing it.
     */
    private String orderNo;

    @BindView(R.id.tv_card_balance)
    TextView tvCardBalance;
    @BindView(R.id.tv_card_balance_hint)
    TextView tvCardBalanceHint;
    @BindView(R.id.tv_card_hint)
    TextView tvCardHint;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_card_vehicle)
    TextView tvCardVehicle;
    @BindView(R.id.btn_money_100)
    Button btn100;
    @BindView(R.id.btn_money_200)
    Button btn200;
    @BindView(R.id.btn_money_500)
    Button btn500;
    @BindView(R.id.btn_money_800)
    Button btn800;
    @BindView(R.id.btn_money_1000)
    Button btn1000;
    @BindView(R.id.btn_money1500)
    Button btn1500;
    @BindView(R.id.btnReadCardRecharge)
    Button btnReadCardRecharge;
    @BindView(R.id.ed_recharge_money)
    TextInputEditText edRechargeMoney;
    @BindView(R.id.til_recharge_money)
    TextInputLayout tilRechargeMoney;

    @BindView(R.id.tv_return_money)
    TextView tvReturnMoney;
    @BindView(R.id.iv_money)
    ImageView ivMoney;
    @BindView(R.id.iv_pay_channel_icon)
    ImageView ivPayChannelIcon;
    @BindView(R.id.tv_pay_channel_name)
    TextView tvPayChannelName;
    @BindView(R.id.tvStep1)
    TextView tvStep1;

    @BindView(R.id.ll_pay_ccb)
    LinearLayout llPayCcb;
    @BindView(R.id.ll_pay_balance)
    LinearLayout llPayBalance;
    @BindView(R.id.ll_btn_money)
    LinearLayout llBtnMoney;
    @BindView(R.id.tv_ccb_recharge)
    TextView tvCcbRecharge;

    /**
     * True when the amount is paid online, false when the server-held returnMoney is loaded
     * instead. initViews sets it to true, and queryCardBalance forces true when no positive amount
     * is available.
     */
    private boolean isOnlinePayMode;
    @BindView(R.id.tv_recharge_title_hint)
    TextView tvRechargeTitleHint;
    @BindView(R.id.rl_card_info_show)
    LinearLayout rlCardInfoShow;
    @BindView(R.id.rl_card_number)
    RelativeLayout rlCardNumber;
    @BindView(R.id.rl_recharge_money)
    RelativeLayout rlRechargeMoney;
    @BindView(R.id.rl_input_money)
    RelativeLayout rlInputMoney;
    @BindView(R.id.vv_line_one)
    View vvLineOne;

    /**
     * Server-held amount in fen for this card, from queryCardBalance. It becomes the load amount
     * whenever isOnlinePayMode is false.
     */
    private int returnMoney;
    /**
     * True selects the BtDeviceHelper path and false selects the NfcDeviceManager path. It is read
     * from preferences in onCreateView, with true as the default.
     */
    private boolean isObuMode;
    /**
     * Sub-type sent with the pre-recharge request: the two characters at indexes 6 and 7 of the
     * card number in online mode, otherwise "0".
     */
    private String cardSubType;
    /**
     * Amount in fen last submitted by submitRechargeAmount. In online mode initRecharge loads this
     * value.
     */
    private int rechargeAmount;
    /**
     * One bundle reused for every navigation. Each use clears it first so keys from an earlier
     * page do not leak into the next.
     */
    private Bundle pageArgs;
    /**
     * Host navigator, set in onAttach and cleared in onDetach.
     */
    private PageNavigator navigator;
    /**
     * Field initializers run before ButterKnife binds the views, so this starts as null. initViews
     * sets the real selection.
     */
    private View selectedMoneyView = btn100;
    /**
     * Local copy of the Bluetooth link state. initViews seeds it from ReadCardBasicActivity, and
     * onDeviceConnectionChanged keeps it updated.
     */
    private boolean deviceConnected = false;

    @Override
    public void onExtraMessage()
    {

    }

    public PreCardRechargeFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param bundle the fragment arguments.
     * @return A new instance of fragment PreCardRechargeFragment.
     */
    public static PreCardRechargeFragment newInstance(Bundle bundle)
    {
        PreCardRechargeFragment fragment = new PreCardRechargeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // The card must arrive as a Serializable under this key. Balance, number and plate are
            // copied from it once, here.
            cardInfo = (CardInfo_GuoBiao) getArguments().getSerializable("card_guo_biao_info");
            cardBalance = cardInfo.getBalance();
            cardNumber = cardInfo.getCardNo();
            plateColorCode = cardInfo.getVehPlaneColor();
            plateNumber = cardInfo.getVehPlane();
        }
        // Asks the server for the held amount right at creation. The result decides whether the
        // balance payment option is offered.
        queryCardBalance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_index_pre_card_recharge, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Created here so onResume, which runs after onCreateView, can clear and fill it.
        pageArgs = new Bundle();
        // Read before initViews, which picks the step label from this flag.
        isObuMode = MmkvPreference.getExitClear().getBoolean("device_type_obu",true);
        initViews();

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach. Any navigation after this point has no host to call.
        navigator = null;
    }

    @OnClick({R.id.btn_read_card_recharge, R.id.ed_recharge_money, R.id.ll_pay_balance, R.id.ll_pay_ccb, R.id.tv_ccb_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_read_card_recharge:
                onConfirmClicked();
                break;

            case R.id.ed_recharge_money:
                // clear the selected amount button
                if (selectedMoneyView != null) {
                    selectedMoneyView.setSelected(false);
                    selectedMoneyView = null;
                    selectedMoneyViewId = 0;
                }
                break;

            case R.id.ll_pay_balance:
                // Reselecting the balance mode reapplies it and refills the field with the
                // formatted returnMoney.
                setOnlinePayMode(false);
                break;
            case R.id.ll_pay_ccb:
                // When already online, the early return keeps the typed amount, because
                // setOnlinePayMode(true) would reset the field to the 100 preset.
                if (isOnlinePayMode) {
                    return;
                }
                setOnlinePayMode(true);
                break;

            case R.id.tv_ccb_recharge:
                navigator.navigateTo(8, null);
                break;

            default:break;
        }
    }

    /**
     * Switches between online payment and loading the held amount. Online enables all presets and
     * the field and resets the choice to 100. Balance mode clears and disables every preset and
     * locks the field on the formatted returnMoney.
     */
    private void setOnlinePayMode(boolean isOnline) {
        isOnlinePayMode = isOnline;
        if (isOnlinePayMode) {
            llPayCcb.setBackgroundResource(R.drawable.rect_pay_mode_selected);
            llPayBalance.setBackgroundResource(R.drawable.rect_pay_mode_unselect);
            // Entering online mode always starts from the 100 preset, whatever was typed before.
            selectMoneyButton(btn100, R.id.btn_money_100, getResources().getString(R.string.money100));
            btn100.setSelected(true);
            btn200.setSelected(false);
            btn500.setSelected(false);
            btn800.setSelected(false);
            btn1000.setSelected(false);
            btn1500.setSelected(false);

            edRechargeMoney.setEnabled(true);
            btn100.setEnabled(true);
            btn200.setEnabled(true);
            btn500.setEnabled(true);
            btn800.setEnabled(true);
            btn1000.setEnabled(true);
            btn1500.setEnabled(true);
        } else {
            llPayBalance.setBackgroundResource(R.drawable.rect_pay_mode_selected);
            llPayCcb.setBackgroundResource(R.drawable.rect_pay_mode_unselect);
            btn100.setSelected(false);
            btn200.setSelected(false);
            btn500.setSelected(false);
            btn800.setSelected(false);
            btn1000.setSelected(false);
            btn1500.setSelected(false);

            // In balance mode the amount is fixed. onConfirmClicked ignores the field text in this
            // mode and submits returnMoney.
            btn100.setEnabled(false);
            btn200.setEnabled(false);
            btn500.setEnabled(false);
            btn800.setEnabled(false);
            btn1000.setEnabled(false);
            btn1500.setEnabled(false);

            String moneyStr = TextFormatUtil.formatAmount(returnMoney);
            edRechargeMoney.setText(moneyStr);
            // Puts the cursor after the inserted text.
            edRechargeMoney.setSelection(moneyStr.length());
            edRechargeMoney.setEnabled(false);
        }
    }

    /**
     * Highlights one preset, writes its amount into the field with the cursor at the end, and
     * records it as the current selection. It does not clear any earlier highlight, so callers do
     * that first when needed.
     */
    private void selectMoneyButton(Button btn, @IdRes int viewId, String moneyStr) {
        btn.setSelected(true);
        edRechargeMoney.setText(moneyStr);
        edRechargeMoney.setSelection(moneyStr.length());
        selectedMoneyView = btn;
        selectedMoneyViewId = viewId;
    }


    @OnClick({R.id.btn_money_100, R.id.btn_money_200, R.id.btn_money_500,
            R.id.btn_money_800, R.id.btn_money_1000, R.id.btn_money1500})
    public void onMoneyBtnViewClicked(View view) {
        int viewId = view.getId();
        // Tapping the already highlighted preset returns before the field is rewritten, so any
        // edits made to the text stay.
        if (viewId == selectedMoneyViewId) {
            return;
        }
        // Removes the old highlight, which selectMoneyButton leaves in place.
        if (selectedMoneyView != null) {
            selectedMoneyView.setSelected(false);
        }
        switch (viewId) {
            case R.id.btn_money_100:
                selectMoneyButton(btn100, R.id.btn_money_100, getResources().getString(R.string.money100));
                break;
            case R.id.btn_money_200:
                selectMoneyButton(btn200, R.id.btn_money_200, getResources().getString(R.string.money200));
                break;
            case R.id.btn_money_500:
                selectMoneyButton(btn500, R.id.btn_money_500, getResources().getString(R.string.money500));
                break;
            case R.id.btn_money_800:
                selectMoneyButton(btn800, R.id.btn_money_800, getResources().getString(R.string.money800));
                break;
            case R.id.btn_money_1000:
                selectMoneyButton(btn1000, R.id.btn_money_1000, getResources().getString(R.string.money1000));
                break;
            case R.id.btn_money1500:
                // The 1500 button copies its own label. initViews may have replaced that label
                // with R.string.money1500 for some card numbers.
                selectMoneyButton(btn1500, R.id.btn_money1500, btn1500.getText().toString().trim());
                break;
            default:
                break;
        }


    }

    /**
     * 读卡指令
     */
    private void readCard(){
        LogUtil.i(RECHARGE_TAG,"------------------------------------------------------------------------------------\n");
        LogUtil.i(RECHARGE_TAG,"圈存-开始读卡");
        // Both branches hand a good read to onCardInfoRead and a failure to showReadFailure. Only
        // the device manager differs.
        if (isObuMode){
            //obu模式
            BtDeviceHelper.getInstance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao cardInfo_guoBiao) {
                    LogUtil.i(RECHARGE_TAG,"读卡成功");
                    onCardInfoRead(cardInfo_guoBiao);
                }

                @Override
                public void onFailure(int i, String info, Boolean aBoolean) {
                    LogUtil.i(RECHARGE_TAG,"读卡失败:"+"code:"+i+",message:"+info+",next"+aBoolean);
                    String failMessage = "读卡失败:" + info + "\n请重新读卡！";
                    showReadFailure(failMessage);
                }
            });
        }else {
            NfcDeviceManager.instance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao cardInfo_guoBiao) {
                    LogUtil.i(RECHARGE_TAG,"读卡成功");
                    onCardInfoRead(cardInfo_guoBiao);
                }

                @Override
                public void onFailure(int i, String info, Boolean aBoolean) {
                    LogUtil.i(RECHARGE_TAG,"读卡失败:"+"code:"+i+",message:"+info+",next"+aBoolean);
                    String failMessage = "读卡失败:" + info + "\n请重新读卡！";
                    showReadFailure(failMessage);
                }
            });
        }

    }


    /**
     * Queries the order saved in orderNo. Any success goes on to startRecharge without inspecting
     * the returned result, while errors and failures offer a retry through showQueryFailure.
     */
    private void queryRechargeResult() {
        RequestManager.getInstance().requestPreCardRechargeResult(orderNo, new HttpCallback<DataObjectModel<PreCardRechargeResult>>() {
            @Override
            public void onError(Resource<DataObjectModel<PreCardRechargeResult>> error) {
                showQueryFailure(error.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataObjectModel<PreCardRechargeResult>> failed) {
                showQueryFailure(failed.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<PreCardRechargeResult>> resource) {
                startRecharge();
            }
        });
    }

    /**
     * Fetches the server-held amount for cardNumber. Errors, failures and a zero or negative
     * amount all hide the balance option and force online mode.
     */
    private void queryCardBalance() {
        RequestManager.getInstance().requestReturnMoney(cardNumber, new HttpCallback<DataObjectModel<Integer>>() {
            @Override
            public void onError(Resource<DataObjectModel<Integer>> error) {
                setOnlinePayMode(true);
                llPayBalance.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(Resource<DataObjectModel<Integer>> failed) {
                setOnlinePayMode(true);
                llPayBalance.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<Integer>> resource) {
                returnMoney = resource.data.getModule();
                // Example: a module value of 5000 shows formatAmount(5000) followed by the yuan
                // sign and reveals the balance row. A value of 0 takes the else branch, the same
                // as an error.
                if (returnMoney > 0) {
                    tvReturnMoney.setText(TextFormatUtil.formatAmount(returnMoney) + "元");
                    llPayBalance.setVisibility(View.VISIBLE);
                } else {
                    setOnlinePayMode(true);
                    llPayBalance.setVisibility(View.GONE);
                }
            }
        });

    }

    /** 读卡成功，检查卡片
     * @param cardInfo 卡片信息*/
    private void onCardInfoRead(CardInfo_GuoBiao cardInfo)
    {
        LogUtil.i(RECHARGE_TAG,"cardInfo:"+cardInfo.toString());
        // Stored before the checks, so the rejection and success paths both see the latest read.
        this.cardInfo = cardInfo;
        // Three checks run in order: the network number must be 2301, the type must not be 23, and
        // the number must equal cardNumber. Each rejection closes the device dialog and shows a
        // message, and only a card that passes all three goes on to initRecharge.
        if (cardInfo.getNetworkNo()!=2301){
            LogUtil.i(RECHARGE_TAG,"该卡不是黑龙江ETC卡");
            dismissDeviceDialog();
            showMessage("该卡不是黑龙江ETC卡");
        }else {
            if (cardInfo.getType()==23){
                dismissDeviceDialog();
                LogUtil.i(RECHARGE_TAG,"该卡是记账卡");
                showMessage("该卡是记账卡");
            }else {
                if (cardNumber.equals(cardInfo.getCardNo()))
                {
                    initRecharge();
                }
                else
                {
                    dismissDeviceDialog();
                    showMessage("卡号不一致！");
                }

            }
        }
    }

    /**
     * Retry re-runs queryRechargeResult and cancel closes the dialog. The back key also closes it
     * and returns true to consume the key.
     */
    private void showQueryFailure(String failMessage) {
        showCardDialog(failMessage, this::onQueryFailRetry, this::dismissDialog, (dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                return true;
            }
            return false;
        });
    }

    private void onQueryFailRetry(View view) {
        dismissCardDialog();
        queryRechargeResult();
    }

    /**
     * OBU mode: the first failure shows a retry dialog and raises retryCount to 1. The next
     * failure sees retryCount >= 1, resets it to 0, sets needReconnect and disconnects, so
     * onDeviceConnectionChanged restarts the flow. NFC mode always shows a retry dialog and keeps
     * no count.
     */
    private void showReadFailure(String failMessage)
    {
        if (isObuMode){
            if (retryCount >= 1)
            {
                dismissDeviceDialog();
                retryCount = 0;
                if (deviceConnected)
                {
                    // The loading view appears only when a link exists to drop.
                    // onDeviceConnectionChanged dismisses it when the disconnect arrives.
                    showLoading();
                }
                needReconnect = true;
                BtDeviceHelper.getInstance().disConnectDevice();
            }
            else
            {
                showCardDialog(failMessage, this::retryRecharge, this::cancelAndDisconnect, this::onCancelKeyDisconnect);
                retryCount++;
            }
        }else {
            showCardDialog(failMessage, this::retryRechargeNfc, this::dismissRetryDialog, (dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            });
        }

    }

    private void dismissDialog(View view)
    {
        dismissCardDialog();
    }


    /**
     * Retries from startRecharge, which re-reads the card and repeats init, order and write with
     * the same orderNo.
     */
    private void retryRecharge(View view)
    {
        dismissCardDialog();
        startRecharge();
    }

    /**
     * Cancelling clears needReconnect, so the disconnect that follows does not restart the
     * recharge.
     */
    private void cancelAndDisconnect(View view)
    {
        dismissCardDialog();
        if (deviceConnected)
        {
            showLoading();
        }
        needReconnect = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * The back key acts like the cancel button and returns true so the dialog does not also handle
     * it.
     */
    private boolean onCancelKeyDisconnect(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (deviceConnected)
            {
                showLoading();
            }
            needReconnect = false;
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }
    /**
     * The NFC retry does the same as the OBU one: close the dialog and start over from
     * startRecharge.
     */
    private void retryRechargeNfc(View view)
    {
        dismissCardDialog();
        startRecharge();
    }

    private void dismissRetryDialog(View view) {
        dismissCardDialog();
    }

    /**
     * Used for device codes 400 and 401. It offers a single acknowledge action and no retry.
     */
    private void showFailureAndExit(String msg)
    {
        showAlert(msg, this::onExitCardRead);
    }

    /**
     * Drops the OBU link, showing loading only if one exists. needReconnect is cleared in both
     * modes, so no automatic restart follows.
     */
    private void onExitCardRead(View view)
    {
        dismissInfoDialog();
        if (isObuMode) {
            if (deviceConnected) {
                showLoading();
            }
            BtDeviceHelper.getInstance().disConnectDevice();
        }
        needReconnect = false;
    }

    /**
     * Shown just before readCard. It stays up until confirmRechargeResult succeeds or a failure
     * path closes it.
     */
    private void showWritingDialog()
    {
        showDeviceDialog("正在写卡圈存..........", this::onRetryWriteDialog, this::onWriteKeyCancel);
    }


    /**
     * The dialog button closes it and, in OBU mode, drops the link. needReconnect is left as it
     * is.
     */
    private void onRetryWriteDialog(View view)
    {
        dismissDeviceDialog();
        if (isObuMode) {
            if (deviceConnected) {
                showLoading();
            }
            BtDeviceHelper.getInstance().disConnectDevice();
        }
    }

    /**
     * The back key does the same as the dialog button and returns true to consume the key.
     */
    private boolean onWriteKeyCancel(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (isObuMode) {
                if (deviceConnected) {
                    showLoading();
                }
                BtDeviceHelper.getInstance().disConnectDevice();
            }
            return true;
        }
        return false;
    }

    /**
     * Reports the card's write result (data and mac) together with listNo and rechargeSequence to
     * the server. Failures keep these exact values for a retry.
     */
    private void confirmRechargeResult(String cardNumber, String data, String mac, String listNo, String rechargeSequence)
    {
        LogUtil.i(RECHARGE_TAG,"圈存确认结果，开始");
        RequestManager.getInstance().requestCardRechargeSuccessConfirm(cardNumber, data, mac, listNo,rechargeSequence,
                new HttpCallback<DataObjectModel<CardRechargeSuccessResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<CardRechargeSuccessResponse>> error) {
                LogUtil.i(RECHARGE_TAG,"圈存结果确认失败，失败："+error.message.getMessage());
                showConfirmFailure(cardNumber, data, mac, listNo,rechargeSequence);
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardRechargeSuccessResponse>> failed) {
                LogUtil.i(RECHARGE_TAG,"圈存结果确认失败，失败："+failed.message.getMessage());
                showConfirmFailure(cardNumber, data, mac, listNo, rechargeSequence);
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<CardRechargeSuccessResponse>> resource) {
                // Marking the page stopped makes onDeviceConnectionChanged ignore the disconnect
                // triggered just below. onResume clears the flag again.
                isStopped = true; //确认成功，停止状态
                LogUtil.i(RECHARGE_TAG,"圈存确认结果，成功："+resource.message.getMessage());
                dismissDeviceDialog();
                dismissLoading();
                if (isObuMode) {
                    BtDeviceHelper.getInstance().disConnectDevice();
                }
                // Example: 10000 fen loaded onto a cardBalance of 2550 gives "100.00", "25.50" and
                // "125.50" for the recharge, before and after fields.
                int rechargeMoneyFen = resource.data.getModule().getMoney();
                pageArgs.clear();
                pageArgs.putString("card_number", PreCardRechargeFragment.this.cardNumber);
                pageArgs.putString("card_recharge_money", String.format("%.2f", rechargeMoneyFen / 100d));
                pageArgs.putString("card_balance_before", String.format("%.2f", cardBalance / 100d));
                pageArgs.putString("card_balance", String.format("%.2f", (cardBalance + rechargeMoneyFen) / 100d));
                pageArgs.putString("card_vh_plate_number", plateNumber);
                pageArgs.putString("card_vh_plate_color", plateColorName(plateColorCode));
                // Page 4 receives the summary built in pageArgs.
                navigator.navigateTo(4, pageArgs);
            }
        });
    }



    /**
     * Counts consecutive OBU failures for showReadFailure, which resets it to 0 on the second one.
     */
    int retryCount = 0;
    /**
     * Retry reuses the captured data, mac, listNo and sequence, so only the server confirmation is
     * repeated, not the card write.
     */
    private void showConfirmFailure(String cardNumber, String data, String mac, String listNo, String rechargeSequence){
        showCardDialog("圈存结果确认失败！",
                v -> onConfirmFailRetry(cardNumber, data, mac, listNo,rechargeSequence, v), this::onConfirmFailCancel, this::onConfirmFailKey);
    }


    private void onConfirmFailRetry(String cardNumber, String data, String mac, String listNo, String rechargeSequence,View view){
        dismissCardDialog();
        // Loading covers the new confirmation. The success branch of confirmRechargeResult
        // dismisses it.
        showLoading();
        confirmRechargeResult(cardNumber, data, mac, listNo, rechargeSequence);
    }

    /**
     * Giving up on confirmation closes the dialog and, in OBU mode, drops the link without
     * changing needReconnect.
     */
    private void onConfirmFailCancel(View view){
        dismissCardDialog();
        if (isObuMode) {
            BtDeviceHelper.getInstance().disConnectDevice();
        }
    }

    /**
     * The back key does the same as cancel and returns true to consume the key.
     */
    private boolean onConfirmFailKey(DialogInterface dialog, int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (isObuMode) {
                BtDeviceHelper.getInstance().disConnectDevice();
            }
            return true;
        }
        return false;
    }

    /**
     * Sent with both the order request and the confirmation. It starts empty, and nothing in this
     * class assigns another value.
     */
    private String rechargeSequence = "";
    /**
     * Sent with the order request. It starts empty, and nothing in this class assigns another
     * value.
     */
    String deviceSerial = "";
    /**
     * Set only when an OBU read fails for the second time. onDeviceConnectionChanged consumes it
     * once on the next disconnect, and the cancel and exit paths clear it.
     */
    boolean needReconnect = false;

    /**
     * Sends the server's load instructions to the card. The OBU path appends respMac to the
     * instructions, while the NFC path sends the instructions alone.
     */
    private void executeRechargeCommand(String instructions,String respMac,String listNo,String rechargeWay)
    {
        //发送圈存指令
        LogUtil.i(RECHARGE_TAG,"圈存指令开始执行");
        if (isObuMode){
            BtDeviceHelper.getInstance().executeServerPlainCommand(instructions + respMac, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    //嵌入式板圈存指令返回成功
                    LogUtil.i(RECHARGE_TAG,"圈存指令执行，成功\nresult:"+result);
                    // The OBU reply drops its first 10 characters and is uppercased. The last 8
                    // characters are the mac and the rest is data. Example: a 30-character reply
                    // leaves 20, giving 12 characters of data and an 8-character mac.
                    String substring = result.substring(10, result.length()).toUpperCase();//对返回数据进行截取
                    String data = substring.substring(0, substring.length() - 8);
                    String mac = substring.substring(substring.length() - 8, substring.length());
                    confirmRechargeResult(cardNumber, data, mac, listNo,rechargeSequence);
                }

                @Override
                public void onFailure(int code, String info, Boolean next) {
                    //写卡圈存失败
                    LogUtil.i(RECHARGE_TAG,"圈存指令执行，失败：,code:"+code+","+"message:"+info);
                    String failMessage;

                    // Codes 400 and 401 end the attempt with an alert and no retry. Any other code
                    // goes to showReadFailure, which in OBU mode counts toward a reconnect.
                    if (code == 400 || code == 401)
                    {
                        showFailureAndExit(info);
                    }
                    else
                    {
                        failMessage = "圈存异常:" + info + "\n请重新读卡！";
                        showReadFailure(failMessage);
                    }
                }
            });
        }else {
            NfcDeviceManager.instance().executeServerCommand(instructions, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    //nfc板圈存指令返回成功
                    LogUtil.i(RECHARGE_TAG,"圈存指令执行，成功\nresult:"+result);
                    // The NFC reply is split as it comes, with no prefix dropped and no
                    // uppercasing. Example: a 20-character reply gives 12 characters of data and
                    // an 8-character mac.
                    String substring = result;//对返回数据进行截取
                    String data = substring.substring(0, substring.length() - 8);
                    String mac = substring.substring(substring.length() - 8, substring.length());
                    confirmRechargeResult(cardNumber, data, mac, listNo,rechargeSequence);
                }

                @Override
                public void onFailure(int code, String info, Boolean next) {
                    //写卡圈存失败
                    LogUtil.i(RECHARGE_TAG,"圈存指令执行，失败：,code:"+code+","+"message:"+info);
                    String failMessage;

                    // Same split as the OBU branch: 400 and 401 exit, and any other code offers a
                    // re-read.
                    if (code == 400 || code == 401)
                    {
                        showFailureAndExit(info);
                    }
                    else
                    {
                        failMessage = "圈存异常:" + info + "\n请重新读卡！";
                        showReadFailure(failMessage);
                    }
                }
            });
        }
    }

    /**
     * Creates the load order on the server. The amount is the fen value as a decimal string, and
     * the instructions are the card's init output, uppercased.
     */
    private void requestRechargeOrder(String amount,String instructions)
    {
        LogUtil.i(RECHARGE_TAG,"圈存请求开始");
        // An empty name is sent when no Bluetooth device is held, as on the NFC path.
        String deviceName = bleDevice != null ? bleDevice.getName() : "";
        RequestManager.getInstance().requestCardRecharge(orderNo, cardNumber,
                amount, instructions, 1, "", deviceName,
                1, Build.BRAND, Build.MODEL + " " + Build.VERSION.RELEASE,rechargeSequence, deviceSerial, new HttpCallback<DataObjectModel<CardRechargeResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<CardRechargeResponse>> error) {
                //写卡圈存失败
                LogUtil.i(RECHARGE_TAG,"圈存请求，失败："+error.message.getMessage());
                String failMessage = "圈存异常:" + error.message.getMessage();
                showReadFailure(failMessage);
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardRechargeResponse>> failed) {
                //写卡圈存失败
                LogUtil.i(RECHARGE_TAG,"圈存请求，失败："+failed.message.getMessage());
                String failMessage = "圈存异常:" + failed.message.getMessage();
                showReadFailure(failMessage);
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<CardRechargeResponse>> resource) {
                CardRechargeResponse module = resource.data.getModule();
                // Both the instructions and respMac are needed to write the card. If either is
                // empty, the attempt is treated like a read failure.
                if (TextUtils.isEmpty(module.getInstructions()) || TextUtils.isEmpty(module.getRespMac()))
                {
                    LogUtil.i(RECHARGE_TAG,"圈存请求，失败：返回指令为空");
                    showReadFailure("圈存异常，重新读卡！");
                }
                else
                {
                    LogUtil.i(RECHARGE_TAG,"圈存请求，成功："+resource.message.getMessage());
                    executeRechargeCommand(module.getInstructions(),module.getRespMac(),module.getListNo(),module.getRechargeWay());
                }

            }
        });
    }


    /**
     * Asks the card to prepare a load of the chosen fen amount. It starts from the amount and then
     * follows one of the two device branches.
     */
    private void initRecharge()
    {
        LogUtil.i(RECHARGE_TAG,"圈存初始化");
        String pin = "313233" + "343536";
        // The pin is never written to the log in clear.
        LogUtil.i(RECHARGE_TAG,"pin:******");
        //实际圈存金额单位为分  cardRechargeMoney
        int cardRechargeMoney;
        if (isOnlinePayMode) {
            // The fen amount is the figure onConfirmClicked submitted for the paid order, not the
            // field text as it may have been edited since.
            cardRechargeMoney = rechargeAmount;
        } else {
            // Balance mode loads the whole server-held amount.
            cardRechargeMoney = returnMoney;
        }
        LogUtil.i(RECHARGE_TAG,"cardRechargeMoney:"+cardRechargeMoney);
        if (isObuMode){
            // Copied into an effectively final local so the anonymous callback can use it.
            int finalCardRechargeMoney = cardRechargeMoney;
            BtDeviceHelper.getInstance().initRechargeForLoad(pin, "000550101001",
                    cardRechargeMoney, new CallBack<String>() {
                        @Override
                        public void onSuccess(String instructions) {
                            //成功
                            LogUtil.i(RECHARGE_TAG,"圈存初始化,成功：instructions："+instructions);
                            // Uppercased before it is sent, matching the case used elsewhere for
                            // card data.
                            requestRechargeOrder(String.valueOf(finalCardRechargeMoney), instructions.toUpperCase());
                        }

                        @Override
                        public void onFailure(int code, String info, Boolean next)
                        {
                            //返回失败
                            LogUtil.i(RECHARGE_TAG,"圈存初始化,失败："+"code:"+code+"-message:"+info);
                            String failMessage;
                            // Codes 400 and 401 exit without retry, and any other code goes
                            // through showReadFailure.
                            if (code == 400 || code == 401)
                            {
                                showFailureAndExit(info);
                            }
                            else
                            {
                                failMessage = "圈存异常:" + info + "\n请重新读卡！";
                                showReadFailure(failMessage);
                            }

                        }
                    });
        }else {
            // Copied into an effectively final local so the anonymous callback can use it.
            int finalCardRechargeMoney = cardRechargeMoney;
            NfcDeviceManager.instance().initRechargeForLoad(pin, "000550101001",
                    cardRechargeMoney, new CallBack<String>() {
                        @Override
                        public void onSuccess(String instructions) {
                            //成功
                            LogUtil.i(RECHARGE_TAG,"圈存初始化,成功：instructions："+instructions);
                            requestRechargeOrder(String.valueOf(finalCardRechargeMoney), instructions.toUpperCase());
                        }

                        @Override
                        public void onFailure(int code, String info, Boolean next)
                        {
                            //返回失败
                            LogUtil.i(RECHARGE_TAG,"圈存初始化,失败："+"code:"+code+"-message:"+info);
                            String failMessage;
                            // Codes 400 and 401 exit without retry, and any other code goes
                            // through showReadFailure.
                            if (code == 400 || code == 401)
                            {
                                showFailureAndExit(info);
                            }
                            else
                            {
                                failMessage = "圈存异常:" + info + "\n请重新读卡！";
                                showReadFailure(failMessage);
                            }

                        }
                    });
        }

    }

    /**
     * Entry point for every write attempt. The order flow calls it once the order is settled, and
     * retries and connection changes call it again.
     */
    private void startRecharge() {
        //检查手机电量
        float batteryLevel = getBatteryLevel(getActivity());
        LogUtil.d(RECHARGE_TAG,"powerNumber:"+batteryLevel);
        // A level at or below 0.15 stops the attempt before any card access, so a level of exactly
        // 0.15 is also refused.
        if (batteryLevel <= 0.15) {
            showMessage("手机电量过低，不可以圈存！");
            return;
        }

        if (isObuMode){
            // OBU mode needs both a live link and AppConfig.isForeground. Otherwise it opens page
            // 5, and a later connection event re-enters here through onDeviceConnectionChanged.
            if (deviceConnected&&AppConfig.isForeground){
                showWritingDialog();
                readCard();
            }else {
                openAssistPage();
            }
        }else {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            // A null adapter skips the enabled check and goes on to the card check. Only an
            // adapter that exists but is off stops here.
            if (nfcAdapter!=null&&!nfcAdapter.isEnabled()){
                ToastUtil.showToastOnUiThread(getActivity(),"请先开启NFC功能");
                return;
            }else {
                // A write starts only when the host activity reports a card in range. Otherwise
                // the user is asked to present the card.
                if (((PreCardRechargeActivity)requireActivity()).isCardConnected()){
                    showWritingDialog();
                    readCard();
                }else {
                    ToastUtil.showToastOnUiThread(getActivity(),"请先贴卡");
                }
            }
        }
    }

    /**
     * Records the fen amount and sub-type used by requestPreRecharge and later by initRecharge.
     */
    private void submitRechargeAmount(int money) {
        rechargeAmount = money;
        // In online mode the sub-type is characters 6 to 7 of the card number. Balance mode always
        // sends "0".
        cardSubType = isOnlinePayMode ? cardNumber.substring(6, 8) : "0";

        requestPreRecharge();
    }

    /**
     * Validates the amount and converts it to fen. Balance mode skips validation and submits
     * returnMoney.
     */
    private void onConfirmClicked() {
        if (!isOnlinePayMode) {
            submitRechargeAmount(returnMoney);
        } else {
            String rechargeMoneyStr = edRechargeMoney.getText().toString().trim();
            // Checks run in order: a decimal point is rejected, then empty text, then the
            // multiple-of-100 rule.
            if (rechargeMoneyStr.contains(".")) {
                ToastUtil.showToastOnUiThread(getActivity(), "卡充值金额应该为100的整数倍！");
            } else if (TextUtils.isEmpty(rechargeMoneyStr)) {
                ToastUtil.showToastOnUiThread(getActivity(), "你没有输入充值金额！");
            } else {
                // Accepts "00000", or a number with no leading zero that is a multiple of 100.
                // Example: "200" passes, "150" fails the modulo, and "0200" fails the leading-zero
                // test.
                if ("00000".equals(rechargeMoneyStr) || (!rechargeMoneyStr.startsWith("0") && Long.valueOf(rechargeMoneyStr) % 100 == 0)) {
                    double money = "00000".equals(rechargeMoneyStr) ? 0.01d : Double.parseDouble(rechargeMoneyStr);
                    // Yuan to fen: "200" gives 20000, and "00000" maps to 0.01, which gives 1.
                    int cardRechargeMoney = (int) (money * 100);
                    submitRechargeAmount(cardRechargeMoney);
                } else {
                    ToastUtil.showToastOnUiThread(getActivity(), "卡充值金额应该为100的整数倍");
                }
            }
        }
    }


    /**
     * Asks the server to open an order for cardNumber, cardSubType and rechargeAmount, with
     * loading shown for the duration of the call.
     */
    private void requestPreRecharge() {
        showLoading();
        RequestManager.getInstance().requestPreCardRecharge(cardNumber, cardSubType,
                rechargeAmount, new HttpCallback<DataObjectModel<PreCardRechargeResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<PreCardRechargeResponse>> error) {
                dismissLoading();
                // Error code 6001 skips the order step and goes straight to startRecharge, using
                // orderNo as it already stands.
                if (error.data.getErrorCode() == 6001) {
                    startRecharge();
                } else {
                    ToastUtil.showToastOnUiThread(getActivity(), error.message.getMessage());
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<PreCardRechargeResponse>> failed) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(getActivity(), failed.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<PreCardRechargeResponse>> resource) {
                String successInfo = "doOnSuccess: " + String.valueOf(resource.data.getModule());
                dismissLoading();
                PreCardRechargeResponse responseData = resource.data.getModule();
                orderNo = responseData.getOrderNo();
                // Balance mode needs no payment page and goes straight to the result query.
                if (!isOnlinePayMode)
                {
                    queryRechargeResult();
                }
                else
                {
                    // A pwdFree value of 0 opens the payment page at qrUrl. Any other value checks
                    // the order immediately.
                    if (responseData.getPwdFree() == 0) {
                        openRechargeWebView(responseData.getQrUrl());
                    } else {
                        queryRechargeResult();
                    }
                }

            }
        });
    }



    /**
     * Request code 666 is matched in onActivityResult, which queries the order when the page
     * returns RESULT_OK.
     */
    private void openRechargeWebView(String url) {
        Intent intent = new Intent(getActivity(), RechargeWebViewActivity.class);
        intent.putExtra("page_view", 1);
        intent.putExtra("show_url", url);
        startActivityForResult(intent, 666);
    }

    private void openAssistPage() {
        // Page 5 is opened when the OBU path has no usable link.
        navigator.navigateTo(5, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 666:
                    queryRechargeResult();
                    break;
                case 2:
                    // Code 2 expects a non-null Intent with extras containing "extra_data";
                    // without them this line throws.
                    String extraData = data.getExtras().getString("extra_data");
                    ABCBankBack response = new Gson().fromJson(extraData, ABCBankBack.class);
                    requestPreRecharge();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PageNavigator) {
            navigator = (PageNavigator) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDismissHook() {
        // These are the same calls onStop cancels, except 19, which onLoadingHandled handles.
        RequestManager.getInstance().cancelCall(10);
        RequestManager.getInstance().cancelCall(11);
        RequestManager.getInstance().cancelCall(12);
        RequestManager.getInstance().cancelCall(13);
    }


    @Override
    public void onResume() {
        super.onResume();
        isStopped = false;
        pageArgs.clear();
        pageArgs.putInt("page_view", 2);
        navigator.navigateTo(3, pageArgs);

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.appenderFlush(true);
        isStopped = true;

        RequestManager.getInstance().cancelCall(19);
        RequestManager.getInstance().cancelCall(10);
        RequestManager.getInstance().cancelCall(11);
        RequestManager.getInstance().cancelCall(12);
        RequestManager.getInstance().cancelCall(13);
    }


    /**
     * True from onStop, or from a confirmed recharge, until onResume. While it is true,
     * onDeviceConnectionChanged only records the link state.
     */
    boolean isStopped = false;

    /**
     * Cancel current query request in querying process.
     */
    @Override
    public void onLoadingHandled() {
        RequestManager.getInstance().cancelCall(19);
    }

    /**
     * Maps codes 1 to 6 to yellow, black, white, gradient green, yellow-green gradient and
     * blue-white gradient. Code 0 and any unknown code give blue.
     */
    private String plateColorName(int plateColor) {
        switch (plateColor) {
            case 1: return "黄色";
            case 2: return "黑色";
            case 3: return "白色";
            case 4: return "渐变绿色";
            case 5: return "黄绿渐变色";
            case 6: return "蓝白渐变色";
            case 0:
            default: return "蓝色";
        }
    }


    /**
     * Sets the payment channel, step label, starting amount, card details and device link for a
     * new view.
     */
    private void initViews() {
        // Tests the same two characters that submitRechargeAmount sends as the sub-type. Other
        // cards get a different channel label, the 1500 preset text from R.string.money1500, and a
        // hidden recharge link; INVISIBLE keeps its layout space.
        if (!cardNumber.startsWith("40",6)) {
            ivPayChannelIcon.setBackground(getResources().getDrawable(R.drawable.textpic02));
            tvPayChannelName.setText("中国农业储蓄银行：电子钱包");
            btn1500.setText(R.string.money1500);
            tvCcbRecharge.setVisibility(View.INVISIBLE);
        }

        isOnlinePayMode = true;

        if (isObuMode){
            tvStep1.setText("读取OBU");
        }else {
            tvStep1.setText("读取NFC");
        }

        // A saved last amount pre-fills the field with no preset highlighted. Without one, the 100
        // preset is chosen.
        String lastMoney = MmkvPreference.getExitClear().getString("last_recharge_money", "");
        if (TextUtils.isEmpty(lastMoney)) {
            selectedMoneyView = btn100;
            selectedMoneyViewId = R.id.btn_money_100;
            btn100.setSelected(true);
            String money100 = getResources().getString(R.string.money100);
            edRechargeMoney.setText(money100);
            edRechargeMoney.setSelection(money100.length());
        } else {
            selectedMoneyView = null;
            selectedMoneyViewId = 0;
            edRechargeMoney.setText(lastMoney);
            edRechargeMoney.setSelection(lastMoney.length());
        }
        tvCardNumber.setText(cardNumber);
        // String.valueOf on a double does not pad, so 2550 fen shows as 25.5 followed by the yuan
        // sign, not 25.50.
        tvCardBalance.setText(String.valueOf(cardBalance / 100d)+"元");
        tvCardVehicle.setText(plateNumber + "  " + plateColorName(plateColorCode));

        // The assignment copies the activity's static link flag and tests it in one step. The
        // device is taken only when a link exists.
        if (deviceConnected = ReadCardBasicActivity.deviceConnected)
        {
            bleDevice = ReadCardBasicActivity.connectedDevice;
        }
        else
        {
            bleDevice = null;
        }

    }

    /**
     * Called by the host on link changes. A new link restarts the attempt, and a lost link
     * restarts it only when needReconnect was set by a second read failure.
     */
    public void onDeviceConnectionChanged(boolean isConnected, BleDevice bleDevice) {
        deviceConnected = isConnected;
        // The flag is updated even while stopped, so the next startRecharge sees the true link
        // state, but no dialogs or restarts happen.
        if (isStopped)
        {
            return;
        }
        if (isConnected)
        {
            //绑定成功
            this.bleDevice = bleDevice;
            //重新设置前台状态
            AppConfig.isForeground = true;
            // All four dialogs are cleared so the restarted attempt begins from a clean screen.
            dismissInfoDialog();
            dismissLoading();
            dismissDeviceDialog();
            dismissCardDialog();
            startRecharge();
        }
        else
        {
            //设备断开
            this.bleDevice = null;
            ToastUtil.showToastOnUiThread(getActivity(), "设备已经断开!");
            dismissLoading();
            // needReconnect is cleared before the restart, so one failure gives one restart.
            // Because deviceConnected is already false, startRecharge then opens page 5 in OBU
            // mode.
            if (needReconnect)
            {
                needReconnect = false;
                dismissInfoDialog();
                dismissLoading();
                dismissDeviceDialog();
                dismissCardDialog();
                startRecharge();
            }
        }
    }

    /**
     * Implemented by the host activity. Pages are plain ints (3, 4, 5 and 8 are used here), and
     * args may be null.
     */
    public interface PageNavigator {
        void navigateTo(int page, Bundle args);
    }

}
