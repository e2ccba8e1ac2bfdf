/*
 * Sends push broadcasts to the app and checks their effects. A registration token reaches the stub
 * server under the signed-in mobile, and received messages become notifications that open
 * HomeActivity, with a picture only when an image path is given. A message with an empty body
 * yields no notification.
 */
package com.dralavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dralavio.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTestSupport {

    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Test
    public void registrationSendsTokenToServer() {
        signIn("9000000001");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(REGISTRATION).putExtra("registration_id", "token-42"));
        // The stub records tokens by mobile, so the wait ends once it holds this one.
        await(() -> "token-42".equals(stub.tokens.get("9000000001")));
    }

    @Test
    public void messagesBecomeNotificationsThatOpenHome() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // This message has an empty body; the wait below for exactly one notification expects it
        // to be dropped.
        app.sendBroadcast(new Intent(RECEIVE).putExtra("title", "Empty").putExtra("message", ""));
        app.sendBroadcast(new Intent(RECEIVE).putExtra("title", "Offer").putExtra("message", "With a picture").putExtra("image", "images/alert.png"));
        // Waiting for the first notification before the third broadcast keeps the count checks in
        // order, since each message is handled on its own thread.
        await(() -> notifications.size() == 1);
        app.sendBroadcast(new Intent(RECEIVE).putExtra("title", "Offer").putExtra("message", "Text only"));
        await(() -> notifications.size() == 2);

        for (Notification n : notifications.getAllNotifications()) {
            if ("With a picture".equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
            } else {
                assertEquals("Text only", n.extras.getString(Notification.EXTRA_TEXT));
                assertNull(n.extras.get(Notification.EXTRA_PICTURE));
            }
            assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
