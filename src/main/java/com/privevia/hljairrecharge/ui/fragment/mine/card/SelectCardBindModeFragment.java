/*
 * Presents two choice cards and tells the host activity which one was picked, through the
 * FragmentNavigator interface that the host must implement. onAttach casts the context to that
 * interface and throws if it does not implement it. onResume reports this fragment to the host
 * with navigate(1, bundle, this), where the bundle holds "page_view" = 2. A tap on the read-card
 * card calls navigate(2, null, null), and a tap on the vehicle-info card calls navigate(3, null,
 * null). The generated ViewBinding class fills the view fields and routes both clicks to onClick.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;

public class SelectCardBindModeFragment extends Fragment {
    @BindView(R.id.iv_img_logo)
    AppCompatImageView ivImgLogo;
    @BindView(R.id.cl_read_card_layout)
    CardView clReadCardLayout;
    @BindView(R.id.iv_img_logo_two)
    AppCompatImageView ivImgLogoTwo;
    @BindView(R.id.cl_input_vehicle_info_layout)
    CardView clInputVehicleInfoLayout;

    private Unbinder unbinder;
    private Bundle pageBundle;

    /**
     * Assigned once in onAttach and never reset here, so every navigate call relies on onAttach
     * having already run.
     */
    private FragmentNavigator listener ;
    public interface FragmentNavigator {
        void navigate(int position, @Nullable Bundle bundle, @Nullable Fragment fragment);
    }



    @OnClick({R.id.cl_read_card_layout, R.id.cl_input_vehicle_info_layout})
    public void onClick(View v) {
        // Only the two bound card ids are handled; a view with any other id does nothing.
        switch (v.getId()) {
            case R.id.cl_read_card_layout:
                listener.navigate(2,null,null);
                break;
            case R.id.cl_input_vehicle_info_layout:
                listener.navigate(3,null,null);
                break;
        }
    }

    /**
     * The given bundle becomes the fragment's arguments, so the framework keeps it when it
     * recreates the fragment.
     */
    public static SelectCardBindModeFragment newInstance(Bundle bundle) {
        SelectCardBindModeFragment fragment = new SelectCardBindModeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public SelectCardBindModeFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so a host that cannot receive navigation events never gets as
        // far as a click.
        if (context instanceof FragmentNavigator) {
            listener = (FragmentNavigator) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_card_bind_mode, container, false);
        // The returned Unbinder is kept so that onDestroyView can release the same bindings.
        unbinder = ButterKnife.bind(this, view);
        // Created with the view so that onResume, which always runs after onCreateView, has a
        // bundle to reuse.
        pageBundle = new Bundle();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first means each report carries only the key set on the next line, not keys
        // left over from an earlier resume.
        pageBundle.clear();
        pageBundle.putInt("page_view", 2);
        listener.navigate(1,pageBundle, this);
    }
}
