/*
 * Lists consumption records for the selected card over a date range and one of two record types,
 * with totals above the list. The card arrives through onCardChanged. The range comes from two
 * date labels that start at the last 30 days, and the type comes from a small popup. Each change
 * of any of these runs queryBills, which checks the range, calls RequestManager and hands the
 * result or null to showBills. showBills keeps the bills list, the three summary labels and
 * ConsumeRecordAdapter in step. The date labels are the only store of the chosen range.
 */
package com.privevia.hljairrecharge.ui.fragment.shop;

import android.os.Bundle;
import android.view.Gravity;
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

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.ConsumeResult;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.adapter.ConsumeRecordAdapter;
import com.privevia.hljairrecharge.util.DateUtils;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.zyyoona7.picker.DatePickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账单查询页
 */
public class BillQueryFragment extends Fragment implements ShopInfoFragment.CardSelectListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_discount_money)
    TextView mTvDiscountMoney;/**优惠金额*/

    @BindView(R.id.tv_total_count)
    TextView mTvTotalCount;/**消费笔数*/

    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;/**总金额*/

    @BindView(R.id.tv_type)
    TextView mTvType;/**类型*/

    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;/**开始日期*/

    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;/**结束日期*/

    private ConsumeRecordAdapter billAdapter;
    /**筛选类型名称*/
    private final String[] typeNames = { "\u9ad8\u901f\u901a\u884c\u8d26\u5355","\u62d3\u5c55\u6d88\u8d39\u8d26\u5355"};
    /**筛选类型代码*/
    private final String[] typeCodes = {"1","2|3|4|5" };
    /**选择的类型代码*/
    private String selectedType = typeCodes[0];
    /**
     * Card number from the last onCardChanged; null until a card arrives.
     */
    private String cardNo;
    /**账单列表*/
    private List<ConsumeResult.ListsDTO> bills = new ArrayList<>();


    public static BillQueryFragment newInstance() {
        BillQueryFragment fragment = new BillQueryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bill_query, container, false);
        ButterKnife.bind(this, root);
        // Only the labels are filled here and no query runs, so the list stays empty until a card
        // arrives or a filter changes.
        initDefaultDates();
        initRecycler();
        return root;
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        // The adapter starts with the same list object held in bills; showBills later passes
        // whichever list is current to replaceRecords.
        billAdapter = new ConsumeRecordAdapter(getActivity(), bills);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(billAdapter);
    }

    /**
     * 初始化默认日期范围：近30天
     * mTvEndDate：结束日期 mTvStartDate：开始日期
     */
    private void initDefaultDates() {
        mTvEndDate.setText(DateUtils.formatDate(new Date()));
        // The start label is set 30 days back through DateUtils.getDateAfterDays(-30), against
        // today on the end label.
        mTvStartDate.setText(DateUtils.getDateAfterDays(-30));
    }

    @OnClick({R.id.tv_end_date, R.id.tv_start_date, R.id.tv_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_date: showDatePicker(mTvStartDate); break;
            case R.id.tv_end_date: showDatePicker(mTvEndDate); break;
            case R.id.tv_type: showTypePicker(); break;
            default:
                break;
        }
    }

    /**
     * 显示日期选择弹窗
     *
     * @param view 要设置日期的文本视图
     */
    private void showDatePicker(TextView view) {
        // Dialog content is wired inside onBind; the dialog is aligned to the bottom after show
        // returns.
        CustomDialog dateDialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_date_picker) {
            @Override
            public void onBind(CustomDialog dialog, View customView) {
                DatePickerView picker = customView.findViewById(R.id.date_picker_view);
                DatePickerView datePickerView = picker;
                TextView cancelButton = customView.findViewById(R.id.choice_consumption_cancel_btn);
                TextView cancelBtn = cancelButton;
                TextView confirmButton = customView.findViewById(R.id.choice_consumption_confirm_btn);
                TextView confirmBtn = confirmButton;

                // Future dates can't be picked, so a date chosen here is never later than today.
                datePickerView.setMaxDate(new Date());
                datePickerView.setTextSize(20, true);
                datePickerView.setLabelTextSize(15);

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String year = datePickerView.getSelectedYear() + "-";

                        String month = String.valueOf(datePickerView.getSelectedMonth());
                        // Pads to two digits: month 3 becomes "03" and 11 stays "11". A pick of
                        // year Y, month 3, day 7 therefore renders as "Y-03-07".
                        month = month.length() == 1 ? ("0" + month) : month;

                        String day = String.valueOf(datePickerView.getSelectedDay());
                        day = day.length() == 1 ? ("0" + day) : day;

                        String text = String.format("%s%s-%s", year, month, day);
                        view.setText(text);

                        // Each confirmed date re-queries at once, so changing only the start date
                        // already searches with the current end date.
                        queryBills();
                    }
                });

            }


        });
        dateDialog.setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * 查询账单
     */
    private void queryBills() {
        // Views are null until onCreateView binds them; a card change that arrives earlier is
        // ignored and sends no request.
        if (mTvStartDate == null) {
            return;
        }

        String startDate = mTvStartDate.getText().toString().trim();
        String endDate = mTvEndDate.getText().toString().trim();

        // 检查开始日期是否不晚于结束日期
        if (!DateUtils.isDateNotAfter(startDate, endDate)) {
            ToastUtil.showToastOnUiThread(getActivity(),"\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4");
            return;
        }

        // 检查开始与结束时间的间隔，最大半年
        long days = DateUtils.getDaysBetween(startDate, endDate, DateUtils.dateFormat);
        // The limit is inclusive: a span of 180 days is queried, while 181 shows a toast and
        // leaves the previous list in place.
        if (days > 180) {
            ToastUtil.showToastOnUiThread(getActivity(),"\u67e5\u8be2\u65f6\u95f4\u8303\u56f4\u6700\u5927\u8de8\u5ea6\u4e3a\u534a\u5e74");
            return;
        }

        // A fixed four-character prefix goes before the card number. selectedType is sent as it
        // is, so the second type sends its whole pipe-joined code string.
        final String cardNumber = "2301" + this.cardNo;
        RequestManager.getInstance().requestDeductionRecordDetail(cardNumber,startDate,endDate,
                selectedType, new HttpCallback<DataObjectModel<ConsumeResult>>() {
                    @Override
                    public void onSuccess(Resource<DataObjectModel<ConsumeResult>> response) {
                        // A response with an empty record list is handled like an error: the
                        // totals are blanked instead of showing zeros.
                        if ((response.data != null) && (response.data.getModule() != null)
                                && (response.data.getModule().getLists()).size()>0){
                            showBills(response.data.getModule());
                        } else {
                            showBills(null);
                        }
                    }

                @Override
                public void onError(Resource<DataObjectModel<ConsumeResult>> response) {
                    showBills(null);
                }

                @Override
                public void onFailed(Resource<DataObjectModel<ConsumeResult>> response) {
                    showBills(null);
                }

        });
    }

    /**
     * 刷新列表和头部
     */
    private void showBills(ConsumeResult record) {
        // Clearing bills also empties the list the adapter already holds, and replaceRecords then
        // refreshes the display.
        if (record == null) {
            bills.clear();
            mTvTotalMoney.setText("");
            mTvTotalCount.setText("");
            mTvDiscountMoney.setText("");
        }else {
            // The field now points at the response's list, so the next null result clears that
            // list rather than the first one.
            bills = record.getLists();
            // Fees are cut to int before TextFormatUtil.formatAmount and shown after a currency
            // sign.
            mTvTotalMoney.setText(String.format("\uffe5%s", TextFormatUtil.formatAmount(record.getAllFee().intValue())));
            mTvTotalCount.setText("" + record.getConsumeSize());
            mTvDiscountMoney.setText(String.format("\uffe5%s", TextFormatUtil.formatAmount(record.getAllDisCountFee().intValue())));
        }
        billAdapter.replaceRecords(bills);
    }

    /**
     * 显示账单类型选择弹窗
     */
    private void showTypePicker() {
        CustomDialog dialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_bill_type) {
            @Override
            public void onBind(CustomDialog customDialog, View customView) {
                TextView highwayText = customView.findViewById(R.id.tv_highway);
                TextView expandText = customView.findViewById(R.id.tv_expand);
                highwayText.setText(typeNames[0]);
                expandText.setText(typeNames[1]);
                // Each option sets the label, then the stored code, then re-queries, so queryBills
                // reads the new code.
                highwayText.setOnClickListener(v -> {
                    customDialog.dismiss();
                    mTvType.setText(typeNames[0]);
                    selectedType = typeCodes[0];
                    queryBills();
                });
                expandText.setOnClickListener(v -> {
                    customDialog.dismiss();
                    mTvType.setText(typeNames[1]);
                    selectedType = typeCodes[1];
                    queryBills();
                });
            }
        });
        // The popup opens just below the type label, centred on it and 5 down from it.
        dialog.setAlignBaseViewGravity(mTvType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setBaseViewMarginTop(5);
        dialog.setCancelable(true);
    }

    /**
     * 切换卡片时刷新账单的消费记录列表
     *
     * @param card 当前的卡
     */
    @Override
    public void onCardChanged(CardInfo card) {
        // The number is stored before querying because queryBills reads cardNo.
        this.cardNo = card.getCardNo();
        queryBills();
    }
}
