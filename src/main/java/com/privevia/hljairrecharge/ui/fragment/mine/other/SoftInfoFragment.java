/*
 * Shows app information, made up of a fixed version string, two hotline numbers and rows that open
 * the service and privacy agreement pages, and reports its page to the host through
 * SoftInfoListener on each resume. Clicks reach onClickView through the generated ButterKnife
 * binding. The version row asks the host for request 4, the agreement rows start
 * UserOperationWebViewActivity with a page_view extra, and the hotline rows open a confirm dialog.
 * Confirming requests CALL_PHONE through PermissionX, and when it is granted onPermissionResult
 * hands the number to callPhone, which starts an ACTION_CALL intent. The listener is held only
 * between onAttach and onDetach.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.account.UserOperationWebViewActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;

public class SoftInfoFragment extends BaseDialogFragment {
    /**
     * Assigned by SoftInfoFragment_ViewBinding during onCreateView and set back to null when
     * onDestroyView unbinds.
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_hot_line_num)
    TextView tvHotLineNum;
    @BindView(R.id.tv_hot_line_num2)
    TextView tvHotLineNum2;

    private Unbinder unbinder;
    /**
     * Non-null only between onAttach and onDetach; navigateToPage4 and onResume both call it.
     */
    private SoftInfoListener listener;
    /**
     * Reused by onResume, which clears and refills it before each callback.
     */
    private Bundle pageArgs;

    public interface SoftInfoListener {
        void onSoftInfoPageRequested(int pageRequest, Bundle param);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment SoftInfoFragment.
     */
    public static SoftInfoFragment newInstance(Bundle bundle) {
        SoftInfoFragment fragment = new SoftInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_soft_info, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        pageArgs = new Bundle();
        showVersion();
        return rootView;
    }

    /**
     * Sends null as the Bundle, unlike onResume, so the host's handler has to accept a null param
     * for request 4.
     */
    private void navigateToPage4() {
        listener.onSoftInfoPageRequested(4, null);
    }

    private void showVersion() {
        // The empty first argument leaves the literal unchanged, so the label shows exactly
        // "2302.2313.200".
        tvVersion.setText(String.format("%s%s", "", "2302.2313.200"));
    }

    /**
     * Runs from the PermissionX result callback. A grant dials the number straight away; a denial
     * logs and shows a toast, and requireContext throws if the fragment is no longer attached by
     * then.
     */
    private void onPermissionResult(String num, boolean granted, List<String> grantedList, List<String> deniedList) {
        if (granted) {
            LogUtil.androidLogI("permissions", "授权成功");
            callPhone(num);
        } else {
            LogUtil.androidLogI("permissions", "授权失败");
            ToastUtil.showToastOnUiThread(requireContext(), "授权失败");
        }
    }

    /**
     * Builds a PermissionX request for CALL_PHONE. When the user must grant it in system settings,
     * a dialog listing the denied permissions offers to forward them there.
     */
    private void requestCallPermission(final String num, @NonNull final AppCompatDialog dialog, final View view) {
        PermissionBuilder builder = PermissionX.init(this).permissions(Manifest.permission.CALL_PHONE);

        builder.onForwardToSettings((explainScope, deniedList) -> explainScope.showForwardToSettingsDialog(deniedList, "您需要手动在设置中允许必要的权限\n" + deniedList.toString(), "确定", "关闭"));

         builder.request((granted, grantedList, deniedList) -> onPermissionResult(num, granted, grantedList, deniedList));

        // The confirm dialog closes as soon as the request starts; the outcome arrives later
        // through onPermissionResult.
        dialog.dismiss();
    }

    /**
     * Builds a confirm dialog from dialog_confirm that shows the number. Cancel and the close icon
     * only dismiss it, while confirm starts the permission request and is given the dialog so it
     * can close it.
     */
    private void showCallDialog(final String num) {
        final AppCompatDialog dialog = new AppCompatDialog(getContext());
        // Inflated with a null root because setContentView attaches the view to the dialog below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        ImageButton ibClose = view.findViewById(R.id.ib_close);
        btnConfirm.setText(getString(R.string.btn_call));

        tvContent.setText(num);

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        ibClose.setOnClickListener(v -> dialog.dismiss());

        btnConfirm.setOnClickListener(v -> requestCallPermission(num, dialog, v));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * ACTION_CALL places the call directly, which is why CALL_PHONE is requested first; for
     * phoneNum "12345" the data URI is tel:12345.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Every id listed in the annotation has a branch here. The hotline numbers are read from the
     * TextViews at click time, so the dialog shows whatever the layout displays.
     */
    @OnClick({R.id.rl_version_check, R.id.rl_service_agreement, R.id.rl_privacy_agreement, R.id.rl_hot_line, R.id.rl_hot_line2})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_version_check:
                navigateToPage4();
                break;
            case R.id.rl_hot_line:
                showCallDialog(tvHotLineNum.getText().toString());
                break;
            case R.id.rl_hot_line2:
                showCallDialog(tvHotLineNum2.getText().toString());
                break;
            case R.id.rl_privacy_agreement:
                Intent intent = new Intent(getActivity(), UserOperationWebViewActivity.class);
                // The privacy row sends page_view 5 and the service row sends 4, using the same
                // key that onResume puts in its Bundle.
                intent.putExtra("page_view", 5);
                startActivity(intent);
            break;
            case R.id.rl_service_agreement:
                Intent intent2 = new Intent(getActivity(), UserOperationWebViewActivity.class);
                intent2.putExtra("page_view", 4);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException when the host lacks SoftInfoListener, so
        // the listener calls need no type check.
        if (context instanceof SoftInfoListener) {
            listener = (SoftInfoListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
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
        // Nulls the bound TextViews, so nothing may touch them after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports request 3 with page_view 4, replacing any earlier contents of the
        // reused Bundle.
        pageArgs.clear();
        pageArgs.putInt("page_view", 4);
        listener.onSoftInfoPageRequested(3, pageArgs);
    }

    @Override
    public void onLoadingHandled() {

    }
}
