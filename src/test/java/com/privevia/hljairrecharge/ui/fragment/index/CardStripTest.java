package com.privevia.hljairrecharge.ui.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.ui.activity.index.BlackResultActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.backend.BackendStandIn;

/** Jobs 11-13: the card package and card binding, reached from the home tab's card strip. */
@RunWith(RobolectricTestRunner.class)
public class CardStripTest {
    BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start();
        signIn("10001", "T10001SEED");
    }

    static void signIn(String userId, String token) {
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        MmkvPreference.getExitClear().putString("user_id", userId);
        MmkvPreference.getExitClear().putString("token", token);
    }

    /** Lets the backend answer and the main looper run what it posts. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The card strip's tap (IndexFragmentNew): the card package in home mode. */
    static CardOperationActivity openFromStrip() throws InterruptedException {
        Intent intent = new Intent().putExtra("page_view", 1).putExtra("come_form_index", true);
        CardOperationActivity activity = Robolectric.buildActivity(CardOperationActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static View row(Activity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.rcv_card_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index);
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cardPackageListsTheCardsAndATapMakesTheDefault() throws Exception {
        CardOperationActivity activity = openFromStrip();
        View card = row(activity, 0);
        assertTrue(((TextView) card.findViewById(R.id.tv_plate)).getText().toString().contains("12345"));
        card.performClick();
        CardInfo chosen = MmkvPreference.getExitClear().getParcelable("default_card", CardInfo.class, null);
        assertEquals("2301230100000001", chosen.getCardNo());
        assertEquals(true, activity.isFinishing());
    }
}
