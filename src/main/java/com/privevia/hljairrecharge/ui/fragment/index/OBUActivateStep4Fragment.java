/*
 * Shows the final activation summary, with the OBU id, card number and plate number taken from the
 * fragment arguments, and a finish button that notifies the host through ActivateStep4Listener.
 * Arguments are read in onCreate and written into the bound text views in onActivityCreated, which
 * runs after onCreateView has bound them.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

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
import com.privevia.hljairrecharge.ui.fragment.base.BaseFragment;

public class OBUActivateStep4Fragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.tv_equipment_number)
    TextView tvEquipmentNumber;

    @BindView(R.id.tv_longtong_card_number)
    TextView tvLongtongCardNumber;

    @BindView(R.id.tv_binding_plate_number)
    TextView tvBindingPlateNumber;

    /**
     * Read from the keys data_obu_id, data_card_number and data_plate_number. They stay null when
     * the bundle or a key is absent, and the matching text view then shows empty.
     */
    private String obuId;
    private String cardNumber;
    private String plateNumber;
    private ActivateStep4Listener listener;

    public static OBUActivateStep4Fragment newInstance(@NonNull Bundle arguments) {
        OBUActivateStep4Fragment fragment = new OBUActivateStep4Fragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_obu_activate_step4, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            obuId = arguments.getString("data_obu_id");
            plateNumber = arguments.getString("data_plate_number");
            cardNumber = arguments.getString("data_card_number");
        }
    }

    @Override
    public void onLoadingHandled() {

    }

    /**
     * By this point onCreateView has bound the text views, so populateViews can write into them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        populateViews();
    }

    @OnClick({R.id.btn_activate_finish})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_activate_finish:
                // With no listener set, the finish button does nothing.
                if (listener != null)
                    listener.onFinish();
                break;

            default:
                break;
        }
    }

    private void populateViews() {
        tvEquipmentNumber.setText(obuId);
        tvLongtongCardNumber.setText(cardNumber);
        tvBindingPlateNumber.setText(plateNumber);
    }

    public void setListener(ActivateStep4Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound text views, so populateViews must not run after this.
        unbinder.unbind();
    }

    public interface ActivateStep4Listener {
        void onFinish();
    }
}
