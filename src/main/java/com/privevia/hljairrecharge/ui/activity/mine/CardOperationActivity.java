/*
 * Hosts the card-binding flow in one container, swapping among a card list, a bind-mode chooser, a
 * confirm page and a card-reading page through showPage. The first page comes from the launch
 * intent or from saved state. Fragments drive navigation by calling back through several listener
 * methods with small integer codes. They also report their page under the "page_view" key, which
 * is the only way currentPage changes. The arguments bundle is shared state: it is handed to each
 * new fragment and is reset or replaced by the back handlers and callbacks, and Bluetooth events
 * reach the card-reading fragment only while it is the reported, visible page.
 */
package com.privevia.hljairrecharge.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.githang.statusbar.StatusBarCompat;
import com.privevia.btlib.data.BleDevice;
import com.privevia.hljairrecharge.ui.activity.base.ReadCardBasicActivity;
import com.privevia.hljairrecharge.ui.activity.index.AccountRechargeWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.BlackResultActivity;
import com.privevia.hljairrecharge.ui.fragment.mine.card.CardListShowFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.card.ConfirmBindingCardFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.card.ReadCardBindingFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.card.SelectCardBindModeFragment;
import com.privevia.log.LogUtil;

public class CardOperationActivity extends ReadCardBasicActivity implements
        CardListShowFragment.OnFragmentInteractionListener,
        ConfirmBindingCardFragment.OnCardBindingListener,
        ReadCardBindingFragment.OnReadCardListener,
        ReadCardBasicActivity.DeviceStateListener,
        SelectCardBindModeFragment.FragmentNavigator {

    /**
     * Page number the visible fragment last reported, starting at 1. showPage never sets it, so
     * the back handlers and Bluetooth callbacks act on what a fragment declared rather than on
     * what was last shown.
     */
    private int currentPage = 1;

    // Intent传递过来的其他参数
    private Bundle arguments;
    /**
     * Set from the intent's "other_params" flag; it gates adopting the intent's
     * "other_params_data" bundle as arguments.
     */
    private boolean hasOtherParams = false;

    // 是否从充值页面来
    private boolean comeFromRecharge = false;
    /**
     * currentPage, the origin flags and arguments go into the saved state and are read back after
     * recreation.
     */
    private boolean comeFromBlack = false;
    /**
     * Read only from a top-level intent extra; when true, the back handlers and navigateTo case 4
     * put its flags back into arguments after clearing it.
     */
    private boolean comeFromIndex = false;
    /**
     * When set, back from page 2 finishes the activity instead of returning to the list, and
     * onFragmentAction case 5 forwards the flag to the recharge page.
     */
    private boolean comeFromCardRecharge = false;

    // 当前页面对应的Fragment对象
    private Fragment currentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_operation);
        ButterKnife.bind(this);

        // 设置蓝牙状态监听接口
        setStateListener(this);

        // 读取传递进来的参数
        Intent intent = getIntent();

        // Created before either branch so showPage always gets a non-null bundle, even on restore.
        arguments = new Bundle();

        // Saved state takes priority over the intent, so after recreation the page and origin
        // flags come from what onSaveInstanceState stored, not from the launch extras.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            readIntentParams(intent);
        }

        // 返回按钮
        setNavigationClickListener(this::onBackNavigate);

        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_card_operation));
        titleView.setTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.white_back);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.toolbar_card_operation));

        // The right-hand text always opens page 2; showPage decides whether that text is visible.
        setRightTextClickListener(this::onAddCardClick);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match the intent extra names, including the "come_form_" spelling, so restoreState
        // and readIntentParams read the same keys.
        outState.putInt("page_view", currentPage);
        outState.putBoolean("come_form_recharge", comeFromRecharge);
        outState.putBoolean("come_form_black", comeFromBlack);
        outState.putBoolean("come_form_index", comeFromIndex);
        outState.putBoolean("come_form_card_recharge", comeFromCardRecharge);
        outState.putBoolean("other_params", hasOtherParams);
        // The whole arguments bundle is saved, so whatever the last callback put there, such as
        // the card data from navigateTo case 4, is handed again to the fragment rebuilt on
        // restore.
        outState.putBundle("other_params_data", arguments);
        super.onSaveInstanceState(outState);
    }

    private void restoreState(Bundle savedInstanceState) {
        // getInt yields 0 when the key is missing, which showPage treats as its default list page.
        // currentPage itself is not assigned here and stays 1 until the restored fragment reports
        // its page.
        int page = savedInstanceState.getInt("page_view");
        comeFromRecharge = savedInstanceState.getBoolean("come_form_recharge");
        comeFromBlack = savedInstanceState.getBoolean("come_form_black");
        comeFromIndex = savedInstanceState.getBoolean("come_form_index");
        comeFromCardRecharge = savedInstanceState.getBoolean("come_form_card_recharge");
        hasOtherParams = savedInstanceState.getBoolean("other_params");
        // A null bundle keeps the empty one created in onCreate, so showPage never receives null.
        Bundle savedArguments = savedInstanceState.getBundle("other_params_data");
        if (savedArguments != null) {
            arguments = savedArguments;
        }
        showPage(page);
    }

    private void readIntentParams(Intent intent) {
        // 读取intent数据
        int page = intent.getIntExtra("page_view", 1);

        hasOtherParams = intent.getBooleanExtra("other_params", false);
        // 根据卡片充值过来的
        comeFromCardRecharge = intent.getBooleanExtra("come_form_card_recharge", false);

        // The index flags go into the fresh bundle first. If the intent also carries an
        // "other_params_data" bundle, that bundle replaces arguments below, and these flags
        // survive only if it already holds them.
        comeFromIndex = intent.getBooleanExtra("come_form_index", false);
        if (comeFromIndex) {
            arguments.putBoolean("other_params", true);
            arguments.putBoolean("come_form_index", true);
        }

        if (hasOtherParams) {
            Bundle params = intent.getBundleExtra("other_params_data");
            // The recharge and black-list origins are read only from this inner bundle, never from
            // top-level extras, so without the bundle both stay false.
            if (params != null) {
                arguments = params;
                LogUtil.d("CardOperation", "有额外参数");
                arguments.putBoolean("other_params", true);
                comeFromRecharge = arguments.getBoolean("come_form_recharge", false);
                comeFromBlack = arguments.getBoolean("come_form_black", false);
            }
        }

        showPage(page);
    }

    /**
     * 显示相应的页面的Fragment
     * 1：首次进入卡列表
     * 2：添加卡页面
     * 3：确认添加卡信息页面
     * 4：读取卡信息页面
     * 其他：返回默认页面
     *
     * @param page 页面标志
     */
    private void showPage(int page) {
        // Any loading indicator is dismissed before the swap, so a page change made while loading
        // leaves no spinner over the new fragment.
        dismissLoading();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        currentFragment = null;
        // Pages 2-4 share the binding title unless the flow came from recharge; for example, page
        // 3 with comeFromRecharge true shows title_recharge_select_card.
        switch (page) {
            case 2:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(comeFromRecharge ? R.string.title_recharge_select_card : R.string.title_bind_card);
                setRightTextVisibility(View.GONE);
                currentFragment = SelectCardBindModeFragment.newInstance(arguments);
                break;
            case 3:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(comeFromRecharge ? R.string.title_recharge_select_card : R.string.title_bind_card);
                setRightTextVisibility(View.GONE);
                currentFragment = ConfirmBindingCardFragment.newInstance(arguments);
                break;
            case 4:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(comeFromRecharge ? R.string.title_recharge_select_card : R.string.title_bind_card);
                setRightTextVisibility(View.GONE);
                currentFragment = ReadCardBindingFragment.newInstance(arguments);
                break;
            case 1:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(comeFromRecharge ? R.string.title_recharge_select_card : R.string.title_my_cards);
                // On page 1 the add-card icon is set and then hidden; the default branch below
                // sets it without hiding it.
                setRightText("", R.drawable.icon_addcard_top);
                setRightTextVisibility(View.GONE);
                // Checked after the recharge choice, so the black-list title wins when both flags
                // are set.
                if (comeFromBlack) {
                    titleView.setText(R.string.title_black_card);
                }
                currentFragment = CardListShowFragment.newInstance(arguments);
                break;
            // Any other number, such as 0 from a restore without "page_view", shows the card list
            // with the generic operation title.
            default:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(comeFromRecharge ? R.string.title_recharge_select_card : R.string.title_card_operation);
                setRightText("", R.drawable.icon_addcard_top);
                currentFragment = CardListShowFragment.newInstance(arguments);
                break;
        }

        // replace without addToBackStack keeps a single fragment in the container. Because
        // onBackPressed never calls super, the switch there is the whole of back handling.
        fragmentTransaction.replace(R.id.fl_operation_container, currentFragment);
        fragmentTransaction.commit();
    }

    /**
     * Navigates back to the previous page based on current state.
     *
     * @param view the view that triggered the navigation
     */
    private void onBackNavigate(View view) {
        // Toolbar back: page 1 and unknown pages close the activity, and page 2 returns to the
        // list. Page 3 (confirm) goes to page 4 (read card), and page 4 goes to page 2.
        switch (currentPage) {
            case 1:
                finish();
                break;
            case 2:
                if (comeFromCardRecharge) {
                    finish();
                } else {
                    // Cleared before rebuilding so no bind-flow data reaches the list; only the
                    // origin flags are put back. For example, when opened from recharge, the list
                    // gets other_params=true and come_form_recharge=true.
                    arguments.clear();
                    if (comeFromRecharge) {
                        arguments.putBoolean("other_params", true);
                        arguments.putBoolean("come_form_recharge", true);
                    }
                    if (comeFromIndex) {
                        arguments.putBoolean("other_params", true);
                        arguments.putBoolean("come_form_index", true);
                    }
                    showPage(1);
                }
                break;
            case 3:
                showPage(4);
                break;
            case 4:
                showPage(2);
                break;
            default:
                finish();
        }
    }

    /**
     * Handles click event for adding a new card.
     *
     * @param view the view that was clicked
     */
    private void onAddCardClick(View view) {
        showPage(2);
    }

    /**
     * Action codes: 1 shows loading and 2 hides it. 3 records the page the caller reports under
     * "page_view", so paramsBundle must then be non-null. 4 returns to the list with arguments cut
     * down to the origin flags, and other codes do nothing.
     */
    @Override
    public void navigateTo(int pageNumber, Bundle paramsBundle) {
        switch (pageNumber) {
            case 1:
                showLoading();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                currentPage = paramsBundle.getInt("page_view");
                break;
            case 4:
                arguments.clear();
                if (comeFromRecharge) {
                    arguments.putBoolean("other_params", true);
                    arguments.putBoolean("come_form_recharge", true);
                }
                if (comeFromIndex) {
                    arguments.putBoolean("other_params", true);
                    arguments.putBoolean("come_form_index", true);
                }
                showPage(1);
                break;
        }
    }

    /**
     * Codes 1-3 work as in the two-argument overload, except that 3 also records the sender as
     * currentFragment so the Bluetooth callbacks can reach it. Code 4 adopts paramsBundle and
     * opens the confirm page with it. Codes 5 and 6 start or abandon the device connection through
     * the base class.
     */
    @Override
    public void navigateTo(int pageNumber, Bundle paramsBundle, Fragment senderFragment) {
        switch (pageNumber) {
            case 1:
                showLoading();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                currentPage = paramsBundle.getInt("page_view");
                currentFragment = senderFragment;
                break;
            case 4:
                // The old bundle is emptied before arguments points at paramsBundle, which is then
                // what showPage(3) and any later save pass on.
                arguments.clear();
                arguments = paramsBundle;
                showPage(3);
                break;
            case 5:
                connectSelectedDevice();
                break;
            case 6:
                dismissDialogAndCancel();
                break;
        }
    }

    @Override
    public void onDialogDismissed() {
    }

    /**
     * System back mirrors onBackNavigate for pages 1-3 but ignores every other page, including 4,
     * so it cannot leave those pages.
     */
    @Override
    public void onBackPressed() {
        switch (currentPage) {
            case 1:
                finish();
                break;
            case 2:
                if (comeFromCardRecharge) {
                    finish();
                } else {
                    arguments.clear();
                    if (comeFromRecharge) {
                        arguments.putBoolean("other_params", true);
                        arguments.putBoolean("come_form_recharge", true);
                    }
                    if (comeFromIndex) {
                        arguments.putBoolean("other_params", true);
                        arguments.putBoolean("come_form_index", true);
                    }
                    showPage(1);
                }
                break;
            case 3:
                showPage(4);
                break;
            default:
        }
    }

    /**
     * Code 1 records the reporting page and fragment, and 2 opens the card-reading page. Code 3
     * starts InputCardNoBindActivity on top while this activity stays open.
     */
    @Override
    public void navigate(int pageNumber, Bundle paramsBundle, Fragment senderFragment) {
        switch (pageNumber) {
            case 1:
                currentPage = paramsBundle.getInt("page_view");
                currentFragment = senderFragment;
                break;
            case 2:
                showPage(4);
                break;
            case 3:
                startActivity(new Intent(CardOperationActivity.this, InputCardNoBindActivity.class));
                break;
            default:
        }
    }

    /**
     * Codes 1-3 match navigateTo. Code 4 opens the bind-mode page with an emptied bundle, so no
     * origin flags reach it, though its title still follows comeFromRecharge. Code 5 hands the
     * chosen card to the recharge web page and finishes, 6 finishes, and 7 opens the black-list
     * result without finishing.
     */
    @Override
    public void onFragmentAction(int action, Bundle paramsBundle) {
        switch (action) {
            case 1:
                showLoading();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                currentPage = paramsBundle.getInt("page_view");
                break;
            case 4:
                arguments.clear();
                showPage(2);
                break;
            case 5:
                Intent intent = new Intent(this, AccountRechargeWebViewActivity.class);
                intent.putExtra("page_view", 1);
                intent.putExtra("come_form_card_recharge", comeFromCardRecharge);
                intent.putExtra("select_card_info", paramsBundle);
                startActivity(intent);
                finish();
                break;
            case 6:
                finish();
                break;
            case 7:
                Intent intent2 = new Intent(this, BlackResultActivity.class);
                intent2.putExtra("select_card_info", paramsBundle);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onDeviceUpdated(BleDevice bleDevice) {
        // Any connection dialog is closed first, whatever page is shown. The fragment is told only
        // when it is the card-reading page held as currentFragment and is visible, so a hidden or
        // replaced fragment gets no call.
        dismissDialogAndCancel();
        if (currentPage == 4 && currentFragment instanceof ReadCardBindingFragment) {
            if (currentFragment.isVisible()) {
                ((ReadCardBindingFragment) currentFragment).onBleConnectionChanged(true, bleDevice);
            }
        }
    }

    @Override
    public void onConnectionLost() {
        // Same gating as onDeviceUpdated, passing false and no device.
        dismissDialogAndCancel();
        if (currentPage == 4 && currentFragment instanceof ReadCardBindingFragment) {
            if (currentFragment.isVisible()) {
                ((ReadCardBindingFragment) currentFragment).onBleConnectionChanged(false, null);
            }
        }
    }

}
