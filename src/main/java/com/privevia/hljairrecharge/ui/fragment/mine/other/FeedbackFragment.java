/*
 * Lets the user type feedback, shows a live character count, and submits the text along with the
 * stored "user_id" and "account_tel" values. onCreateView binds the views and installs the counter
 * watcher. onResume reports to the host with navigate2(3, bundle with "page_view" = 3). Tapping
 * submit validates that the text is not empty, shows the loading indicator and sends the request.
 * Every callback dismisses the loading indicator, and only a success that carries data finishes
 * the host activity. The loading indicator is also dismissed in onStop, and onLoadingHandled
 * cancels RequestManager call 6.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;

public class FeedbackFragment extends BaseDialogFragment {

    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private Unbinder unbinder;
    private Bundle pageBundle;

    /**
     * Valid only between onAttach and onDetach; onDetach nulls it, so calls from onResume are the
     * only safe use.
     */
    private FragmentNavigator listener ;
    public interface FragmentNavigator {
        void navigate2(int position, @Nullable Bundle bundle);
    }


    public static FeedbackFragment newInstance(Bundle bundle) {
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public FeedbackFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        unbinder = ButterKnife.bind(this, view);
        pageBundle = new Bundle();
        // Must run after ButterKnife.bind, because it touches etFeedback and tvLength.
        setupLengthCounter();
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
        pageBundle.clear();
        pageBundle.putInt("page_view", 3);
        listener.navigate2(3,pageBundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the loading indicator from staying on screen once the fragment is no longer
        // visible.
        dismissLoading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Cancels the submission call registered with RequestManager under id 6.
     */
    @Override
    public void onLoadingHandled() {
        RequestManager.getInstance().cancelCall(6);
    }

    private void setupLengthCounter() {
        // Seeds the counter with 0 before any typing, so the count shows from the start; the
        // string resource must take one integer argument.
        String tv = String.format(getString(R.string.feedback_status_text), 0);
        tvLength.setText(tv);

        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reformats the count after every edit, including deletions, using the Editable's
                // current length.
                String tv = String.format(getString(R.string.feedback_status_text), s.length());
                tvLength.setText(tv);
                // For example, reaching 500 characters turns the count red and shows the limit
                // toast, and every further edit at or above 500 repeats the toast; dropping to 499
                // restores the normal color. This watcher itself does not block input.
                if (s.length() >= 500) {
                    ToastUtil.showToastOnUiThread(getContext(), getString(R.string.text_max_limit));
                    tvLength.setTextColor(getResources().getColor(R.color.colorRed));
                } else {
                    tvLength.setTextColor(getResources().getColor(R.color.textColorPrimary));
                }
            }
        });
    }

    @OnClick({R.id.tv_submit})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                String content = etFeedback.getText().toString();
                // TextUtils.isEmpty checks only for null or zero length, so text made only of
                // spaces passes and is submitted.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToastOnUiThread(getContext(), getString(R.string.text_feedback_content_empty));
                } else {
                    submitFeedback(content);
                }
                break;
        }
    }

    /**
     * 提交反馈信息
     */
    private void submitFeedback(String content) {
        // The loading indicator is shown before the request, and each of the three callbacks
        // dismisses it.
        showLoading();
        // Both stored values are read with a fallback of "", so a missing key is sent as an empty
        // string rather than null.
        RequestManager.getInstance().requestFeedback(MmkvPreference.getExitClear().getString("user_id", ""),MmkvPreference.getExitClear().getString("account_tel", ""), content, new HttpCallback<BaseModel>() {
            @Override
            public void onError(Resource<BaseModel> resource) {
                LogUtil.i("FeedbackFragment","信息:"+resource.message.getMessage());
                dismissLoading();
                // A toast is shown only when the response has a body; an error without data just
                // hides the loading indicator.
                if (resource != null&&resource.data != null) {
                    ToastUtil.showToastOnUiThread(getContext(), resource.data.getMessage());
                }

            }

            @Override
            public void onFailed(Resource<BaseModel> resource) {
                LogUtil.i("FeedbackFragment","信息:"+resource.message.getMessage());
                dismissLoading();
                // Shows the message carried in resource.message, not in the response body.
                ToastUtil.showToastOnUiThread(getContext(), resource.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<BaseModel> resource) {
                LogUtil.i("FeedbackFragment","信息:"+resource.message.getMessage());
                dismissLoading();
                // The activity is finished only when the success carries data; a success without a
                // body leaves the screen open.
                if (resource != null&&resource.data != null) {
                    ToastUtil.showToastOnUiThread(getContext(), resource.data.getMessage());
                    getActivity().finish();
                }
            }
        });
    }

}
