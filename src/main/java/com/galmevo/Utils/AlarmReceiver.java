/*
 * Turns the repeating alarm broadcast into a notification. It first checks two gates, the stored
 * notification setting and the shared AppConstant.openPush flag, and returns silently if either is
 * off. Otherwise it builds a notification whose tap relaunches MainActivity and posts it under a
 * fixed id, creating its channel first on Android O and later.
 */
package com.galmevo.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.aapbd.utils.storage.PersistData;
import com.galmevo.MainActivity;
import com.galmevo.gifforwhatsapp.R;

/**
 * Receives the repeating reminder that MainActivity sets and posts its "alarm_message" as a
 * notification that opens the app, when notifications are on and no screen of the app is in front.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both gates are read when the alarm is delivered, so turning the setting off or bringing
        // a screen to the front suppresses later alarms without cancelling them.
        if (!PersistData.getBooleanData(context, AppConstant.notificationSettingsOn) || !AppConstant.openPush) {
            return;
        }
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP reuses an
        // open MainActivity by clearing the activities above it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The builder and the channel created below use the same id; on Android O and later a
        // notification posted to a channel that does not exist is not shown.
        String chanelId = "100";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, chanelId)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(intent.getStringExtra("alarm_message"))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(chanelId, "Funny GIF download 2018", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting under the fixed id 1 replaces any earlier reminder still in the tray instead of
        // adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
