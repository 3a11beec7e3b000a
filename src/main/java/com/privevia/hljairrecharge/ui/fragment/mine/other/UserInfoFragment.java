/*
 * Edits the user's profile (avatar, address, age and gender) and shows a masked account number and
 * the device model. onCreateView binds the views, and initUserInfo sets up the photo, city and age
 * pickers before filling the form from the "user_info" object cached in MmkvPreference. Picker
 * callbacks write into the views and avatarPath, and submitUserInfo reads them back. It checks
 * that an address and an age were chosen, caches the parameters and sends them with
 * RequestManager.requestModifyUserInfo. On success it marks the profile complete, sets AppConfig
 * flags and finishes the activity. onResume reports page_view 1 to the host through
 * UserInfoListener.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

import com.privevia.hljairrecharge.R;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.ui.view.CityPickerPopupWindow;
import com.privevia.hljairrecharge.ui.view.TakePhotosPopupWindow;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.luck.picture.lib.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoFragment extends BaseDialogFragment {
    @BindView(R.id.iv_user)
    CircleImageView ivUser;
    @BindView(R.id.tv_account_value)
    TextView tvAccountValue;
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.rg_gender)
    RadioGroup rgGender;
    @BindView(R.id.tv_select_age)
    TextView tvSelectAge;
    @BindView(R.id.tv_phone_model)
    TextView tvPhoneModel;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Labels for the age picker; onAgeSelected indexes this list with the picker's position, so
     * the order must match setPicker.
     */
    private List<String> ageOptions;
    private TakePhotosPopupWindow takePhotosPopup;
    private CityPickerPopupWindow cityPicker;
    private OptionsPickerView agePickerView;
    private Unbinder unbinder;
    private UserInfoListener listener;
    private Bundle pageArgs;
    /**
     * Compressed path of the last chosen avatar; it stays null until a photo is picked and is
     * passed to the request as it is.
     */
    private String avatarPath;

    public interface UserInfoListener {
        void onUserInfoPageRequested(int pageRequest, Bundle param);
    }

    /**
     * Fills six labels and routes the picker's selection to onAgeSelected. setPicker gets a single
     * list, so only the first option index carries a value.
     */
    private void initAgePicker() {
        ageOptions = new ArrayList<>();
        ageOptions.add(getString(R.string.age_option_1));
        ageOptions.add(getString(R.string.age_option_2));
        ageOptions.add(getString(R.string.age_option_3));
        ageOptions.add(getString(R.string.age_option_4));
        ageOptions.add(getString(R.string.age_option_5));
        ageOptions.add(getString(R.string.age_option_6));

        OptionsPickerBuilder agePickerBuilder = new OptionsPickerBuilder(getActivity(), (options1, options2, options3, v) -> onAgeSelected(options1, options2, options3, v));
        agePickerBuilder.setTitleText(getString(R.string.age_picker_title));
        agePickerBuilder.setTitleColor(0xFF000000);
        agePickerBuilder.setDividerColor(getResources().getColor(R.color.picker_title_bg));
        agePickerBuilder.setTextColorCenter(0xFF000000);
        agePickerBuilder.setContentTextSize(18);

        agePickerView = agePickerBuilder.build();

        agePickerView.setPicker(ageOptions);
    }

    //地址选择器初始化
    private void initCityPicker() {
        // onClickView opens this picker only after isLoaded reports true.
        cityPicker = new CityPickerPopupWindow(getActivity());
        cityPicker.setOnCitySelectedListener(city -> onCitySelected(city));
    }

    //头像选择器初始化
    private void initPhotoPicker() {
        // Receives this fragment so the popup can take the results that onActivityResult forwards
        // to it; crops are set to a 1:1 circle.
        takePhotosPopup = new TakePhotosPopupWindow(getContext(), this, btnSave);
        takePhotosPopup.setAspectRatio(1, 1);
        takePhotosPopup.setIsCircle(true);
        takePhotosPopup.setOnSelectedListener((photos, resultCode) -> onPhotoSelected(photos, resultCode));
    }

    /**
     * Writes into bound views, so it must run after ButterKnife.bind in onCreateView.
     */
    private void initUserInfo() {
        initPhotoPicker();//头像选择
        initCityPicker();//地址选择
        initAgePicker();//年龄选择
        // For model "Pixel 5" and release "13" the text is "Pixel 5 " followed by the label with
        // "13" appended directly, since the format puts no space between label and release.
        tvPhoneModel.setText(String.format("%s %s%s",Build.MODEL, getString(R.string.android_label), Build.VERSION.RELEASE));
        // When nothing is cached the form keeps the layout's defaults, including the hint texts
        // that submitUserInfo checks.
        UserInfoRes userInfoRes = (UserInfoRes) MmkvPreference.getExitClear().getObject("user_info");
        if (null != userInfoRes) {
            //设置账号
            String tel = MmkvPreference.getExitClear().getString("account_tel", "");
            // mask the digits at positions 3..6
            String result = tel.substring(0, 3) + "****" + tel.substring(7);
            // For example, "12345678901" becomes "123****8901": the first three characters, four
            // stars, then everything from index 7 on.
            tvAccountValue.setText(result);
            //设置地址
            if (!TextUtils.isEmpty(userInfoRes.getAddress())) {
                tvSelectAddress.setText(userInfoRes.getAddress());
            }
            //设置年龄
            if (!TextUtils.isEmpty(userInfoRes.getAge())) {
                tvSelectAge.setText(userInfoRes.getAge());
            }
            //设置性别
            switch (userInfoRes.getSex()) {
                case 0:
                    rgGender.check(R.id.rb_female);
                    break;
                case 1:
                    rgGender.check(R.id.rb_male);
                    break;
                default:
                    rgGender.check(R.id.rb_male);
                    break;
            }
            // Only values starting with "http" are loaded, and a failed load falls back to
            // R.drawable.user; otherwise the layout's image stays.
            if (!TextUtils.isEmpty(userInfoRes.getImage()) && userInfoRes.getImage().startsWith("http")) {
                Glide.with(this).
                        load(userInfoRes.getImage()).
                        error(Glide.with(this).load(R.drawable.user)).
                        into(ivUser);
            }
        }
    }

    /**
     * Only options1 is used because the picker has a single level.
     */
    private void onAgeSelected(int options1, int options2, int options3, View v) {
        String ageOption = ageOptions.get(options1);
        tvSelectAge.setText(ageOption);
    }

    private void onCitySelected(String city) {
        tvSelectAddress.setText(city);
    }

    /**
     * 100 matches the request code passed to showPopupWindow in onClickView. Only the first
     * selected item is used, and its compressed path becomes the avatar.
     */
    private void onPhotoSelected(List photos, int requestCode) {
        if (requestCode == 100 && null != photos && photos.size() > 0) {
            LocalMedia localMedia = (LocalMedia) photos.get(0);
            LogUtil.d("UserInfoFragment", "头像url=" + localMedia.getCompressPath());
            avatarPath = localMedia.getCompressPath();
            com.bumptech.glide.RequestManager with = Glide.with(this);
            // The user drawable shows while the local file loads.
            with.setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.user));
            with.load(new File(avatarPath)).
                    into(ivUser);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment UserInfoFragment.
     */
    public static UserInfoFragment newInstance(Bundle bundle) {
        UserInfoFragment fragment = new UserInfoFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_user_info, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        pageArgs = new Bundle();
        initUserInfo();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        takePhotosPopup.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collects the form and rejects it when the address or age text still equals its hint string,
     * which means nothing was chosen. In that case it shows the hint as a toast and sends no
     * request.
     */
    private void submitUserInfo() {
        //账号手机号
        String tel = MmkvPreference.getExitClear().getString("account_tel", "");
        // Female maps to 0; male, or neither button checked, maps to 1.
        int sex = rbFemale.isChecked() ? 0 : 1;
        String address = tvSelectAddress.getText().toString();
        String age = tvSelectAge.getText().toString();
        String phoneModel = tvPhoneModel.getText().toString();
        if (getString(R.string.hint_select_address).equals(address)) {
            ToastUtil.showToastOnUiThread(getActivity(), getString(R.string.hint_select_address));
            return;
        } else if (getString(R.string.hint_select_age).equals(age)) {
            ToastUtil.showToastOnUiThread(getActivity(), getString(R.string.hint_select_age));
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tel", tel);
        paramsMap.put("userName", tel);
        paramsMap.put("sex", String.valueOf(sex));
        paramsMap.put("address", address);
        paramsMap.put("age", age);
        paramsMap.put("phoneModel", phoneModel);
        // The map is cached before the request is sent, so it is stored whatever the outcome.
        MmkvPreference.getExitClear().putObject("modify_info_map", paramsMap);

        // Each of the three callbacks calls dismissLoading, so the indicator closes on every
        // outcome.
        showLoading();
        RequestManager.getInstance().requestModifyUserInfo(tel,
                tel,
                sex,
                address,
                age,
                phoneModel,
                avatarPath,
                new HttpCallback<BaseModel>() {
                    @Override
                    public void onError(Resource<BaseModel> resource) {
                        LogUtil.i("UserInfoFragment", "doOnError信息:" + resource.message.getMessage());
                        dismissLoading();
                        // Shows a toast only when the response carries data.
                        if (null != resource && null != resource.data) {
                            ToastUtil.showToastOnUiThread(getContext(), resource.data.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Resource<BaseModel> resource) {
                        LogUtil.i("UserInfoFragment", "doOnFailure信息:" + resource.message.getMessage());
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(getContext(), resource.message.getMessage());
                    }

                    @Override
                    public void onSuccess(Resource<BaseModel> resource) {
                        LogUtil.i("UserInfoFragment", "doOnSuccess信息:" + resource.message.getMessage());
                        dismissLoading();
                        // The completion flag is set on any success callback, even when data is
                        // null and the activity stays open.
                        MmkvPreference.getExitClear().putBoolean("user_info_complete", true);
                        if (null != resource && null != resource.data) {
                            ToastUtil.showToastOnUiThread(getContext(), resource.message.getMessage());
                            AppConfig.isLoggedOut = true;
                            AppConfig.isUploading = true;
                            // The activity is finished only when the response has data; otherwise
                            // the user stays on the form.
                            getActivity().finish();
                        }
                    }
                });
    }

    @OnClick({R.id.rl_user_avatar, R.id.tv_select_address, R.id.tv_select_age, R.id.btn_save})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_user_avatar:
                // Opens the photo popup with request code 100, which onPhotoSelected checks.
                takePhotosPopup.showPopupWindow(100);
                break;
            case R.id.tv_select_address:
                // Taps are ignored until the city data has loaded.
                if (cityPicker.isLoaded()) {
                    cityPicker.showPickerView();
                }
                break;
            case R.id.tv_select_age:
                agePickerView.show();
                break;
            case R.id.btn_save:
                submitUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException when the host lacks UserInfoListener.
        if (context instanceof UserInfoListener) {
            listener = (UserInfoListener) context;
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
        // Closes any loading indicator once the fragment stops being visible.
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageArgs.clear();
        // Each resume reports request 3 with page_view 1, replacing any earlier contents of the
        // reused Bundle.
        pageArgs.putInt("page_view", 1);
        listener.onUserInfoPageRequested(3, pageArgs);
    }

    @Override
    public void onLoadingHandled() {
        RequestManager.getInstance().cancelCall(5);
    }
}
