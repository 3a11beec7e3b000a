package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.privevia.btlib.data.BleDevice;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.VehcleInfo;
import com.privevia.hljairrecharge.ui.activity.base.ReadCardBasicActivity;
import com.privevia.hljairrecharge.ui.fragment.index.check.CardCheckSuccessFragment;
import com.privevia.hljairrecharge.ui.fragment.index.check.ReadCardCheckFragment;
import com.privevia.rechargesdk.model.ObuSystemInfo;

/**
 * Hosts two steps in R.id.fragment_container: reading the card (page 1) and the check result (page
 * 2). Bluetooth device events go only to the read-card fragment.
 */
public class CardAndObuCheckActivity extends ReadCardBasicActivity implements CardCheckSuccessFragment.OnStepListener, ReadCardCheckFragment.OnCheckListener, ReadCardBasicActivity.DeviceStateListener {

    /**
     * Changed only by onStep type 3. showPage does not update it. The device callbacks forward
     * events only while it is 1.
     */
    private int pageView = 1;
    private CardInfo_GuoBiao cardInfo;
    private ObuSystemInfo obuSystemInfo;
    private VehcleInfo vehicleInfo;
    private Bundle fragmentArgs;
    private Fragment currentFragment = null;

    private void restorePage(Bundle savedInstanceState) {
        // This is 0 if the key is absent, and 0 shows the read-card page.
        int pV = savedInstanceState.getInt("page_view");

        showPage(pV);
    }

    private void initPageFromIntent(Intent intent) {
        showPage(intent.getIntExtra("page_view", 1));

        toolbar.setNavigationOnClickListener(view -> {
            onNavigateUp(view);
        });
    }

    private void onNavigateUp(View view) {
        onBackPressed();
    }

    /**
     * Any value other than 2 shows the read-card page. Each call builds a new fragment from the
     * same shared fragmentArgs Bundle.
     */
    private void showPage(int value) {
        dismissLoading();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        currentFragment = null;
        switch (value) {
            case 2:
                currentFragment = CardCheckSuccessFragment.newInstance(fragmentArgs);
                titleView.setText(getResources().getString(R.string.card_check_title));
                break;
            case 1:
            default:
                currentFragment = ReadCardCheckFragment.newInstance(fragmentArgs);
                titleView.setText(getResources().getString(R.string.card_check_title));
                break;
        }
        transaction.replace(R.id.fragment_container, currentFragment);

        // commit() runs the replacement later, not right away. The fragment is not attached yet
        // when this call returns.
        transaction.commit();
    }

    /**
     * Types: 1 starts a card read, 2 hides the loading indicator, 3 records the page from data, 4
     * returns to the read-card page. Other types are ignored. For type 3, data must not be null.
     */
    @Override
    public void onStep(int type, Bundle data) {
        switch (type) {
            case 1:
                startCardRead();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                pageView = data.getInt("page_view");
                break;
            case 4:
                showPage(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_and_obu_check);
        ButterKnife.bind(this);

        setStateListener(this);

        Intent intent = getIntent();
        // Created before showPage runs, so fragments always receive a non-null argument Bundle.
        fragmentArgs = new Bundle();

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        titleView.setVisibility(View.VISIBLE);
        // showPage, called just below, replaces this title with card_check_title.
        titleView.setText(getResources().getString(R.string.card_and_obu_check_tilte));

        if (savedInstanceState != null) {
            restorePage(savedInstanceState);
        } else {
            initPageFromIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initPageFromIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves pageView, not the fragment on screen. A page shown by showPage(2) without an
        // onStep type 3 is restored as page 1.
        outState.putInt("page_view", pageView);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDeviceUpdated(BleDevice device) {
        dismissDialogAndCancel();
        // The event is forwarded only when the current fragment is a visible read-card fragment.
        // Otherwise it is dropped.
        if (pageView == 1) {
            if (currentFragment instanceof ReadCardCheckFragment && currentFragment.isVisible()) {
                ((ReadCardCheckFragment) currentFragment).onDeviceConnectionChanged(true, device);
            }
        }
    }

    @Override
    public void onConnectionLost() {
        dismissDialogAndCancel();
        if (pageView == 1) {
            if (currentFragment instanceof ReadCardCheckFragment && currentFragment.isVisible()) {
                ((ReadCardCheckFragment) currentFragment).onDeviceConnectionChanged(false, null);
            }
        }
    }

    @Override
    public void onCheck(int actionType, CardInfo_GuoBiao cardInfo, ObuSystemInfo obuSystemInfo, VehcleInfo vehcleInfo, Fragment target) {
        // Type 3 adopts target as the current fragment so that device events reach it. Type 4
        // stores the read results before showing page 2. Other types are ignored.
        switch (actionType) {
            case 1:
                startCardRead();
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                titleView.setText(getResources().getString(R.string.card_and_obu_check_tilte));
                currentFragment = target;
                break;
            case 4:
                this.cardInfo = cardInfo;
                this.obuSystemInfo = obuSystemInfo;
                this.vehicleInfo = vehcleInfo;

                showPage(2);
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
     * These getters return null until onCheck step 4 has run.
     */
    public CardInfo_GuoBiao getCardInfo() {
        return cardInfo;
    }

    public ObuSystemInfo getObuSystemInfo() {
        return obuSystemInfo;
    }

    public VehcleInfo getVehicleInfo() {
        return vehicleInfo;
    }
}
