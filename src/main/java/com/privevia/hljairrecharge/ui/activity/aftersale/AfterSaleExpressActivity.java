/*
 * Displays shipping details for an after-sale order passed in the Intent extras under
 * "aftersaleInfo". onCreate binds the views and sets the status bar and title. It then calls
 * loadExpressData, which stores the order in applyOrder and starts an asynchronous express lookup.
 * Only afterwards does it call initView, which fills the order summary from that same field. The
 * address and express sections become visible only when the lookup succeeds; on error or failure
 * both are hidden and the server message is toasted.
 */
package com.privevia.hljairrecharge.ui.activity.aftersale;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ApplyOrderBean;
import com.privevia.hljairrecharge.data.bean.ExpressBean;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;

public class AfterSaleExpressActivity extends BasicActivity {

    @BindView(R.id.tv_orderNo)
    TextView mTvOrderNo;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_express)
    TextView mTvExpress;
    @BindView(R.id.ll_express)
    LinearLayout mLlExpress;
    @BindView(R.id.ll_address)
    LinearLayout mLlAddress;

    /**
     * Assigned in loadExpressData and read by initView, so loadExpressData has to run first.
     */
    private ApplyOrderBean applyOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersale_express);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.express_info));

        // Must precede initView because this call is what assigns applyOrder.
        loadExpressData();

        initView();
    }

    private void loadExpressData() {
        applyOrder = getIntent().getExtras().getParcelable("aftersaleInfo");

        LogUtil.e("AfterSaleExpressActivit", "物流initData: " + applyOrder);
        showLoading();
        // The lookup is keyed by the order's list number and org code; each of the three callbacks
        // dismisses the loading indicator first.
        RequestManager.getInstance().requestExpress(applyOrder.getListNo(), applyOrder.getOrgCode(),
                new HttpCallback<DataObjectModel<ExpressBean>>() {
                    @Override
                    public void onError(Resource<DataObjectModel<ExpressBean>> resource) {
                        // onError and onFailure behave alike: dismiss loading, toast the message,
                        // hide both detail sections.
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
                        mLlAddress.setVisibility(View.GONE);
                        mLlExpress.setVisibility(View.GONE);

                    }


                    @Override
                    public void onFailed(Resource<DataObjectModel<ExpressBean>> resource) {
                        dismissLoading();
                        mLlAddress.setVisibility(View.GONE);
                        mLlExpress.setVisibility(View.GONE);
                        ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
                    }

                    @Override
                    public void onSuccess(Resource<DataObjectModel<ExpressBean>> resource) {
                        dismissLoading();

                        // The module supplies the receiver name, phone and address plus the
                        // waybill number and carrier text shown below.
                        ExpressBean module = resource.data.getModule();

                        mLlAddress.setVisibility(View.VISIBLE);
                        mLlExpress.setVisibility(View.VISIBLE);
                        mTvAddress.setText(String.format("%s\u3000\u3000\u3000%s\n收货地址\u3000%s", module.getReceiveName(),module.getReceiveTel(),module.getReceiveAddress()));
                        mTvExpress.setText(String.format("运单号：%s \n国内承运人：%s", module.getPostOrderNo(), module.getPostStr()));
                    }

                });
    }

    private void initView() {
        // Any exception while filling the summary is caught and only printed, so views after the
        // failing one stay unset but the screen still opens.
        try {
            mTvOrderNo.setText(applyOrder.getListNo());
            mTvType.setText(applyOrder.getTypeString());
            mTvName.setText(applyOrder.getName());
            // The price goes through TextFormatUtil.formatAmount and is prefixed with a full-width
            // currency sign.
            mTvPrice.setText("￥" + TextFormatUtil.formatAmount(applyOrder.getPrice()));
            mTvTime.setText(applyOrder.getOrderTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
