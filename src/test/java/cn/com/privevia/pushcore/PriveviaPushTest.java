/*
 * Runs the push core under Robolectric, with a receiver for PriveviaRepeater.ACTION_RECEIVE that
 * records every callback in order. Each test sets the token and push id that the HuaweiPush and
 * PushManager classes report, then initializes PriveviaPush with a predicate that accepts one
 * channel code. It registers and idles the main looper so queued broadcasts reach the recorder
 * before the assertions. The recorder is registered again in each setUp.
 */
package cn.com.privevia.pushcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import cn.com.privevia.pushcore.cache.PriveviaPushCache;
import cn.com.privevia.pushcore.entity.PriveviaPushCommand;
import cn.com.privevia.pushcore.entity.PriveviaPushMsg;
import cn.com.privevia.pushcore.receiver.BasePriveviaPushReceiver;

import com.huawei.hms.support.api.push.HuaweiPush;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.privevia.hljairrecharge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PriveviaPushTest {
    /**
     * Commands are kept as objects so their fields can be checked; the other callbacks become
     * strings prefixed with their kind.
     */
    static class Recorder extends BasePriveviaPushReceiver {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onCommandResult(Context context, PriveviaPushCommand command) {
            got.add(command);
        }

        @Override
        public void onReceiveMessage(Context context, PriveviaPushMsg message) {
            got.add("message " + message.getMsg());
        }

        @Override
        public void onReceiveNotification(Context context, PriveviaPushMsg message) {
            got.add("notification " + message.getTitle() + "/" + message.getContent() + "/" + message.getExtraMsg());
        }

        @Override
        public void onReceiveNotificationClick(Context context, PriveviaPushMsg message) {
            got.add("click " + message.getTitle());
        }
    }

    private Application app;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(recorder, new IntentFilter(PriveviaRepeater.ACTION_RECEIVE), Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void huaweiRegisterCachesTheServersToken() {
        HuaweiPush.serverToken = "hw-token-1";
        // Only code 103 is accepted, the channel whose token this test expects back.
        PriveviaPush.init(app, (code, name) -> code == 103);
        PriveviaPush.register();
        // Broadcasts wait on the main looper until it is idled, so the recorder is empty before
        // this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.got.size());
        PriveviaPushCommand command = (PriveviaPushCommand) recorder.got.get(0);
        // A registration arrives as one command of type 2021 with result 200, carrying the
        // channel's token.
        assertEquals(2021, command.getType());
        assertEquals(200, command.getResultCode());
        assertEquals("hw-token-1", command.getToken());
        // The same token is also stored in PriveviaPushCache.
        assertEquals("hw-token-1", PriveviaPushCache.getToken(app));
    }

    @Test
    public void meizuChannelRegistersAndPassesANotification() {
        HuaweiPush.serverToken = "hw-token-2";
        PushManager.serverPushId = "mz-id-1";
        // Only code 102 is accepted, so the Meizu id is the one reported.
        PriveviaPush.init(app, (code, name) -> code == 102);
        PriveviaPush.register();
        // The last argument is the notification id that getNotification(5) looks up below.
        PushManager.push(app, "notification_arrived", new MzPushMessage("标题", "内容", "{\"k\":1}", 5));
        shadowOf(Looper.getMainLooper()).idle();
        PriveviaPushCommand command = (PriveviaPushCommand) recorder.got.get(0);
        assertEquals(2021, command.getType());
        assertEquals(200, command.getResultCode());
        assertEquals("mz-id-1", command.getToken());
        assertEquals("notification 标题/内容/{\"k\":1}", recorder.got.get(1));
        // Exactly two callbacks, the registration and then the notification; the notification
        // raises no click.
        assertEquals(2, recorder.got.size());
        // the device showed it with the icon the app set; the Huawei channel, refused, was never asked
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(R.drawable.mz_push_notification_small_icon, shadowOf(manager).getNotification(5).getSmallIcon().getResId());
        // The Meizu id reaches the receiver but not PriveviaPushCache.
        assertNull(PriveviaPushCache.getToken(app));
    }
}
