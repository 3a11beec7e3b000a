/*
 * Shows the signed-in user's bound cards in a pull-to-refresh list with a plate search box, and
 * reports choices to the host activity through integer action codes and one shared Bundle. Launch
 * arguments set the fromRecharge, fromIndex and fromBlack flags in onCreate, and these decide what
 * a row tap does and which condition the card request sends. Views are bound in onCreateView, the
 * refresh layout and adapter are set up in onViewCreated, and the first onResume starts an auto
 * refresh whose listener calls loadCardList. Successful loads fill allCards, which filterCards
 * narrows as the search text changes.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.data.bean.AccountCheckBean;
import com.privevia.hljairrecharge.data.bean.BlackInfo;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyABCWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.purse.CCBManagerH5Activity;
import com.privevia.hljairrecharge.ui.adapter.CardAdapter;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * description：卡列表
 *
 */
public class CardListShowFragment extends BaseDialogFragment {
    @BindView(R.id.rcv_card_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;//刷新布局
    @BindView(R.id.btn_immediately_binding)
    ImageView btnImmediatelyBinding;
    @BindView(R.id.ll_add_card_default)
    LinearLayout llAddCardDefault;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error_tip)
    TextView tvErrorTip;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.ll_data_error)
    LinearLayout llDataError;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_guide)
    ImageView tvGuide;
    @BindView(R.id.tv_guide_top)
    ImageView tvGuideTop;
    private Unbinder unbinder;
    private OnFragmentInteractionListener listener;
    //卡片数据：列表适配器使用的数据
    private List<CardInfo> cardList = new ArrayList<>();
    //卡片数据：总共的数据列表，单独保存用于搜索过滤，请求成功后设置
    private List<CardInfo> allCards = new ArrayList<>();
    //过滤后的卡片数据列表
    private List<CardInfo> filteredCards = new ArrayList<>();

    private CardAdapter adapter;
    //页面跳转，数据传递绑定
    private Bundle extras;

    //来源参数
    private boolean hasOtherParams = false;
    //来源页面：充值
    private boolean fromRecharge = false;
    //来源页面：首页
    private boolean fromIndex = false;
    //来源页面：黑名单
    private boolean fromBlack = false;

    //标志：是否第一次执行，保证onResume执行时是首次进入该页面还是选卡页面后回到该页面
    private boolean firstResume = true;

    //接口回调
    public interface OnFragmentInteractionListener {
        //第一个参数为事件标识，第二个参数为传递的数据
        void onFragmentAction(int fragmentAction, Bundle bundle);
    }

    /**
     * 账户核对，成功后进入钱包管理界面
     *
     * @param cardInfo 卡信息
     */
    private void verifyAccount(CardInfo cardInfo) {
        // 查询账户信息
        String identifies = cardInfo.getIdNum();
        // Both the ID number and the customer name must be non-empty; a missing one shows a toast
        // and returns before any loading indicator or request starts.
        if (TextUtils.isEmpty(identifies)) {
            ToastUtil.showToastOnUiThread(getActivity(), "证件号码信息错误");
            return;
        }
        String name = cardInfo.getCusName();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastOnUiThread(getActivity(), "客户姓名信息错误");
            return;
        }
        showLoading();
        // The check runs asynchronously, and every callback dismisses the loading indicator shown
        // above before it does anything else.
        RequestManager.getInstance().requestAccountCheck(identifies, name, new HttpCallback<DataObjectModel<AccountCheckBean>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<AccountCheckBean>> response) {
                dismissLoading();
                AccountCheckBean resData = response.data.getModule();
                // A successful response with no module is treated as bad server data, so the user
                // gets a toast and stays on this page.
                if (resData == null) {
                    ToastUtil.showToastOnUiThread(getActivity(), "服务器数据错误");
                    return;
                }
                Intent intent = new Intent(getActivity(), CCBManagerH5Activity.class);
                Bundle bundle = new Bundle();
                // The opened screen receives the come_card_list flag and the checked account under
                // account_info.
                bundle.putBoolean("come_card_list",true);
                bundle.putParcelable("account_info", resData);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onFailed(Resource<DataObjectModel<AccountCheckBean>> response) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(getActivity(), response.message.getMessage());
            }

            @Override
            public void onError(Resource<DataObjectModel<AccountCheckBean>> response) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(getActivity(), response.message.getMessage());
            }
        });
    }


    /**
     * 获取卡列表
     * 可以传入条件参数获取，也可以无限制获取
     */
    private void loadCardList() {
        //偏好设置获取当前用户id
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        // Only when the page is opened from recharge does the request carry a fixed condition
        // code; from any other source the condition is null.
        String condition = fromRecharge ? "22" : null;
        // Called from the refresh listener; each of the three callbacks calls finishRefresh, so
        // the refresh header closes whatever the outcome.
        RequestManager.getInstance().requestCardList(userId,condition,new HttpCallback<DataListModel<CardInfo>>() {

            @Override
            public void onSuccess(Resource<DataListModel<CardInfo>> response) {
                LogUtil.i("CardListShowFragment", "信息:" + response.message.getMessage());
                mRefreshLayout.finishRefresh();
                // A null body, a null module or an empty list all count as no cards and show the
                // add-card placeholder instead of the list.
                if (response.data != null && response.data.getModule() != null && response.data.getModule().size() > 0) {
                    showEmptyView(false);// 有数据，恢复视图，显示卡片列表
                    // 显示列表卡片数据
                    allCards = response.data.getModule();
                    adapter.setCards(allCards);
                } else {//空数据
                    showEmptyView(true);
                }
            }

            @Override
            public void onFailed(Resource<DataListModel<CardInfo>> response) {
                LogUtil.i("CardListShowFragment", "信息:" + response.message.getMessage());
                mRefreshLayout.finishRefresh();
                if (response != null && response.message != null) {
                    // Failures are split by the first digit of the HTTP code: 503 becomes "503"
                    // and shows the server error image, while 404 or any other code shows the
                    // network error image.
                    if (String.valueOf(response.message.getHttpCode()).startsWith("5")) {
                        showError(getString(R.string.server_error), R.drawable.error_server);
                    } else {
                        showError(getString(R.string.network_error), R.drawable.error_network);
                    }
                }
            }

            @Override
            public void onError(Resource<DataListModel<CardInfo>> response) {
                LogUtil.i("CardListShowFragment", "信息:" + response.message.getMessage());
                mRefreshLayout.finishRefresh();
                if (response != null && response.data != null) {
                    // Error code 404 is shown as an empty list, not as an error; any other code
                    // only toasts the message and leaves the current layout as it was.
                    if (response.message.getErrorCode() == 404) {//展示空界面
                        showEmptyView(true);
                    } else {//其他错误给与提示
                        ToastUtil.showToastOnUiThread(getActivity(), response.data.getMessage());
                    }
                }

            }
        });
    }

    /**
     * 请求农行开户页面并打开
     * @param cardInfo 卡信息
     */
    private void openAbcBankNotice(CardInfo cardInfo) {
        // A null card does nothing, and no loading indicator is shown.
        if (cardInfo != null){
            showLoading();
            // Asks the server for a page address for this card number, with fixed type and page
            // arguments.
            RequestManager.getInstance().requestAbcLoginPage(2, cardInfo.getCardNo(), "https://issue.example/web/accountOpen/bankNotice.html",
                    new HttpCallback<DataObjectModel<String>>() {
                @Override
                public void onSuccess(Resource<DataObjectModel<String>> response) {
                    dismissLoading();
                    // The returned module string is the address loaded by the web view screen,
                    // which is started for a result with request code 2.
                    startActivityForResult(ApplyABCWebViewActivity.createIntentWithUrl(getActivity(), 4, response.data.getModule(), ""), 2);
                }

                @Override
                public void onFailed(Resource<DataObjectModel<String>> response) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(),response.message.getMessage());
                }

                @Override
                public void onError(Resource<DataObjectModel<String>> response) {
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getActivity(),response.message.getMessage());
                }
            });
        }
    }

    /**
     * 过滤卡列表
     * @param condition 车牌号关键字
     * @return 过滤后的卡列表，关键字为空时返回全部
     */
    private List<CardInfo> filterCards(String condition){
        // The buffer is cleared first, so after an empty keyword it stays empty while the full
        // list is returned.
        filteredCards.clear();
        if (TextUtils.isEmpty(condition)){
            return allCards;
        }
        // Matching is a case-sensitive substring test on the plate: keyword "12" keeps plate
        // "AB123" and drops "AB456".
        for (CardInfo cardInfo : allCards){
            if (cardInfo.getVehPlate().contains(condition)){
                filteredCards.add(cardInfo);
            }
        }
        return filteredCards;
    }

    /**
     * The platform recreates fragments through this no-argument constructor, so launch options
     * must travel as arguments, as newInstance sets them.
     */
    public CardListShowFragment() {
        // Required empty public constructor
    }

    /**
     * @param bundle 参数
     * @return 实例
     */
    public static CardListShowFragment newInstance(Bundle bundle) {
        // The bundle becomes the fragment arguments, which onCreate reads back, with other_params
        // gating the source flags.
        CardListShowFragment fragment = new CardListShowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 请求黑名单信息，并将卡信息和黑名单信息传给宿主
     * @param cardInfo 卡信息
     */
    private void checkBlackList(CardInfo cardInfo) {
        // A null card is ignored.
        if (cardInfo!=null){
            showLoading();
            RequestManager.getInstance().requestBlackInfo(cardInfo.getCardNo(),new HttpCallback<DataObjectModel<BlackInfo>>() {

                @Override
                public void onSuccess(Resource<DataObjectModel<BlackInfo>> response) {
                    LogUtil.i("CardListShowFragment", "信息:" + response.message.getMessage());
                    dismissLoading();
                    // On success the host gets action 7, with the tapped card under
                    // select_card_data and the server's blacklist module under black_data.
                    extras.clear();
                    extras.putParcelable("select_card_data", cardInfo);
                    extras.putParcelable("black_data",response.data.getModule());
                    listener.onFragmentAction(7, extras);
                }

                @Override
                public void onFailed(Resource<DataObjectModel<BlackInfo>> response) {
                    LogUtil.i("CardListShowFragment", "信息:" + response.message.getMessage());
                    dismissLoading();
                    // On failure the user sees a generic network error toast, not the server
                    // message.
                    ToastUtil.showToastOnUiThread(getContext(),getString(R.string.network_error));
                }

                @Override
                public void onError(Resource<DataObjectModel<BlackInfo>> response) {
                    LogUtil.i("CardListShowFragment", "信息:" + response.message.getMessage());
                    dismissLoading();
                    if (response != null && response.data != null) {
                        ToastUtil.showToastOnUiThread(getContext(),response.message.getMessage());
                    }
                }
            });
        }

    }

    /**
     *  初始化搜索
     */
    private void initSearchView(){
        // When the page is opened from the blacklist flow, both guide images become INVISIBLE,
        // which hides them but keeps their layout space.
        if(fromBlack){
            tvGuide.setVisibility(View.INVISIBLE);
            tvGuideTop.setVisibility(View.INVISIBLE);
        }
        //隐藏添加卡按钮，使用搜索功能
        llAddCardDefault.setVisibility(View.GONE);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, filters allCards again; the watcher
                // reads adapter only when the text changes, after onViewCreated has created it.
                String content = s.toString();
                adapter.setCards(filterCards(content));
            }
        });
    }

    private void initRecyclerView(){
        // fromBlack is passed to the adapter with cardList, and the two listeners below route row
        // taps to onCardItemClick and button taps to onCardButtonClick.
        adapter = new CardAdapter(getContext(),cardList,fromBlack);
        //使用默认的布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        //设置卡片项点击监听
        adapter.setItemClickListener(((view, position) -> onCardItemClick(view,position)));
        //设置卡片项按钮点击监听
        adapter.setActionListener((action, position, cardInfo) -> onCardButtonClick(action,position,cardInfo));
    }
    
    private void initRefreshLayout(){
        //设置刷新头部和底部
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Load-more is switched off, so only pull-down refresh is active, and each refresh reloads
        // the whole list through onRefresh.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    /**
     * 卡列表项点击
     *          1.从充值界面选卡：传递所选卡
     *          2.从首页修改默认卡：设为默认卡
     *          3.其他：确认解绑
     * @param view 点击的视图
     * @param position 位置
     */
    private void onCardItemClick(View view, int position){
        // The source flags are checked in order, so if more than one is set, recharge wins over
        // index and index wins over the unbind default.
        if (fromRecharge) {
            extras.clear();
            extras.putParcelable("select_card_data", cardList.get(position));
            listener.onFragmentAction(5, extras);
        } else if (fromIndex) {
            // The tapped card is saved as the default card in preferences before the host gets
            // action 6; extras is passed as it stands, without clearing it.
            MmkvPreference.getExitClear().putParcelable("default_card", cardList.get(position));
            listener.onFragmentAction(6, extras);
        } else {
            // The dialog shows the card number; confirming goes to onConfirmDelete with the same
            // position, and cancelling only closes the dialog.
            showConfirmDialog(String.format(getString(R.string.string_dialog_message_unbind_card), cardList.get(position).getCardNo()),
                    getString(R.string.cancel), getString(R.string.string_text_confirm), confirmView -> onConfirmDelete(position, confirmView), cancelView -> onCancelDelete(cancelView), dialog -> {});
        }
    }

    /**
     * 弹窗确认删除
     * @param position 位置
     * @param view 当前视图
     */
    private void onConfirmDelete(int position, View view){
        // The card is read from cardList at confirm time, using the position captured when the row
        // was tapped.
        deleteCard(cardList.get(position));
        dismissInfoDialog();
    }

    /**
     * 弹窗取消删除
     * @param view 当前视图
     */
    private void onCancelDelete(View view){
        dismissInfoDialog();
    }

    /**
     *  卡列表项按钮点击
     * @param action 动作标志
     * @param position 位置
     * @param cardInfo 卡信息
     *
     */
    private void onCardButtonClick(int action,int position,CardInfo cardInfo){
        String message = "initRecyclerView: " + action;
        // Action codes come from the adapter; any value outside 0 to 5 matches no case and does
        // nothing.
        switch (action){
            case 0:
                // Action 0 depends on the card type: pre-value cards go through account
                // verification, and other cards go to the host as the selected card with action 5.
                if (cardInfo.isPreValueCard()) {
                    verifyAccount(cardInfo);
                } else {//将卡信息传给宿主
                    extras.clear();
                    extras.putParcelable("select_card_data", cardInfo);
                    listener.onFragmentAction(5, extras);
                }
                break;
            case 1:
                // Action 1 opens one of two pages by card type, while actions 2 and 3 open fixed
                // pages whatever the card.
                if (cardInfo.isPreValueCard()) {
                    PageRouter.openPage(getActivity(), 14);
                } else {
                    PageRouter.openPage(getActivity(), 13);
                }
                break;
            case 2:
                PageRouter.openPage(getActivity(), 15);
                break;
            case 3:
                PageRouter.openPage(getActivity(), 12);
                break;
            case 4:
                checkBlackList(cardInfo);
                break;
            case 5:
                openAbcBankNotice(cardInfo);
                break;
        }
    }



    private void onRefresh(RefreshLayout refreshlayout) {
        //刷新卡列表
        loadCardList();
    }

    /**
     * 删除卡
     */
    private void deleteCard(CardInfo cardInfo) {
        // A null card is ignored; the unbind request uses the same stored user id as loadCardList.
        if (cardInfo!=null){
            showLoading();
            //请求解绑卡
            //偏好设置获取当前用户id
            String userId = MmkvPreference.getExitClear().getString("user_id", "");
            RequestManager.getInstance().requestUnbindCard(userId, cardInfo.getCardNo(), new HttpCallback<BaseModel>() {
                @Override
                public void onSuccess(Resource<BaseModel> response) {
                    LogUtil.i("CardListShowFragment", "信息:" + response.message.getMessage());
                    dismissLoading();
                    // A successful unbind starts an auto refresh that reloads the list from the
                    // server instead of removing the row here; the toast appears only when a body
                    // is present.
                    mRefreshLayout.autoRefresh();
                    if (response != null && response.data != null) {
                        ToastUtil.showToastOnUiThread(getContext(),response.message.getMessage());
                    }
                }

                @Override
                public void onFailed(Resource<BaseModel> response) {
                    LogUtil.i("CardListShowFragment", "信息:" + response.message.getMessage());
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(getContext(),getString(R.string.network_error));
                }

                @Override
                public void onError(Resource<BaseModel> response) {
                    LogUtil.i("CardListShowFragment", "信息:" + response.message.getMessage());
                    dismissLoading();
                    if (response != null && response.data != null) {
                        ToastUtil.showToastOnUiThread(getContext(),response.message.getMessage());
                    }
                }
            });

        }
    }

    /**
     * 重写该方法获取上下文，进而获取FragmentInteractionListener接口
     * @param context 上下文
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails at attach time with
        // a RuntimeException, so listener calls can rely on it while the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            listener = ((OnFragmentInteractionListener) context);
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @OnClick({R.id.btn_immediately_binding,R.id.tv_guide,R.id.tv_guide_top,R.id.btn_retry,
            R.id.iv_card_add,R.id.iv_card_bank})
    public void onClickView(View view){
        // Retry reruns the list load through the refresh layout; both add-card controls send
        // action 4 with a null bundle, so the host gets no extras for that action.
        switch (view.getId()){
            case R.id.btn_retry:
                mRefreshLayout.autoRefresh();
                break;
            case R.id.iv_card_bank:
                PageRouter.openPage(getActivity(), 8);
                break;
            case R.id.tv_guide:
            case R.id.tv_guide_top:
                //页面跳转
                PageRouter.openPage(getActivity(), 16);
                break;
            case R.id.iv_card_add:
            case R.id.btn_immediately_binding:
                listener.onFragmentAction(4, null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments every source flag stays false, so row taps ask to unbind the card.
        if (getArguments() != null) {
            //参数获取
            Bundle bundle = getArguments();
            hasOtherParams = bundle.getBoolean("other_params");
            if (hasOtherParams) {
                fromRecharge = bundle.getBoolean("come_form_recharge", false);
                fromIndex = bundle.getBoolean("come_form_index", false);
                fromBlack = bundle.getBoolean("come_form_black", false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_list_show, container, false);
        // Views must be bound before initSearchView touches them, and extras is created here so it
        // exists before onResume first uses it.
        unbinder = ButterKnife.bind(this, view);
        extras = new Bundle();
        initSearchView();
        return view;
    }


    /**
     * 销毁视图后，进行unbinder的销毁
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references; a second unbind on the same binding throws.
        unbinder.unbind();
    }

    /**
     * 解除与Activity的绑定，接口置空
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to its host after detaching.
        listener = null;
    }

    /**
     * 通知宿主当前页面，首次进入时自动刷新卡列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reports page_view 1 to the host with action 3, before the first-time
        // refresh check.
        extras.clear();
        extras.putInt("page_view", 1);
        listener.onFragmentAction(3, extras);
        // Only the first resume auto-refreshes; coming back from another screen keeps the list
        // already shown, while delete and retry start their own refresh.
        if(firstResume){//首次执行
            firstResume = false;
            //自动刷新
            mRefreshLayout.autoRefresh();
        }

    }

    /**
     * 当Fragment离开屏幕后（包括销毁视图），取消该Fragment请求
     */
    @Override
    public void onStop() {
        super.onStop();
        // Cancels this page's requests when it leaves the screen, using the same ids as
        // onLoadingHandled.
        onLoadingHandled();
    }

    /**
     * 在创建完视图后调用，初始化视图
     *
     * @param view               视图
     * @param savedInstanceState 保存的实例
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both the refresh layout and the adapter must be ready before the first onResume auto
        // refresh runs loadCardList, which uses both.
        initRefreshLayout();
        initRecyclerView();
    }

    /**
     * The error layout replaces the list, search bar and add-card placeholder; empty text or a
     * zero image id keeps what the error views already show.
     */
    private void showError(String content, int imgId) {
        llDataError.setVisibility(View.VISIBLE);
        llSearch.setVisibility(View.GONE);
        llAddCardDefault.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)) {
            tvErrorTip.setText(content);
        }
        if (imgId != 0) {
            ivError.setImageResource(imgId);
        }
    }
    /**
     * true shows the add-card placeholder and false shows the list and search bar; both hide the
     * error layout and set the right-hand title text through a cast, so the host must be a
     * BasicActivity.
     */
    private void showEmptyView(boolean flag) {
        if (!flag) {//不是空界面
            ((BasicActivity) getActivity()).setRightTextVisibility(View.VISIBLE);//标题栏右侧文本
            mRecyclerView.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.VISIBLE);
            llAddCardDefault.setVisibility(View.GONE);
            llDataError.setVisibility(View.GONE);
        } else {
            ((BasicActivity) getActivity()).setRightTextVisibility(View.GONE);//标题栏右侧文本
            mRecyclerView.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
            llAddCardDefault.setVisibility(View.VISIBLE);
            llDataError.setVisibility(View.GONE);
        }
    }

    /**
     * 取消本页请求
     */
    @Override
    public void onLoadingHandled() {
        // Cancels the requests with ids 7 and 16 through RequestManager; onStop also calls this.
        RequestManager.getInstance().cancelCall(7);
        RequestManager.getInstance().cancelCall(16);

    }
}
