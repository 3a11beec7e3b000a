/*
 * Update prompt popup that shows the version and release notes taken from the map keys version,
 * add, optimization and fix. The constructor sizes the window, sets forced or optional mode, binds
 * the views, and then fills text and listeners. Two persisted flags, "upgrade" and "install",
 * choose the button: the install button when a download is ready, or a disabled "upgrading" state
 * when a download has started. All button actions are delegated to the context, which must be an
 * UpdateBasicActivity.
 */
package com.privevia.hljairrecharge.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.base.UpdateBasicActivity;
import com.privevia.hljairrecharge.util.DensityUtils;
import com.privevia.hljairrecharge.util.MmkvPreference;

import java.util.Map;

public class UpgradePopupWindow extends PopupWindow {

    private TextView tvSoftHint;

    private TextView tvSoftUpgradeAddInfo;
    private TextView tvSoftUpgradeOptimizationInfo;
    private TextView tvSoftUpgradeFixInfo;
    private Button btnUpgrade;
    private Button btnInstall;
    private ImageButton btnClose;

    /**
     * Stored from the constructor argument but not read anywhere in this class.
     */
    private int mIdentification = 0;
    private boolean isOnclick = false;
    private boolean isClose = false;
    private boolean isInstall = false;


    public UpgradePopupWindow(Context context, View contentView,
                              Map<String, String> map, boolean isClose, int mIdentification) {
        super(contentView);
        // Width is fixed at 278dp converted to pixels; height comes from measuring the content
        // with unspecified specs, so it is the content's natural height.
        int width = (int) DensityUtils.dpToPx(context, 278);

        getContentView().measure(0, 0);
        int height = getContentView().getMeasuredHeight();
        this.mIdentification = mIdentification;

        // The field holds the inverse of the argument: passing true gives field false, which means
        // forced mode, with no focus, no outside touch and a hidden close button.
        this.isClose = !isClose;
        setWidth(width);
        setHeight(height);
        if (!this.isClose) {
            //强制升级
            setFocusable(false);
            setOutsideTouchable(false);

        } else {
            setFocusable(true);
            setOutsideTouchable(true);
        }

        setTouchable(true);

        //如果不能点击外面，PopupWindow只能以父组件为基准，点击取消时不行的
        // 要设置背景之后才能以屏幕为基准，因为可以点外面取消
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        initView(context, contentView);

        setDataAndListener(context, contentView, map);

    }

    private void initView(Context context, View contentView) {
        tvSoftHint = $(contentView, R.id.tv_softUpgradeHint);

        tvSoftUpgradeAddInfo = $(contentView, R.id.tv_softUpgradeAddInfo);
        tvSoftUpgradeOptimizationInfo = $(contentView, R.id.tv_softUpgradeOptimizationInfo);
        tvSoftUpgradeFixInfo = $(contentView, R.id.tv_softUpgradeFixInfo);

        btnUpgrade = $(contentView, R.id.btn_upgradeSofware);
        btnInstall = $(contentView, R.id.btn_installSoftware);
        btnClose = $(contentView, R.id.ib_close);

        // Both flags are read once at construction; a popup built after a download has started
        // opens with the upgrade button disabled.
        isOnclick = MmkvPreference.getExitClear().getBoolean("upgrade", false);
        isInstall = MmkvPreference.getExitClear().getBoolean("install", false);
        if (isInstall) {
            //安装
            btnUpgrade.setVisibility(View.GONE);
            btnInstall.setVisibility(View.VISIBLE);
        } else {
            btnUpgrade.setVisibility(View.VISIBLE);
            btnInstall.setVisibility(View.GONE);
        }

        if (isOnclick) {
            btnUpgrade.setEnabled(false);
            btnUpgrade.setText(context.getString(R.string.upgrading));
        } else {
            btnUpgrade.setEnabled(true);
        }

        if (isClose) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }

    }

    private void setDataAndListener(final Context context, View contentView, Map<String, String> map) {
        // 如果不可取消是强制升级

        if (isClose) {
            tvSoftHint.setText("更新版本: " + map.get("version"));
        } else {
            tvSoftHint.setText("强制更新版本: " + map.get("version"));
        }

        tvSoftUpgradeAddInfo.setText(map.get("add"));

        tvSoftUpgradeOptimizationInfo.setText(map.get("optimization"));

        tvSoftUpgradeFixInfo.setText(map.get("fix"));

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始下载
                //防止重复点击
                isOnclick = MmkvPreference.getExitClear().getBoolean("upgrade", false);
                if(!isOnclick) {
                    MmkvPreference.getExitClear().putBoolean("upgrade", true);
                    btnUpgrade.setText(context.getString(R.string.upgrading));
                    ((UpdateBasicActivity) context).startUpdateFlow();
                }
            }
        });

        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //升级安装
                ((UpdateBasicActivity) context).installDownloadedApk();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭之后处理
                ((UpdateBasicActivity) context).dismissUpgradePopup();

            }
        });
    }

    /**
     * Generic lookup whose return type is inferred from the assignment, so callers need no cast.
     */
    public <T extends View> T $(View view, int id) {
        return view.findViewById(id);
    }

    public Button getBtnUpgrade() {
        return btnUpgrade;
    }

    public Button getBtnInstall() {
        return btnInstall;
    }


}
