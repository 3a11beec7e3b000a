/*
 * Checks two widgets under Robolectric. The first builds a FilterPopup with two groups whose 全部
 * item starts selected, shows it, picks 已发货 in the second group and confirms. It expects the
 * confirm listener to receive each group's selected name in group order. The second lays out a
 * FlowLayout 300 px wide with two items and checks where the second lands.
 */
package com.example.popupwindowlibrary.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.cyflowlayoutlibrary.FlowAdapter;
import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.example.popupwindowlibrary.R;
import com.example.popupwindowlibrary.model.PopupGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterPopupTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void showsGroupsAndReportsTheSelectedItems() {
        List<PopupGroup> groups = Arrays.asList(group("订单类型", "全部", "补换签"), group("订单状态", "全部", "已发货"));
        FilterPopup popup = new FilterPopup(activity, groups);
        popup.setupListeners();
        popup.showAsDropDown(activity.getWindow().getDecorView());
        List<String> result = new ArrayList<>();
        // The listener may be set after showing, as long as it is set before confirm is clicked.
        popup.setOnConfirmListener(result::addAll);
        // Idling lets the ListView build its rows before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = popup.getContentView().findViewById(R.id.listview);
        assertEquals(2, list.getChildCount());
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        assertEquals("订单状态", ((TextView) row.findViewById(R.id.tv_group_title)).getText().toString());
        ((ViewGroup) row.findViewById(R.id.flow_items)).getChildAt(1).performClick();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList("全部", "已发货"), result);
    }

    @Test
    public void flowLayoutWrapsItemsIntoRows() {
        // The last argument is the gap between rows, as the top of the second item shows.
        FlowLayout flow = new FlowLayout(activity, 10, 5);
        flow.setAdapter(new FlowAdapter<String>(new ArrayList<>(Arrays.asList("一", "二"))) {
            public void onItemClick(int position, String s) {}
            public void bindView(ViewHolder holder, int position, String s) {
                holder.setText2(android.R.id.text1, s);
            }
            public int getLayoutId(int position, String s) {
                return android.R.layout.simple_list_item_1;
            }
        });
        // A height spec of 0 means UNSPECIFIED, so the layout picks its own height.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        flow.layout(0, 0, 300, flow.getMeasuredHeight());
        View second = flow.getChildAt(1);
        assertEquals("二", ((TextView) second).getText().toString());
        // simple_list_item_1 fills the width, so the second item cannot share the first row and
        // starts one row height plus the 5 px gap down.
        assertEquals(flow.getChildAt(0).getHeight() + 5, second.getTop());
        // The measured height ends exactly at the last row's bottom, with no padding after it.
        assertEquals(flow.getMeasuredHeight(), second.getBottom());
    }

    private static PopupGroup group(String title, String... names) {
        PopupGroup group = new PopupGroup();
        group.setTitle(title);
        List<PopupGroup.PopupItem> items = new ArrayList<>();
        for (String name : names) {
            PopupGroup.PopupItem item = new PopupGroup.PopupItem();
            item.setName(name);
            // 全部 starts selected in each group, which is why the first group still reports it.
            item.setSelected(name.equals("全部"));
            items.add(item);
        }
        group.setItems(items);
        return group;
    }
}
