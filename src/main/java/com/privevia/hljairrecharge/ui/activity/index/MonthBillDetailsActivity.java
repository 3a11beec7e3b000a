/*
 * Shows one card's bill for a chosen year and month: a header with the card number, an optional
 * OBU number and the plate, totals for highway tolls and expand spending, and two collapsible
 * lists of their records. onCreate reads the card, year, month and OBU number from the Intent and
 * fills the header. Every onResume calls requestBillDetails, and its success callback hands the
 * first returned record to showBillInfo. The year and month fields are shared state: the month
 * picker writes them as its wheels move, the request reads them, and the error dialog's retry
 * resends with whatever they hold. A failed request opens a dialog that either retries or closes
 * the activity.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privevia.hljairrecharge.R;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privevia.cards.BaseUtil;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.ExpandTollInfo;
import com.privevia.hljairrecharge.data.bean.HighwayTollInfo;
import com.privevia.hljairrecharge.data.bean.MonthBillInfo;
import com.privevia.hljairrecharge.data.bean.MonthBillRequestResult;
import com.privevia.hljairrecharge.data.bean.MonthSummaryInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.adapter.HighwayTollAdapter;
import com.privevia.hljairrecharge.ui.adapter.TollInfoAdapter;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.zyyoona7.picker.ex.MonthWheelView;
import com.zyyoona7.picker.ex.YearWheelView;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MonthBillDetailsActivity extends BasicActivity {
    @BindView(R.id.vv_head_line)
    View vvHeadLine;
    @BindView(R.id.tv_vehicle_plate_color)
    AppCompatTextView tvVehiclePlateColor;
    @BindView(R.id.tv_card_no_hint)
    AppCompatTextView tvCardNoHint;
    @BindView(R.id.tv_card_no)
    AppCompatTextView tvCardNo;
    @BindView(R.id.tv_obu_id)
    AppCompatTextView tvObuId;
    @BindView(R.id.tv_call_phone_hint)
    AppCompatTextView tvCallPhoneHint;
    @BindView(R.id.tv_select_month)
    AppCompatTextView tvSelectMonth;
    @BindView(R.id.all_money)
    AppCompatTextView allMoney;
    @BindView(R.id.all_money_number)
    AppCompatTextView allMoneyNumber;
    @BindView(R.id.ll_info_one)
    LinearLayout llInfoOne;
    @BindView(R.id.pass_money)
    AppCompatTextView passMoney;
    @BindView(R.id.pass_money_number)
    AppCompatTextView passMoneyNumber;
    @BindView(R.id.ll_info_two)
    LinearLayout llInfoTwo;
    @BindView(R.id.expand_money)
    AppCompatTextView expandMoney;
    @BindView(R.id.expand_money_number)
    AppCompatTextView expandMoneyNumber;
    @BindView(R.id.ll_info_three)
    LinearLayout llInfoThree;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.pass_hint_money)
    AppCompatTextView passHintMoney;
    @BindView(R.id.pass_hint_money_number)
    AppCompatTextView passHintMoneyNumber;
    @BindView(R.id.rl_info_hint_one)
    RelativeLayout rlInfoHintOne;
    @BindView(R.id.rl_pass_info)
    RecyclerView rlPassInfo;
    @BindView(R.id.tv_line_one)
    TextView tvLineOne;
    @BindView(R.id.expand_hint_money)
    AppCompatTextView expandHintMoney;
    @BindView(R.id.expand_hint_money_number)
    AppCompatTextView expandHintMoneyNumber;
    @BindView(R.id.rl_info_hint_two)
    RelativeLayout rlInfoHintTwo;
    @BindView(R.id.rl_expand_info)
    RecyclerView rlExpandInfo;
    @BindView(R.id.iv_pass_expand)
    AppCompatImageView ivPassExpand;
    @BindView(R.id.iv_expand_expand)
    AppCompatImageView ivExpandExpand;

    /**
     * Read from the "cardInfo" extra in onCreate. initView and every request dereference it, so
     * the activity needs that extra.
     */
    private CardInfo cardInfo;

    /**
     * Strings taken from the Intent. showMonthPicker parses both with Integer.parseInt, so they
     * must hold decimal integers. The request builds its period from them.
     */
    private String year;
    private String month;
    private String obuId;

    /**
     * Fallbacks for the two detail lists. showBillInfo hands one to an adapter when the response
     * carries no rows, so the adapter always gets a non-null list.
     */
    List<ExpandTollInfo> expandTollInfos;
    List<HighwayTollInfo> highTollInfos;

    /**
     * Runs on each onResume, so returning to the activity re-fetches the bill for the current year
     * and month and replaces both fallback lists with new empty ones.
     */
    private void refreshData() {
        requestBillDetails();
        expandTollInfos = new ArrayList<>();
        highTollInfos = new ArrayList<>();
    }

    /**
     * 错误对话框重试
     */
    private void onRetryClick(DialogInterface dialog, int which) {
        // Retry keeps the current year and month, so it repeats the same query, including a month
        // just confirmed in the picker.
        dialog.dismiss();
        requestBillDetails();
    }

    /**
     * 错误对话框取消
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        // Cancel closes the whole activity rather than leaving it without a bill.
        dialog.dismiss();
        finish();
    }

    /**
     * 错误对话框返回
     */
    private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key dismisses the dialog and finishes the activity; returning true
        // consumes it. Any other key returns false and is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            finish();
            return true;
        }
        return false;
    }

    /**
     * Needs cardInfo, year, month and obuId already set; onCreate calls it only after reading the
     * extras.
     */
    private void initView() {
        //客服电话
        tvCallPhoneHint.setText(Html.fromHtml(getString(R.string.call_phone_hint)));

        tvCardNo.setText(TextFormatUtil.groupByFour(cardInfo.getCardNo()));
        // The OBU row is shown only for a non-empty obuId; null or "" sets it GONE so it takes no
        // space.
        if (!TextUtils.isEmpty(obuId)) {
            tvObuId.setVisibility(View.VISIBLE);
            tvObuId.setText(String.format("OBU号：%s", TextFormatUtil.groupByFour(obuId)));
        } else {
            tvObuId.setVisibility(View.GONE);
        }
        tvVehiclePlateColor.setText(String.format("%s %s", cardInfo.getVehPlate(), TextFormatUtil.colorCodeToName(cardInfo.getVehPlateColor())));
        tvSelectMonth.setText(String.format("%s年%s月", year, month));
    }

    /**
     * 选择月份确定
     */
    private void onMonthConfirm(BottomSheetDialog dialog, View view) {
        // Year and month already hold the wheel values written by the listeners, so confirming
        // only refreshes the label and sends a new query.
        dialog.dismiss();
        tvSelectMonth.setText(String.format("%s年%s月", year, month));
        requestBillDetails();
    }

    /**
     * 选择年份
     */
    private void onYearSelected(WheelView wheelView, Integer o, int i) {
        // Writes straight into the shared field before any confirm; cancelling in showMonthPicker
        // restores the earlier value.
        year = String.valueOf(o);
    }

    /**
     * 查询账单详情
     */
    private void requestBillDetails() {
        // Each callback branch below dismisses this indicator before doing anything else.
        showLoadingWithHint("获取详细信息中");
        // Falls back to an empty string when no user_id is stored, and the request is still sent
        // with it.
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        // The card number is sent with the fixed "2301" prefix, and the period is the year, a
        // dash, and the month passed through TextFormatUtil.padLeft with width 2.
        RequestManager.getInstance().requestMonthBill(userId, "2301" + cardInfo.getCardNo(), year + "-" + TextFormatUtil.padLeft(month, 2), new HttpCallback<DataObjectModel<MonthBillRequestResult>>() {
            @Override
            public void onError(Resource<DataObjectModel<MonthBillRequestResult>> resource) {
                dismissLoading();
                // Shows the message carried in the error resource; the dialog then offers retry or
                // cancel.
                showErrorDialog(resource.message.getMessage(), 0);
            }

            @Override
            public void onFailed(Resource<DataObjectModel<MonthBillRequestResult>> resource) {
                dismissLoading();
                // A failure has no message to show, so fixed text is used instead.
                showErrorDialog("获取消费详细失败", 0);
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<MonthBillRequestResult>> resource) {
                dismissLoading();
                // Only the first record in the result is displayed; a month without one shows an
                // empty bill.
                List<MonthBillInfo> records = resource.data.getModule().getRecord();
                MonthBillInfo monthBillInfo = records.isEmpty() ? new MonthBillInfo() : records.get(0);
                showBillInfo(monthBillInfo);

            }
        });
    }

    /**
     * 显示账单信息
     */
    private void showBillInfo(MonthBillInfo monthBillInfo) {

        // Totals add the highway and expand parts before conversion. For example, fees of 1500 and
        // 500 pass 2000 to fenToYuanStr, and counts of 3 and 2 show "5笔".
        allMoney.setText(String.format("￥%s", BaseUtil.fenToYuanStr(monthBillInfo.getHighFee() + monthBillInfo.getExpandFee())));
        allMoneyNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d笔", monthBillInfo.getHighCount() + monthBillInfo.getExpandCount()));

        // The expand and pass figures are each written twice: once to the summary row and once to
        // the header of their detail section.
        expandMoney.setText(String.format("￥%s", BaseUtil.fenToYuanStr(monthBillInfo.getExpandFee())));
        expandMoneyNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d笔", monthBillInfo.getExpandCount()));

        passMoney.setText(String.format("￥%s", BaseUtil.fenToYuanStr(monthBillInfo.getHighFee())));
        passMoneyNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d笔", monthBillInfo.getHighCount()));

        expandHintMoney.setText(String.format("￥%s", BaseUtil.fenToYuanStr(monthBillInfo.getExpandFee())));
        expandHintMoneyNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d笔", monthBillInfo.getExpandCount()));

        passHintMoney.setText(String.format("￥%s", BaseUtil.fenToYuanStr(monthBillInfo.getHighFee())));
        passHintMoneyNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d笔", monthBillInfo.getHighCount()));

        //高速通行明细
        LinearLayoutManager layoutManagerOne = new LinearLayoutManager(this);
        rlPassInfo.setLayoutManager(layoutManagerOne);
        HighwayTollAdapter highwayTollAdapterOne;
        // A null or empty highway list falls back to highTollInfos, so the list shows no rows
        // instead of keeping old ones.
        if (monthBillInfo.getHigh() != null && monthBillInfo.getHigh().size() > 0) {
            highwayTollAdapterOne = new HighwayTollAdapter(monthBillInfo.getHigh());
            rlPassInfo.setAdapter(highwayTollAdapterOne);
        } else {
            highwayTollAdapterOne = new HighwayTollAdapter(highTollInfos);
            rlPassInfo.setAdapter(highwayTollAdapterOne);

        }

        //拓展消费明细
        LinearLayoutManager layoutManagerTwo = new LinearLayoutManager(this);
        rlExpandInfo.setLayoutManager(layoutManagerTwo);
        TollInfoAdapter TollInfoAdapterOne;
        // The same fallback applies to the expand list, which uses expandTollInfos.
        if (monthBillInfo.getExpand() != null && monthBillInfo.getExpand().size() > 0) {
            TollInfoAdapterOne = new TollInfoAdapter(monthBillInfo.getExpand());
            rlExpandInfo.setAdapter(TollInfoAdapterOne);
        } else {
            TollInfoAdapterOne = new TollInfoAdapter(expandTollInfos);
            rlExpandInfo.setAdapter(TollInfoAdapterOne);
        }

    }

    /**
     * 显示一个错误对话框
     *
     * @param message  错误信息
     * @param resultId 错误ID
     */
    private void showErrorDialog(String message, int resultId) {
        // Every path out of this dialog either resends the request or finishes the activity.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(message);
        dialogBuilder.setTitle("错误");
        dialogBuilder.setPositiveButton("重试", (dialog, which) -> onRetryClick(dialog, which));
        dialogBuilder.setNegativeButton("取消", (dialog, witch) -> onCancelClick(dialog, witch));
        Dialog dialog = dialogBuilder.create();
        // Touches outside cannot close the dialog, so only the two buttons or the back key end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> onBackKey(dialog1, keyCode, event));
        dialog.show();
    }

    /**
     * The binding class attaches this to the month label; it ignores the view and opens the
     * picker.
     */
    @OnClick
    public void onClick() {
        showMonthPicker();
    }

    /**
     * 显示月份滚轮选择器
     */
    private void showMonthPicker() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View sheet = View.inflate(this, R.layout.dialog_month_select, null);
        TextView tvCancel = sheet.findViewById(R.id.tv_cancel);
        TextView tvConfirm = sheet.findViewById(R.id.tv_confirm);
        YearWheelView yearWheelView = sheet.findViewById(R.id.wv_select_year);
        MonthWheelView monthWheelView = sheet.findViewById(R.id.wv_select_month);
        bottomSheetDialog.setContentView(sheet);

        // Snapshot taken before the wheels can change the shared fields, so either cancel path can
        // restore them.
        final String oldYear = year;
        final String oldMonth = month;
        // tvCancel calls dismiss, which does not fire the OnCancelListener, so this listener
        // restores the values itself.
        tvCancel.setOnClickListener(view -> {
            year = oldYear;
            month = oldMonth;
            bottomSheetDialog.dismiss();
        });
        // The back key or a touch outside cancels the sheet and restores the values the same way.
        // Confirm is the only path that keeps the wheel values.
        bottomSheetDialog.setOnCancelListener(d -> {
            year = oldYear;
            month = oldMonth;
        });
        tvConfirm.setOnClickListener(view -> onMonthConfirm(bottomSheetDialog, view));

        // The wheels start at the current values; parseInt throws NumberFormatException if either
        // field is not numeric.
        yearWheelView.setSelectedYear(Integer.parseInt(year));
        monthWheelView.setSelectedMonth(Integer.parseInt(month));

        // The wheel listeners write year and month directly as the wheels move. Cancel restores
        // the previous values before the sheet closes.
        yearWheelView.setOnItemSelectedListener((wheelView, o, i) -> onYearSelected(wheelView, o, i));
        monthWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(WheelView<Integer> wheelView, Integer o, int i) {
                // Like onYearSelected, this writes the shared field as soon as the wheel settles,
                // before any confirm.
                month = String.valueOf(o);
            }
        });
        bottomSheetDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_bill_details);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.month_bill_details));

        cardInfo = getIntent().getParcelableExtra("cardInfo");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        obuId = getIntent().getStringExtra("obuId");
        MonthSummaryInfo monthSummaryInfo = (MonthSummaryInfo) getIntent().getSerializableExtra("monthSummaryInfo");
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading indicator that requestBillDetails shows and cancels call 37 through
        // RequestManager.
        dismissLoading();
        RequestManager.getInstance().cancelCall(37);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the bill is always
        // fetched fresh when the screen shows.
        refreshData();
    }

    @OnClick
    public void onClick(View view) {
        // Each arrow toggles its list between VISIBLE and GONE. The arrow animates to 0 degrees
        // when the list is shown and to 180 when it is hidden, starting from its current angle.
        switch (view.getId()) {
            //展开/收起拓展消费明细
            case R.id.iv_expand_expand:
                if (rlExpandInfo.getVisibility() == View.GONE) {
                    ivExpandExpand.animate().rotation(0);
                    rlExpandInfo.setVisibility(View.VISIBLE);
                } else {
                    ivExpandExpand.animate().rotation(180);
                    rlExpandInfo.setVisibility(View.GONE);
                }
                break;
            //展开/收起高速通行明细
            case R.id.iv_pass_expand:
                if (rlPassInfo.getVisibility() == View.GONE) {
                    ivPassExpand.animate().rotation(0);
                    rlPassInfo.setVisibility(View.VISIBLE);
                } else {
                    ivPassExpand.animate().rotation(180);
                    rlPassInfo.setVisibility(View.GONE);
                }
                break;
        }
    }
}
