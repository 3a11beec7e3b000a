/*
 * Robolectric tests that start MainActivity against the backend that BackendFlow.start returns,
 * take the root view of IndexFragmentNew as the home tab, and drive the screens it opens: search
 * with its history tags, the outlet list and the purse check. setUp runs before each test and sets
 * home and backend. The helper open clicks a view, gets the started intent through next, checks
 * the intent's target class and builds that activity with the intent. find walks a view tree depth
 * first and returns the first shown TextView whose text matches exactly.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import static com.privevia.hljairrecharge.BackendFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.AccountCheckBean;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyOrderListActivity;
import com.privevia.hljairrecharge.ui.activity.index.SalesQueryActivity;
import com.privevia.hljairrecharge.ui.activity.index.SearchActivity;
import com.privevia.hljairrecharge.ui.activity.purse.CCBManagerH5Activity;
import com.privevia.hljairrecharge.ui.activity.purse.PurseCheckActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

/** Search (through the flow layout), the outlets and the purse check, opened from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {
    /**
     * Root view of the IndexFragmentNew found in setUp. It stays null if no such fragment is
     * attached, and each test would then fail on its first findViewById.
     */
    View home;
    /**
     * Backend handle whose state JSON a test can edit before a screen loads it, as the
     * closed-outlet test does.
     */
    BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendFlow.start("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's queued work so fragments added during setup are attached before
        // the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // If several fragments match, the last one in the list is kept.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragmentNew) {
                home = f.getView();
            }
        }
    }

    /** Taps the home view and starts the screen it asks for. */
    static <T extends Activity> T open(View button, Class<T> screen) {
        button.performClick();
        // next drains the looper first, so a start that the click posted is already recorded.
        Intent intent = next();
        // Fails the test on the wrong target before that screen is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the screen from the recorded intent so its extras reach onCreate.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the oldest recorded start, or null if there is none. Callers dereference the
        // result, so a missing start fails with a NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static TextView find(View v, String text) {
        // isShown is false for a view inside a hidden parent, so only visible text can match.
        // contentEquals compares characters whatever the CharSequence type is.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // Views that are not groups skip the loop. Children are searched in order, so the first
        // match in depth-first order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchUsesTheHomeHintKeepsHistoryAndOpensAResult() {
        EditText box = home.findViewById(R.id.et_search);
        // The search screen shows this home text as its hint, which the assertion on et's hint
        // checks.
        box.setText("热门功能三");
        SearchActivity search = open(box, SearchActivity.class);
        EditText et = search.findViewById(R.id.et_search);
        View results = search.findViewById(R.id.recyclerview);
        assertEquals("热门功能三", et.getHint().toString());
        // Results are listed before anything is typed.
        assertTrue(find(results, "热门功能一") != null);
        // Submitting while the box is empty adds one history tag. The fresh screen later finds the
        // hint text among its tags.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FlowLayout flow = search.findViewById(R.id.flow_layout);
        assertEquals(1, flow.getChildCount());
        // Text that matches no entry shows the empty view.
        et.setText("无此功能");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_empty).getVisibility());
        // Clicking the history tag brings results back, so the empty view is hidden again.
        flow.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.findViewById(R.id.ll_empty).getVisibility());
        ((View) find(results, "热门功能三").getParent()).performClick();
        // The click goes to the row that holds the matching title, and that row opens
        // ApplyOrderListActivity.
        assertEquals(ApplyOrderListActivity.class.getName(), next().getComponent().getClassName());

        // A fresh SearchActivity still lists the tag, so the history was stored outside the first
        // screen.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        FlowLayout kept = again.findViewById(R.id.flow_layout);
        assertTrue(find(kept, "热门功能三") != null);
        find(again.getWindow().getDecorView(), "删除历史").performClick();
        assertEquals(0, kept.getChildCount());
        // Deleting the history leaves an empty string under search_record instead of removing the
        // key.
        assertEquals("", MmkvPreference.getExitClear().getString("search_record", null));
    }

    @Test
    public void outletsListBothKindsFilterAndCall() throws Exception {
        // With CALL_PHONE granted, the phone tap starts ACTION_CALL with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SalesQueryActivity sales = open(home.findViewById(R.id.index_tab_more), SalesQueryActivity.class);
        View list = sales.findViewById(R.id.recyclerview);
        // Waits until the first tab's outlets have loaded from the backend.
        until(() -> find(list, "南岗服务网点") != null);
        ((TabLayout) sales.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the second tab swaps in the other kind of outlet, so the first tab's outlet
        // must be gone.
        until(() -> find(list, "哈东ETC停车场") != null && find(list, "南岗服务网点") == null);
        ((EditText) sales.findViewById(R.id.et_search)).setText("南岗");
        // Filtering by a name that exists only in the first tab leaves the current tab empty.
        assertEquals(View.VISIBLE, sales.findViewById(R.id.ll_empty).getVisibility());
        // 清除 clears the filter. The idle then lets the list refill before tv_tel is looked up.
        find(sales.getWindow().getDecorView(), "清除").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById returns the first tv_tel in the tree, which belongs to the first listed
        // row.
        sales.findViewById(R.id.tv_tel).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0451-80000001", call.getDataString());
    }

    @Test
    public void anOutletWithoutATradeStateIsListedAsClosed() throws Exception {
        // Removes tradeState from every outlet before the screen requests the list.
        for (JsonElement outlet : backend.state.getAsJsonArray("outlets")) {
            outlet.getAsJsonObject().remove("tradeState");
        }
        SalesQueryActivity sales = open(home.findViewById(R.id.index_tab_more), SalesQueryActivity.class);
        View list = sales.findViewById(R.id.recyclerview);
        until(() -> find(list, "南岗服务网点") != null);
        // Outlets with no tradeState are shown as 休息.
        assertTrue(find(list, "休息") != null);
    }

    @Test
    public void purseChecksIdAndNameThenOpensTheBankScreen() throws Exception {
        PurseCheckActivity purse = open(home.findViewById(R.id.ll_recharge_info), PurseCheckActivity.class);
        TextView check = find(purse.getWindow().getDecorView(), "查询");
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty ID number is rejected with a toast before any lookup.
        assertEquals("证件号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) purse.findViewById(R.id.et_id_number)).setText("230103198502021111");
        ((EditText) purse.findViewById(R.id.et_account_name)).setText("王五");
        // This ID paired with a holder name the backend does not match gives the not-found toast.
        check.performClick();
        until(() -> "未查询到钱包账户".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) purse.findViewById(R.id.et_account_name)).setText("李四");
        check.performClick();
        // A matching ID and name finishes the check screen and starts the bank screen.
        until(purse::isFinishing);
        Intent bank = next();
        assertEquals(CCBManagerH5Activity.class.getName(), bank.getComponent().getClassName());
        // The bank intent carries the account as a Parcelable under account_info.
        assertEquals("M20701", bank.<AccountCheckBean>getParcelableExtra("account_info").getMbshId());
        // Building the bank screen from that intent shows it can start with the parcel.
        Robolectric.buildActivity(CCBManagerH5Activity.class, bank).setup();
    }

    /** The card package's first button on a prepaid card (22/40) checks its holder the same way. */
    @Test
    public void purseOpensFromThePrepaidCardInThePackage() throws Exception {
        // Restarts the flow for user 20701 and adds the token T20701SEED, mapped to that user, to
        // the backend state's tokens.
        BackendFlow.start("20701").state.getAsJsonObject("tokens").addProperty("T20701SEED", "20701");
        Activity cards = CardStripTest.openFromStrip();
        until(() -> cards.findViewById(R.id.btn_one) != null);
        cards.findViewById(R.id.btn_one).performClick();
        // peekNextStartedActivity does not remove the intent, so next below can still pop it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(CCBManagerH5Activity.class.getName(), next().getComponent().getClassName());
    }
}
