/*
 * Shows a bottom popup offering camera, album or cancel, and opens the PictureSelector camera or
 * gallery with the current crop settings. The popup dims the host window, and every dismissal path
 * restores it. Results come back through the host: the host must pass onActivityResult to this
 * object, which sends the selected media and the number given to showPopupWindow to
 * OnSelectedListener. The constructor that was used decides whether the picker is started from the
 * activity or the fragment, and so which of them receives the result.
 */
package com.privevia.hljairrecharge.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.util.CameraUtils;
import com.privevia.hljairrecharge.util.PopupUtils;
import com.privevia.hljairrecharge.util.RomUtils;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class TakePhotosPopupWindow {
    private Context mContext;
    private Fragment mFragment;
    private Activity mActivity;
    private View mView;
    /**
     * True selects PictureSelector.create(activity), false selects create(fragment); only the
     * constructors set it.
     */
    private boolean mIsActivity = true;
    private List<LocalMedia> mSelectList;
    private OnSelectedListener mOnSelectedListener;
    private boolean mIsCircle = false;

    //裁剪按比例，默认3：2
    private int aspect_ratio_x = 3, aspect_ratio_y = 2;
    /**
     * Only the last number passed to showPopupWindow is kept, so a result is always tagged with
     * the most recent request.
     */
    private int mPhotoNum;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public TakePhotosPopupWindow(Context mContext, Activity mActivity, View view) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mView = view;
        mIsActivity = true;
    }

    public TakePhotosPopupWindow(Context context, Fragment fragment, View view) {
        this.mContext = context;
        this.mFragment = fragment;
        // getActivity can be null for a detached fragment, in which case restoreWindowAlpha does
        // nothing.
        mActivity = fragment.getActivity();
        this.mView = view;
        mIsActivity = false;
    }


    /**
     * 弹出popupWindow，
     * 拍照
     * 相册
     * 取消
     *
     * @param picNum 照片对应的顺序号
     */
    public void showPopupWindow(int picNum) {
        this.mPhotoNum = picNum;
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.popup_take_photos, null);
        Button btTakePhoto = view.findViewById(R.id.btn_take_photo);
        Button btSelectPhoto = view.findViewById(R.id.btn_select_photo);
        Button btCancel = view.findViewById(R.id.btn_cancel);
        PopupWindow popupWindow = PopupUtils.createPopupWindow(mContext, view);
        PopupUtils.showPopup(popupWindow, mView, Gravity.BOTTOM, 0, 0);
        //设置背景透明
        if (mContext != null) {
            // Dims the window through mContext, which must be an Activity here; restoreWindowAlpha
            // later uses mActivity.
            PopupUtils.setWindowAlpha((Activity) mContext, 0.5f);
        }

        //拍照权限判断
        btTakePhoto.setOnClickListener(view1 -> takePicWithPermission(popupWindow, view1));

        btSelectPhoto.setOnClickListener(view12 -> selectLocalPhotoAndDismiss(popupWindow, view12));

        btCancel.setOnClickListener(v -> popupWindow.dismiss());

        // The take, select, cancel and outside-touch paths all end in dismiss, so this one
        // listener restores the alpha for each.
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
    }

    /**
     * 照相权限
     */
    private void takePicWithPermission(PopupWindow popupWindow, View view1) {
        // Dismissing first restores the window alpha before the camera screen opens.
        popupWindow.dismiss();

        // Only EMUI devices at API 19 or below check camera availability first; if the check fails
        // a toast is shown and no camera opens. All other devices open the camera directly.
        if (RomUtils.isEmui() && Build.VERSION.SDK_INT <= 19) {
            if (!CameraUtils.isCameraAvailable()) {
                ToastUtil.showToastOnUiThread(mContext, "没相机权限，请到应用程序权限管理开启权限");
            } else {
                takePic();
            }
        } else {
            takePic();
        }
    }


    /**
     * 选择本地图片并关闭窗口
     *
     * @param popupWindow 关闭的窗口
     */
    private void selectLocalPhotoAndDismiss(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        selectLocalPhoto();
    }

    private void restoreWindowAlpha() {
        if (mActivity != null) {
            PopupUtils.setWindowAlpha(mActivity, 1f);
        }
    }

    /**
     * 跳到应用程序信息界面
     */
    private void getAppDetailSettingIntent() {
        // Builds an intent to this app's details screen in system settings. API 9 and above use
        // the settings action with a package URI, API 8 and below use the legacy settings
        // component, and the intent is started from mContext.
        Intent localIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        mContext.startActivity(localIntent);
    }


    /**
     * Single-image gallery pick. It crops at the current aspect ratio, and circle mode swaps the
     * rectangle frame and grid for a circular dimmed layer. The result returns under
     * CHOOSE_REQUEST.
     */
    private void selectLocalPhoto() {
        //跳转相册
        (mIsActivity ? PictureSelector.create(mActivity) : PictureSelector.create(mFragment))
                .openGallery(PictureMimeType.ofImage())//全部（PictureMimeType.ofAll()）、图片（ofImage()）、视频（ofVideo()）、音频（ofAudio()）
                .selectionMode(PictureConfig.SINGLE)//多选或单选，单选PictureConfig.SINGLE
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(!mIsCircle)// 是否显示裁剪矩形边框
                .showCropGrid(!mIsCircle)// 是否显示裁剪矩阵网格
                .circleDimmedLayer(mIsCircle)// 圆形裁剪
                .previewImage(true)// 是否预览图片
                .rotateEnabled(true)// 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
    }

    /**
     * Same crop settings as the gallery path, but opens the camera, with no selection mode, and
     * returns under REQUEST_CAMERA.
     */
    private void takePic() {
        //拍照
        (mIsActivity ? PictureSelector.create(mActivity) : PictureSelector.create(mFragment))
                .openCamera(PictureMimeType.ofImage())//全部（PictureMimeType.ofAll()）、图片（ofImage()）、视频（ofVideo()）、音频（ofAudio()）
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(!mIsCircle)// 是否显示裁剪矩形边框
                .showCropGrid(!mIsCircle)// 是否显示裁剪矩阵网格
                .circleDimmedLayer(mIsCircle)// 圆形裁剪
                .previewImage(true)// 是否预览图片
                .rotateEnabled(true)// 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(PictureConfig.REQUEST_CAMERA);// 结果回调onActivityResult code
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and so are unknown request codes, so a host can
        // pass all of its results here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    mSelectList = PictureSelector.obtainMultipleResult(data);
                    if (mSelectList != null && mSelectList.size() > 0) {
                        // mOnSelectedListener must be set before a result arrives; the listener is
                        // called only for a non-empty list.
                        mOnSelectedListener.onSelected(mSelectList, mPhotoNum);
                    }
                    break;
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择结果回调
                    mSelectList = PictureSelector.obtainMultipleResult(data);
                    if (mSelectList != null && mSelectList.size() > 0) {
                        mOnSelectedListener.onSelected(mSelectList, mPhotoNum);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used only by later launches; a picker that is already open keeps the ratio it started with.
     */
    public void setAspectRatio(int ratioX, int ratioY) {
        aspect_ratio_x = ratioX;
        aspect_ratio_y = ratioY;
    }

    public void setIsCircle(boolean isCircle) {
        mIsCircle = isCircle;
    }

    public interface OnSelectedListener {
        /**
         * 照片数据回调
         *
         * @param mSelectList
         * @param mPhotoNum   照片对应的顺序号
         */
        void onSelected(List<LocalMedia> mSelectList, int mPhotoNum);
    }
}
