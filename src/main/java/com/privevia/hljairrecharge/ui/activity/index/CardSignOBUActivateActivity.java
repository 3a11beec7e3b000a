/*
 * Runs a five-page OBU activation wizard built from fragments in one container. The pages come in
 * this order: guide, step 1, upload photos (held as mStep3Fragment), step 2 (Bluetooth activation)
 * and step 4 (result). Each page's listener calls the next showStepN. showFragment hides the
 * current page and adds new pages to the back stack, so the stack depth tells handleBack which
 * page to return to. Device events from the base class are forwarded to step 2 only while it is
 * visible. On success the caller gets result code 200 with refresh and activation flags.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privevia.btlib.data.BleDevice;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ActiveResult;
import com.privevia.hljairrecharge.data.bean.OrderCheckeBean;
import com.privevia.hljairrecharge.data.bean.ProdOrderDetailInfo;
import com.privevia.hljairrecharge.data.bean.ProdOrderListInfo;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.activity.base.ReadCardBasicActivity;
import com.privevia.hljairrecharge.ui.fragment.index.active.OBUActivateGuideFragment;
import com.privevia.hljairrecharge.ui.fragment.index.active.OBUActivateStep1Fragment;
import com.privevia.hljairrecharge.ui.fragment.index.active.OBUActivateStep2Fragment;
import com.privevia.hljairrecharge.ui.fragment.index.active.OBUActivateStep4Fragment;
import com.privevia.hljairrecharge.ui.fragment.index.active.OBUActivateUploadPicFragment;

/**
 * 描述：OBU激活界面
 */
public class CardSignOBUActivateActivity extends ReadCardBasicActivity implements ReadCardBasicActivity.DeviceStateListener {

    private FragmentManager mFragmentManager;
    /**
     * The fragment that showFragment last made visible; the next call hides it.
     */
    private Fragment mCurrentFragment;

    /**
     * One field per page. handleBack sets a page's field to null when leaving that page, so the
     * matching showStepN builds a fresh instance.
     */
    private OBUActivateGuideFragment mGuideFragment;
    private OBUActivateStep1Fragment mStep1Fragment;
    private OBUActivateStep2Fragment mStep2Fragment;
    private OBUActivateUploadPicFragment mStep3Fragment;
    private OBUActivateStep4Fragment mStep4Fragment;

    private Unbinder mUnbinder;
    TextView viewProgressLeft, viewProgressRight, tvObuActivateStep1, tvObuActivateStep2, tvObuActivateStep3, tvObuActivateStep4;
    private OrderCheckeBean mOrderCheckBean; //检查订单数据对象
    /**
     * mOrderCheckBean and mSelectedIndex are filled by step 1's callback and exposed through the
     * public getters; they stay null and 0 until then.
     */
    private int mSelectedIndex;

    private ActiveResult mActiveResult;//激活结果数据对象

    /**
     * Sets mFragmentManager, which every other method depends on, so onCreate calls this before
     * clearing the back stack and showing the guide.
     */
    private void initHandler() {
        mFragmentManager = getSupportFragmentManager();
        setNavigationClickListener(new BasicActivity.NavigationClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * 返回上一步，按回退栈深度决定退回的页面
     */
    private void handleBack() {
        // Each page is pushed once, so the depth equals the pages visited: 1 guide, 2 step 1, 3
        // upload, 4 step 2, 5 step 4.
        int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
        switch (backStackEntryCount) {
            case 1:
                //关闭页面
                finish();
                break;
            case 2:
                //退回到guide页面
                mFragmentManager.popBackStack();
                // The page being left is also removed and its field cleared. The next forward move
                // then creates a new fragment with a new listener instead of reshowing the old
                // one.
                mFragmentManager.beginTransaction().remove(mStep1Fragment).commit();
                mStep1Fragment = null;
                // The target page is already added, so showFragment only shows it and adds no back
                // stack entry.
                showFragment(mGuideFragment, mGuideFragment.getTag());
                break;
            case 3:
                //退回至ste1页面
                mFragmentManager.popBackStack();
                mFragmentManager.beginTransaction().remove(mStep3Fragment).commit();
                mStep3Fragment = null;
                showFragment(mStep1Fragment, mStep1Fragment.getTag());
                break;
            case 4:
                //退回至上传图片页面
                mFragmentManager.popBackStack();
                mFragmentManager.beginTransaction().remove(mStep2Fragment).commit();
                mStep2Fragment = null;
                showFragment(mStep3Fragment, mStep3Fragment.getTag());
                break;
            // At depth 5 activation has already succeeded, so going back reports success the same
            // way the confirm button does.
            case 5:
                setActivateSuccessResult();
                finish();
        }
    }

    /**
     * Builds the launch Intent with the order list entry and the order detail as extras.
     */
    public static Intent createIntent(Context context, ProdOrderListInfo orderInfo, ProdOrderDetailInfo detailInfo) {
        Intent intent = new Intent(context, CardSignOBUActivateActivity.class);
        intent.putExtra("key_order_info", orderInfo);//订单列表数据对象
        intent.putExtra("key_detail_info", detailInfo);//订单详情数据对象
        return intent;
    }

    /**
     * Result code 200 with both flags tells the caller to refresh and that the OBU was activated;
     * the caller receives it only when the activity finishes.
     */
    private void setActivateSuccessResult(){
        Intent intent = new Intent();
        intent.putExtra("is_need_refresh", true);
        intent.putExtra("is_obu_activate_success", true);
        setResult(200, intent);
    }

    /**
     * 显示第一步
     */
    private void showStep1() {
        if (mStep1Fragment == null) {
            mStep1Fragment = OBUActivateStep1Fragment.newInstance(new Bundle());
            mStep1Fragment.setListener(new OBUActivateStep1Fragment.OnActivateListener() {
                @Override
                public void onActivateResult(int index, OrderCheckeBean result) {
                    // The selection and check result are stored before moving on, so
                    // getOrderCheckBean and getSelectedIndex return them from here on.
                    mSelectedIndex = index;
                    mOrderCheckBean = result;
                    // Step 1 leads to the upload page, not step 2; step 2 comes only after a
                    // successful upload.
                    showStep3();
                }
            });
        }
        showFragment(mStep1Fragment, "mGuideFragment");
    }

    /**
     * 显示第四步
     */
    private void showStep4() {
        if (mStep4Fragment == null) {
            Bundle b = new Bundle();

            // Reads mActiveResult, which onActivateSuccess assigns just before calling showStep4.
            b.putString("data_plate_number", mActiveResult.getVehiclePlate());
            b.putInt("data_plate_color", mActiveResult.getVehiclePlateColor());
            b.putString("data_obu_id", mActiveResult.getSerialNumber());
            b.putString("data_card_number", mActiveResult.getCardNo());
            mStep4Fragment = OBUActivateStep4Fragment.newInstance(b);
            mStep4Fragment.setListener(new OBUActivateStep4Fragment.ActionListener() {
                @Override
                public void onConfirm() {
                    setActivateSuccessResult();
                    finish();
                }

                @Override
                public void onBack() {
                    // Leaving through onBack sets no result and opens PreCardRechargeActivity
                    // instead.
                    finish();
                    Intent intent = new Intent(CardSignOBUActivateActivity.this, PreCardRechargeActivity.class);
                    startActivity(intent);
                }
            });
        }
        showFragment(mStep4Fragment, "mStep4Fragment");
    }

    /**
     * 显示引导页面
     */
    private void showGuide() {
        if (mGuideFragment == null) {
            mGuideFragment = OBUActivateGuideFragment.newInstance(new Bundle());
            mGuideFragment.setListener(new OBUActivateGuideFragment.OnConfirmListener() {
                @Override
                public void confirm() {
                    showStep1();
                }
            });
        }
        showFragment(mGuideFragment, "mGuideFragment");
    }

    /**
     * 显示第二步
     */
    private void showStep2() {
        if (mStep2Fragment == null) {
            mStep2Fragment = new OBUActivateStep2Fragment();
            mStep2Fragment.setCallback(new OBUActivateStep2Fragment.ActivateListener() {
                @Override
                public void onActivateAborted() {
                    // An aborted activation calls the base class's connectSelectedDevice and stays
                    // on step 2.
                    connectSelectedDevice();
                }

                @Override
                public void onActivateSuccess(ActiveResult result) {
                    mActiveResult = result;
                    showStep4();
                }
            });
        }
        showFragment(mStep2Fragment, "mStep2Fragment");
    }

    /**
     * 显示第三步
     */
    private void showStep3() {
        if (mStep3Fragment == null) {
            mStep3Fragment = OBUActivateUploadPicFragment.newInstance(new Bundle());
            mStep3Fragment.setCallback(new OBUActivateUploadPicFragment.UploadListener() {
                @Override
                public void onUploadSuccess() {
                    showStep2();
                }
            });
        }
        showFragment(mStep3Fragment, "mStep3Fragment");
    }

    /**
     * 展示fragment
     *
     * @param fragment    要展示的fragment对象
     * @param addName,添加的name
     */
    private void showFragment(Fragment fragment, String addName) {
        // Hiding rather than replacing keeps earlier pages alive. Only first-time adds go on the
        // back stack, and handleBack counts those entries.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment, addName);
            transaction.addToBackStack(addName);
        }
        transaction.commit();
        mCurrentFragment = fragment;
    }

    //初始化页面
    private void initView() {
        titleView.setText("发行激活");
        setTitleBarVisibility(View.VISIBLE);
        setHomeAsUpEnabled(true);
        setRightText(null, 0);
    }

    public OrderCheckeBean getOrderCheckBean() {
        return mOrderCheckBean;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obu_activate);
        // The ButterKnife binding is released in onDestroy before super.
        mUnbinder = ButterKnife.bind(this);
        // Registers this activity for device callbacks, which onDeviceUpdated and onConnectionLost
        // forward to step 2.
        setStateListener(this);
        initView();//初始化页面
        initHandler();//初始化
        if (savedInstanceState != null) {
            // After recreation the restored fragments are popped off the stack, because the page
            // fields start null. The wizard then restarts from the guide.
            mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        showGuide();
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    /**
     * 后退键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent to handleBack, so it follows the wizard's steps
        // instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDeviceUpdated(BleDevice device) {
        //更新selected device 显示
        dismissDialogAndCancel();
        // The dialog is dismissed on any device update, but only a visible step 2 page is told the
        // connection is up.
        if (mStep2Fragment != null && mStep2Fragment.isVisible()) {
            mStep2Fragment.onBleConnectionChanged(true, device);
        }
    }

    @Override
    public void onConnectionLost() {
        dismissDialogAndCancel();
        // The same rule applies when the connection is lost: dialog dismissed, and only a visible
        // step 2 is told, with a null device.
        if (mStep2Fragment != null && mStep2Fragment.isVisible()) {
            mStep2Fragment.onBleConnectionChanged(false, null);
        }
    }
}
