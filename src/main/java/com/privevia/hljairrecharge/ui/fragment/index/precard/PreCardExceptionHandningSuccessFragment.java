/*
 * Shows a success screen with two amounts taken from the fragment's arguments, each prefixed with
 * a yuan sign, and reports page events to the host activity through OnFragmentInteractionListener.
 * Arguments are read in onCreate, and the views are bound and filled in onCreateView. Each
 * onResume sends tag 3 with a page_view value of 5, and the button sends tag 5 or 4 depending on
 * the execption_request flag. The host must implement the listener, or attaching throws.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;

public class PreCardExceptionHandningSuccessFragment extends BaseDialogFragment {

    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is non-null only
     * between those two callbacks.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Created in onCreateView and reused on every resume; onResume clears it before refilling it,
     * so keys from an earlier resume are never sent again.
     */
    private Bundle pageParams;
    private Unbinder unbinder;

    private String rechargeMoney;
    private String cardBalance;
    /**
     * Stays false when there are no arguments or no "execption_request" key; it chooses the
     * navigation tag when the button is clicked.
     */
    private boolean exceptionRequest = false;

    @BindView(R.id.tv_recharge_success)
    TextView tvRechargeSuccess;
    @BindView(R.id.tv_recharge_money_title)
    TextView tvRechargeMoneyTitle;
    @BindView(R.id.tv_recharge_money)
    TextView tvRechargeMoney;
    @BindView(R.id.tv_card_money_title)
    TextView tvCardMoneyTitle;
    @BindView(R.id.tv_card_money)
    TextView tvCardMoney;
    @BindView(R.id.btn_execption_success)
    Button btnExecptionSuccess;


    /**
     * Formats each amount as a yuan sign followed by the raw string, e.g. "50.00" becomes
     * "￥50.00"; a null string becomes "￥null" because %s prints null. It must run after binding,
     * since it writes to the bound TextViews.
     */
    private void showMoney(){
        tvRechargeMoney.setText(String.format("￥%s",rechargeMoney));
        tvCardMoney.setText(String.format("￥%s",cardBalance));
    }

    @Override
    public void onLoadingHandled() {

    }

    public static PreCardExceptionHandningSuccessFragment newInstance(Bundle params) {
        PreCardExceptionHandningSuccessFragment fragment = new PreCardExceptionHandningSuccessFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            // Failing at attach time means later calls to listener.navigate cannot reach a host
            // that does not implement the interface.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rechargeMoney = getArguments().getString("card_recharge_money");
            cardBalance = getArguments().getString("card_balance");
            exceptionRequest = getArguments().getBoolean("execption_request",false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_card_exception_handning_success, container, false);
        // Binding has to come before showMoney below, which writes into the bound views; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        pageParams = new Bundle();

        showMoney();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        pageParams.clear();
        pageParams.putInt("page_view",5);
        // Runs on every resume, so coming back to this screen reports it again with tag 3.
        listener.navigate(3,pageParams);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The binding class wires this method with a debouncing listener; the flag read in onCreate
     * selects tag 5 when set and 4 otherwise, both with no parameters.
     */
    @OnClick(R.id.btn_execption_success)
    public void onViewClicked() {
        if(exceptionRequest){
            listener.navigate(5, null);
        }else{
            listener.navigate(4, null);
        }
    }

    public interface OnFragmentInteractionListener {
        void navigate(int tag, Bundle params);
    }
}
