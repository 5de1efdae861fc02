/*
 * Checks that the manifest routes Firebase messaging events to MyFirebaseMessagingService, and
 * that onMessageReceived passes only messages sent after a fixed cutoff time to the base handler.
 * The base handler's work shows up as a log entry under the "FirebaseMessaging" tag.
 */
package nordavo.minesweeper.classes.application.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyFirebaseMessagingServiceTest {

    @Test
    public void onlyMessagesAfterTheCutoffReachTheBaseHandler() {
        // An explicit package limits the query to this app's own services.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("nordavo.minesweeper");
        assertEquals(MyFirebaseMessagingService.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message at the cutoff value is dropped with no log; one a millisecond later is logged
        // once.
        service.onMessageReceived(new RemoteMessage(1530023077777L));
        assertEquals(0, ShadowLog.getLogsForTag("FirebaseMessaging").size());
        service.onMessageReceived(new RemoteMessage(1530023077778L));
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseMessaging").size());
    }
}
