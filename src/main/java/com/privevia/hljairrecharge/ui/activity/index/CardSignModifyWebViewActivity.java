/*
 * Hosts a web page for editing an order's receipt, applicant or plate details and links it to
 * native code. onCreate takes the page index and order detail from the launching Intent or from
 * saved state. initWebView then registers ModifyJsInterface as window.android, picks one of three
 * URLs and loads it. Through the bridge the page pulls receipt fields, asks for a photo, and can
 * flag that the caller should refresh. A photo request runs through openPhotoPicker and
 * onActivityResult, and sendPhotoToWeb passes the image back to window.photoBack. Back presses
 * walk the WebView history before closing the activity.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ProdOrderDetailInfo;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.util.CameraUtils;
import com.privevia.hljairrecharge.util.ImageBase64Utils;
import com.privevia.hljairrecharge.util.RomUtils;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class CardSignModifyWebViewActivity extends WebBasicActivity {
    /**
     * Held per instance; handleIntent or restoreState sets it for this activity.
     */
    private int mPageView = 1;

    private static final String TAG = CardSignModifyWebViewActivity.class.getSimpleName();
    /**
     * Order detail that supplies the receipt getters; it may be null when the extra is absent, and
     * each getter then returns an empty string.
     */
    private ProdOrderDetailInfo mDetailInfo;

    /**
     * Runs on a fresh launch and on each onNewIntent. A missing page_view extra falls back to 1,
     * the receipt page, and the page is reloaded every time.
     */
    private void handleIntent(Intent intent) {
        mPageView = intent.getIntExtra("page_view", 1);
        mDetailInfo = intent.getParcelableExtra("key_data_detail_info");
        initWebView();
    }

    /**
     * Uses the values onSaveInstanceState wrote, so a recreated activity reopens the same page
     * with the same order detail.
     */
    private void restoreState(Bundle savedState){
        mPageView = savedState.getInt("page_view");
        mDetailInfo = savedState.getParcelable("key_data_detail_info");
        initWebView();
    }
    private void initWebView() {
        // The bridge is registered under the name android before loadUrl, so the page's scripts
        // can call it from the first load.
        webviewUser.addJavascriptInterface(new ModifyJsInterface(), "android");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        titleView.setVisibility(View.VISIBLE);

        // Values outside 1 to 3 are rewritten to 2. For example, a page_view of 0 or 7 opens the
        // applicant page and is saved as 2 afterwards.
        switch (mPageView)
        {
            case 1:  //收货信息
                // Only the receipt page hides the toolbar and leaves the title text unset here.
                toolbar.setVisibility(View.GONE);
                currentUrl = "https://www.etc-issue.example/issueWeb/issue/changeReceiptInfo.html";
                break;
            case 2:  //个人信息
                titleView.setText(getResources().getString(R.string.meal_apply_sign));
                currentUrl = "https://www.etc-issue.example/issueWeb/issue/applicant.html";
                break;
            case 3: //车牌信息确认
                titleView.setText(getResources().getString(R.string.plate_info_modify));
                currentUrl = "https://www.etc-issue.example/issueWeb/issue/applicantPlate.html";
                break;
            default:
                mPageView = 2;
                titleView.setText(getResources().getString(R.string.meal_apply_sign));
                currentUrl = "https://www.etc-issue.example/issueWeb/issue/applicant.html";
                break;
        }
        webviewUser.loadUrl(currentUrl);
    }


    private void onNavigationClick(View v){
        onBackPressed();
    }

    private final class ModifyJsInterface extends BaseJsInterface{

        /**
         * On EMUI at API level 19 or lower, a camera that is not available produces a permission
         * toast instead of the picker; on other systems the picker opens directly.
         */
        @JavascriptInterface
        public void openCamera() {
            // 部分EMUI低版本系统需先检查相机是否可用
            if(RomUtils.isEmui()&&Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                if(CameraUtils.isCameraAvailable()){
                    openPhotoPicker();
                }else{
                    ToastUtil.showToastOnUiThread(CardSignModifyWebViewActivity.this.context,"没相机权限，请到应用程序权限管理开启权限");
                }
            }else{
                openPhotoPicker();
            }
        }

        @JavascriptInterface
        public void needRefresh(){
            // Only sets the activity result; the activity stays open until the page or the user
            // closes it.
            notifyNeedRefresh();
        }

        @JavascriptInterface
        public String getOrderNo(){
            // An empty string instead of null means the script side always gets a string when no
            // detail info was passed; the other receipt getters follow the same rule.
            if(mDetailInfo==null){
                return "";
            }
            return mDetailInfo.getOrderNo();
        }

        @JavascriptInterface
        public String getReceiveAddress(){
            if(mDetailInfo==null){
                return "";
            }
            return mDetailInfo.getReceiveAddress();
        }

        @JavascriptInterface
        public String getReceiveArea(){
            if(mDetailInfo==null){
                return "";
            }
            return mDetailInfo.getReceiveArea();
        }

        @JavascriptInterface
        public String getReceiveName(){
            if(mDetailInfo==null){
                return "";
            }
            return mDetailInfo.getReceiveName();
        }

        @JavascriptInterface
        public String getReceiveTel(){
            if(mDetailInfo==null){
                return "";
            }
            return mDetailInfo.getReceiveTel();
        }

        @JavascriptInterface
        public void back(){
            // Bridge methods are called off the main thread, so finishing and title changes are
            // handed to runOnUiThread.
            runOnUiThread(this::closeActivity);
        }

        private void closeActivity(){
            CardSignModifyWebViewActivity.this.finish();
        }

        @JavascriptInterface
        public void setTitle(String title){
            runOnUiThread(()-> setTitleText(title));
        }

        private void setTitleText(String title){
            titleView.setText(title);
        }
    }

    private void sendPhotoToWeb(String photoPath){
        // The image file becomes a data URI spliced into a javascript: URL, so the page receives
        // it as the single string argument of window.photoBack.
        String imageBase64 = ImageBase64Utils.fileToBase64DataUri(photoPath);
        webviewUser.loadUrl("javascript:window.photoBack('"+imageBase64+"')");
    }

    private void notifyNeedRefresh(){
        LogUtil.d(TAG,"CardSignModifyWebViewActivity  needRefresh");
        Intent intent = new Intent();
        intent.putExtra("is_need_refresh",true);
        // Result code 200 with is_need_refresh tells the caller to reload once this activity
        // finishes.
        setResult(200,intent);
    }

    /**
     * Opens the camera with cropping and compression on; 909 is the request code that
     * onActivityResult checks for.
     */
    private void openPhotoPicker(){
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .freeStyleCropEnabled(true)// 裁剪是否可拖动 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .previewImage(true)// 是否可预览图片 true or false
                    .rotateEnabled(true) // 裁剪是否可旋转图片
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .forResult(909);//结果回调onActivityResult
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request from openPhotoPicker is handled; a cancelled capture sends
        // nothing back to the page.
        if (resultCode == RESULT_OK && requestCode == 909) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Uses the first captured item's compressed path, which relies on compression being
            // enabled in openPhotoPicker.
            String imagePath = selectList.get(0).getCompressPath();
            // Posting to the WebView runs the script call on the UI thread after the view's
            // pending work.
            webviewUser.post(()->{
                sendPhotoToWeb(imagePath);
            });

        }

    }

    @Override
    public void onBackPressed(){
        // The toolbar button also routes here, so navigation steps through the page's own history
        // and closes the activity only when none is left.
        if (!webviewUser.canGoBack()){
            finish();
        }else{
            webviewUser.goBack();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the saved page and detail
        // take precedence over the launching Intent.
        if(null==savedInstanceState){
            handleIntent(getIntent());
        }else{
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // A new Intent replaces the page index and detail and reloads the page in place.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The page index and detail info are saved, and they are written before super so they land
        // in the same bundle.
        outState.putInt("page_view",mPageView);
        outState.putParcelable("key_data_detail_info",mDetailInfo);
        super.onSaveInstanceState(outState);
    }
}
