/*
 * Shows one of six personal-centre pages in a single container, chosen by the "page_view" number
 * from the launch intent, a new intent or saved state. Each page's fragment reports back through
 * one of several listener methods that share the same codes. Code 1 shows the loading indicator, 2
 * hides it, and 3 records the page number the fragment reports, which is what gets saved. The
 * soft-info callback also has a code 4 that starts a version check. When the base class flags a
 * forced update, the back key needs a second press within two seconds and then ends the process.
 */
package com.privevia.hljairrecharge.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.ui.activity.base.UpdateBasicActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.other.FeedbackFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.other.MessageNoticeFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.other.SoftInfoFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.other.UserInfoFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.other.OtherInfoFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.other.MineOtherFragment;
import com.privevia.log.LogUtil;

/**
 * 个人中心功能页面活动
 */
public class MineOperationActivity extends UpdateBasicActivity implements
        OtherInfoFragment.OtherPageListener,
        FeedbackFragment.FragmentNavigator,
        MessageNoticeFragment.FragmentNavigator,
        SoftInfoFragment.SoftInfoListener,
        UserInfoFragment.UserInfoListener,
        MineOtherFragment.PageSwitchListener {

    /**
     * Last page number a fragment reported through code 3. showPage does not set it, so it stays
     * 1, whatever page the intent opens, until that fragment reports.
     */
    private int currentPage = 1;
    /**
     * Empty bundle handed to every fragment factory; nothing in this class puts values into it or
     * saves it.
     */
    private Bundle arguments;
    /**
     * Time of the back press that showed the exit hint. It starts at 0, so the first press under a
     * forced update always shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_operation);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        arguments = new Bundle();

        // Saved state takes priority, so a recreated activity reopens the page last reported
        // instead of the intent's page.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            showPageFromIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-runs the same page choice. getIntent() still returns the original launch
        // intent, since setIntent is not called.
        showPageFromIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the page number is saved; arguments is recreated empty in onCreate.
        outState.putInt("page_view", currentPage);
        super.onSaveInstanceState(outState);
    }

    private void restoreState(Bundle savedInstanceState) {
        // getInt yields 0 when the key is absent, which showPage maps to its default user-info
        // page.
        int page = savedInstanceState.getInt("page_view");
        showPage(page);
    }

    private void showPageFromIntent(Intent intent) {
        int page = intent.getIntExtra("page_view", 2); // 默认显示消息通知页
        showPage(page);
    }

    // 统一页面切换方法
    private void showPage(int pageView) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseDialogFragment fragment;

        // Pages 1-6 are user info, message notice, feedback, soft info, other info and mine-other;
        // any other number shows user info, like page 1.
        switch (pageView) {
            case 1:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.title_user_info);
                fragment = UserInfoFragment.newInstance(arguments);
                break;
            case 2:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.title_message_notice);
                fragment = MessageNoticeFragment.newInstance(arguments);
                break;
            case 3:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.title_feedback);
                fragment = FeedbackFragment.newInstance(arguments);
                break;
            case 4:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.title_soft_info);
                fragment = SoftInfoFragment.newInstance(arguments);
                break;
            case 5:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.title_other_info);
                fragment = OtherInfoFragment.newInstance(arguments);
                break;
            case 6:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.title_mine_other);
                fragment = MineOtherFragment.newInstance(arguments);
                break;
            default:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.title_user_info);
                fragment = UserInfoFragment.newInstance(arguments);
                break;
        }

        transaction.replace(R.id.container, fragment);
        // Only the mine-other page joins the back stack, so system back from it returns to the
        // page it replaced; every other replace discards the previous fragment.
        if (pageView == 6) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }


    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onUserInfoPageRequested(int action, Bundle paramsBundle) {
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
        }
    }

    @Override
    public void switchPage(int action, Bundle paramsBundle) {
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
        }
    }

    @Override
    public void onSoftInfoPageRequested(int action, Bundle paramsBundle) {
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
                // Code 4 exists only in this callback and starts the base class's version check
                // with titleView.
                checkVersion(titleView,0);
                break;
        }
    }


    @Override
    public void navigate(int action, Bundle paramsBundle) {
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
        }
    }

    @Override
    public void navigate2(int action, Bundle paramsBundle) {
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
        }
    }

    @Override
    public void onOtherPageRequested(int action, Bundle paramsBundle) {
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
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and only under a forced update; otherwise the event
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.i("MineOperationActivity", "isForceUpdate:" + forceUpdate);
            if (forceUpdate) {
                // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500
                // ms is 1500 apart, not over 2000, and exits. One at 12500 ms is 2500 apart, so it
                // shows the hint again and restarts the window.
                long currentTime = System.currentTimeMillis();
                // 判断两次按返回键的时间间隔是否超过2秒
                if (currentTime - lastBackPressTime > 2000) {
                    Toast.makeText(MineOperationActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = currentTime;
                    // Returning true consumes the press, so the default back handling does not
                    // run.
                    return true;
                } else {
                    // 清理所有Activity，退出应用
                    ActivityStackManager.getInstance().popUntilActivity(null);
                    // Ends the process after the activity stack is popped, so super.onKeyUp below
                    // is not reached on this path.
                    System.exit(0);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
