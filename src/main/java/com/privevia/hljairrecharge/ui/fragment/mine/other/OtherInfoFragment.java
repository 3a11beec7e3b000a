/*
 * A dialog fragment that inflates fragment_other_info, binds it with ButterKnife and, each time it
 * resumes, tells the hosting activity which page it is showing. The host must implement
 * OtherPageListener. onAttach stores the host, onResume calls it with request 3 and a "page_view"
 * value of 5, and onDetach drops it. The view binding made in onCreateView is released in
 * onDestroyView.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

import com.privevia.hljairrecharge.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;

public class OtherInfoFragment extends BaseDialogFragment {
    private Unbinder unbinder;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only between those two calls;
     * onResume relies on that window.
     */
    private OtherPageListener listener;
    /**
     * Bundle created in onCreateView and reused on every resume rather than reallocated.
     */
    private Bundle pageArgs;

    /**
     * Implemented by the host activity so it can react to the request code and Bundle the fragment
     * reports.
     */
    public interface OtherPageListener {
        void onOtherPageRequested(int pageRequest, Bundle param);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OtherInfoFragment.
     */
    public static OtherInfoFragment newInstance(Bundle bundle) {
        OtherInfoFragment fragment = new OtherInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener makes the fragment fail at attach time with a
        // RuntimeException, so later callbacks never meet a missing host.
        if (context instanceof OtherPageListener) {
            listener = (OtherPageListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_other_info, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Created here, after which onResume can safely clear it, since onResume only runs once
        // the view exists.
        pageArgs = new Bundle();
        initViews();
        return rootView;
    }

    private void initViews() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the ButterKnife fields, and onCreateView binds again if the view is
        // recreated.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first drops keys left from an earlier resume, so the host sees only the current
        // page_view.
        pageArgs.clear();
        pageArgs.putInt("page_view", 5);
        listener.onOtherPageRequested(3, pageArgs);
    }

    @Override
    public void onLoadingHandled() {

    }
}
