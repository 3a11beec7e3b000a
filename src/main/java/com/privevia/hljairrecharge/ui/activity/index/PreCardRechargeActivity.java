/*
 * Runs the pre-card recharge flow inside one activity. showPage swaps a new fragment into the
 * container for a page number. Each fragment type calls back through its own listener with a
 * numeric code that records the page shown, moves to another page with a new argument bundle, asks
 * for a box connection or leaves the activity. pageView and bundleParams are the shared state:
 * both survive recreation, and pageView also decides which fragment hears box device changes. An
 * NFC callback registered on resume keeps track of whether a card is connected.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privevia.btlib.data.BleDevice;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.QueryUserCardResponse;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.base.ReadCardBasicActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.activity.purse.PurseCheckActivity;
import com.privevia.hljairrecharge.ui.fragment.index.precard.PreCardExceptionHandningSuccessFragment;
import com.privevia.hljairrecharge.ui.fragment.index.precard.PreCardRechargeExceptionHandlingFragment;
import com.privevia.hljairrecharge.ui.fragment.index.precard.PreCardRechargeFragment;
import com.privevia.hljairrecharge.ui.fragment.index.precard.PreCardRechargeSuccessFragment;
import com.privevia.hljairrecharge.ui.fragment.index.precard.ReadPreCardRecharegeFragment;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.rechargesdk.listener.NfcDeviceCallbackListener;
import com.privevia.rechargesdk.manager.NfcDeviceManager;

/**
 * 储值卡圈存: hosts the pre-card fragments in R.id.container, pages 1 read card, 2 recharge,
 * 3 recharge success, 4 exception handling, 5 exception handled, the same way as
 * CardRechargeActivity.
 */
public class PreCardRechargeActivity extends ReadCardBasicActivity implements ReadPreCardRecharegeFragment.OnFragmentInteractionListener,
        PreCardRechargeFragment.PageNavigator, PreCardRechargeSuccessFragment.OnFragmentInteractionListener,
        PreCardRechargeExceptionHandlingFragment.OnFragmentInteractionListener,
        PreCardExceptionHandningSuccessFragment.OnFragmentInteractionListener, ReadCardBasicActivity.DeviceStateListener {

    /**
     * Only the fragments' code-3 reports update this, not showPage. It is saved for recreation and
     * read by onDeviceChanged.
     */
    private int pageView = 1;
    /**
     * Arguments for the next page shown; showPageWith replaces it, and it is saved with the
     * instance state.
     */
    private Bundle bundleParams;
    /**
     * Set by showPage and by the read-card fragment's code 3; onDeviceChanged forwards events only
     * to this fragment.
     */
    private Fragment currentFragment = null;
    /**
     * Toggled by nfcCallback and reset in onDestroy; isCardConnected exposes it.
     */
    private boolean cardConnected;
    private QueryUserCardResponse selectedCard;

    private NfcDeviceCallbackListener nfcCallback = new NfcDeviceCallbackListener() {
        @Override
        public void onReady() {
            cardConnected = true;
            // showToastOnUiThread is used so the toast works whatever thread the NFC manager calls
            // back on.
            ToastUtil.showToastOnUiThread(context, "卡片已连接");
        }

        @Override
        public void onError(int errorNum, String s, Bundle bundle) {
        }

        @Override
        public void onCardDisconnected() {
            cardConnected = false;
            ToastUtil.showToastOnUiThread(context, "卡片已断开");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_card_recharge);
        // Registers this activity's onDeviceUpdated and onConnectionLost with the base class.
        setStateListener(this);
        bundleParams = new Bundle();
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.card_recharge_fee));
        // On recreation the saved bundle replaces the empty one when present. A missing page_view
        // reads as 0, which falls to the default read-card page.
        if (savedInstanceState != null) {
            Bundle savedParams = savedInstanceState.getBundle("bundle_params");
            if (savedParams != null) {
                bundleParams = savedParams;
            }
            showPage(savedInstanceState.getInt("page_view"));
            // The back listener is set on both paths, so the toolbar arrow always behaves like the
            // back key.
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        } else {
            handleIntent(getIntent());
        }
    }

    private void handleIntent(Intent intent) {
        // other_params_data is used only when other_params is true; a missing bundle keeps the
        // empty one.
        if (intent.getBooleanExtra("other_params", false)) {
            Bundle params = intent.getBundleExtra("other_params_data");
            if (params != null) {
                bundleParams = params;
            }
        }
        showPage(intent.getIntExtra("page_view", 1));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void showPage(int page) {
        dismissLoading();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Pages 2 to 5 map to their fragments; any other number, such as 0 or 1, shows the
        // read-card page.
        switch (page) {
            case 2:
                currentFragment = PreCardRechargeFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.card_recharge_fee));
                break;
            case 3:
                currentFragment = PreCardRechargeSuccessFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.card_recharge_fee));
                break;
            case 4:
                currentFragment = PreCardRechargeExceptionHandlingFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.exception_handling));
                break;
            case 5:
                currentFragment = PreCardExceptionHandningSuccessFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.exception_handling));
                break;
            default:
                currentFragment = ReadPreCardRecharegeFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.card_recharge_fee));
                break;
        }
        transaction.replace(R.id.container, currentFragment);
        // Only the switch to page 2 is recorded, so popping the back stack there restores the
        // fragment it replaced; the other pages leave no entry to pop.
        if (page == 2) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Keeps the bundle as the arguments of the next page, then shows it. */
    private void showPageWith(int page, Bundle bundle) {
        // The old bundle is emptied before the new one takes its place. A null bundle becomes a
        // new empty one, so later getInt and save calls never see null. A caller passing
        // bundleParams itself would get it back emptied.
        bundleParams.clear();
        bundleParams = bundle != null ? bundle : new Bundle();
        showPage(page);
    }

    /**
     * Opens MainActivity and finishes this activity, so back does not return to the flow.
     */
    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** ReadPreCardRecharegeFragment: 3 page shown, 4 recharge, 5 connect box, 7 exception, 8 bind a card. */
    @Override
    public void navigate(int code, Bundle bundle, Fragment fragment) {
        // Code 3 stores the reporting fragment as well as the page, so bundle must not be null for
        // it. Code 4 opens page 2 and code 7 opens page 4, each with the given bundle. Code 8
        // opens card management on page 2 and finishes this activity.
        switch (code) {
            case 3:
                pageView = bundle.getInt("page_view");
                currentFragment = fragment;
                break;
            case 4:
                showPageWith(2, bundle);
                break;
            case 5:
                connectSelectedDevice();
                break;
            case 7:
                showPageWith(4, bundle);
                break;
            case 8:
                Intent intent = new Intent(this, CardOperationActivity.class);
                intent.putExtra("page_view", 2);
                intent.putExtra("come_form_card_recharge", true);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /** PreCardRechargeFragment: 3 page shown, 4 success, 5 connect box, 8 the CCB wallet. */
    @Override
    public void navigateTo(int page, Bundle args) {
        // Code 4 maps to page 3; for example, a finished recharge passes its result bundle to the
        // success page. Code 3 needs a non-null args.
        switch (page) {
            case 3:
                pageView = args.getInt("page_view");
                break;
            case 4:
                showPageWith(3, args);
                break;
            case 5:
                connectSelectedDevice();
                break;
            case 8:
                // The wallet opens on top, and this activity is not finished, so back returns
                // here.
                startActivity(new Intent(this, PurseCheckActivity.class));
                break;
            default:
                break;
        }
    }

    /** PreCardRechargeSuccessFragment: 3 page shown, 4 done, 5 back. */
    @Override
    public void onPageAction(int action, Bundle bundle) {
        // Code 3 needs a non-null bundle; code 4 leaves the flow for MainActivity, while code 5
        // just goes back.
        switch (action) {
            case 3:
                pageView = bundle.getInt("page_view");
                break;
            case 4:
                goMain();
                break;
            case 5:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /** PreCardRechargeExceptionHandlingFragment: 3 page shown, 4 handled, 5 connect box, 7 back. */
    @Override
    public void onPageRequest(int pageNum, Bundle result) {
        // Code 4 maps to page 5, the handled-exception page, carrying the result bundle.
        switch (pageNum) {
            case 3:
                pageView = result.getInt("page_view");
                break;
            case 4:
                showPageWith(5, result);
                break;
            case 5:
                connectSelectedDevice();
                break;
            case 7:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /** PreCardExceptionHandningSuccessFragment: 3 page shown, 4 read card again, 5 back. */
    @Override
    public void navigate(int tag, Bundle params) {
        switch (tag) {
            case 3:
                pageView = params.getInt("page_view");
                break;
            case 4:
                // The same bundle object is kept but emptied, so the read-card page starts with no
                // arguments.
                bundleParams.clear();
                showPage(1);
                break;
            case 5:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void setSelectedCard(QueryUserCardResponse card) {
        selectedCard = card;
    }

    /**
     * Reports the flag nfcCallback keeps; it is false again after onDestroy.
     */
    public boolean isCardConnected() {
        return cardConnected;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is set up on every resume, then the callback is removed before it is added,
        // so repeated resumes do not stack registrations of the same callback.
        NfcDeviceManager.instance().init(this.context);
        NfcDeviceManager.instance().removeNfcCallBackListener(nfcCallback);
        NfcDeviceManager.instance().addNfcCallBackListener(nfcCallback);
        NfcDeviceManager.instance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so the manager is paused whenever the activity is not in front.
        NfcDeviceManager.instance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared and the callback removed before the manager is destroyed.
        cardConnected = false;
        NfcDeviceManager.instance().removeNfcCallBackListener(nfcCallback);
        NfcDeviceManager.instance().onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads on recreation, page_view and
        // bundle_params.
        outState.putInt("page_view", pageView);
        outState.putBundle("bundle_params", bundleParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDeviceUpdated(BleDevice device) {
        // Any open dialog is closed before the change is forwarded to the current page.
        dismissDialogAndCancel();
        onDeviceChanged(true, device);
    }

    @Override
    public void onConnectionLost() {
        dismissDialogAndCancel();
        onDeviceChanged(false, null);
    }

    private void onDeviceChanged(boolean connected, BleDevice device) {
        // Events are dropped when no fragment is set or it is not visible.
        if (currentFragment == null || !currentFragment.isVisible()) {
            return;
        }
        // Forwarding needs both pageView and the fragment type to agree. Pages 3 and 5 never get
        // events. A stale pageView, such as 1 while page 2 is shown, also drops the event.
        if (pageView == 1 && currentFragment instanceof ReadPreCardRecharegeFragment) {
            ((ReadPreCardRecharegeFragment) currentFragment).onDeviceConnectionChanged(connected, device);
        } else if (pageView == 2 && currentFragment instanceof PreCardRechargeFragment) {
            ((PreCardRechargeFragment) currentFragment).onDeviceConnectionChanged(connected, device);
        } else if (pageView == 4 && currentFragment instanceof PreCardRechargeExceptionHandlingFragment) {
            ((PreCardRechargeExceptionHandlingFragment) currentFragment).onDeviceConnectionChanged(connected, device);
        }
    }
}
