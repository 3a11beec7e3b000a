/*
 * Shows the result of a finished OBU activation. It reads the device id, card number, plate number
 * and plate colour code from its arguments in onCreate, then writes them into four bound text
 * views once the activity is created. The finish button and the right-hand icon are passed to an
 * optional ActionListener as confirm and back.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.TextFormatUtil;

/**
 * OBU激活完成信息展示
 */
public class OBUActivateStep4Fragment extends BaseDialogFragment {
    @BindView(R.id.tvEquipmentNumber)
    TextView tvEquipmentNumber;
    @BindView(R.id.tvLongtongCardNumber)
    TextView tvLongtongCardNumber;
    @BindView(R.id.tvBindingPlateNumber)
    TextView tvBindingPlateNumber;
    @BindView(R.id.tvBindingPlateColor)
    TextView tvBindingPlateColor;

    private Unbinder unbinder;
    private String obuId;
    private String cardNumber;
    private String plateNumber;
    private int plateColor;
    private ActionListener listener;

    /**
     * Callers must put values under the data_obu_id, data_plate_number, data_card_number and
     * data_plate_color keys that onCreate reads.
     */
    public static OBUActivateStep4Fragment newInstance(@NonNull Bundle args) {
        OBUActivateStep4Fragment fragment = new OBUActivateStep4Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundleArgs = getArguments();
        // Without arguments the fields keep their defaults (null strings and colour 0), and
        // fillData writes those.
        if (bundleArgs != null) {
            // 读取预传入参数
            obuId = bundleArgs.getString("data_obu_id");
            plateNumber = bundleArgs.getString("data_plate_number");
            cardNumber = bundleArgs.getString("data_card_number");
            // Bundle.getInt gives 0 when the key is missing, so an absent colour is passed on to
            // the colour lookup as code 0.
            plateColor = bundleArgs.getInt("data_plate_color");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_step4, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Filled here rather than in onCreate because the text views exist only after onCreateView
        // has bound them.
        fillData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadingHandled() {

    }

    private void fillData() {
        tvEquipmentNumber.setText(obuId);
        tvLongtongCardNumber.setText(cardNumber);
        tvBindingPlateNumber.setText(plateNumber);
        // The numeric colour code is turned into display text by TextFormatUtil before it is
        // shown.
        tvBindingPlateColor.setText(TextFormatUtil.colorCodeToName(plateColor));
    }

    /*************************** 外部调用接口 *********************************/

    public void setListener(ActionListener actionListener) {
        this.listener = actionListener;
    }

    // 回调接口
    public interface ActionListener {
        // 确定
        void onConfirm();

        //返回
        void onBack();
    }

    /*************************** 注解 *********************************/

    @OnClick
    public void onClickView(View view) {
        // Each action is sent only if a listener was set; with no listener the click does nothing.
        switch (view.getId()) {
            case R.id.btnFinish:
                // 确定
                if (listener != null) listener.onConfirm();
                break;
            case R.id.ivRight:
                if (listener != null) listener.onBack();
                break;
        }
    }
}
