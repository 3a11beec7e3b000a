/*
 * Shows the blacklist check result for one card. onCreate reads a CardInfo and a BlackInfo from
 * the intent bundle. It then fills in the greeting, the plate colour, the card number and the card
 * type. Unless the blacklist status is 2, it also switches the status area to the blacklisted
 * style, showing the record's status text and creation time.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.BlackInfo;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.util.TextFormatUtil;

public class BlackResultActivity extends BasicActivity {
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_plate_top)
    TextView tvPlateTop;
    @BindView(R.id.tv_plate)
    TextView tvPlate;
    @BindView(R.id.tv_card_no)
    TextView tvCardNo;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_status_hint)
    TextView tvStatusHint;
    @BindView(R.id.tv_black_status)
    TextView tvBlackStatus;
    @BindView(R.id.tv_black_type)
    TextView tvBlackType;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private BlackInfo blackInfo;
    private CardInfo cardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_activity_black_result);
        ButterKnife.bind(this);
        showColoredTitle("黑名单查询");

        // readIntentData must come before initView, which reads both cardInfo and blackInfo.
        readIntentData(getIntent());
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readIntentData(Intent intent) {
        // Both objects arrive inside one nested bundle under select_card_info; when that bundle is
        // absent, both fields stay null.
        Bundle bundle = intent.getBundleExtra("select_card_info");
        if (bundle != null) {
            cardInfo = bundle.getParcelable("select_card_data");
            blackInfo = bundle.getParcelable("black_data");
        }
    }

    private void initView() {
        // The greeting embeds the plate, and the colour code is turned into a name by
        // TextFormatUtil.
        String text = "尊敬的"+cardInfo.getVehPlate()+"车主，您好!";
        tvPlateTop.setText(text);
        tvPlate.setText(TextFormatUtil.colorCodeToName(cardInfo.getVehPlateColor()));

        // The card number goes through TextFormatUtil.groupByFour before it is shown.
        tvCardNo.setText(TextFormatUtil.groupByFour(cardInfo.getCardNo()));
        tvCardType.setText(cardInfo.getCardTypeStr());

        //状态不为2时显示拉黑样式
        if (blackInfo.getBlackListStatus() != 2) {
            // Any status other than 2 gets the black icon, the 已拉黑 label, the warning hint, the
            // record's status string and its creation time; status 2 keeps the layout's own icon
            // and texts.
            ivStatus.setBackground(getResources().getDrawable(R.drawable.icon_black));
            tvStatus.setText("已拉黑");
            tvStatus.setTextColor(Color.parseColor("#333333"));
            tvStatusHint.setText("该车辆已被列入黑名单，请及时处理！");
            tvBlackStatus.setText("卡拉黑");
            tvBlackType.setText(blackInfo.getBlackListStatusStr());
            tvTime.setText(blackInfo.getCreateTime());
        }
    }


}
