/*
 * Drives the confirm step of binding a card: it shows the CardInfo_GuoBiao passed in its
 * arguments, and a tap on the confirm button starts a chain of requests through the shared
 * RequestManager. preBindCard first fetches the phone tied to the card. On success it opens a code
 * dialog whose countdown button asks for codes through requestBindCode. A six-character code then
 * goes to bindCard, whose success opens a dialog that asks the host for page 4. The codeButton
 * field and the single codeTimer are shared between the code dialog and the request callbacks, so
 * a code dialog must be shown before the timer or resetCodeButton touch the button. The host
 * activity must implement OnCardBindingListener, and the fragment reports page changes only
 * through it.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.card;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.ui.view.UsuallyDialog;
import com.privevia.hljairrecharge.util.DensityUtils;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;

/**
 * Loading overlays come from BaseDialogFragment's showLoading and dismissLoading; each request
 * below that calls showLoading dismisses it in all three of its callbacks.
 */
public class ConfirmBindingCardFragment extends BaseDialogFragment {

    @BindView(R.id.btn_affirm_bind_card)
    Button btnAffirmBindCard;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_card_balance)
    TextView tvCardBalance;
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;
    @BindView(R.id.tv_card_plate)
    TextView tvCardPlate;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_card_grade)
    TextView tvCardGrade;
    @BindView(R.id.tv_lane_type)
    TextView tvLaneType;
    @BindView(R.id.ll_card_balance_show)
    LinearLayout llCardBalanceShow;

    /**
     * Set in onCreateView and used in onDestroyView, which clears the bound view fields.
     */
    private Unbinder unbinder;
    /**
     * Host activity, assigned in onAttach and set to null in onDetach; every navigation call goes
     * through it.
     */
    private OnCardBindingListener listener;

    /**
     * Reused for the onResume call to the host; created in onCreateView and cleared before each
     * use so no keys linger from an earlier resume.
     */
    private Bundle pageArgs;

    /**
     * Read from the "card_info_guo_biao" argument in onCreate; both showCardInfo and bindCard take
     * the card number from it.
     */
    private CardInfo_GuoBiao cardInfo;
    /**
     * Module string from the last successful code request; an error answer sets it to the empty
     * string.
     */
    private String bindModule;
    /**
     * Button of the most recently shown code dialog; showCodeDialog reassigns it each time, so
     * codeTimer and resetCodeButton act on the latest dialog.
     */
    private TextView codeButton;

    /**
     * Countdown of 120 seconds, ticked once per second by codeTimer; static, so both values are
     * set before the codeTimer field initializer runs.
     */
    private static long countdownMillis = 120000L;
    private static long countdownIntervalMillis = 1000L;

    /**
     * Final step. tel is the phone number shown in the code dialog and code is the six digits the
     * user typed. Errors only toast the server message; success opens the dialog whose button
     * returns to the card list.
     */
    private void bindCard(String cardNo, String tel, String code) {
        showLoading();
        RequestManager requestManager = RequestManager.getInstance();
        // The user id comes from the getExitClear preference store; cardNo is the card's own
        // number, while tel is the phone string that confirmCode forwards.
        requestManager.requestBindCard(MmkvPreference.getExitClear().getString("user_id", ""),
                cardNo, tel, code, new HttpCallback<BaseModel>() {
                    @Override
                    public void onError(Resource<BaseModel> resource) {
                        LogUtil.i("ConfirmBindingCardFragment", "信息:" + resource.message.getMessage());
                        dismissLoading();
                        // onError toasts the message from the response body, and only when a body
                        // exists; onFailed below toasts resource.message instead.
                        if (resource != null && resource.data != null) {
                            ToastUtil.showToastOnUiThread(getActivity(), resource.data.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Resource<BaseModel> resource) {
                        LogUtil.i("ConfirmBindingCardFragment", "信息:" + resource.message.getMessage());
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
                    }

                    @Override
                    public void onSuccess(Resource<BaseModel> resource) {
                        LogUtil.i("ConfirmBindingCardFragment", "信息:" + resource.message.getMessage());
                        dismissLoading();
                        // No toast on success; the dialog alone reports the binding, and its
                        // confirm text leaves the flow.
                        showBindSuccessDialog();
                    }
                });
    }

    /**
     * Requests a new code. On an error answer bindModule is cleared and the button is freed at
     * once, stopping the countdown. On failure the button is also freed so the user can try again.
     * Success keeps the countdown running and stores the returned module.
     */
    private void requestBindCode(String cardNo) {
        RequestManager requestManager = RequestManager.getInstance();
        // cardNo here is whatever resendCode received, which is the phone string the code dialog
        // was opened with. No loading overlay is shown, so the countdown button is the only
        // progress sign.
        requestManager.requestBindCardCode(cardNo, new HttpCallback<DataObjectModel<String>>() {
            @Override
            public void onError(Resource<DataObjectModel<String>> resource) {
                LogUtil.i("ConfirmBindingCardFragment", "信息:" + resource.message.getMessage());
                if (resource != null && resource.data != null) {
                    ToastUtil.showToastOnUiThread(getActivity(), resource.data.getMessage());
                    // Clearing bindModule before resetting the button means an error answer leaves
                    // no module from an older success.
                    bindModule = "";
                    resetCodeButton();
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<String>> resource) {
                LogUtil.i("ConfirmBindingCardFragment", "信息:" + resource.message.getMessage());
                ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
                resetCodeButton();
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<String>> resource) {
                LogUtil.i("ConfirmBindingCardFragment", "信息:" + resource.message.getMessage());
                if (resource != null && resource.data != null) {
                    ToastUtil.showToastOnUiThread(getActivity(), resource.data.getMessage());
                    // This is the only path that keeps the countdown going; the button stays
                    // disabled until codeTimer finishes.
                    bindModule = resource.data.getModule();
                }
            }
        });
    }

    /**
     * Writes to the bound views, so it needs onCreateView to have run ButterKnife.bind first.
     */
    private void showCardInfo() {
        tvCardNum.setText(TextFormatUtil.formatWithSpaces(cardInfo.getCardNo()));
        // Type 0x17 selects the first label and hides the balance row; every other type shows the
        // second label and the formatted balance.
        if (cardInfo.getType() == 0x17) {
            tvCardType.setText("记账卡");
            llCardBalanceShow.setVisibility(View.GONE);
        } else {
            tvCardType.setText("储值卡");
            llCardBalanceShow.setVisibility(View.VISIBLE);
            tvCardBalance.setText(TextFormatUtil.formatAmount(cardInfo.getBalance()));
        }
        tvCardPlate.setText(cardInfo.getVehPlane());
        tvStartDate.setText(TextFormatUtil.insertSeparator(cardInfo.getStartTime(), "-", 3, 5));
        tvEndDate.setText(TextFormatUtil.insertSeparator(cardInfo.getEndTime(), "-", 3, 5));
    }

    /**
     * Leaves the bind flow by asking the host for page 4, then closes the success dialog.
     */
    private void cancelBinding(UsuallyDialog usuallyDialog, View view) {
        // The null Bundle means page 4 gets no arguments from here.
        listener.navigateTo(4, null);
        usuallyDialog.dismiss();
    }

    /**
     * Starts the countdown before the request so the button becomes disabled at the first tick and
     * repeat taps are blocked while the request runs; the error and failure callbacks cancel it
     * again.
     */
    private void resendCode(String cardNo, View view) {
        codeTimer.start();
        requestBindCode(cardNo);
    }

    /**
     * Rejects empty input and any length other than 6: "12345" and "1234567" toast the hint, while
     * "123456" is sent. The code dialog is dismissed as soon as bindCard starts, without waiting
     * for the answer, so after a failed bind the user must tap the confirm button again, which
     * repeats preBindCard, to get a new code dialog.
     */
    private void confirmCode(EditText etCode, String cardNo, UsuallyDialog usuallyDialog, View view) {
        if (TextUtils.isEmpty(etCode.getText()) || (etCode.getText().toString().length() != 6)) {
            ToastUtil.showToastOnUiThread(getContext(), getString(R.string.tip_input_code));
        } else {
            // The cardNo parameter holds the phone string, so it fills bindCard's tel argument,
            // and the card number comes from cardInfo.
            bindCard(cardInfo.getCardNo(), cardNo, etCode.getText().toString());
            usuallyDialog.dismiss();
        }
    }

    /**
     * The bundle must hold the card under "card_info_guo_biao"; onCreate reads it, and
     * showCardInfo needs it when the view is built.
     */
    public static ConfirmBindingCardFragment newInstance(Bundle bundle) {
        ConfirmBindingCardFragment fragment = new ConfirmBindingCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * First step: asks the server for the phone tied to the card. The code dialog opens only on
     * success, using the returned module string as the phone number; onError and onFailed only
     * toast.
     */
    private void preBindCard(String userId, String cardNo) {
        showLoading();
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.requestCardTel(userId, cardNo, new HttpCallback<DataObjectModel<String>>() {
            @Override
            public void onError(Resource<DataObjectModel<String>> resource) {
                LogUtil.i("ConfirmBindingCardFragment", "信息:" + resource.message.getMessage());
                dismissLoading();
                if (resource != null && resource.data != null) {
                    ToastUtil.showToastOnUiThread(getActivity(), resource.data.getMessage());
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<String>> resource) {
                LogUtil.i("ConfirmBindingCardFragment", "信息:" + resource.message.getMessage());
                dismissLoading();
                ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<String>> resource) {
                LogUtil.i("ConfirmBindingCardFragment", "信息:" + resource.message.getMessage());
                dismissLoading();
                if (resource != null && resource.data != null) {
                    showCodeDialog(resource.data.getModule());
                }
            }
        });
    }

    /**
     * Reads the card before onCreateView, where it is first displayed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardInfo = (CardInfo_GuoBiao) getArguments().getSerializable("card_info_guo_biao");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_confirm_binding_card, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Created here, so it exists before onResume first clears and fills it.
        pageArgs = new Bundle();
        showCardInfo();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The user id read here goes to preBindCard together with the card number from the arguments.
     */
    @OnClick({R.id.btn_affirm_bind_card})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_affirm_bind_card:
                preBindCard(MmkvPreference.getExitClear().getString("user_id", ""), cardInfo.getCardNo());
                break;
            default:
                break;
        }
    }

    /**
     * One timer shared by every code dialog; each start runs it again from 120 seconds. Ticks show
     * whole seconds left, truncated: 45500 ms remaining shows "45S". The button stays disabled
     * until onFinish or resetCodeButton enables it.
     */
    private CountDownTimer codeTimer = new CountDownTimer(countdownMillis, countdownIntervalMillis) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setText(millisUntilFinished / 1000 + "S");
            codeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            resetCodeButton();
        }
    };

    /**
     * Cancels the timer first so a pending tick cannot disable the button again right after it is
     * enabled; onFinish also calls it, and there cancel has nothing left to stop.
     */
    private void resetCodeButton() {
        codeTimer.cancel();
        codeButton.setText("获取验证码");
        codeButton.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops the countdown once the view is gone, so no tick writes to a dialog button after
        // the fragment's views are released.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    /**
     * Override of BaseDialogFragment's hook; it cancels the RequestManager calls with ids 14, 15
     * and 18.
     */
    @Override
    public void onLoadingHandled() {
        RequestManager mRequestManager = RequestManager.getInstance();
        mRequestManager.cancelCall(14);
        mRequestManager.cancelCall(15);
        mRequestManager.cancelCall(18);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement OnCardBindingListener throws a RuntimeException at
        // attach time, before any navigation is tried.
        if (context instanceof OnCardBindingListener) {
            listener = (OnCardBindingListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports page 3 to the host, with page_view 3 in the reused pageArgs.
        pageArgs.clear();
        pageArgs.putInt("page_view", 3);
        listener.navigateTo(3, pageArgs);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The next onAttach assigns it again.
        this.listener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any loading overlay left by a request still running when the fragment stops.
        dismissLoading();
    }

    /**
     * The dialog ignores back presses and outside taps, so the close icon, which only dismisses
     * it, and the confirm text, which leaves through cancelBinding, are the only exits.
     */
    private void showBindSuccessDialog() {
        final UsuallyDialog usuallyDialog = new UsuallyDialog(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_bind_card, null);

        TextView tvCancelBindCard = dialogView.findViewById(R.id.tv_confirm);
        ImageView iVClose = dialogView.findViewById(R.id.iv_close);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        // The width is the screen width less 40dp: on a 1080px screen where 40dp is 120px, the
        // dialog is 960px wide, and its height wraps the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w_screen - (int) DensityUtils.dpToPx(getContext(), 40.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        usuallyDialog.setContentView(dialogView, layoutParams);

        usuallyDialog.setCanceledOnTouchOutside(false);
        usuallyDialog.setCancelable(false);
        usuallyDialog.show();

        iVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usuallyDialog.dismiss();
            }
        });
        tvCancelBindCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBinding(usuallyDialog, v);
            }
        });
    }

    /**
     * cardNo here is the phone number. Masking needs at least 7 characters or substring throws;
     * "12345678901" shows as "123****8901". Width and cancel rules match the success dialog.
     */
    private void showCodeDialog(String cardNo) {
        final UsuallyDialog usuallyDialog = new UsuallyDialog(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_verify_code, null);

        TextView tvPhoneNum = dialogView.findViewById(R.id.tv_phone_num);
        ImageView ivIgnore = dialogView.findViewById(R.id.iv_ignore);
        ImageView iVClose = dialogView.findViewById(R.id.iv_close);
        EditText etConfirmCode = dialogView.findViewById(R.id.et_confirm_code);
        codeButton = dialogView.findViewById(R.id.code_button);
        TextView tvConfirm = dialogView.findViewById(R.id.tv_code_confirm);

        // Mask the four digits after the first three
        tvPhoneNum.setText(cardNo.substring(0, 3) + "****" + cardNo.substring(7));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w_screen - (int) DensityUtils.dpToPx(getContext(), 40.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        usuallyDialog.setContentView(dialogView, layoutParams);

        usuallyDialog.setCanceledOnTouchOutside(false);
        usuallyDialog.setCancelable(false);
        usuallyDialog.show();

        iVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usuallyDialog.dismiss();
            }
        });
        ivIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The countdown and the code request start only when this button is tapped; opening the
        // dialog requests no code by itself.
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCode(cardNo, v);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCode(etConfirmCode, cardNo, usuallyDialog, v);
            }
        });
    }

    /**
     * Fragment之间通信,传递数据接口
     * 所有使用ConfirmBindingCardFragment的Activity都要实现这个接口
     */
    public interface OnCardBindingListener {
        /**
         * type is a page number; this fragment passes 3 from onResume and 4, with null args, from
         * cancelBinding.
         */
        void navigateTo(int type, Bundle args);
    }
}
