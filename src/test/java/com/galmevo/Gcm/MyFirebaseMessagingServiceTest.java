/*
 * Feeds the service two RemoteMessages built from one Bundle, first with data only and then with
 * notification keys added. Only the second must post a notification, carrying the app name, the
 * body and a content intent for MainActivity.
 */
package com.galmevo.Gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.galmevo.MainActivity;
import com.galmevo.gifforwhatsapp.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Push messages become notifications that open MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aNotificationMessageIsShownAndADataOnlyOneIsNot() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("topic", "new");
        service.onMessageReceived(new RemoteMessage(data));
        // A message that carries only data keys posts nothing.
        assertEquals(0, shadowOf(notifications).size());

        // Adding these keys to the same bundle makes the next RemoteMessage a notification
        // message, with its body taken from gcm.n.body.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "New funny GIFs are in!");
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("New funny GIFs are in!", shadowOf(notification).getContentText());
        // The tap target is checked by the saved intent's component class only, so the test passes
        // whatever flags that intent carries.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
