/*
 * Covers screens that nothing else in the app opens: AllFunctionActivity's category list, four
 * small screens checked only for content, and ApplyEtcSelectActivity's two apply choices. next()
 * drains the main looper and returns the next recorded activity start. Each click is therefore
 * followed by one next() call whose result is compared with the expected screen.
 */
package com.privevia.hljairrecharge.ui.activity;

import static com.privevia.hljairrecharge.ui.fragment.index.HomeEntriesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.apply.ApplyEtcSelectActivity;
import com.privevia.hljairrecharge.ui.activity.index.AllFunctionActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyABCWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyPreCardWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.EtcBusinessActivity;
import com.privevia.hljairrecharge.ui.activity.index.ObuBusinessActivity;
import com.privevia.hljairrecharge.ui.activity.index.PreCardExceptionActivity;
import com.privevia.hljairrecharge.ui.activity.startup.PrivacyActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All functions and the small screens: screens that nothing in the app opens. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    /**
     * Returns null when the preceding click started no activity.
     */
    static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void allFunctionsItemsOpenTheirScreensThroughPageRouter() {
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        AllFunctionActivity all = Robolectric.buildActivity(AllFunctionActivity.class).setup().get();
        RecyclerView categories = all.findViewById(R.id.function_recycler);
        // Expected screen for the first module of each category, named relative to the activity
        // package; null means that category's first module starts no activity.
        String[] firstOfEach = {"index.PreCardRechargeActivity", "index.CardBillQueryWebViewActivity", null, "index.SalesQueryActivity"};
        for (int i = 0; i < firstOfEach.length; i++) {
            // Scrolling to the category makes the RecyclerView bind it, so after idling
            // findViewHolderForAdapterPosition returns a holder.
            categories.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView modules = categories.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.module_list);
            modules.getChildAt(0).performClick();
            Intent intent = next();
            // substring(40) drops the 40-character prefix
            // "com.privevia.hljairrecharge.ui.activity.", turning
            // "com.privevia.hljairrecharge.ui.activity.index.PreCardRechargeActivity" into
            // "index.PreCardRechargeActivity".
            assertEquals(firstOfEach[i], intent == null ? null : intent.getComponent().getClassName().substring(40));
        }
    }

    @Test
    public void smallScreensShowAndTheApplyChoiceOpensEitherBank() {
        for (Class<? extends Activity> screen : new Class[]{PrivacyActivity.class, EtcBusinessActivity.class,
                ObuBusinessActivity.class, PreCardExceptionActivity.class}) {
            // A screen passes when its content frame has at least one child after setup, which
            // shows that its layout was inflated.
            assertTrue(screen.getName(), ((ViewGroup) Robolectric.setupActivity(screen).findViewById(android.R.id.content)).getChildCount() > 0);
        }
        ApplyEtcSelectActivity select = Robolectric.setupActivity(ApplyEtcSelectActivity.class);
        // The first choice must open ApplyABCWebViewActivity with page_view 1 and the second
        // ApplyPreCardWebViewActivity; each next() consumes exactly one started intent.
        find(select.getWindow().getDecorView(), "农行申办").performClick();
        Intent abc = next();
        assertEquals(ApplyABCWebViewActivity.class.getName(), abc.getComponent().getClassName());
        assertEquals(1, abc.getIntExtra("page_view", 0));
        find(select.getWindow().getDecorView(), "建行申办").performClick();
        assertEquals(ApplyPreCardWebViewActivity.class.getName(), next().getComponent().getClassName());
    }
}
