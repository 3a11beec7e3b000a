/*
 * Builds a fixed catalogue of feature shortcuts in four titled groups and shows it as a vertical
 * list of categories. onCreate calls initCategories before it constructs the
 * FunctionCategoryAdapter, because the adapter receives the categories list built there. The
 * activity then registers itself as the adapter's click listener. Each tap arrives in
 * onModuleSelected, which hands the tapped item's type to PageRouter.openPage to open the matching
 * page.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.FunctionCategory;
import com.privevia.hljairrecharge.data.bean.IndexFeaturesDataBean;
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.adapter.FunctionCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllFunctionActivity extends BasicActivity implements FunctionCategoryAdapter.OnModuleClickListener {


    private RecyclerView functionRecycler;
    private FunctionCategoryAdapter adapter;
    /**
     * Built by initCategories and handed to the adapter in onCreate. It stays null until
     * initCategories has run, so the adapter must not be created before that call.
     */
    private List<FunctionCategory> categories;




    /**
     * Creates a new list each time it is called, then adds four categories, each made of a title
     * and its own item list. Every item is given the activity context, an icon, a label string and
     * an integer. Items are appended in call order, so moving one of these lines changes that
     * item's position in its list. The integers are neither sorted nor contiguous and must be kept
     * exactly as written.
     */
    private void initCategories() {
        categories = new ArrayList<>();

        // ETC业务
        List<IndexFeaturesDataBean> tollItems = new ArrayList<>();
        // This first group takes its icons from drawable resources, while the three later groups
        // use mipmap resources.
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.etcbl, R.string.toll_feature_8, 8));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.etcdd_all, R.string.toll_feature_11, 11));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.fxjh_all, R.string.toll_feature_9, 9));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.etccbd, R.string.toll_feature_17, 17));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.kqcx, R.string.toll_feature_18, 18));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.kqgs, R.string.toll_feature_2, 2));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.etcsh, R.string.toll_feature_0, 0));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.cz, R.string.toll_feature_10, 10));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.kcjc, R.string.toll_feature_19, 19));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.kcjb, R.string.toll_feature_20, 20));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.kqyq, R.string.toll_feature_4, 4));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.fpfw, R.string.toll_feature_3, 3));
        // This item and the next three share one icon and differ only in their label and integer.
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.cjwt, R.string.toll_feature_6, 6));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.cjwt, R.string.toll_feature_16, 16));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.cjwt, R.string.toll_feature_41, 41));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.cjwt, R.string.toll_feature_40, 40));
        tollItems.add(new IndexFeaturesDataBean(context, R.drawable.qianbaoguanli, R.string.toll_feature_12, 12));
        categories.add(new FunctionCategory("ETC业务", tollItems));

        // ETC查询
        List<IndexFeaturesDataBean> queryItems = new ArrayList<>();
        queryItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_etc_ke_hu_zhu_ye_tong_xing_ji_lu_an_niu, R.string.pass_record, 5));
        queryItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_etc_card_and_card_manager, R.string.card_manager, 21));
        queryItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_allfunction_card_bing_bao_icon, R.string.request_transfer, 22));
        queryItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_tong_xing_shu_ju_an_niu_xian_an, R.string.pass_data, 1));
        queryItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_dian_zi_fa_piao, R.string.invoice, 42));
        categories.add(new FunctionCategory("ETC查询", queryItems));

        // 出行服务
        List<IndexFeaturesDataBean> travelItems = new ArrayList<>();
        travelItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_cheng_ke_tong_xing_an_niu, R.string.passenger_pass, 24));
        travelItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_wai_di_qu_tong_xing_an_niu, R.string.outer_pass, 25));
        travelItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_dai_jian_tong_xing_an_niu_xian_an, R.string.supervision_pass, 26));
        travelItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_cheng_ke_chu_xing_an_niu, R.string.bus_travel, 27));
        travelItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_jy_parking, R.string.parking, 38));
        travelItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_jy_qc, R.string.recommended_route, 29));
        travelItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_buy_ticket_xian_an_niu, R.string.air_ticket, 30));
        travelItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_zhong_chou_xian_an_niu, R.string.train_ticket, 44));
        travelItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_qi_ta_njxl, R.string.invoice_delivery_query, 31));
        categories.add(new FunctionCategory("出行服务", travelItems));

        // 拓展服务
        List<IndexFeaturesDataBean> expandItems = new ArrayList<>();
        expandItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_ji_you_ka_an_niu, R.string.open_obu, 32));
        expandItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_yin_hang_gong_neng_icon, R.string.card_service, 33));
        expandItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_dian_zi_mian_zhi_kq, R.string.certificate_free, 34));
        expandItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_py_jy_nc, R.string.congestion_strategy, 35));
        expandItems.add(new IndexFeaturesDataBean(context, R.mipmap.ic_xian_shang_huan_ka_xian_an, R.string.online_card_replacement, 36));
        categories.add(new FunctionCategory("拓展服务", expandItems));
    }


    @Override
    public void onModuleSelected(IndexFeaturesDataBean module) {
        // Only the tapped item's getType() value decides which page opens; its label and icon play
        // no part in the routing.
        PageRouter.openPage(context, module.getType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById runs, otherwise functionRecycler would
        // be null.
        setContentView(R.layout.activity_all_function);


        showColoredTitle("全部功能");

        functionRecycler = findViewById(R.id.function_recycler);
// 初始化数据
        initCategories();
// 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A LinearLayoutManager built from just a context lays the adapter's rows out vertically.
        functionRecycler.setLayoutManager(layoutManager);

// 设置适配器
        adapter = new FunctionCategoryAdapter(categories);
        // By this point categories is already filled, so the adapter has data from its first
        // layout pass. The click listener is attached just after.
        functionRecycler.setAdapter(adapter);

// 设置点击回调
        adapter.setOnModuleClickListener(this);
    }
}
