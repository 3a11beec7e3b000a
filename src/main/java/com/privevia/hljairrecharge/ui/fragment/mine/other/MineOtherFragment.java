/*
 * Reports this screen to its host whenever it resumes. The host Context must implement
 * PageSwitchListener in onAttach and is kept until onDetach. Each onResume refills one reused
 * Bundle and calls switchPage with it. onCreateView inflates the view, binds it with ButterKnife
 * and creates that Bundle, and onDestroyView releases the binding.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;

public class MineOtherFragment extends BaseDialogFragment {

    private PageSwitchListener listener;
    private Unbinder unbinder;
    private Bundle pageArgs;

    /**
     * Arguments go through setArguments so the framework keeps them when it recreates the
     * fragment.
     */
    public static MineOtherFragment newInstance(Bundle args) {
        MineOtherFragment fragment = new MineOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViewData() {

    }

    @Override
    public void onLoadingHandled() {
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // Fails at attach time when the host can't receive page switches, so onResume can call the
        // listener without a null check.
        if (context instanceof PageSwitchListener) {
            listener = (PageSwitchListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine_other, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Created here rather than in a field initializer; onResume runs after view creation, so
        // it always finds a Bundle to fill.
        pageArgs = new Bundle();
        initViewData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references bound in onCreateView; the same binding can't be unbound a
        // second time.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps keys from an earlier resume out of this call, because the same
        // Bundle object is passed every time.
        pageArgs.clear();
        pageArgs.putInt("page_view",6);
        listener.switchPage(3,pageArgs);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Callback the host implements; position and data reach it unchanged.
     */
    public interface PageSwitchListener {
        void switchPage(int position, Bundle data);
    }
}
