/*
 * Shows a yearly bill summary for the selected card: a total amount, a record count and a
 * per-month list whose rows open MonthBillDetailsActivity. The year starts as the current calendar
 * year and changes only through a bottom-sheet wheel. The card arrives through onCardChanged.
 * Confirming a year or changing the card runs queryYearBills, which sends the stored user id, card
 * number and year. It passes the first returned record, or null, to showYearBill. showYearBill
 * keeps monthSummaries, obuId and the two total labels in step, and openMonthDetail reads them
 * along with cardInfo and year.
 */
package com.privevia.hljairrecharge.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privevia.cards.BaseUtil;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.MonthSummaryInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.bean.YearBillInfo;
import com.privevia.hljairrecharge.data.bean.YearBillRequestResult;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.index.MonthBillDetailsActivity;
import com.privevia.hljairrecharge.ui.adapter.MonthSummaryAdapter;
import com.privevia.hljairrecharge.util.DateUtils;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.zyyoona7.picker.ex.YearWheelView;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 按月账单查询页
 */
public class MonthlyBillFragment extends Fragment implements ShopInfoFragment.CardSelectListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;

    @BindView(R.id.tv_total_count)
    TextView mTvTotalCount;

    @BindView(R.id.tv_start_date)
    TextView mTvDate;

    private MonthSummaryAdapter monthAdapter;
    /**
     * Whole card kept for the detail screen; cardNo holds its number for queries.
     */
    private CardInfo cardInfo;
    private String cardNo;
    /**
     * Set from the last non-empty year response; an empty or failed response leaves the earlier
     * value in place.
     */
    private String obuId;
    /**
     * Year as a string, read by queryYearBills and passed on to the detail screen.
     */
    private String year;
    /**
     * Year shown on the wheel while the picker is open; copied to year only on confirm.
     */
    private String pickedYear;
    /**
     * Handed to MonthSummaryAdapter at creation; showYearBill may replace it, and row clicks look
     * it up by position when they happen.
     */
    private List<MonthSummaryInfo> monthSummaries = new ArrayList<>();

    public static MonthlyBillFragment newInstance() {
        MonthlyBillFragment fragment = new MonthlyBillFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_monthly_bill, container, false);
        ButterKnife.bind(this, root);
        // Only the year is set here; no query runs until a card arrives or a year is confirmed.
        initYear();
        initRecycler();
        return root;
    }

    private void initRecycler() {
        monthAdapter = new MonthSummaryAdapter(getActivity(), monthSummaries);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(monthAdapter);
        monthAdapter.setListener(new MonthSummaryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the field at click time, so a position maps into whatever list
                // showYearBill stored last.
                openMonthDetail(monthSummaries.get(position));
            }
        });
    }

    /**
     * 初始化目标年份为当前年份
     */
    private void initYear() {
        this.year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        mTvDate.setText(String.format("%s\u5e74", this.year));
    }

    @OnClick(R.id.tv_start_date)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_start_date) {
            showYearPicker();
        }
    }

    private void showYearPicker() {// 创建底部弹窗
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        View customView = View.inflate(requireContext(), R.layout.dialog_picker, null);
        TextView cancelBtn = customView.findViewById(R.id.choice_consumption_cancel_btn);
        TextView confirmBtn = customView.findViewById(R.id.choice_consumption_confirm_btn);
        YearWheelView yearView = customView.findViewById(R.id.year_picker);
        dialog.setContentView(customView);
        // 弹窗，点击取消的按钮
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        // 弹窗，点击确定的按钮
        confirmBtn.setOnClickListener(v -> onYearConfirmed(dialog, v));
        // 把年选择器的默认年设为已选年份
        int currentYear = Integer.parseInt(this.year);
        this.pickedYear = this.year;
        // The wheel opens on the confirmed year, so cancelling and reopening discards any scroll
        // that wasn't confirmed.
        yearView.setSelectedYear(currentYear);
        // 设置滚动监听
        yearView.setOnItemSelectedListener((wheelView, data, position) -> onYearChanged(wheelView, data, position));
        // 显示弹窗
        dialog.show();
    }

    /**
     * 年选择器滚动变化的时候
     *
     * @param wheelView   wheel view
     * @param data        当前选中的 data
     * @param selectedPos 当前选中的 pos
     */
    private void onYearChanged(WheelView wheelView, Integer data, int selectedPos) {
        // Updated on every scroll; this.year only takes it on confirm.
        this.pickedYear = String.valueOf(data);
    }

    /**
     * 年选择器确定按钮的时候
     *
     * @param dialog 底部弹窗
     * @param v      按钮
     */
    private void onYearConfirmed(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        // The label and the query both use the year the wheel showed at confirm.
        this.year = this.pickedYear;
        // Adds the same fixed suffix to the year that initYear uses.
        mTvDate.setText(String.format("%s\u5e74", this.year));
        queryYearBills();
    }

    /**
     * 查询按年的账单概览
     */
    private void queryYearBills() {
        // The user id comes from the MMKV store and defaults to an empty string when missing.
        String userId = MmkvPreference.getExitClear().getString("user_id","");
        // The same fixed prefix goes before the card number as in the date-range bill query.
        final String cardNumber = "2301" + this.cardNo;
        RequestManager.getInstance().requestYearBill(userId,cardNumber, this.year,
                new HttpCallback<DataObjectModel<YearBillRequestResult>>() {
                    @Override
                    public void onSuccess(Resource<DataObjectModel<YearBillRequestResult>> response) {
                        // Only the first record is shown. Error and failure clear the display.
                        YearBillRequestResult ybr = response.data.getModule();
                        YearBillInfo yearBill = ybr.getRecord().isEmpty() ? null : ybr.getRecord().get(0);
                        showYearBill(yearBill);
                    }

                    @Override
                    public void onError(Resource<DataObjectModel<YearBillRequestResult>> response) {
                        showYearBill(null);
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<YearBillRequestResult>> response) {
                        showYearBill(null);
                    }
                });
    }

    /**
     * 显示按年账单概览
     *
     * @param yearBill 按年账单
     */
    private void showYearBill(YearBillInfo yearBill) {
        if (yearBill != null) {
            // The reference is replaced, so monthSummaries and, after setData, the adapter both
            // use the response's months list.
            this.monthSummaries = yearBill.getMonths();
            this.obuId = yearBill.getObuId();
            mTvTotalMoney.setText(String.format("\uffe5%s", BaseUtil.fenToYuanStr(yearBill.getTtlfee())));
            // The count is formatted as a long with a fixed suffix; 12 records show "12" followed
            // by that suffix.
            mTvTotalCount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d\u7b14", Long.valueOf(yearBill.getTtlCount())));
        } else {
            // 置空数据
            this.monthSummaries.clear();
            // Labels are blanked rather than zeroed; obuId keeps its earlier value.
            mTvTotalMoney.setText("");
            mTvTotalCount.setText("");
        }

        // Runs on both branches, so after any response the list matches the labels.
        monthAdapter.setData(this.monthSummaries);
    }

    /**
     * 点击跳转到月账单详情页
     *
     * @param monthSummary 月账单概览数据
     */
    private void openMonthDetail(MonthSummaryInfo monthSummary) {
        Intent intent = new Intent(requireContext(), MonthBillDetailsActivity.class);
        // Passes the card, the obuId from the last year response, and the confirmed year string.
        intent.putExtra("cardInfo", this.cardInfo);
        intent.putExtra("obuId", this.obuId);
        intent.putExtra("year", this.year);
        // DateUtils.getMonthNumber turns the summary's month id into the month number sent to the
        // detail screen.
        intent.putExtra("month", DateUtils.getMonthNumber(monthSummary.getMonthID()));
        intent.putExtra("monthSummaryInfo", monthSummary);
        startActivity(intent);
    }

    /**
     * 改变卡的时候获取月账单概览数据
     *
     * @param card 当前选择的卡
     */
    @Override
    public void onCardChanged(CardInfo card) {
        // A null card is ignored and leaves the previous card and display in place.
        if (card == null) {
            return;
        }

        // Both fields are set before querying; queryYearBills reads cardNo and openMonthDetail
        // later reads cardInfo.
        this.cardInfo = card;
        this.cardNo = card.getCardNo();
        queryYearBills();
    }
}
