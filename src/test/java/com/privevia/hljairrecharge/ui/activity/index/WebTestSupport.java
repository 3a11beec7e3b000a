package com.privevia.hljairrecharge.ui.activity.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.privevia.hljairrecharge.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

import stubs.backend.BackendStandIn;

/** The web screens' tests: pages on the stand-in's host, the screen's bridge called as its page calls it. */
public class WebTestSupport {
    public static String page(String path) {
        return "https://" + BackendStandIn.HOST + path;
    }

    public static String url(Activity screen) {
        return shadowOf((android.webkit.WebView) screen.findViewById(R.id.wv_WebView)).getLastLoadedUrl();
    }

    public static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Calls the @JavascriptInterface method of the bridge registered under that name, then runs what it posted. */
    public static Object js(Activity screen, String bridge, String method, Object... args) throws Exception {
        Object o = shadowOf((android.webkit.WebView) screen.findViewById(R.id.wv_WebView)).getJavascriptInterface(bridge);
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                Object result = m.invoke(o, args);
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** The activity the screen started (of that type), set up. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The intent of the activity the screen started, checked to be of that type. */
    public static Intent started(Activity from, Class<?> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Runs the screen the activity started for a result (a stand-in's payment or picture screen) and hands its answer back. */
    public static void answer(Activity from, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity answering = Robolectric.buildActivity(screen, started.intent).setup().get();
        shadowOf(from).receiveResult(started.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
