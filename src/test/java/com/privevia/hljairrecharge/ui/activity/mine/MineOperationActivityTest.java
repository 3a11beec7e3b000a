/*
 * Tests the personal-centre pages of MineOperationActivity, chosen by the page_view extra, against
 * a logged-in backend. page builds and sets up the activity, and leaving page out gives the notice
 * list. The tests cover notice paging until no more load, the feedback form's empty-text check and
 * its submission into the backend state, and the fragment swap on a new intent together with its
 * back-stack pop.
 */
package com.privevia.hljairrecharge.ui.activity.mine;

import static com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport.tap;
import static com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport;
import com.privevia.hljairrecharge.ui.fragment.mine.other.MineOtherFragment;
import com.privevia.hljairrecharge.ui.fragment.mine.other.OtherInfoFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

/** The personal centre's pages the mine tab does not open itself (notices, feedback, other pages), by their page numbers. */
@RunWith(RobolectricTestRunner.class)
public class MineOperationActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = MineTestSupport.loggedIn();
    }

    /**
     * With null the intent has no page_view extra, so the activity opens its default page, the
     * notice list.
     */
    private static ActivityController<MineOperationActivity> page(Integer page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOperationActivity.class);
        return Robolectric.buildActivity(MineOperationActivity.class, page == null ? intent : intent.putExtra("page_view", page)).setup();
    }

    @Test
    public void noticesComeTenAPageUntilThereAreNoMore() {
        MineOperationActivity mine = page(null).get();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // The first load fills ten notices.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = mine.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // A second load adds two, for twelve in all.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        refresh.autoLoadMore();
        // Idling runs the third load's callbacks so that its no-more toast is shown before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mine.getString(R.string.refresh_footer_nomore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRefusesAnEmptyTextBeforeAnyRequestThenSendsIt() {
        MineOperationActivity mine = page(3).get();
        tap(mine, R.id.tv_submit);
        assertEquals(mine.getString(R.string.text_feedback_content_empty), ShadowToast.getTextOfLatestToast());
        // No opinions array in the backend state shows the empty text was refused before any
        // request was sent.
        assertFalse(backend.state.has("opinions"));
        ((EditText) mine.findViewById(R.id.et_feedback)).setText("圈存后余额未更新");
        tap(mine, R.id.tv_submit);
        // The activity finishes once the feedback is sent, so the backend record exists when the
        // wait ends.
        waitFor(mine::isFinishing);
        JsonObject opinion = backend.state.getAsJsonArray("opinions").get(0).getAsJsonObject();
        assertEquals("圈存后余额未更新", opinion.get("context").getAsString());
        // The phone number saved with the opinion is the logged-in user's.
        assertEquals("13800000001", opinion.get("tel").getAsString());
    }

    @Test
    public void mineOtherPageGoesOnTheBackStackOverTheOtherInfoPage() {
        ActivityController<MineOperationActivity> controller = page(5);
        MineOperationActivity mine = controller.get();
        assertTrue(mine.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OtherInfoFragment);
        // A new intent for page 6 on the same activity swaps the fragment, and idling runs that
        // transaction.
        controller.newIntent(new Intent(mine, MineOperationActivity.class).putExtra("page_view", 6));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MineOtherFragment);
        // Back returns to OtherInfoFragment, which shows page 6 was added to the back stack over
        // page 5.
        mine.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OtherInfoFragment);
    }
}
