/*
 * Shows a guide dialog with two buttons: one notifies the OnConfirmListener given through
 * setListener, the other opens OBUBusinessWebViewActivity with the value 3. Views are bound in
 * onCreateView and released in onDestroyView through the Unbinder. newInstance only attaches the
 * bundle, which this class never reads.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.index.OBUBusinessWebViewActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;

public class OBUActivateGuideFragment extends BaseDialogFragment {

    private Unbinder unbinder;
    private OnConfirmListener listener;

    public static OBUActivateGuideFragment newInstance(Bundle bundle) {
        OBUActivateGuideFragment fragment = new OBUActivateGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the click listeners that the binding set. Calling it a second time would throw
        // IllegalStateException from the binding's unbind.
        unbinder.unbind();
    }

    @Override
    public void onLoadingHandled() {

    }

    /**
     * The binding sends clicks from both btn_confirm and btn_web_view here, so the view id picks
     * the action; any other id does nothing.
     */
    @OnClick
    public void onClickView(final View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Confirm does nothing until setListener has been called.
                if (null != listener) {
                    listener.confirm();
                }
                break;
            case R.id.btn_web_view:
                startActivity(OBUBusinessWebViewActivity.newIntent(getContext(), 3));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface OnConfirmListener {
        void confirm();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
