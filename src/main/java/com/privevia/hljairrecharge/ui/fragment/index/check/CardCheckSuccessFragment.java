/*
 * Shows the result of a successful card and OBU check in three tabs (OBU, card and vehicle), using
 * data taken from the host CardAndObuCheckActivity. onCreate keeps the host activity. onCreateView
 * binds the views, then setupViews copies the activity's card, OBU and vehicle objects into
 * fields, fills the fixed header text views and shows the OBU tab. Each tab change calls showTab,
 * which toggles the three header blocks and rebuilds the RecyclerView list from one of the three
 * item builders. The retry button reports step 4 to the host through OnStepListener, which
 * onAttach requires the host to implement.
 */
package com.privevia.hljairrecharge.ui.fragment.index.check;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.VehcleInfo;
import com.privevia.hljairrecharge.ui.activity.index.CardAndObuCheckActivity;
import com.privevia.hljairrecharge.ui.adapter.SplitTextAdapter;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.DateUtils;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.rechargesdk.model.ObuSystemInfo;

import java.util.ArrayList;

public class CardCheckSuccessFragment extends BaseDialogFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.cardinfo_view)
    RecyclerView cardinfoView;
    @BindView(R.id.ll_obu_info)
    LinearLayout llObuInfo;
    @BindView(R.id.tv_obuid)
    TextView tvObuid;
    @BindView(R.id.ll_card_info)
    LinearLayout llCardInfo;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;
    @BindView(R.id.tv_card_plate)
    TextView tvCardPlate;
    @BindView(R.id.tv_card_plate_color)
    TextView tvCardPlateColor;
    @BindView(R.id.tv_card_car_type)
    TextView tvCardCarType;
    @BindView(R.id.ll_veh_info)
    ConstraintLayout llVehInfo;
    @BindView(R.id.tv_veh_plate)
    TextView tvVehPlate;
    @BindView(R.id.tv_veh_plate_color)
    TextView tvVehPlateColor;
    @BindView(R.id.btn_re)
    Button btnRe;

    /**
     * Host activity seen as a step listener; set in onAttach and cleared in onDetach.
     */
    private OnStepListener listener;
    /**
     * Host activity cast in onCreate; setupViews reads the three result objects from it.
     */
    private CardAndObuCheckActivity activity;

    /**
     * Copies of the host's results, set in setupViews and read by showTab on every tab change.
     */
    private CardInfo_GuoBiao cardInfo;
    private ObuSystemInfo obuInfo;
    private VehcleInfo vehicleInfo;

    private Unbinder unbinder;
    private SplitTextAdapter adapter;


    /**
     * Builds the card tab rows, each one string holding a label, the separator and a value, so one
     * entry becomes one list row; for example, the version row is 卡版本%% followed by
     * getVersionNo(). Start and end times are converted from the compact date format to the
     * display format through DateUtils.
     */
    private ArrayList<String> cardInfoItems(CardInfo_GuoBiao cardInfo) {
        ArrayList<String> items = new ArrayList<>();
        items.add("持卡人姓名" + separator() + cardInfo.getOwerName());
        items.add("证件类型" + separator() + cardInfo.getOwerSfzTypeString());
        items.add("证件号码" + separator() + cardInfo.getOwerSfz());
        items.add("用户类型" + separator() + cardInfo.getUserTypeString());

        items.add("发卡方标识" + separator() + cardInfo.getIssuer());
        items.add("卡类型" + separator() + cardInfo.getCardTypeString());
        items.add("卡版本" + separator() + cardInfo.getVersionNo());
        items.add("卡网络号" + separator() + cardInfo.getNetworkNo());
        items.add("启用时间" + separator() + DateUtils.reformatDate(cardInfo.getStartTime(), DateUtils.dateFormatCompact, DateUtils.dateFormat));
        items.add("到期时间" + separator() + DateUtils.reformatDate(cardInfo.getEndTime(), DateUtils.dateFormatCompact, DateUtils.dateFormat));
        return items;
    }

    /**
     * Builds four OBU rows; the last one is derived from the OBU status rather than copied.
     */
    private ArrayList<String> obuInfoItems(ObuSystemInfo obuInfo) {
        ArrayList<String> items = new ArrayList<>();
        items.add("服务商提供编号" + separator() + obuInfo.getIssuer());
        items.add("版本号" + separator() + obuInfo.getIndustryDefine());
        items.add("OBU有效期" + separator() + DateUtils.reformatDate(obuInfo.getContractEndDate(), DateUtils.dateFormatCompact, DateUtils.dateFormat));
        // A status ending in "1" keeps the 正常 text, and any other ending, such as "0", shows 已拆卸.
        // getObuStatus must not return null, because endsWith is called on it directly.
        String access = "正常";
        if(!obuInfo.getObuStatus().endsWith("1")) {
            access = "已拆卸";
        }
        items.add("防拆标识" + separator() + access);
        return items;
    }

    private ArrayList<String> vehicleInfoItems(VehcleInfo vehicleInfo) {
        ArrayList<String> items = new ArrayList<>();

        items.add("车辆用户类型" + separator() + vehicleInfo.getUserType());
        items.add("车辆尺寸（毫米）" + separator() + vehicleInfo.getVehicleLong() +
                "X" + vehicleInfo.getVehicleWidth() + "X" + vehicleInfo.getVehicleHeight());
        // The vehicle type string decides the rows. A type containing 货 gets a single load row in
        // Kg, giving four rows in all. Any other type shows the same weight-limit value as a seat
        // count and adds wheels, axles, wheelbase and engine number, giving eight rows.
        if (vehicleInfo.getVehicleTypeString().contains("货")) {
            items.add("车辆载重" + separator() + vehicleInfo.getVehicleWeightLimits() + "Kg");
        } else {
            items.add("座位数" + separator() + vehicleInfo.getVehicleWeightLimits() + "座");
            items.add("车轮数" + separator() + vehicleInfo.getVehicleWheels());
            items.add("车轴数" + separator() + vehicleInfo.getVehicleAxles());
            items.add("轴距（分米）" + separator() + vehicleInfo.getVehicleAxlesLen());
            items.add("发动机号" + separator() + vehicleInfo.getVehicleEngineNumber());
        }
        items.add("车辆品牌型号" + separator() + vehicleInfo.getVehicleSpecificInformation());

        return items;
    }

    /**
     * Must run after ButterKnife.bind, because it writes to the bound views, and needs the host
     * activity to already hold non-null card, OBU and vehicle objects.
     */
    private void setupViews() {
        btnRe.setOnClickListener(this::onRetryClicked);
        cardInfo = activity.getCardInfo();
        obuInfo = activity.getObuSystemInfo();
        vehicleInfo = activity.getVehicleInfo();

        // TextFormatUtil groups long numbers in fours and puts a space or a dot after the second
        // plate character; colours arrive as codes and are turned into names.
        tvObuid.setText(TextFormatUtil.groupByFour(obuInfo.getContractSerialNo()));

        tvCardType.setText(cardInfo.getCardTypeString());
        tvCardNum.setText(TextFormatUtil.groupByFour(cardInfo.getCardNo()));
        tvCardPlate.setText(TextFormatUtil.spaceAfterSecondChar(cardInfo.getVehPlane()));
        tvCardPlateColor.setText(TextFormatUtil.colorCodeToName(cardInfo.getVehPlaneColor()));
        tvCardCarType.setText(cardInfo.getVehicleTypeString());

        tvVehPlate.setText(TextFormatUtil.middleDotAfterSecondChar(vehicleInfo.getPlateNumber()));
        // Plate colour name and vehicle type share one text view on two lines.
        tvVehPlateColor.setText(TextFormatUtil.colorCodeToName(vehicleInfo.getPlateColor()) + "\n" + vehicleInfo.getVehicleTypeString());
        // The OBU tab is filled here, before the listener is attached; only later tab changes go
        // through onTabSelected.
        showTab(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map straight to the showTab cases: 0 OBU, 1 card, 2 vehicle.
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Sends step 4 with no parameters; the host decides what that step shows.
     */
    private void onRetryClicked(View view) {
        listener.onStep(4, null);
    }


    public static CardCheckSuccessFragment newInstance(Bundle args) {
        CardCheckSuccessFragment fragment = new CardCheckSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Swaps which header block is visible and replaces the list. A new layout manager and a new
     * SplitTextAdapter are set on every call, so the list never keeps rows from the previous tab.
     * A position outside 0 to 2 leaves the headers as they are and shows an empty list.
     */
    private void showTab(int pos) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        cardinfoView.setLayoutManager(mLayoutManager);
        ArrayList<String> items = new ArrayList<>();
        switch (pos) {
            case 0://obu
                llObuInfo.setVisibility(View.VISIBLE);
                llCardInfo.setVisibility(View.GONE);
                llVehInfo.setVisibility(View.GONE);
                items = obuInfoItems(obuInfo);
                break;
            case 1://card
                llObuInfo.setVisibility(View.GONE);
                llCardInfo.setVisibility(View.VISIBLE);
                llVehInfo.setVisibility(View.GONE);
                items = cardInfoItems(cardInfo);
                break;
            case 2://vehicle
                llObuInfo.setVisibility(View.GONE);
                llCardInfo.setVisibility(View.GONE);
                llVehInfo.setVisibility(View.VISIBLE);
                items = vehicleInfoItems(vehicleInfo);
                break;
        }
        adapter = new SplitTextAdapter(items);

        cardinfoView.setAdapter(adapter);

    }

    public CardCheckSuccessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnStepListener; any other context fails at once with a
        // RuntimeException.
        if (context instanceof OnStepListener) {
            listener = (OnStepListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CardAndObuCheckActivity, or this cast throws; setupViews relies on it
        // later.
        activity = (CardAndObuCheckActivity) getActivity();
        if (getArguments() != null) {
            String cardNumber = getArguments().getString("card_number");
            String cardMoney = getArguments().getString("card_recharge_money");
            String cardBalance = getArguments().getString("card_balance");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_check_success, container, false);
        // Binding must happen before setupViews, which writes to the bound views.
        unbinder = ButterKnife.bind(this, view);

        Bundle parameters = new Bundle();
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment holds no reference to the host.
        listener = null;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLoadingHandled() {

    }


    // Delimiter between the label and the value of a list item
    private String separator() {
        // Every item builder puts this exact marker between label and value, so changing it here
        // changes every row string at once.
        return "%%";
    }

    /**
     * Single callback to the host; this fragment only sends step 4, with null parameters.
     */
    public interface OnStepListener {
        void onStep(int step, Bundle parameters);
    }
}
