/*
 * Builds the account tab. When the page first loads, or becomes visible again, it reads the stored
 * login flag and user id. It then requests the user's profile, caches it, and shows a masked phone
 * number, an avatar and a prompt to complete the profile. Taps on rows open other pages or log the
 * user out. The dataLoaded field and the shared AppConfig.isLoggedOut flag decide when a visible
 * page fetches again. navigatingAway pairs the visibility hint dropped on a tap with the one
 * restored in onResume, and pending profile calls are cancelled when the page hides or stops.
 */
package com.privevia.hljairrecharge.ui.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;
import com.privevia.hljairrecharge.ui.activity.mine.MineOperationActivity;
import com.privevia.hljairrecharge.ui.fragment.base.ViewPageBaseFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends ViewPageBaseFragment {

    @BindView(R.id.fragment_mine_user_iv)
    CircleImageView ivUser;
    @BindView(R.id.fragment_mine_account_tv)
    TextView tvUserTel;
    @BindView(R.id.fragment_mine_perfection_tv)
    TextView tvPerfectionInfo;
    @BindView(R.id.fragment_mine_exit_tv)
    TextView tvAccountExit;
    private FragmentInteractionListener listener;
    private Unbinder unbinder;
    /**
     * Set only after a successful profile response. While it stays false, every time the page
     * becomes visible it requests again, so a failed or cancelled request is retried on the next
     * showing.
     */
    boolean dataLoaded = false;
    /**
     * True from a row tap until the next onResume, which uses it to restore the visibility hint
     * that onClickView cleared.
     */
    boolean navigatingAway = false;

    public MineFragment() {
    }

    /**
     * The given bundle becomes the fragment arguments unchanged; null gives a fragment with no
     * arguments.
     */
    public static MineFragment newInstance(Bundle args) {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The unbinder is kept so onDestroyView can release the views. updateLoginButton writes to
        // tvAccountExit, so it must run after binding.
        unbinder = ButterKnife.bind(this, view);
        updateLoginButton();
        return view;
    }

    @Override
    public void onLoadingHandled() {
    }

    /**
     * 请求用户信息，未登录时显示登录提示
     */
    private void loadUserInfo() {
        // With no stored login, the prompt is shown and the hint hidden without any network call,
        // and dataLoaded stays false.
        boolean isLog = MmkvPreference.getExitClear().getBoolean("is_login", false);
        if (!isLog) {
            tvUserTel.setText("立即登录");
            tvPerfectionInfo.setVisibility(View.GONE);
            return;
        }
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        // Success caches the returned module under "user_info" and renders it. Error and failure
        // only log, so the page keeps its current text and is retried on the next showing.
        RequestManager.getInstance().requestUserInfo(userId, new HttpCallback<DataObjectModel<UserInfoRes>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<UserInfoRes>> resource) {
                LogUtil.i("MineFragment", "信息:" + resource.message.getMessage());
                if (resource != null && resource.data != null) {
                    dataLoaded = true;
                    MmkvPreference.getExitClear().putObject("user_info", resource.data.getModule());
                    UserInfoRes res = resource.data.getModule();
                    showUserInfo(res);
                }

            }

            @Override
            public void onError(Resource<DataObjectModel<UserInfoRes>> resource) {
                LogUtil.i("MineFragment", "信息:" + resource.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataObjectModel<UserInfoRes>> resource) {
                LogUtil.i("MineFragment", "信息:" + resource.message.getMessage());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadUserInfo();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        LogUtil.d("MineFragment", "isVisible：" + visible);
        if(visible){
            // already loaded: only reload when a refresh was requested
            if (!dataLoaded) {
                loadUserInfo();
            } else if (AppConfig.isLoggedOut){
                LogUtil.d("MineFragment", "是否刷新");
                dataLoaded = false;
                AppConfig.isLoggedOut = false;
                loadUserInfo();
            }
        }else{
            // Hiding the page cancels the request RequestManager tracks under id 3, the same call
            // cancelled in onStop.
            RequestManager.getInstance().cancelCall(3);
        }
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(UserInfoRes res) {
        if (res != null) {
            String tel = res.getTel();
            // Keeps the first three characters and everything from index 7 on, so the number needs
            // at least 7 characters. Example: 12345678901 becomes 123****8901.
            String newString = tel.substring(0, 3) + "****" + tel.substring(7);
            tvUserTel.setText(newString);
            //加载头像
            Glide.with(this).
                    load(res.getImage())
                    .error(Glide.with(this).load(R.mipmap.home_user_defult_ic))
                    .into(ivUser);
            // The hint is hidden only when the image is an http(s) URL and both address and age
            // are non-empty. Any missing part shows it.
            if (!TextUtils.isEmpty(res.getImage()) && res.getImage().startsWith("http")
                    && !TextUtils.isEmpty(res.getAddress())
                    && !TextUtils.isEmpty(res.getAge())) {
                tvPerfectionInfo.setVisibility(View.GONE);
            } else {
                tvPerfectionInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs only from onCreateView, so the label reflects the login state at the time the view was
     * created.
     */
    private void updateLoginButton() {
        boolean isLog = MmkvPreference.getExitClear().getBoolean("is_login", false);
        if (!isLog) {
            tvAccountExit.setText("去登录");
        } else {
            tvAccountExit.setText("退出账户");
        }
    }

    /**
     * Clearing the login flag, id and token makes loadUserInfo and updateLoginButton treat the
     * user as logged out. Queued requests are cancelled before the switch to the login screen so
     * none of them finish against the cleared session.
     */
    private void logout() {
        MmkvPreference.getExitClear().putBoolean("is_login", false);
        MmkvPreference.getExitClear().putString("user_id", "");
        MmkvPreference.getExitClear().putString("token", "");
        //取消队列中的请求
        RequestManager.getInstance().cancelAllCalls();
        ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
    }

    @OnClick({R.id.fragment_mine_name_ll, R.id.fragment_mine_open_ll,
            R.id.fragment_mine_invoice_ll, R.id.fragment_mine_cash_ll,
            R.id.fragment_mine_vehicle_ll, R.id.fragment_mine_operation_rl,
            R.id.fragment_mine_signed_rl, R.id.fragment_mine_exit_ll,
            R.id.fragment_mine_facilitatorApply_ll})
    public void onClickView(View view) {
        // Set before the switch so every branch, including the early return to login, leaves the
        // flag for onResume to clear.
        navigatingAway = true;
        setUserVisibleHint(false);
        Intent intent;
        switch (view.getId()) {
            case R.id.fragment_mine_name_ll:
                //未登录则登录
                boolean isLog = MmkvPreference.getExitClear().getBoolean("is_login", false);
                // A logged-out user is sent to login instead of the page opened for this row.
                if (!isLog) {
                    ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
                    return;
                }
                PageRouter.openPage(getActivity(), 47);
                break;
            case R.id.fragment_mine_facilitatorApply_ll:
                PageRouter.openPage(getContext(), 11);
                break;
            case R.id.fragment_mine_open_ll:
                PageRouter.openPage(getActivity(), 48);
                break;
            case R.id.fragment_mine_invoice_ll:
                PageRouter.openPage(getActivity(), 49);
                break;
            case R.id.fragment_mine_cash_ll:
                PageRouter.openPage(getActivity(), 50);
                break;
            case R.id.fragment_mine_vehicle_ll:
                PageRouter.openPage(getActivity(), 45);
                break;
            case R.id.fragment_mine_exit_ll:
                logout();
                break;
            case R.id.fragment_mine_operation_rl:
                intent = new Intent(getActivity(), MineOperationActivity.class);
                intent.putExtra("page_view", 4);
                startActivity(intent);
                break;
            case R.id.fragment_mine_signed_rl:
                PageRouter.openPage(getContext(), 26);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface. Any other host makes attachment
        // fail with a RuntimeException.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the hint only when a row tap dropped it, so ordinary resumes leave visibility
        // alone.
        if (navigatingAway) {
            navigatingAway = false;
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and click listeners; the binding throws if unbind runs a second
        // time.
        unbinder.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.getInstance().cancelCall(3);
    }

    public interface FragmentInteractionListener {
    }
}
