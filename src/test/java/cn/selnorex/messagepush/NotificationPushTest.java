package cn.selnorex.messagepush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.selnorex.messagepush.service.INotifyServiceInterface;
import cn.selnorex.messagepush.service.NotificationMonitorClientService;
import cn.selnorex.sp.SpAppContext;

@RunWith(RobolectricTestRunner.class)
public class NotificationPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> toWatch = new ArrayList<>();
    private INotifyServiceInterface listener;

    public class WatchSide {
        @Subscribe
        public void onMessage(NotificationMessage message) {
            if (!message.msgType.equals(NotificationMessage.SEND_MUSIC_NOTIFICATION)) {
                toWatch.add(message.objectArray);
            }
        }
    }

    private final WatchSide watchSide = new WatchSide();

    @Before
    public void start() {
        SpAppContext.INSTANCE.init(app);
        EventBus.getDefault().register(watchSide);
        NotificationMonitorClientService service = Robolectric.buildService(NotificationMonitorClientService.class).create().get();
        listener = (INotifyServiceInterface) service.onBind(null);
        install("com.whatsapp", "WhatsApp");
        install("com.google.android.gm", "Gmail");
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(watchSide);
    }

    @Test
    public void whatsAppAndGmailParsedForTheWatchAndARepeatDropped() throws Exception {
        post("com.whatsapp", "Tom", "See you at 8");
        post("com.whatsapp", "WhatsApp", "5 messages from 2 chats");
        post("com.whatsapp", "Tom", "See you at 8");
        post("com.google.android.gm", "Ann", "Invoice for May");

        assertEquals(2, toWatch.size());
        Object[] social = toWatch.get(0);
        assertArrayEquals(new Object[]{"WhatsApp", "Tom: See you at 8", (byte) 10, 1, 255, false},
                new Object[]{social[0], social[1], social[3], social[4], social[5], social[6]});
        Object[] email = toWatch.get(1);
        assertEquals(Arrays.asList("Ann", "Invoice for May", (byte) 14, 1),
                Arrays.asList(email[0], email[1], email[3], email[4]));
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * An app posts a notification; posts of one app closer than 100 ms count as one, so each
     * waits that long.
     */
    private void post(String packageName, String title, String text) throws Exception {
        Thread.sleep(110);
        Notification notification = new Notification.Builder(app, "messages")
                .setContentTitle(title)
                .setContentText(text)
                .build();
        listener.serStatusBarData(new StatusBarNotification(packageName, packageName, 1, null, Process.myUid(),
                Process.myPid(), notification, Process.myUserHandle(), null, System.currentTimeMillis()));
    }
}
