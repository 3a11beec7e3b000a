/*
 * Lets the user take a photo of the installed OBU and upload it for the current order. Tapping the
 * image opens a camera capture with cropping and compression under request code 909.
 * onActivityResult stores the compressed file path and shows it in the image view. Tapping upload
 * Base64-encodes that file and sends it with the order's list number. After a successful response,
 * a toast is shown and the UploadListener is called 500 ms later. The order bean comes from the
 * host activity once, in onCreate.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.OrderCheckeBean;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.CameraUtils;
import com.privevia.hljairrecharge.util.ImageBase64Utils;
import com.privevia.hljairrecharge.util.RomUtils;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * 上传照片对话框
 */
public class OBUActivateUploadPicFragment extends BaseDialogFragment {
    private static final String TAG = OBUActivateUploadPicFragment.class.getSimpleName();

    @BindView(R.id.ivObuVehiclePhoto)
    ImageView ivObuVehiclePhoto;
    @BindView(R.id.btnUploadPhoto)
    Button btnUploadPhoto;

    private Unbinder unbinder;

    private UploadListener callback;

    private OrderCheckeBean orderBean;
    private CardSignOBUActivateActivity activity;

    // 拍照照片路径
    private String photoPath = null;

    public static OBUActivateUploadPicFragment newInstance(@NonNull Bundle args) {
        OBUActivateUploadPicFragment fragment = new OBUActivateUploadPicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The 909 passed to forResult must match the check in onActivityResult, or the photo is never
     * picked up.
     */
    private void openCamera2() {
        //打开相机
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .circleDimmedLayer(false)
                .previewImage(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .minimumCompressSize(200)// 小于200kB的图片不进行压缩
                .compressQuality(70)// 压缩质量
                .forResult(909);
    }

    // 上传车辆照片
    private void uploadPhoto() {
        // Guarding on the path keeps an empty request from being sent before any photo has been
        // taken.
        if (photoPath == null) {
            ToastUtil.showToast(getContext(), "请先拍摄蓝牙OBU安装照片", 3000);
        } else {
            showLoadingWithHint(getResources().getString(R.string.loading_submit));

            // The whole image file is Base64-encoded into a string and sent in the request body.
            String photoString = ImageBase64Utils.fileToBase64String(photoPath);

            // The list number comes from the order bean taken from the host in onCreate.
            RequestManager.getInstance().requestIssuerUploadPic("40", orderBean.getListNo(), photoString,
                    new HttpCallback<BaseModel>() {
                        @Override
                        public void onError(Resource<BaseModel> resource) {
                            dismissLoading();
                            // Error and failure responses are handled the same way: close the
                            // loading view and show the server message.
                            ToastUtil.showToast(getContext(), "上传失败，" + resource.message.getMessage(), 3000);
                        }

                        @Override
                        public void onFailed(Resource<BaseModel> resource) {
                            dismissLoading();
                            ToastUtil.showToast(getContext(), "上传失败，" + resource.message.getMessage(), 3000);
                        }

                        @Override
                        public void onSuccess(Resource<BaseModel> resource) {
                            dismissLoading();
                            ToastUtil.showToast(getContext(), "车辆照片上传成功", 3000);
                            // The 500 ms delay lets the success toast appear before the listener
                            // moves on and closes this dialog.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //上传成功，销毁对话框，进入完成页面
                                    if (callback != null) {
                                        callback.onUploadSuccess();
                                    }
                                }
                            }, 500);
                        }
                    });
        }
    }

    /*************************** 数据处理 *********************************/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be CardSignOBUActivateActivity; its order bean is read once here and
        // reused for every upload.
        activity = (CardSignOBUActivateActivity) getActivity();

        orderBean = activity.getOrderCheckBean();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_upload_pic, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onLoadingHandled() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first releases the view fields and click listeners set up in onCreateView.
        unbinder.unbind();

        //本地主动取消网络请求
        RequestManager.getInstance().cancelCall(65);
    }

    /*************************** 外部调用接口 *********************************/

    public void setCallback(UploadListener onActivateOrRetryListener) {
        this.callback = onActivateOrRetryListener;
    }

    // 回调接口
    public interface UploadListener {
        void onUploadSuccess();
    }

    /*************************** 注解 *********************************/
    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btnUploadPhoto:// 上传
                uploadPhoto();
                break;
            case R.id.ivObuVehiclePhoto:
                //弹出拍照界面
                if (RomUtils.isEmui() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    //判断拍照权限
                    if (CameraUtils.isCameraAvailable()) {
                        openCamera2();
                    } else {
                        ToastUtil.showToastOnUiThread(getContext(), "没相机权限，请到应用程序权限管理开启权限");
                    }
                } else {
                    // 打开相机
                    openCamera2();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, such as a cancelled capture, are ignored, so an earlier
        // photoPath and preview stay in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 909) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The first selected item's compressed path is used, which matches the
                // isCompress(true) setting in openCamera2.
                photoPath = selectList.get(0).getCompressPath();
                com.bumptech.glide.RequestManager manager = Glide.with(getContext());
                RequestOptions options = new RequestOptions().placeholder(R.drawable.img_photograph);
                // The placeholder drawable shows until Glide loads the photo into the image view.
                manager.setDefaultRequestOptions(options).load(photoPath).into(ivObuVehiclePhoto);
            }
        }
    }
}
