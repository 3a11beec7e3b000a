package com.privevia.hljairrecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host (README): runs the app from its manifest under Robolectric — the Application,
 * then the launcher activity (or the screen named by -Dstart.screen with -Dstart.extras=k=v,k=v), taps the
 * texts given by -Dstart.click=a,b as a user would (id=text types text into that field), follows each screen the app opens, and writes what each
 * screen shows (its texts, and a PNG) to out/screens. Not a test: surefire runs it only when named.
 */
@RunWith(ExitTrappingRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.privevia.hljairrecharge.ui", "com.privevia.hljairrecharge.app"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    private final File outDir = new File(System.getProperty("start.out", "../out/screens"));
    private int shot;
    private Object answered;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Test
    public void start() throws Exception {
        stubs.backend.BackendStandIn.start();
        outDir.mkdirs();
        Intent intent = firstIntent();
        if (intent == null) {
            return;
        }
        Activity activity = launch(intent);
        record(activity);
        for (String text : System.getProperty("start.click", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            Activity opened = followStarted(activity);
            if (opened != null) {
                activity = opened;
                record(activity);
            }
            int eq = text.indexOf('=');
            if (eq > 0) {
                // id=text: the user types text into the field with that resource id
                int id = activity.getResources().getIdentifier(text.substring(0, eq), "id", activity.getPackageName());
                View field = null;
                for (View root : windows()) {
                    field = field != null ? field : root.findViewById(id);
                }
                if (!(field instanceof TextView)) {
                    report("no field " + text.substring(0, eq));
                    break;
                }
                ((TextView) field).setText(text.substring(eq + 1));
                idle();
                continue;
            }
            View view = findText(text);
            if (view == null) {
                report("no view shows \"" + text + "\"");
                break;
            }
            try {
                clickable(view).performClick();
            } catch (IllegalStateException e) {
                if (!String.valueOf(e.getMessage()).startsWith("System.exit(")) {
                    throw e;
                }
                report("the app ended: " + e.getMessage());
                return;
            }
            idle();
            allowPermissions(activity);
            Activity next = followStarted(activity);
            activity = next != null ? next : activity;
            record(activity);
        }
        Activity next;
        while ((next = followStarted(activity)) != null) {
            activity = next;
            record(activity);
        }
    }

    private Intent firstIntent() throws Exception {
        String screen = System.getProperty("start.screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                report("the manifest has no launcher activity");
                return null;
            }
            screen = found.get(0).activityInfo.name;
            intent = main;
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        try {
            Class.forName(screen);
        } catch (ClassNotFoundException e) {
            report(screen + " is not in the build yet");
            return null;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), screen);
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                if (value.matches("-?\\d+")) {
                    intent.putExtra(pair.substring(0, eq), Integer.parseInt(value));
                } else {
                    intent.putExtra(pair.substring(0, eq), value);
                }
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        allowPermissions(controller.get());
        return controller.get();
    }

    private Activity followStarted(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (started == null || started.getComponent() == null || shot > 20) {
            return null;
        }
        Activity next = launch(started);
        // as the system does: a screen that finished goes, with its window
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        return next;
    }

    /** Five seconds of the app's clock, in steps that give its background work (HTTP calls) real time to answer. */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    /** The system's permission dialog: the user allows what the screen asks for. */
    private void allowPermissions(Activity activity) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        System.out.println("start: allowed " + String.join(", ", request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idle();
    }

    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private View findText(String text) {
        List<View> roots = windows();
        for (boolean clickableOnly : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = findText(roots.get(i), text, clickableOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A button showing the text is taken before a label showing the same text. */
    private static View findText(View view, String text, boolean clickableOnly) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (view.isClickable() || !clickableOnly)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text, clickableOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v != null && v.isClickable() ? v : view;
    }

    private void record(Activity activity) throws Exception {
        shot++;
        String name = String.format("%02d-%s", shot, activity.getClass().getSimpleName());
        try (PrintWriter out = new PrintWriter(new File(outDir, name + ".txt"), StandardCharsets.UTF_8.name())) {
            for (View root : windows()) {
                out.println("[window " + root.getClass().getSimpleName() + "]");
                texts(root, out);
            }
        }
        // one PNG of the screen as a user sees it: the windows drawn in their order (the activity under its
        // dialogs and popups), each where it lies on the screen
        List<View> roots = windows();
        roots.removeIf(root -> root.getWidth() == 0 || root.getHeight() == 0);
        roots.sort(java.util.Comparator.comparingInt(root -> ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type));
        android.util.DisplayMetrics size = activity.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream png = new FileOutputStream(new File(outDir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen " + name + " -> " + new File(outDir, name + ".txt").getCanonicalPath());
    }

    private static void texts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private void report(String message) throws Exception {
        System.out.println("start: " + message);
        try (PrintWriter out = new PrintWriter(new File(outDir, "start.txt"), StandardCharsets.UTF_8.name())) {
            out.println(message);
        }
    }
}
