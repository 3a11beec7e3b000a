/*
 * Shows a bound card's ETC spending for one year as a line chart of monthly totals, and splits the
 * chosen month's spending into a pie chart of expand and high fees. Each resume reloads the card
 * list and selects the first card. It then requests that card's year bill for the selected year,
 * and the result fills monthSummaryMap, which the line chart's move callback reads. The fields
 * cardNo, selectedYear, selectedMonth and monthSummary are shared state, and showCardInfo must set
 * cardNo before loadYearBill runs. The card and year bottom-sheet pickers only hold a scrolled
 * value until Confirm commits it and reloads the year bill.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privevia.hljairrecharge.R;
import com.githang.statusbar.StatusBarCompat;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privevia.cards.BaseUtil;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.MonthSummaryInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.bean.YearBillInfo;
import com.privevia.hljairrecharge.data.bean.YearBillRequestResult;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.view.LineChatView;
import com.privevia.hljairrecharge.util.DateUtils;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.zyyoona7.picker.ex.YearWheelView;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * ETC 年度消费查询页面：按月显示消费折线图，并显示所选月份的消费分类饼图
 */
public class MonthBillQueryActivity extends BasicActivity {

    @BindView(R.id.iv_select_card)
    AppCompatImageView ivSelectCard;

    /**
     * Not bound by ButterKnife; initLineChart assigns it with findViewById, so it is null until
     * initView has run.
     */
    LineChatView lineChart;

    @BindView(R.id.ll_info_one)
    LinearLayout llInfoOne;

    @BindView(R.id.ll_info_two)
    LinearLayout llInfoTwo;

    @BindView(R.id.ll_select_card_head)
    LinearLayout llSelectCardHead;

    /**
     * Also assigned by findViewById, in initPieChart, rather than by ButterKnife.
     */
    PieChart pieChart;

    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;

    @BindView(R.id.tv_line_one)
    TextView tvLineOne;

    @BindView(R.id.tv_select_year)
    AppCompatTextView tvSelectYear;

    @BindView(R.id.tv_obuid)
    AppCompatTextView tvObuid;

    @BindView(R.id.extend_money)
    AppCompatTextView extendMoney;

    @BindView(R.id.extend_money_number)
    AppCompatTextView extendMoneyNumber;

    @BindView(R.id.pass_money)
    AppCompatTextView passMoney;

    @BindView(R.id.pass_money_number)
    AppCompatTextView passMoneyNumber;

    @BindView(R.id.tv_consumption_category)
    AppCompatTextView tvConsumptionCategory;

    @BindView(R.id.tv_consumption_info)
    AppCompatTextView tvConsumptionInfo;

    @BindView(R.id.tv_all_money)
    AppCompatTextView tvAllMoney;

    @BindView(R.id.tv_all_number)
    AppCompatTextView tvAllNumber;

    @BindView(R.id.tv_card_no)
    AppCompatTextView tvCardNo;

    @BindView(R.id.tv_vehicle_plate_color)
    AppCompatTextView tvVehiclePlateColor;

    @BindView(R.id.tv_no_data_hint)
    AppCompatTextView tvNoDataHint;

    @BindView(R.id.tv_bind_card)
    AppCompatTextView tvBindCard;


    /**
     * 绑定卡的列表
     */
    private List<CardInfo> cardList;

    //obuid
    private String obuId = "";

    //选择的卡号
    private String cardNo;

    //选择的卡信息
    private CardInfo selectedCard;

    // 选择的年
    private String selectedYear;

    //选择的月
    private String selectedMonth;

    // 月份汇总信息
    private MonthSummaryInfo monthSummary;

    // 月消费汇总数据,key 为月份，value 为月消费汇总信息
    private Map<Integer, MonthSummaryInfo> monthSummaryMap = new TreeMap<>();


    /**
     * Index of the confirmed card in cardList. showCardPicker reads it to position the wheel, and
     * only confirmCardSelection changes it.
     */
    int selectedCardIndex = 0;

    // 卡选择框中滚动到的卡和位置，确认后才生效
    private CardInfo pickedCard;
    /**
     * pickedCard, pickedCardIndex and pickedYear are seeded from the confirmed values each time a
     * picker opens. Confirming without scrolling therefore keeps the current selection.
     */
    private int pickedCardIndex = 0;

    // 年选择框中滚动到的年，确认后才生效
    private String pickedYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_bill_query);

        // Must run before initView, because initView writes to the bound tvSelectYear.
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white));

        // titleView is inherited from BasicActivity.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.title_month_bill_query));

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and returns from pushed screens, so the
        // card list and bill are fetched again each time.
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading indicator and cancels the two in-flight request ids so their callbacks
        // don't update this screen after it leaves the foreground.
        dismissLoading();
        RequestManager.getInstance().cancelCall(2);
        RequestManager.getInstance().cancelCall(36);

    }

    private void initView() {

        // Starts on the current calendar year, for example 2024 gives "2024年" in the header.
        selectedYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        tvSelectYear.setText(String.format("%s年", selectedYear));
        initLineChart();
        initPieChart();

    }


    private void refreshData() {
        loadCardList();
    }


    private void initLineChart() {
        this.lineChart = findViewById(R.id.line_chart);
        this.lineChart.setLineChatBorkenLineThicknessDp(4); //设置折线线条的厚度
        this.lineChart.setLineChatBorkenLinePointCircleRadiusDp(4); //设置折线中心点圆形的半径
        this.lineChart.setLineChatBorkenLinePointThicknessDp(2); //设置折线中心点空心圆的厚度
        this.lineChart.setLineChatBorkenLineSelectPointCircleRadiusDp(5);//设置选中折线中心点圆形原的半径
        this.lineChart.setLineChatXAxisWidthDp(1);//设置X轴的高度
        this.lineChart.setLineChatXAxisDataTextSizeSp(12); //设置X轴文字的大小
        this.lineChart.setLineChatYLineIntervalDp(35); //设置Y轴竖线之间的间隔
        this.lineChart.setLineChatYLineThicknessDp(1); //设置Y轴竖线的厚度
        this.lineChart.setLineChatMoveHintViewTextSizeSp(13); //设置选中折线中心点提示框文字的大小
        this.lineChart.setLineChatMoveXLineThicknessDp(2);//设置选中折线中心点X轴虚线的厚度
        this.lineChart.setLineChatMoveHintViewWidthAndHeightDp(102, 52); //设置选中折线中心点提示框的大小
        // The chart reports months as numbers, and both callbacks store them as strings in
        // selectedMonth for the detail intent.
        this.lineChart.setOnSelectRateClickListener(new LineChatView.OnSelectRateClickListener() {
            @Override
            public void onSelectRateClick(int month) {
                selectedMonth = String.valueOf(month);
                // 跳转到月账单详情页面
                openMonthDetails();
            }

            @Override
            public void onMovePosition(int month) {
                // Scrolling the chart relabels the category heading. The pie is redrawn only when
                // monthSummaryMap holds a summary for that month.
                selectedMonth = String.valueOf(month);
                tvConsumptionCategory.setText(String.format("%s月消费分类", selectedMonth));

                // 根据月份获取到月消费内容
                monthSummary = monthSummaryMap.get(month);
                if (monthSummary != null) {
                    showMonthSummary(monthSummary);
                }
            }
        });
        this.lineChart.startDraw();
    }

    private void initPieChart() {
        this.pieChart = findViewById(R.id.pie_chart);

        // Slice values are shown as percentages of the total. With PercentFormatter in
        // showMonthSummary, an expand fee of 300 and a high fee of 900 display as 25% and 75%.
        this.pieChart.setUsePercentValues(true);
        this.pieChart.getDescription().setEnabled(false);
        this.pieChart.setDragDecelerationFrictionCoef(0.95f);
        this.pieChart.setExtraOffsets(30f, 5, 30, 20);
        this.pieChart.setDrawHoleEnabled(true);
        this.pieChart.setHoleColor(Color.WHITE);
        this.pieChart.setTransparentCircleColor(Color.WHITE);
        this.pieChart.setTransparentCircleAlpha(110);
        // Hole and transparent circle share the 58 radius, so the translucent ring sits at the
        // hole's edge.
        this.pieChart.setHoleRadius(58.0f);
        this.pieChart.setTransparentCircleRadius(58.0f);
        this.pieChart.setDrawCenterText(false);
        this.pieChart.setRotationAngle(30.0f);
        this.pieChart.setRotationEnabled(false);
        this.pieChart.setHighlightPerTapEnabled(true);
        this.pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
            }

            @Override
            public void onNothingSelected() {
            }
        });
        this.pieChart.animateY(1400, Easing.EaseInOutQuad);
        // The legend is configured but then disabled, so its alignment settings only matter if it
        // is enabled again.
        Legend l = this.pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);
    }

    private void loadCardList() {
        showLoadingWithHint("获取信息中");
        // The user id comes from MMKV storage and defaults to an empty string when none is saved.
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        RequestManager.getInstance().requestCardList(userId, null,
                new HttpCallback<DataListModel<CardInfo>>() {

                    @Override
                    public void onError(Resource<DataListModel<CardInfo>> resource) {
                        LogUtil.i("MonthBillQueryActivity", "信息:" + resource.message.getMessage());
                        dismissLoading();
                        // A 404 error code means the account has no bound cards. The user is sent
                        // to CardOperationActivity with page_view 2, and this screen is finished.
                        if (resource.message.getErrorCode() == 404) {
                            ToastUtil.showToastOnUiThread(context, "你的账户没有绑定卡片!");
                            Intent intent = new Intent(MonthBillQueryActivity.this, CardOperationActivity.class);
                            intent.putExtra("page_view", 2);
                            startActivity(intent);
                            finish();
                        } else {
                            // Type 1 marks the failure as a card-list error, so Retry reloads the
                            // card list and Cancel closes the screen.
                            showErrorDialog(resource.message.getMessage(), 1);
                        }
                    }

                    @Override
                    public void onFailed(Resource<DataListModel<CardInfo>> resource) {
                        LogUtil.i("MonthBillQueryActivity", "信息:" + resource.message.getMessage());
                        dismissLoading();
                        showErrorDialog("请求卡列表失败", 1);
                    }

                    @Override
                    public void onSuccess(Resource<DataListModel<CardInfo>> resource) {
                        LogUtil.i("MonthBillQueryActivity", "信息:" + resource.message.getMessage());
                        dismissLoading();
                        //有卡逻辑
                        cardList = resource.data.getModule();

                        // An empty or null list leaves the screen without a card or bill, and only
                        // the loading indicator is dismissed.
                        if (cardList != null && cardList.size() > 0) {
                            // The first card is selected on every successful load, whichever card
                            // was chosen before the resume.
                            selectedCard = cardList.get(0);
                            // showCardInfo sets the cardNo field. It has to run before
                            // loadYearBill, which is passed that field.
                            showCardInfo(selectedCard);

                            //请求数据
                            loadYearBill(cardNo, selectedYear);
                        }
                    }
                });
    }

    /**
     * 获取年消费概括
     */
    private void loadYearBill(String cardNo, String year) {
        showLoadingWithHint("获取信息中");
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        // The card number is sent with a fixed "2301" prefix prepended.
        RequestManager.getInstance().requestYearBill(userId, "2301" + cardNo,
                year, new HttpCallback<DataObjectModel<YearBillRequestResult>>() {

                    @Override
                    public void onError(Resource<DataObjectModel<YearBillRequestResult>> resource) {
                        dismissLoading();
                        // Type 2 marks a year-bill error, so Retry repeats loadYearBill with the
                        // current cardNo and selectedYear, and Cancel only closes the dialog.
                        showErrorDialog(resource.message.getMessage(), 2);
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<YearBillRequestResult>> resource) {
                        dismissLoading();
                        showErrorDialog("请求ETC消费年度汇总失败", 2);
                    }

                    @Override
                    public void onSuccess(Resource<DataObjectModel<YearBillRequestResult>> resource) {
                        dismissLoading();
                        YearBillRequestResult info = resource.data.getModule();
                        // Only the first record is used. Any further records in the result are
                        // ignored; a year without one shows an empty bill.
                        YearBillInfo yearBillInfo = info.getRecord().isEmpty() ? new YearBillInfo() : info.getRecord().get(0);

                        // The OBU row is hidden when the record has no OBU id. obuId then keeps
                        // its earlier value, which openMonthDetails still passes on.
                        if (!TextUtils.isEmpty(yearBillInfo.getObuId())) {
                            obuId = yearBillInfo.getObuId();
                            tvObuid.setVisibility(View.VISIBLE);
                            tvObuid.setText(String.format("OBU号：%s", TextFormatUtil.groupByFour(obuId)));
                        } else {
                            tvObuid.setVisibility(View.GONE);
                        }

                        // Year totals come from the record in fen and are converted to a yuan
                        // string for display. The count is formatted with a fixed locale so %d
                        // prints plain digits.
                        tvAllMoney.setText(String.format("￥%s", BaseUtil.fenToYuanStr(yearBillInfo.getTtlfee())));
                        tvAllNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE,"%d笔", yearBillInfo.getTtlCount()));
                        showYearBill(yearBillInfo);


                    }
                });
    }

    /**
     * 显示年度账单中每月的消费金额
     */
    private void showYearBill(YearBillInfo yearBillInfo) {
        // TreeMap keeps the months sorted in ascending order, 1 to 12, for the line chart.
        Map<Integer, Double> map = new TreeMap<>();
        // Cleared on every load so a previous card's or year's months cannot linger and be shown
        // when the chart moves.
        monthSummaryMap.clear();
        List<MonthSummaryInfo> summaryInfoList = yearBillInfo.getMonths();
        Calendar calendar = Calendar.getInstance();
        if (summaryInfoList != null && summaryInfoList.size() > 0) {
            //每月的消费数据
            for (MonthSummaryInfo info : summaryInfoList) {
                // monthID is parsed with DateUtils.monthFormat to get its month.
                calendar.setTime(DateUtils.parseDate(info.getMonthID(), DateUtils.monthFormat));
                // 月
                int month = calendar.get(Calendar.MONTH) + 1;
                // The fee is converted to a yuan string and parsed back to a double for the
                // chart's values.
                map.put(month, Double.valueOf(BaseUtil.fenToYuanStr(info.getMonthTotalFee())));
                // A later entry for the same month overwrites an earlier one in both maps.
                monthSummaryMap.put(month, info);
            }
        }

        calendar.setTime(new Date());
        // Months absent from the response are absent from the map passed to the chart.
        lineChart.setBrokenLineData(map);
        lineChart.rsync();

        // After a load the pie shows December's summary, if the year has one. Otherwise it keeps
        // whatever it showed before.
        monthSummary = monthSummaryMap.get(12);
        if (monthSummary != null) {
            showMonthSummary(monthSummary);
        }
    }

    /**
     * 显示每月的ETC消费汇总
     */
    @SuppressLint("DefaultLocale")
    private void showMonthSummary(MonthSummaryInfo monthSummary) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        // 扩展消费和通行消费都为 0 的话显示暂无交易数据
        if ((monthSummary.getExpandFee() + monthSummary.getHighFee()) == 0) {
            llInfoOne.setVisibility(View.INVISIBLE);
            llInfoTwo.setVisibility(View.INVISIBLE);
            tvNoDataHint.setVisibility(View.VISIBLE);
            entries.add(new PieEntry(1.0F, "暂无交易"));
        } else {
            llInfoOne.setVisibility(View.VISIBLE);
            llInfoTwo.setVisibility(View.VISIBLE);
            tvNoDataHint.setVisibility(View.GONE);
            // Entry order here must match the colour order below: expand first, high second.
            entries.add(new PieEntry(monthSummary.getExpandFee(), "扩展消费"));
            entries.add(new PieEntry(monthSummary.getHighFee(), "通行消费"));
        }

        PieDataSet dataSet = new PieDataSet(entries, "消费");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        if ((monthSummary.getExpandFee() + monthSummary.getHighFee()) == 0) {
            // The placeholder slice is painted light grey so it reads as empty rather than as
            // data.
            colors.add(ColorTemplate.rgb("#F0F0F0"));
        } else {
            colors.add(ColorTemplate.rgb("#f2ab11"));
            colors.add(ColorTemplate.rgb("#03d57a"));
        }
        dataSet.setColors(colors);
        // Overrides the earlier selection shift of 5, so tapped slices no longer move outward.
        dataSet.setSelectionShift(0);
        // Value lines start just outside the slice and use the slice colour. Values are drawn
        // outside the ring, so labels don't overlap the hole.
        dataSet.setValueLinePart1OffsetPercentage(101f);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.8f);
        dataSet.setValueLineWidth(2f);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(15f);
        // The text colours reuse the slice colour list, so each percentage is drawn in its own
        // slice's colour.
        data.setValueTextColors(colors);

        if ((monthSummary.getExpandFee() + monthSummary.getHighFee()) == 0) {
            // The placeholder slice's value would be 100%, so values are hidden when there is no
            // data.
            data.setDrawValues(false);
        } else {
            data.setDrawValues(true);
        }

        pieChart.setData(data);

        // Clears any highlight left from the month shown before, so the new data starts
        // unselected.
        pieChart.highlightValues(null);
        pieChart.setDrawEntryLabels(false);
        pieChart.invalidate();


        // The fee rows are filled even in the no-data case, though their rows are hidden then.
        extendMoney.setText(String.format("￥%s", BaseUtil.fenToYuanStr(monthSummary.getExpandFee())));
        extendMoneyNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE,"%d笔", monthSummary.getExpandCount()));

        passMoney.setText(String.format("￥%s", BaseUtil.fenToYuanStr(monthSummary.getHighFee())));
        passMoneyNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE,"%d笔", monthSummary.getHighCount()));


    }

    private void showCardInfo(CardInfo cardInfo) {
        // Stores the card number in the cardNo field. Every later loadYearBill call, including
        // retries and year changes, sends this number.
        cardNo = cardInfo.getCardNo();
        // The card number is shown grouped in fours, and the plate colour code is turned into a
        // name beside the plate.
        tvCardNo.setText(TextFormatUtil.groupByFour(cardNo));
        tvVehiclePlateColor.setText(String.format("%s %s", cardInfo.getVehPlate(), TextFormatUtil
                .colorCodeToName(cardInfo.getVehPlateColor())));
    }

    /**
     * @param hint 错误提示信息
     * @param type 1代表获取卡列表，2代表ETC消费年度汇总
     */
    private void showErrorDialog(String hint, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(hint);
        builder.setTitle("错误");
        builder.setPositiveButton("重试", (dialog, which) -> onErrorRetry(type, dialog, which));
        builder.setNegativeButton("取消", (dialog, which) -> onErrorCancel(type, dialog, which));
        AlertDialog alertDialog = builder.create();
        // The dialog can't be dismissed by an outside touch. Leaving it takes Retry, Cancel or
        // Back, each of which runs the type-specific handler.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> onErrorDialogKey(type, dialog, keyCode, event));
        alertDialog.show();

    }

    @OnClick({R.id.tv_select_year, R.id.iv_select_card, R.id.tv_bind_card, R.id.tv_consumption_info})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_select_year) {
            showYearPicker();
        } else if (id == R.id.iv_select_card) {
            showCardPicker();
        } else if (id == R.id.tv_bind_card) {
            // Binding a card leaves this screen. CardOperationActivity opens with page_view 2, and
            // this activity finishes.
            Intent intent = new Intent(this, CardOperationActivity.class);
            intent.putExtra("page_view", 2);
            startActivity(intent);
            finish();
        } else if (id == R.id.tv_consumption_info) {
            // 跳转到月账单详情页面
            openMonthDetails();
        }
    }

    private void showYearPicker() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.dialog_year_select, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        YearWheelView yearWheelView = view.findViewById(R.id.year_wheel_view);
        dialog.setContentView(view);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvConfirm.setOnClickListener(v -> confirmYearSelection(dialog, v));
        // The wheel opens on the committed year. selectedYear always holds a number string here
        // because it comes from the calendar or from the wheel.
        yearWheelView.setSelectedYear(Integer.parseInt(selectedYear));
        pickedYear = selectedYear;
        yearWheelView.setOnItemSelectedListener((v, item, position) -> onYearSelected(v, item, position));
        dialog.show();
    }

    private void openMonthDetails() {
        Intent intent = new Intent(MonthBillQueryActivity.this, MonthBillDetailsActivity.class);
        // The detail screen receives the selected card, OBU id, year, month and month summary as
        // extras. selectedMonth and monthSummary hold whatever the chart last reported.
        intent.putExtra("cardInfo", selectedCard);
        intent.putExtra("obuId", obuId);
        intent.putExtra("year", selectedYear);
        intent.putExtra("month", selectedMonth);
        intent.putExtra("monthSummaryInfo", monthSummary);
        startActivity(intent);
    }

    private void showCardPicker() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View contentView = View.inflate(this, R.layout.dialog_wheel_select,
                null);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        WheelView<CardInfo> contentWheelView = contentView.findViewById(R.id.content_wheel_view);
        dialog.setContentView(contentView);
        tvCancel.setOnClickListener((v) -> dialog.dismiss());
        tvConfirm.setOnClickListener(v -> confirmCardSelection(dialog, v));
        // The wheel lists every bound card from the last successful card-list load.
        contentWheelView.setData(cardList);
        // The index is kept between openings, so the wheel reopens on the card last confirmed.
        contentWheelView.setSelectedItemPosition(selectedCardIndex);
        pickedCardIndex = selectedCardIndex;
        pickedCard = selectedCard;
        contentWheelView.setOnItemSelectedListener((v, item, position) -> onCardSelected(v, item, position));
        dialog.show();
    }

    private void onCardSelected(WheelView<CardInfo> v, CardInfo item, int position) {
        // Scrolling the wheel only holds the card. Confirm selects and shows the card and
        // reloads its bill; Cancel keeps the earlier selection.
        pickedCardIndex = position;
        pickedCard = item;
    }

    private void onYearSelected(WheelView<Integer> v, Integer item, int position) {
        // The year is held as soon as the wheel stops. Confirm then selects it, relabels the chart
        // and the header and reloads.
        pickedYear = String.valueOf(item);
    }

    private void confirmYearSelection(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        // Commits the held year, which equals the previous year if the wheel never moved.
        selectedYear = pickedYear;
        //处理数据
        lineChart.setExtraData(selectedYear + "年");
        tvSelectYear.setText(String.format("%s年", selectedYear));

        // 加载数据
        loadYearBill(cardNo, selectedYear);
    }

    private void confirmCardSelection(BottomSheetDialog dialog, View v) {
        // 隐藏底部弹框
        dialog.dismiss();
        selectedCardIndex = pickedCardIndex;
        // Both the index and the card are committed together, so the wheel reopens on this card.
        selectedCard = pickedCard;
        //处理数据
        showCardInfo(selectedCard);

        // 加载数据
        loadYearBill(cardNo, selectedYear);

    }

    private void onErrorRetry(int type, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Type 1 repeats the card-list request, which again selects the first card. Type 2 repeats
        // only the year-bill request.
        switch (type) {
            case 1: {
                loadCardList();
                break;
            }
            case 2: {
                loadYearBill(cardNo, selectedYear);
                break;
            }
            default:
                break;
        }
    }

    private void onErrorCancel(int type, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Without a card list the screen has nothing to show, so cancelling a type 1 error closes
        // it. A type 2 error keeps the screen open.
        if (type == 1) {
            finish();
        }
    }

    private boolean onErrorDialogKey(int type, DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back behaves like Cancel and returns true so the event is consumed. Other keys return
        // false and reach the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (type == 1) {
                finish();
            }
            return true;
        }
        return false;
    }


}
