/*
 * Exercises the mall web screen through its JavaScript bridge, which is registered as "android".
 * WebTestSupport's js calls bridge methods, answer returns a result from the payment activity, and
 * follow builds the activity that a screen started. The product page takes a title, product id and
 * count over the bridge and pays through the stubbed payment SDK. It then loads the order success
 * page, whose query carries those values. The bridge's finish call closes the shop and opens the
 * order list as a new screen.
 */
package com.privevia.hljairrecharge.ui.activity.shop;

import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.answer;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.follow;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.js;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.page;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.title;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport;
import com.unionpay.UPPayActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall pages (no caller in the program: opened from the manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class ShopWebViewActivityTest {
    @Test
    public void productPagePaysThenShowsTheOrderList() throws Exception {
        MineTestSupport.loggedIn();
        // The list_id extra ends up as the listId query parameter of the detail page the screen
        // loads.
        Activity shop = Robolectric.buildActivity(ShopWebViewActivity.class, new Intent().putExtra("list_id", "M1")).setup().get();
        assertEquals(page("/issueWeb/issue/mallDetails.html?listId=M1"), url(shop));
        js(shop, "android", "setTitle", "商品");
        assertEquals("商品", title(shop));
        js(shop, "android", "getProdId", "P7");
        js(shop, "android", "getCount", "2");
        // Sets the SDK's answer before the pay call, then puts it back to cancel once the result
        // is delivered, because the setting is static.
        UPPayAssistEx.setAnswer("success", null);
        js(shop, "android", "unionpay", "{\"tnNo\":\"TN5\",\"orderNo\":\"S1\",\"payListNo\":\"PL5\"}");
        answer(shop, UPPayActivity.class);
        UPPayAssistEx.setAnswer("cancel", null);
        // payType=3, count=2 and mallProdId=P7 come from the bridge calls above. payTime only has
        // to be non-empty.
        assertTrue(url(shop).matches(".*/issueWeb/issue/mallOrderSuccess.html\\?payTime=.+&payType=3&count=2&mallProdId=P7"));
        js(shop, "android", "finishToOrderActivity");
        assertTrue(shop.isFinishing());
        // follow builds the activity that the finishing shop started, which is the order list
        // page.
        Activity orders = follow(shop, ShopWebViewActivity.class);
        assertEquals(page("/issueWeb/issue/obuOrderList.html"), url(orders));
        // On the order list, back finishes the screen.
        orders.onBackPressed();
        assertTrue(orders.isFinishing());
    }
}
