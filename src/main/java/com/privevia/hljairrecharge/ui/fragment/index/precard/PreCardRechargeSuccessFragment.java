/*
 * Shows the result screen after a precard recharge, as a dialog-style fragment. Card number,
 * balances and plate details are read from the argument bundle in onCreate and written into the
 * bound views once the layout is inflated. The hosting context must implement
 * OnFragmentInteractionListener. The fragment reports to it with integer action codes when it
 * resumes and when the back or success button is tapped. onLoadingHandled cancels an outstanding
 * request through RequestManager.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;

public class PreCardRechargeSuccessFragment extends BaseDialogFragment {

    @BindView(R.id.iv_recharge_success)
    ImageView ivRechargeSuccess;
    @BindView(R.id.tv_recharge_success)
    TextView tvRechargeSuccess;

    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_card_money)
    TextView tvCardMoney;
    @BindView(R.id.tv_balance_before)
    TextView tvBalanceBefore;
    @BindView(R.id.tv_plate_num)
    TextView tvPlateNum;
    @BindView(R.id.tv_plate_color)
    TextView tvPlateColor;
    @BindView(R.id.btn_success)
    Button btnSuccess;
    @BindView(R.id.tv_step1)
    TextView tvStep1;

    /**
     * Copied from the arguments in onCreate. Each stays null when the bundle or its key is absent.
     */
    private String cardNumber;
    private String cardBalance;
    private String balanceBefore;
    private String plateNumber;
    private String plateColor;

    private Unbinder unbinder;
    private OnFragmentInteractionListener listener;
    private Bundle pageBundle;

    public PreCardRechargeSuccessFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after binding, because it writes into the bound views. A balance of "50.00"
     * displays as "50.00元"; a null balance is formatted by String.format as "null元". The step
     * label falls back to the OBU text when the "device_type_obu" preference was never stored,
     * because the default passed is true.
     */
    private void showCardInfo() {
        tvCardNumber.setText(cardNumber);
        tvCardMoney.setText(String.format("%s元", cardBalance));
        tvBalanceBefore.setText(String.format("%s元", balanceBefore));
        tvPlateNum.setText(plateNumber);
        tvPlateColor.setText(plateColor);
        if (MmkvPreference.getExitClear().getBoolean("device_type_obu", true)) {
            tvStep1.setText("读取OBU");
        } else {
            tvStep1.setText("读取NFC");
        }
    }

    /**
     * Hosts should create the fragment through this factory so the bundle is kept as arguments and
     * reread by onCreate when the fragment is recreated.
     */
    public static PreCardRechargeSuccessFragment newInstance(Bundle bundle) {
        PreCardRechargeSuccessFragment fragment = new PreCardRechargeSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so later calls on listener can assume it is set until
        // onDetach.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            cardNumber = getArguments().getString("card_number");
            getArguments().getString("card_recharge_money");
            cardBalance = getArguments().getString("card_balance");
            balanceBefore = getArguments().getString("card_balance_before");
            plateNumber = getArguments().getString("card_vh_plate_number");
            plateColor = getArguments().getString("card_vh_plate_color");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pre_card_recharge_success, container, false);
        // The returned Unbinder is kept so onDestroyView can release the views and click listeners
        // bound here.
        unbinder = ButterKnife.bind(this, view);

        // pageBundle is created only here and reused by onResume, which depends on onCreateView
        // having run first.
        pageBundle = new Bundle();

        showCardInfo();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView clears the view fields; showCardInfo must not be
        // called after this point.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared bundle is cleared so no keys from an earlier resume remain, then it is sent
        // with action 3 on every resume.
        pageBundle.clear();
        pageBundle.putInt("page_view", 3);
        listener.onPageAction(3, pageBundle);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.btn_back, R.id.btn_success})
    public void onViewClicked(View view) {
        // btn_back has no field and is wired only for clicks, while btn_success is both bound and
        // wired. Each sends a different action code with a null bundle.
        switch (view.getId()) {
            case R.id.btn_back:
                listener.onPageAction(5, null);
                break;
            case R.id.btn_success:
                listener.onPageAction(4, null);
                break;
        }
    }

    @Override
    public void onLoadingHandled() {
        // Cancels the call registered under id 19 through the shared RequestManager instance.
        RequestManager.getInstance().cancelCall(19);
    }

    /**
     * Implemented by the hosting context. It receives an action code plus an optional bundle,
     * which is null for button actions.
     */
    public interface OnFragmentInteractionListener {
        void onPageAction(int action, Bundle bundle);
    }
}
