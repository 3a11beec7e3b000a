/*
 * Runs the card recharge flow by swapping one fragment at a time into R.id.container, using page
 * numbers 1 to 5 in showPage. The fragments report back through four callback interfaces with
 * numeric codes. Codes 1 to 3 show or hide loading and record the current page in pageView; the
 * other codes replace bundleParams and switch pages, connect a device, or open another activity.
 * pageView and currentFragment together decide which fragment receives the device updates and
 * connection losses delivered to this activity. The NFC manager is set up and nfcCallback
 * re-registered in onResume, paused in onPause and torn down in onDestroy, and the callback keeps
 * cardConnected current.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.privevia.btlib.data.BleDevice;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.base.ReadCardBasicActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.fragment.index.precard.PreCardExceptionHandningSuccessFragment;
import com.privevia.hljairrecharge.ui.fragment.index.CardRechargeExceptionHandlingFragment;
import com.privevia.hljairrecharge.ui.fragment.index.CardRechargeFragment;
import com.privevia.hljairrecharge.ui.fragment.index.CardRechargeSuccessFragment;
import com.privevia.hljairrecharge.ui.fragment.index.ReadCardRecharegeFragment;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.rechargesdk.listener.NfcDeviceCallbackListener;
import com.privevia.rechargesdk.manager.NfcDeviceManager;

public class CardRechargeActivity extends ReadCardBasicActivity implements CardRechargeFragment.PageNavigator, CardRechargeSuccessFragment.OnFragmentInteractionListener, CardRechargeExceptionHandlingFragment.OnFragmentInteractionListener,
        PreCardExceptionHandningSuccessFragment.OnFragmentInteractionListener, ReadCardRecharegeFragment.FragmentListener, ReadCardBasicActivity.DeviceStateListener {

    /**
     * Last page number reported by a fragment through code 3; showPage never changes it. It is
     * saved in onSaveInstanceState and chooses which fragment gets device events.
     */
    private int pageView = 1;

    /**
     * Arguments handed to the next fragment that showPage creates. Page switches replace it with
     * the reporting fragment's bundle, and restarts at page 1 clear it first.
     */
    private Bundle bundleParams;
    /**
     * The fragment last placed in or restored into the container, or adopted through navigate code
     * 3; device events are forwarded only after an instanceof and visibility check on it.
     */
    private Fragment currentFragment = null;
    /**
     * Set only by nfcCallback and read through isCardConnected; onDestroy resets it to false.
     */
    private boolean cardConnected;
    /**
     * Registered in onResume and removed in onDestroy. Both state callbacks post their toast
     * through showToastOnUiThread.
     */
    private NfcDeviceCallbackListener nfcCallback = new NfcDeviceCallbackListener() {

        @Override
        public void onReady() {
            cardConnected = true;
            ToastUtil.showToastOnUiThread(context, "卡片已连接");
        }

        // Errors leave cardConnected unchanged.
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
    public void onDialogDismissed() {

    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Maps a page number to a fragment and a title. Any unknown number, including 0 from a missing
     * saved key, falls back to the card reading page. Only the page 2 transaction goes on the back
     * stack, so Back from the recharge page pops it.
     */
    private void showPage(int page) {
        // Closes any loading dialog a fragment left open before the page changes.
        dismissLoading();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentFragment = null;
        switch (page) {
            case 1:
                currentFragment = ReadCardRecharegeFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.card_recharge_fee));
                break;
            case 2:
                currentFragment = CardRechargeFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.card_recharge_fee));
                break;
            case 3:
                currentFragment = CardRechargeSuccessFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.card_recharge_fee));
                break;
            case 4:
                currentFragment = CardRechargeExceptionHandlingFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.exception_handling));
                break;
            case 5:
                currentFragment = PreCardExceptionHandningSuccessFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.exception_handling));
                break;
            default:
                currentFragment = ReadCardRecharegeFragment.newInstance(bundleParams);
                titleView.setText(getResources().getString(R.string.card_recharge_fee));
                break;
        }
        transaction.replace(R.id.container, currentFragment);
        if (page == 2) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Keeps the fragment the system restored into the container. Only when none exists is a page
     * shown again; a missing "page_view" key then yields 0, which showPage treats as page 1.
     */
    private void restorePage(Bundle savedState) {
        // The title branch below is needed because onCreate has already set the recharge title,
        // and the two exception pages use a different one.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment == null) {
            showPage(savedState.getInt("page_view"));
        } else if (currentFragment instanceof CardRechargeExceptionHandlingFragment
                || currentFragment instanceof PreCardExceptionHandningSuccessFragment) {
            titleView.setText(getResources().getString(R.string.exception_handling));
        }
        // Click listeners are not part of the saved state, so the toolbar back action must be set
        // again after recreation.
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));
    }

    /**
     * The page defaults to 1. The params bundle is taken only when "other_params" is true and the
     * bundle is non-null; otherwise bundleParams keeps its value, which is empty after onCreate
     * and the previous bundle on onNewIntent.
     */
    private void handleIntent(Intent intent) {
        int page = intent.getIntExtra("page_view", 1);
        boolean hasParams = intent.getBooleanExtra("other_params", false);

        if (hasParams) {
            Bundle params = intent.getBundleExtra("other_params_data");
            if (params != null) {
                this.bundleParams = params;
            }
        }
        showPage(page);

        toolbar.setNavigationOnClickListener(view -> onBackClick(view));
    }

    @Override
    public void navigateTo(int code, Bundle bundle) {
        switch (code) {
            case 1:
                showLoading();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                pageView = bundle.getInt("page_view");
                break;
            case 4:
                bundleParams.clear();
                bundleParams = bundle;
                showPage(3);
                break;
            case 5:
                connectSelectedDevice();
                break;
            case 6:
                dismissDialogAndCancel();
                break;
            case 7:
                bundleParams.clear();
                bundleParams = bundle;
                showPage(4);
                break;
            case 8:
                Intent intent = new Intent(this, CardOperationActivity.class);
                intent.putExtra("other_params", true);
                intent.putExtra("page_view", 1);
                intent.putExtra("come_form_card_recharge", true);
                Bundle param = new Bundle();
                param.putBoolean("come_form_recharge", true);
                intent.putExtra("other_params_data", param);
                startActivity(intent);
                break;
            case 9:
                bundleParams.clear();
                showPage(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void switchPage(int code, Bundle bundle) {
        switch (code) {
            case 1:
                showLoading();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                pageView = bundle.getInt("page_view");
                break;
            case 4:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void goToPage(int code, Bundle bundle) {
        switch (code) {
            case 1:
                showLoading();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                pageView = bundle.getInt("page_view");
                break;
            case 4:
                bundleParams.clear();
                bundleParams = bundle;

                bundle.getBoolean("execption_request", false);
                showPage(5);
                break;
            case 5:
                connectSelectedDevice();
                break;
            case 6:
                dismissDialogAndCancel();
                break;
            case 7:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void navigate(int code, Bundle bundle, Fragment fragment) {
        switch (code) {
            case 1:
                showLoading();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                titleView.setText(getResources().getString(R.string.card_recharge_fee));
                pageView = bundle.getInt("page_view");
                currentFragment = fragment;
                break;
            case 4:
                bundleParams.clear();
                bundleParams = bundle;

                showPage(2);
                break;
            case 5:
                connectSelectedDevice();
                break;
            case 6:
                dismissDialogAndCancel();
                break;
            case 7:
                bundleParams.clear();
                bundleParams = bundle;
                showPage(4);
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

    /**
     * Codes from PreCardExceptionHandningSuccessFragment. Code 4 restarts at card reading with
     * cleared params, and 5 acts like Back.
     */
    @Override
    public void navigate(int code, Bundle bundle) {
        switch (code) {
            case 1:
                showLoading();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                pageView = bundle.getInt("page_view");
                break;
            case 4:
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_card_recharge);
        ButterKnife.bind(this);

        // Registers this activity as the base class's DeviceStateListener; onDeviceUpdated and
        // onConnectionLost below implement that interface.
        setStateListener(this);

        // init bundle
        Intent intent = getIntent();
        // Created before any fragment exists, because several navigation codes call clear() on it.
        bundleParams = new Bundle();

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.card_recharge_fee));

        // On recreation the restored fragment keeps its own arguments; bundleParams starts empty.
        if (savedInstanceState != null) {
            restorePage(savedInstanceState);
        } else {
            handleIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity's listener before shutting the manager down, so later card events
        // no longer reach nfcCallback.
        super.onDestroy();
        cardConnected = false;
        NfcDeviceManager.instance().removeNfcCallBackListener(nfcCallback);
        NfcDeviceManager.instance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NfcDeviceManager.instance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume. The callback is removed before it is added, so repeated
        // resumes keep a single registration.
        NfcDeviceManager.instance().init(this.context);
        NfcDeviceManager.instance().removeNfcCallBackListener(nfcCallback);
        NfcDeviceManager.instance().addNfcCallBackListener(nfcCallback);
        NfcDeviceManager.instance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets a recreated activity route device events to the same page. restorePage reads the
        // value only when no fragment was restored.
        outState.putInt("page_view", pageView);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDeviceUpdated(BleDevice device) {
        dismissDialogAndCancel();
        if (pageView == 1) {
            if (currentFragment instanceof ReadCardRecharegeFragment && currentFragment.isVisible()) {
                ((ReadCardRecharegeFragment) currentFragment).onBleConnectionChanged(true, device);
            }
        } else if (pageView == 2) {
            if (currentFragment instanceof CardRechargeFragment && currentFragment.isVisible()) {
                ((CardRechargeFragment) currentFragment).onDeviceConnectionChanged(true, device);
            }
        } else if (pageView == 4) {
            if (currentFragment instanceof CardRechargeExceptionHandlingFragment && currentFragment.isVisible()) {
                ((CardRechargeExceptionHandlingFragment) currentFragment).onConnectionChanged(true, device);
            }
        }
    }

    /**
     * Reflects the last NFC ready or disconnect callback.
     */
    public boolean isCardConnected() {
        return cardConnected;
    }

    @Override
    public void onConnectionLost() {
        dismissDialogAndCancel();
        if (pageView == 1) {
            if (currentFragment instanceof ReadCardRecharegeFragment && currentFragment.isVisible()) {
                ((ReadCardRecharegeFragment) currentFragment).onBleConnectionChanged(false, null);
            }
        } else if (pageView == 2) {
            if (currentFragment instanceof CardRechargeFragment && currentFragment.isVisible()) {
                ((CardRechargeFragment) currentFragment).onDeviceConnectionChanged(false, null);
            }
        } else if (pageView == 4) {
            if (currentFragment instanceof CardRechargeExceptionHandlingFragment && currentFragment.isVisible()) {
                ((CardRechargeExceptionHandlingFragment) currentFragment).onConnectionChanged(false, null);
            }
        }
    }
}
