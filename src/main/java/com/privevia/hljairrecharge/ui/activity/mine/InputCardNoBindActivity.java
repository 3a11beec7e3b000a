/*
 * Binds a card found from vehicle details in two steps on one screen. The first press of the check
 * button validates plate, plate colour and issuer, then asks the server for the card number and
 * phone. A result fills cardNo and tel, hides the vehicle panel, shows the SMS panel and relabels
 * the button; after that the same button submits the SMS code with the current user's id to bind
 * the card. The code button starts a two-minute countdown that locks it, and a failed send or the
 * countdown's end unlocks it.
 */
package com.privevia.hljairrecharge.ui.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.CardPhoneResult;
import com.privevia.hljairrecharge.data.bean.OrgCodeInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataList;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.view.FullScreenDialog;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;

import java.util.List;

/**
 * 输入车辆信息绑卡: plate, plate colour and issuer give the card and its phone (card/queryByPlate);
 * an SMS code sent to that phone then binds the card (card/addCard), as the read-card flow does.
 */
public class InputCardNoBindActivity extends BasicActivity {
    /**
     * The array index is the colour value sent to the server: picking the fifth entry stores 4 in
     * plateColor, which is sent as "4".
     */
    private static final String[] PLATE_COLORS = {"蓝色", "黄色", "黑色", "白色", "渐变绿色", "黄绿渐变色", "蓝白渐变色"};

    View vvLineOne;
    View vvLineTwo;
    AppCompatTextView ivReadHintOne;
    AppCompatTextView tvPlateHint;
    AppCompatEditText edInputProvince;
    AppCompatEditText edInputPlate;
    RelativeLayout rlVehiclePlate;
    View vvLineThree;
    AppCompatTextView ivReadHintTwo;
    AppCompatTextView tvPlateColorHint;
    AppCompatTextView tvInputPlateColor;
    AppCompatImageView ivSelectPlateColor;
    RelativeLayout rlVehiclePlateColor;
    View vvLineFour;
    AppCompatTextView ivReadHintThree;
    AppCompatTextView tvVehicleTypeHint;
    AppCompatTextView tvInputOrgCode;
    AppCompatImageView ivSelectOrgCode;
    RelativeLayout rlVehicleType;
    LinearLayout llVehicleInfo;
    View vvLineFive;
    View vvLineSix;
    AppCompatTextView ivPhoneNumHint;
    AppCompatTextView tvInputPhoneNumHint;
    AppCompatTextView tvInputPhoneNumber;
    RelativeLayout rlPhoneInfo;
    AppCompatTextView ivPhoneCheckCodeHint;
    AppCompatTextView tvInputPhoneCheckCodeHint;
    AppCompatEditText edInputPhoneCheckCode;
    AppCompatButton btnGetPhoneCode;
    RelativeLayout rlPhoneCheckCodeInfo;
    LinearLayout llCheckInfo;
    AppCompatButton btnCheckInfo;
    CheckBox cbAgree;
    TextView tvRead;
    LinearLayout llCheckLayout;

    /**
     * -1 means no colour has been picked yet; queryCard refuses to run while it is negative.
     */
    private int plateColor = -1;
    /**
     * Issuer code taken from the list fetched in selectOrgCode; while it is null or empty,
     * queryCard stops.
     */
    private String orgCode;
    // Set by the plate query; the bind step needs both.
    private String cardNo;
    private String tel;

    /**
     * Counts 120 s in 1 s steps. Each tick shows the whole seconds left (95,400 ms left shows
     * "95S") and keeps the button disabled so a second code can't be requested mid-countdown.
     */
    private final CountDownTimer codeTimer = new CountDownTimer(120000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetPhoneCode.setText(millisUntilFinished / 1000 + "S");
            btnGetPhoneCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            resetCodeButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_card_no_bind);
        ButterKnife.bind(this);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.title_input_card_bind);
        setNavigationClickListener(view -> finish());
        // Only the vehicle panel shows at start; queryCard swaps to the SMS panel once a card is
        // found.
        llCheckInfo.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so the timer no longer writes to the button after the
        // screen is gone.
        codeTimer.cancel();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_select_plate_color) {
            // The chosen position is kept as the colour value and its label is shown.
            new AlertDialog.Builder(this).setItems(PLATE_COLORS, (dialog, which) -> {
                plateColor = which;
                tvInputPlateColor.setText(PLATE_COLORS[which]);
            }).show();
        } else if (id == R.id.iv_select_org_code) {
            selectOrgCode();
        } else if (id == R.id.btn_get_phone_code) {
            // The countdown starts before the request so the button locks at once; sendCode's
            // error paths undo it.
            codeTimer.start();
            sendCode();
        } else if (id == R.id.btn_check_info) {
            // cardNo stays null until a query succeeds, so this one button first looks the card up
            // and afterwards binds it.
            if (cardNo == null) {
                queryCard();
            } else {
                bindCard();
            }
        } else if (id == R.id.tv_read) {
            FullScreenDialog fullScreenDialog = new FullScreenDialog(this, R.style.Theme_Dialog_Fullscreen);
            fullScreenDialog.setDialogTitle(getResources().getString(R.string.title_recharge_protocol));
            fullScreenDialog.setShowUrl("https://www.etc-service.example/IssueWeb/userAgreement.html");
            fullScreenDialog.setImgDialogFullscreenCloseListener(dialogView -> fullScreenDialog.dismiss());
            fullScreenDialog.show();
        }
    }

    private void selectOrgCode() {
        showLoading();
        // Issuers are fetched on every tap, not cached, and the loading dialog stays up until one
        // of the three callbacks runs.
        RequestManager.getInstance().requestOrgCodes(new HttpCallback<DataList<OrgCodeInfo>>() {
            @Override
            public void onSuccess(Resource<DataList<OrgCodeInfo>> resource) {
                dismissLoading();
                List<OrgCodeInfo> orgs = resource.data.getModule();
                if (orgs == null || orgs.isEmpty()) {
                    ToastUtil.showToastOnUiThread(context, "没有可选的发行方");
                    return;
                }
                // Descriptions are listed in server order, so the tapped position indexes back
                // into orgs for the matching code.
                String[] names = new String[orgs.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = orgs.get(i).getOrgDesc();
                }
                new AlertDialog.Builder(InputCardNoBindActivity.this).setItems(names, (dialog, which) -> {
                    orgCode = orgs.get(which).getOrgCode();
                    tvInputOrgCode.setText(names[which]);
                }).show();
            }

            @Override
            public void onError(Resource<DataList<OrgCodeInfo>> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataList<OrgCodeInfo>> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }
        });
    }

    private void queryCard() {
        // Province text plus the plate in upper case: a province entry and "a12345" give the
        // province followed by "A12345". Only the plate part is checked for emptiness.
        String plate = edInputProvince.getText().toString().trim() + edInputPlate.getText().toString().trim().toUpperCase();
        if (edInputPlate.getText().toString().trim().isEmpty()) {
            ToastUtil.showToastOnUiThread(context, "请输入车牌号");
            return;
        }
        if (plateColor < 0) {
            ToastUtil.showToastOnUiThread(context, "请选择车牌颜色");
            return;
        }
        if (TextUtils.isEmpty(orgCode)) {
            ToastUtil.showToastOnUiThread(context, "请选择发行方");
            return;
        }
        showLoading();
        // The plate colour is sent as its array index in string form.
        RequestManager.getInstance().requestTelTwo("", plate, String.valueOf(plateColor), orgCode, new HttpCallback<DataObjectModel<CardPhoneResult>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<CardPhoneResult>> resource) {
                dismissLoading();
                CardPhoneResult result = resource.data.getModule();
                // A result lacking either the phone or the card number counts as no card; cardNo
                // stays null, so the next press queries again.
                if (result == null || TextUtils.isEmpty(result.getTel()) || TextUtils.isEmpty(result.getCardNo())) {
                    ToastUtil.showToastOnUiThread(context, "未查询到该车辆的卡片");
                    return;
                }
                cardNo = result.getCardNo();
                tel = result.getTel();
                // Numbers longer than seven digits keep their first three digits and everything
                // from the eighth on, with the middle masked: "12345678901" shows "123****8901".
                // Seven digits or fewer show in full.
                tvInputPhoneNumber.setText(tel.length() > 7 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel);
                llVehicleInfo.setVisibility(View.GONE);
                llCheckInfo.setVisibility(View.VISIBLE);
                btnCheckInfo.setText(R.string.bind_card);
            }

            @Override
            public void onError(Resource<DataObjectModel<CardPhoneResult>> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardPhoneResult>> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }
        });
    }

    private void sendCode() {
        // Sends to the phone found by the query; there is no loading dialog, since the locked
        // button already shows progress.
        RequestManager.getInstance().requestBindCardCode(tel, new HttpCallback<DataObjectModel<String>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<String>> resource) {
                ToastUtil.showToastOnUiThread(context, resource.data.getMessage());
            }

            @Override
            public void onError(Resource<DataObjectModel<String>> resource) {
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
                // Unlocks the button so the user can retry at once instead of waiting out the
                // countdown.
                resetCodeButton();
            }

            @Override
            public void onFailed(Resource<DataObjectModel<String>> resource) {
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
                resetCodeButton();
            }
        });
    }

    private void bindCard() {
        String code = edInputPhoneCheckCode.getText().toString().trim();
        // The code must be exactly six characters after trimming; any other length stops before
        // the request.
        if (code.length() != 6) {
            ToastUtil.showToastOnUiThread(context, getString(R.string.tip_input_code));
            return;
        }
        // The agreement box must be ticked; its text opens the agreement through tv_read.
        if (!cbAgree.isChecked()) {
            ToastUtil.showToastOnUiThread(context, getString(R.string.tip_agree_protocol));
            return;
        }
        showLoading();
        // Sends the stored user_id (an empty string when none is saved), the card and phone from
        // the query, and the typed code.
        RequestManager.getInstance().requestBindCard(MmkvPreference.getExitClear().getString("user_id", ""),
                cardNo, tel, code, new HttpCallback<BaseModel>() {
                    @Override
                    public void onSuccess(Resource<BaseModel> resource) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(context, resource.data.getMessage());
                        // The screen closes only on success; on errors the user stays to correct
                        // the code.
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

    private void resetCodeButton() {
        // Cancelling first stops a later tick from disabling the button again and overwriting the
        // label just restored.
        codeTimer.cancel();
        btnGetPhoneCode.setText(R.string.get_code);
        btnGetPhoneCode.setEnabled(true);
    }
}
