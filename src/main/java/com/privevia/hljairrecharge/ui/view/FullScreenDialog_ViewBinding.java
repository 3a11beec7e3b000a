/*
 * Connects FullScreenDialog's ten view fields to the views of its window by resource id and clears
 * them again. Binding writes each field straight into the dialog, which works because the fields
 * are package-private in the same package, and unbind sets them back to null. Binding from the
 * dialog alone searches its window's decor view, so the content view must already be set.
 */
package com.privevia.hljairrecharge.ui.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class FullScreenDialog_ViewBinding implements Unbinder {
    private FullScreenDialog target;

    /**
     * Uses the decor view as the search root, so every lookup below covers the whole dialog
     * window.
     */
    @UiThread
    public FullScreenDialog_ViewBinding(FullScreenDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FullScreenDialog_ViewBinding(FullScreenDialog target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type; the quoted field
        // name appears in that failure's message.
        target.imgDialogFullscreenClose = Utils.findRequiredViewAsType(source, R.id.imgDialogFullscreenClose, "field 'imgDialogFullscreenClose'", ImageView.class);
        target.fullDialogTitle = Utils.findRequiredViewAsType(source, R.id.fullDialogTitle, "field 'fullDialogTitle'", TextView.class);
        target.cardDialogFullscreen = Utils.findRequiredViewAsType(source, R.id.cardDialogFullscreen, "field 'cardDialogFullscreen'", CardView.class);
        target.webviewUser = Utils.findRequiredViewAsType(source, R.id.webviewUser, "field 'webviewUser'", WebView.class);
        target.pbWebViewLoad = Utils.findRequiredViewAsType(source, R.id.pbWebViewLoad, "field 'pbWebViewLoad'", ContentLoadingProgressBar.class);
        target.rlWebView = Utils.findRequiredViewAsType(source, R.id.rlWebView, "field 'rlWebView'", RelativeLayout.class);
        target.ivImageHint = Utils.findRequiredViewAsType(source, R.id.ivImageHint, "field 'ivImageHint'", ImageView.class);
        target.tvWebviewErrorHint = Utils.findRequiredViewAsType(source, R.id.tvWebviewErrorHint, "field 'tvWebviewErrorHint'", TextView.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
        target.rlError = Utils.findRequiredViewAsType(source, R.id.rlError, "field 'rlError'", RelativeLayout.class);
    }

    /**
     * Works only once: the target is cleared first, so a second call finds null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        FullScreenDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the dialog object from holding its old views after unbinding.
        target.imgDialogFullscreenClose = null;
        target.fullDialogTitle = null;
        target.cardDialogFullscreen = null;
        target.webviewUser = null;
        target.pbWebViewLoad = null;
        target.rlWebView = null;
        target.ivImageHint = null;
        target.tvWebviewErrorHint = null;
        target.btnRefresh = null;
        target.rlError = null;
    }
}
