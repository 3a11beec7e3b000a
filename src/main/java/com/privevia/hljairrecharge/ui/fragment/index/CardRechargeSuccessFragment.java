/*
 * Shows the result of a card recharge in a dialog fragment. The card number, recharge amount and
 * card balance come from the arguments bundle, and the account balance is fetched from the server
 * when the view is built. The host context must implement OnFragmentInteractionListener, which
 * onAttach enforces. onResume reports page 3 with a reused bundle, and the finish button reports
 * page 4 with no bundle.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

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
import com.privevia.hljairrecharge.data.bean.CardAccountBalanceResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;

public class CardRechargeSuccessFragment extends BaseDialogFragment {

  @BindView(R.id.iv_recharge_success)
  ImageView ivRechargeSuccess;
  @BindView(R.id.tv_recharge_success)
  TextView tvRechargeSuccess;
  @BindView(R.id.tv_card_number)
  TextView tvCardNumber;
  @BindView(R.id.tv_recharge_money)
  TextView tvRechargeMoney;
  @BindView(R.id.tv_card_money)
  TextView tvCardMoney;
  @BindView(R.id.tv_account_money)
  TextView tvAccountMoney;
  @BindView(R.id.btn_success)
  Button btnSuccess;

  private Unbinder unbinder;
  private OnFragmentInteractionListener listener;

  private String cardNumber;
  private String rechargeMoney;
  private String cardBalance;
  private Bundle resultBundle;

  /**
   * Callers supply the keys "card_number", "card_recharge_money" and "card_balance" as strings. A
   * missing key leaves its field null, so the text view shows nothing and an amount shows as
   * "￥null".
   */
  public static CardRechargeSuccessFragment newInstance(Bundle bundle) {
    CardRechargeSuccessFragment fragment = new CardRechargeSuccessFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement the listener fails at attach time with a RuntimeException
    // instead of failing later in onResume or on a click.
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments all three fields stay null and the balance request is sent with a null
    // card number.
    if (getArguments() != null) {
      cardNumber = getArguments().getString("card_number");
      rechargeMoney = getArguments().getString("card_recharge_money");
      cardBalance = getArguments().getString("card_balance");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_card_recharge_success, container, false);
    unbinder = ButterKnife.bind(this, view);
    // resultBundle is created here, so onResume depends on onCreateView having run first.
    resultBundle = new Bundle();
    showRechargeInfo();
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind nulls the bound views, so no callback that runs after this point may touch them.
    unbinder.unbind();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // The listener is null after detach, so switchPage calls are only valid between onAttach and
    // onDetach.
    listener = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clearing before each put means the host never sees keys left from an earlier resume, even
    // though the same Bundle object is passed every time.
    resultBundle.clear();
    resultBundle.putInt("page_view", 3);
    listener.switchPage(3, resultBundle);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Passes 19 to RequestManager.cancelCall when the base class reports that loading was handled.
   */
  @Override
  public void onLoadingHandled() {
    RequestManager.getInstance().cancelCall(19);
  }

  private void showRechargeInfo() {
    tvCardNumber.setText(cardNumber);
    // The amounts are shown as received, with ￥ in front and no reformatting; for example "50" is
    // shown as "￥50".
    tvRechargeMoney.setText(String.format("￥%s", rechargeMoney));
    tvCardMoney.setText(String.format("￥%s", cardBalance));
    queryAccountBalance();
  }

  private void queryAccountBalance() {
    // The loading indicator is shown before the request, and each of the three callbacks dismisses
    // it.
    showLoading();
    RequestManager.getInstance().requestCardAccountBalance(cardNumber, new HttpCallback<DataObjectModel<CardAccountBalanceResponse>>() {
      @Override
      public void onError(Resource<DataObjectModel<CardAccountBalanceResponse>> resource) {
        LogUtil.i("CardRechargeSuccess", "获取卡帐余额：" + resource.message.getMessage());
        dismissLoading();
        // Error and failure are handled the same way: the server message is logged and shown as a
        // toast.
        ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
      }

      @Override
      public void onFailed(Resource<DataObjectModel<CardAccountBalanceResponse>> resource) {
        LogUtil.i("CardRechargeSuccess", "获取卡帐余额：" + resource.message.getMessage());
        dismissLoading();
        ToastUtil.showToastOnUiThread(getActivity(), resource.message.getMessage());
      }

      @Override
      public void onSuccess(Resource<DataObjectModel<CardAccountBalanceResponse>> resource) {
        LogUtil.i("CardRechargeSuccess", "信息:" + resource.message.getMessage());
        dismissLoading();
        CardAccountBalanceResponse account = resource.data.getModule();
        // A null module leaves tvAccountMoney unchanged.
        if (account != null) {
          int balance = account.getCardBalance();
          // The integer balance is divided by 100 and shown with two decimals; for example 12345
          // becomes "￥123.45".
          tvAccountMoney.setText(String.format("￥%.2f", (double) balance / 100));
        }
      }
    });
  }

  @OnClick(R.id.btn_success)
  public void onViewClicked() {
    listener.switchPage(4, null);
  }

  /**
   * Implemented by the host activity; page numbers 3 and 4 are passed as plain ints.
   */
  public interface OnFragmentInteractionListener {
    void switchPage(int page, Bundle bundle);
  }
}
