/*
 * openPage checks the stored login flag and either switches to the login screen or falls through
 * to startTargetActivity. startTargetActivity builds one Intent per code, adds the extras that
 * screen reads, and starts it from the given context. Codes that share a screen differ only in
 * their extras, such as page_view, other_params or a CCBInfo. Codes without a case return before
 * anything starts.
 */
package com.privevia.hljairrecharge.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.data.bean.CCBInfo;
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyOrderListActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyPreCardWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardAccountOrderQueryWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardBillQueryWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardRechargeActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardRechargeGuideActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.activity.index.ETCBusinessWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.MonthBillQueryActivity;
import com.privevia.hljairrecharge.ui.activity.index.PreCardRechargeActivity;
import com.privevia.hljairrecharge.ui.activity.index.SalesQueryActivity;
import com.privevia.hljairrecharge.ui.activity.index.SearchActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.activity.mine.MineOperationActivity;
import com.privevia.hljairrecharge.ui.activity.purse.CCBManagerH5Activity;
import com.privevia.hljairrecharge.ui.activity.purse.PurseCheckActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

/**
 * 功能编号 -> 页面。编号取自旧首页的直接跳转、全部功能的名称和调用处的说明；
 * 没有页面的编号不做任何事。openPage 要求先登录，startTargetActivity 直接打开。
 */
public class PageRouter {

    public static void openPage(Context context, int type) {
        // is_login is read from the exit-clear preference store and defaults to false, so a
        // missing key counts as logged out; this method does not open the requested page after
        // login.
        if (!MmkvPreference.getExitClear().getBoolean("is_login", false)) {
            // The switch goes through the activity stack manager, not through the passed context.
            ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
            return;
        }
        startTargetActivity(context, type);
    }

    public static void startTargetActivity(Context context, int type) {
        Intent intent;
        // Each case only builds the intent; the single startActivity at the end runs only when a
        // case breaks.
        switch (type) {
            case 0://圈存
                intent = new Intent(context, CardRechargeActivity.class);
                break;
            case 1://卡管理
                intent = new Intent(context, CardOperationActivity.class);
                // Card management opens on page_view 1 with other_params true and a nested bundle,
                // under other_params_data, that sets come_form_recharge.
                intent.putExtra("other_params", true);
                intent.putExtra("page_view", 1);
                Bundle bundle = new Bundle();
                bundle.putBoolean("come_form_recharge", true);
                intent.putExtra("other_params_data", bundle);
                break;
            case 2://账户订单查询
                intent = new Intent(context, CardAccountOrderQueryWebViewActivity.class);
                intent.putExtra("page_view", 1);
                break;
            case 3:
            case 4:
            case 5://账单查询的第2~4页
                intent = new Intent(context, CardBillQueryWebViewActivity.class);
                // page_view is type minus one, so codes 3, 4 and 5 open bill pages 2, 3 and 4.
                intent.putExtra("page_view", type - 1);
                break;
            case 6://月账单
                intent = new Intent(context, MonthBillQueryActivity.class);
                break;
            case 7://退费查询
                // This target is named by a string and resolved only at runtime; if no activity of
                // that name is declared, startActivity throws ActivityNotFoundException.
                intent = new Intent().setClassName(context, "com.privevia.hljairrecharge.ui.activity.refund.RefundQueryActivity");
                break;
            case 8://预存卡充值
                intent = new Intent(context, PreCardRechargeActivity.class);
                break;
            case 9://申请订单
                intent = new Intent(context, ApplyOrderListActivity.class);
                break;
            case 10://售后
                // Resolved by class name at runtime, as with code 7.
                intent = new Intent().setClassName(context, "com.privevia.hljairrecharge.ui.activity.aftersale.AfterSaleActivity");
                break;
            case 11://钱包
                intent = new Intent(context, PurseCheckActivity.class);
                break;
            case 12:
            case 13://建行业务
                intent = new Intent(context, CCBManagerH5Activity.class);
                // CCBInfo gets type minus 11, so code 12 passes 1 and code 13 passes 2.
                CCBInfo ccbInfo = new CCBInfo(type - 11);
                ccbInfo.setAccArId("YOUR_CCB_ACC_AR_ID");
                ccbInfo.setMbshId("YOUR_CCB_MBSH_ID");
                intent.putExtra("ccb_info", ccbInfo);
                break;
            case 16://圈存指南
                intent = new Intent(context, CardRechargeGuideActivity.class);
                intent.putExtra("page_view", 1);
                break;
            case 17://申请办卡
                // The apply page builds its own intent; page_view 1 makes it load its index page
                // whatever else is sent.
                intent = ApplyPreCardWebViewActivity.newIntent(context, 1);
                break;
            case 18://卡激活
                intent = new Intent(context, CardSignOBUActivateActivity.class);
                break;
            case 32:
            case 38://ETC停车（首页网点列表的“更多”在停车页签时为32）
                // Codes 32 and 38 open the outlet query page with other_params as the int 1, while
                // code 1 sends a boolean under the same key; code 42 opens the same page with no
                // extras.
                intent = new Intent(context, SalesQueryActivity.class);
                intent.putExtra("other_params", 1);
                break;
            case 36://换卡
                intent = new Intent(context, ETCBusinessWebViewActivity.class);
                intent.putExtra("page_view", 1);
                break;
            case 42://网点
                intent = new Intent(context, SalesQueryActivity.class);
                break;
            case 43://搜索
                intent = new Intent(context, SearchActivity.class);
                break;
            case 47://个人信息
                intent = new Intent(context, MineOperationActivity.class);
                intent.putExtra("page_view", 1);
                break;
            case 51://消息
                // Codes 47 and 51 share one activity and differ only by page_view 1 or 2.
                intent = new Intent(context, MineOperationActivity.class);
                intent.putExtra("page_view", 2);
                break;
            default:
                // Codes with no case, such as 14, 15 or 19, start nothing.
                return;
        }
        context.startActivity(intent);
    }
}
