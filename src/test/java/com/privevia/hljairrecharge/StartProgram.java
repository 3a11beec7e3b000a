/*
 * Drives the app one token at a time and records each screen it reaches. Each -Dstart.click token
 * is first matched to the screen in front (any screen started meanwhile is adopted), then acted
 * on, then the app is given time and asked permissions are granted, and the result is recorded.
 * Shared state links the steps. controllers holds every launched screen so finished ones can be
 * torn down. waitingForResult pairs a launched screen with its caller for result delivery.
 * toastsSeen and smsSeen are cursors so each record writes only what is new. notes buffers lines
 * until the next record. Views are searched through the platform's root-view list, topmost window
 * first.
 */
package com.privevia.hljairrecharge;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.privevia.hljairrecharge.ui.fragment.index.CardStripTest;
import com.zyyoona7.picker.DatePickerView;
import com.zyyoona7.wheel.IWheelEntity;
import com.zyyoona7.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.EtcCard;

/**
 * The start command's host (README): runs the app from its manifest under Robolectric — the Application,
 * then the launcher activity (or the screen named by -Dstart.screen with -Dstart.extras=k=v,k=v), taps the
 * texts given by -Dstart.click=a,b as a user would (id=text types text into that field or turns that wheel to it,
 * id=$sms types the last SMS code, @id taps that view, js:NAME.method(a|b) calls the visible page's bridge),
 * follows each screen the app opens, and writes what each screen shows (its texts, the toasts since the screen
 * before, and a PNG) and the SMS the phone received (sms.txt) to out/screens. The phone has a battery, and with
 * -Dstart.device=nfc:CARDNO:BALANCE;box:CARDNO:BALANCE an ETC card in its NFC field or a Bluetooth card box
 * near it. Not a test: surefire runs it only when named.
 */
@RunWith(ExitTrappingRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.privevia.hljairrecharge.ui", "com.privevia.hljairrecharge.app"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    // Relative to the working directory unless start.out gives another path.
    private final File outDir = new File(System.getProperty("start.out", "../out/screens"));
    // record increments this before use, so file names start at 01.
    private int shot;
    // Holds the last permission request already granted. It is compared by identity, so the same
    // request is never granted twice.
    private Object answered;
    // Holds every controller launch has built, so followStarted can pause, stop and destroy the
    // screens that finished.
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private stubs.backend.BackendStandIn backend;
    private EtcCard nfcCard;
    // Holds the reader-mode extras object the card was last shown to. presentCard shows the card
    // again only when the adapter's object differs.
    private Bundle presentedTo;
    private int toastsSeen, smsSeen;
    private final List<String> notes = new ArrayList<>();
    // Maps a screen started for a result to {caller, request intent}. The entry is removed when
    // that screen finishes and its result is handed back.
    private final java.util.Map<Activity, Object[]> waitingForResult = new java.util.HashMap<>();

    @Test
    public void start() throws Exception {
        backend = stubs.backend.BackendStandIn.start();
        outDir.mkdirs();
        // A null intent means firstIntent has already written the reason, so the run ends without
        // launching anything.
        Intent intent = firstIntent();
        if (intent == null) {
            return;
        }
        // the phone's camera and gallery hold one photo (the picture selector's answer)
        if (System.getProperty("pictureselector.picture") == null) {
            // A new TYPE_INT_RGB image is all black. It is written as a 64x48 JPEG to a temp file,
            // and its path is set only when nothing set one before.
            File photo = File.createTempFile("camera", ".jpg");
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            javax.imageio.ImageIO.write(image, "jpg", photo);
            System.setProperty("pictureselector.picture", photo.getPath());
        }
        // a phone always has a battery state (sticky)
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Entries are split on ';' and their fields on ':', so "nfc:1234567:500" becomes {nfc,
        // 1234567, 500}. An unset property splits into one empty string, which is skipped.
        for (String device : System.getProperty("start.device", "").split(";")) {
            if (!device.isEmpty()) {
                device(device.split(":"));
            }
        }
        Activity activity = launch(intent);
        record(activity);
        // Tokens are split on ',', so no token can contain a comma. Tokens are checked as js:
        // first, then @, then '=' and then plain text, so an '=' inside a js argument list never
        // turns the token into a field assignment.
        for (String text : System.getProperty("start.click", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            // Adopts any screen started since the last step before the token is matched, so the
            // token acts on what is actually in front.
            Activity opened = followStarted(activity);
            if (opened != null) {
                activity = opened;
                record(activity);
            }
            // The test is eq > 0, not eq >= 0: a token that begins with '=' has no field name and
            // is looked up as plain text.
            int eq = text.indexOf('=');
            View view;
            if (text.startsWith("js:")) {
                if (!js(text.substring(3))) {
                    break;
                }
                // A bridge call has no view to click, but it still goes on to idle, settle and
                // record below.
                view = null;
            } else if (text.startsWith("@")) {
                view = findId(activity, text.substring(1));
                if (view == null) {
                    report("no view " + text);
                    break;
                }
            } else if (eq > 0) {
                if (!type(activity, text.substring(0, eq), text.substring(eq + 1))) {
                    break;
                }
                // type has already idled. Skipping the rest means no screen is recorded for a
                // typed value; the next token's followStarted picks up any screen it opened.
                continue;
            } else {
                view = findText(text);
                if (view == null) {
                    report("no view shows \"" + text + "\"");
                    break;
                }
            }
            try {
                if (view != null) {
                    // The matched text is often a label inside a clickable row, so the click goes
                    // to the nearest clickable ancestor.
                    clickable(view).performClick();
                }
            } catch (IllegalStateException e) {
                // Only the exception thrown by ExitTrappingRunner.exit ends the run quietly. Any
                // other IllegalStateException fails it.
                if (!String.valueOf(e.getMessage()).startsWith("System.exit(")) {
                    throw e;
                }
                report("the app ended: " + e.getMessage());
                return;
            }
            // The order matters: idle runs the click's work, settle waits while answers still
            // change the top window, and only then is a permission request the click raised
            // answered, before the next screen is followed.
            idle();
            settle();
            allowPermissions(activity);
            Activity next = followStarted(activity);
            activity = next != null ? next : activity;
            record(activity);
        }
        Activity next;
        // After the last token, this keeps adopting screens that open further screens by
        // themselves. The cap of 20 stops screens that keep starting each other.
        for (int i = 0; i < 20 && (next = followStarted(activity)) != null; i++) {
            activity = next;
            record(activity);
        }
    }

    private Intent firstIntent() throws Exception {
        String screen = System.getProperty("start.screen", "");
        Intent intent;
        // Without start.screen, the launcher activity is resolved from the manifest. When several
        // match, the first one returned is used.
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
            // A named screen gets a bare ACTION_VIEW intent; its class is set below.
            intent = new Intent(Intent.ACTION_VIEW);
        }
        try {
            // The class is checked here so an unknown name ends in a report rather than failing
            // inside launch.
            Class.forName(screen);
        } catch (ClassNotFoundException e) {
            report(screen + " is not in the build yet");
            return null;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), screen);
        // A value made only of digits, with an optional leading minus, becomes an int extra;
        // anything else becomes a String. For example, "n=7,s=a" puts int 7 and String "a". Pairs
        // with no '=', or with '=' first, are ignored.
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
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        allowPermissions(controller.get());
        return controller.get();
    }

    private Activity followStarted(Activity from) throws Exception {
        // The for-result record is only peeked here. It is consumed below only when it belongs to
        // the intent being launched, so an unrelated pending request stays queued.
        ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        Intent started = shadowOf(from).getNextStartedActivity();
        // An intent started from an application context, not an activity, is queued on the
        // application's shadow.
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // An implicit intent with no component set is left unlaunched.
        if (started == null || started.getComponent() == null) {
            return null;
        }
        Activity next = launch(started);
        // filterEquals compares action, data, type, class and categories, but not extras.
        if (forResult != null && forResult.intent.filterEquals(started)) {
            shadowOf(from).getNextStartedActivityForResult();
            waitingForResult.put(next, new Object[]{from, started});
        }
        // as the system does: a screen that finished goes, with its window, and hands its result to the one that asked for it
        for (ActivityController<? extends Activity> c : controllers) {
            // The isDestroyed check stops a finished screen from being destroyed again on later
            // calls.
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                Object[] caller = waitingForResult.remove(c.get());
                if (caller != null) {
                    // The caller receives the result code and data the finished screen set,
                    // matched to its request intent. idle then runs whatever the caller posts in
                    // response.
                    shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    idle();
                }
            }
        }
        // A screen that finished during its own setup is not adopted, so the caller stays in
        // front.
        return next.isFinishing() ? from : next;
    }

    /** Three seconds of the app's clock, no faster than real time: its background work (HTTP calls, the box) answers within the app's timeouts. */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            // The NFC card is presented after every 50 ms step, so a reader-mode session opened
            // partway through the wait meets the card within one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            presentCard();
            Thread.sleep(50);
        }
    }

    /** As a user waits: more steps while the topmost window still changes (answers arriving), four at most. */
    private void settle() throws InterruptedException {
        // Runs at most 12 s of app time (4 x 3 s). It stops after the first round that leaves the
        // top window's text unchanged, so a still screen costs only one round.
        for (int i = 0; i < 4; i++) {
            String before = topTexts();
            idle();
            if (topTexts().equals(before)) {
                return;
            }
        }
    }

    private static String topTexts() {
        List<View> roots = windows();
        StringWriter out = new StringWriter();
        if (!roots.isEmpty()) {
            // Only the last root in the platform's list is read, the one find treats as topmost.
            texts(roots.get(roots.size() - 1), new PrintWriter(out));
        }
        return out.toString();
    }

    /** The system's permission dialog: the user allows what the screen asks for. */
    private void allowPermissions(Activity activity) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The shadow keeps returning the same last request. Without this identity check, the
        // request would be granted and delivered again on every call.
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        System.out.println("start: allowed " + String.join(", ", request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so every requested permission
        // is reported granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idle();
    }

    private static List<View> windows() {
        try {
            // WindowManagerGlobal.mViews holds one root view per added window, in the order they
            // were added. It is not public, so it is read by reflection and copied, so callers can
            // filter and sort it safely.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A button showing the text is taken before a label showing the same text; the topmost window first. */
    private View findText(String text) {
        for (boolean clickableOnly : new boolean[]{true, false}) {
            // contentEquals compares characters, so styled text still matches. The whole text must
            // match, not just part of it.
            View found = find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && (v.isClickable() || !clickableOnly));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View findId(Activity activity, String name) {
        // getIdentifier returns 0 for an unknown name. This returns null for it, so the caller
        // reports the name instead of searching for id 0.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? null : find(v -> v.getId() == id);
    }

    /** The first view on screen that matches, in the topmost window that has one. */
    private static View find(Predicate<View> match) {
        List<View> roots = windows();
        // The search runs from the last root back, so a dialog or popup added after the activity
        // is searched before it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Visible views only, and none on a ViewPager's page that is off screen. */
    private static View find(View view, Predicate<View> match) {
        // An invisible or gone view is not searched, and neither are its children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A pager child that lies entirely left of scrollX, or at or beyond scrollX +
                // width, is off screen. For example, with width 360 scrolled to 360, only a child
                // spanning 360 to 720 is searched.
                if (group instanceof ViewPager && (child.getLeft() >= group.getScrollX() + group.getWidth() || child.getRight() <= group.getScrollX())) {
                    continue;
                }
                View found = find(child, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** id=value: types value into that field ($sms: the last code sent), or turns that wheel or date picker to it. */
    @SuppressWarnings("unchecked")
    private boolean type(Activity activity, String name, String value) throws Exception {
        View field = findId(activity, name);
        if (value.equals("$sms")) {
            List<String[]> sent = backend.sms;
            // Takes the first run of six digits in element 1 of the latest SMS entry. With no SMS,
            // the empty string is searched, finds nothing, and the call is reported.
            Matcher code = Pattern.compile("\\d{6}").matcher(sent.isEmpty() ? "" : sent.get(sent.size() - 1)[1]);
            if (!code.find()) {
                report("no SMS code was sent");
                return false;
            }
            value = code.group();
        }
        if (field instanceof DatePickerView) {
            // The value is split on '-' and the three parts are set as year, month and day, in
            // that order.
            String[] date = value.split("-");
            DatePickerView picker = (DatePickerView) field;
            picker.setSelectedYear(Integer.parseInt(date[0]));
            picker.setSelectedMonth(Integer.parseInt(date[1]));
            picker.setSelectedDay(Integer.parseInt(date[2]));
        } else if (field instanceof WheelView) {
            WheelView<Object> wheel = (WheelView<Object>) field;
            int position = -1;
            // Items are matched by their displayed text: getWheelText for wheel entities,
            // otherwise String.valueOf. The loop does not stop at a match, so with duplicate texts
            // the last one is selected.
            for (int i = 0; i < wheel.getData().size(); i++) {
                Object item = wheel.getData().get(i);
                if (value.equals(item instanceof IWheelEntity ? ((IWheelEntity) item).getWheelText() : String.valueOf(item))) {
                    position = i;
                }
            }
            if (position < 0) {
                report("the wheel " + name + " has no item " + value);
                return false;
            }
            wheel.setSelectedItemPosition(position);
        } else if (field instanceof TextView) {
            ((TextView) field).setText(value);
        } else {
            report("no field " + name);
            return false;
        }
        idle();
        return true;
    }

    /** js:NAME.method(a|b): calls that method of the bridge the visible WebView registered as NAME, on a thread of its own, as the page's script does. */
    private boolean js(String call) throws Exception {
        // Group 1 is the bridge name, group 2 the method and group 3 the raw arguments. For
        // example, "Pay.done(7|true)" gives Pay, done and "7|true".
        Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call);
        WebView page = (WebView) find(v -> v instanceof WebView);
        Object bridge = m.matches() && page != null ? shadowOf(page).getJavascriptInterface(m.group(1)) : null;
        // Limit -1 keeps trailing empty arguments, so "a|" gives "a" and "". Empty parentheses
        // give no arguments.
        String[] args = m.matches() && !m.group(3).isEmpty() ? m.group(3).split("\\|", -1) : new String[0];
        for (Method method : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
            // Overloads are told apart only by argument count. Only methods annotated with
            // @JavascriptInterface can be called, as for a page's script.
            if (method.getName().equals(m.group(2)) && method.getParameterCount() == args.length && method.isAnnotationPresent(JavascriptInterface.class)) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> kind = method.getParameterTypes()[i];
                    // Only int and boolean parameters are converted; every other parameter type
                    // gets the raw String.
                    values[i] = kind == int.class ? Integer.valueOf(args[i]) : kind == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                Object[] result = new Object[1];
                // The thread is joined at once, so the bridge runs off the main thread while this
                // step still waits for its result before recording it.
                Thread bridgeThread = new Thread(() -> {
                    try {
                        result[0] = method.invoke(bridge, values);
                    } catch (ReflectiveOperationException e) {
                        // For an exception thrown inside the bridge method, getCause gives that
                        // exception, so the note shows it instead of the reflective wrapper.
                        result[0] = e.getCause();
                    }
                }, "JavaBridge");
                bridgeThread.start();
                bridgeThread.join();
                notes.add("[js] " + call + (method.getReturnType() == void.class ? "" : " -> " + result[0]));
                return true;
            }
        }
        report("no page bridge answers " + call);
        return false;
    }

    /** nfc:CARDNO:BALANCE, the card in the phone's NFC field; box:CARDNO:BALANCE, the card in a Bluetooth box near it. */
    private void device(String[] d) {
        Application app = RuntimeEnvironment.getApplication();
        // The first four characters of CARDNO are passed as the card's first argument, so a
        // shorter number throws here. BALANCE must parse as a long.
        EtcCard card = new EtcCard(d[1].substring(0, 4), d[1], Long.parseLong(d[2]));
        if (d[0].equals("nfc")) {
            // The hardware flag, the system feature and the enabled adapter are all set, so a
            // screen that checks any one of them finds a working reader.
            ShadowNfcAdapter.setNfcHardwareExists(true);
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
            nfcCard = card;
        } else {
            // The location permissions are granted before the box comes in range, because
            // Bluetooth scanning on Android requires them.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            CardStripTest.boxInRange(card);
        }
    }

    /** Each time a screen turns NFC reader mode on, the card in the field is presented to it. */
    private void presentCard() {
        if (nfcCard == null) {
            return;
        }
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()));
        // presentedTo is compared by identity, so each reader-mode activation gets the card once,
        // not on every idle step.
        if (adapter.isInReaderMode() && adapter.getReaderModeExtras() != presentedTo) {
            presentedTo = adapter.getReaderModeExtras();
            nfcCard.present(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()));
        }
    }

    private static View clickable(View view) {
        View v = view;
        // Climbs while the parent is itself a View, stopping at the first clickable one. If none
        // is clickable, the original view is clicked.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v != null && v.isClickable() ? v : view;
    }

    private void record(Activity activity) throws Exception {
        shot++;
        // For example, the third recording of a screen class named PayActivity is saved as
        // "03-PayActivity".
        String name = String.format("%02d-%s", shot, activity.getClass().getSimpleName());
        try (PrintWriter out = new PrintWriter(new File(outDir, name + ".txt"), StandardCharsets.UTF_8.name())) {
            for (View root : windows()) {
                out.println("[window " + root.getClass().getSimpleName() + "]");
                texts(root, out);
            }
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            // Only toasts shown since the last record are added; the cursor then moves past them.
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                // The toast's text is read by reflection from its shadow's "text" field.
                notes.add("[toast] " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
            }
            notes.forEach(out::println);
            notes.clear();
        }
        // the SMS the phone received
        if (backend.sms.size() > smsSeen) {
            // The file is opened for appending, so sms.txt collects every SMS of the run, each
            // written once.
            try (PrintWriter sms = new PrintWriter(new java.io.OutputStreamWriter(new FileOutputStream(new File(outDir, "sms.txt"), true), StandardCharsets.UTF_8))) {
                for (; smsSeen < backend.sms.size(); smsSeen++) {
                    sms.println(backend.sms.get(smsSeen)[0] + ": " + backend.sms.get(smsSeen)[1]);
                }
            }
        }
        // one PNG of the screen as a user sees it: the windows drawn in their order (the activity under its
        // dialogs and popups), each where it lies on the screen
        List<View> roots = windows();
        // Roots that have not been laid out (zero width or height) are skipped.
        roots.removeIf(root -> root.getWidth() == 0 || root.getHeight() == 0);
        // Roots are sorted by window type, so lower types are drawn first and panels and system
        // windows above them. The sort is stable, so dialogs with the same type as their activity
        // keep their add order.
        roots.sort(java.util.Comparator.comparingInt(root -> ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type));
        android.util.DisplayMetrics size = activity.getResources().getDisplayMetrics();
        // The bitmap is the display size: for w360dp-h640dp at xhdpi (density 2), that is
        // 720x1280.
        Bitmap bitmap = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
        // White is filled in first, so any area no window covers shows white instead of
        // transparent.
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            // save and restore undo each window's translate before the next window is drawn.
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
        // Empty texts are skipped, so blank fields add no lines.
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
        // The file is overwritten each time, so start.txt holds only the latest report.
        try (PrintWriter out = new PrintWriter(new File(outDir, "start.txt"), StandardCharsets.UTF_8.name())) {
            out.println(message);
        }
    }
}
