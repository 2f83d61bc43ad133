/*
 * Receives Firebase Cloud Messaging callbacks and turns a message's notification body into a
 * system notification that opens MainActivity when tapped. onMessageReceived logs the sender and
 * passes a non-empty data payload to handleNow, which only logs. It then passes any notification
 * payload's body to sendNotification. onNewToken logs each new registration token and hands it to
 * sendRegistrationToServer.
 */
package com.galmevo.Gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galmevo.MainActivity;
import com.galmevo.gifforwhatsapp.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
       // A message can carry both a data map and a notification, and then both branches run.
       if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            handleNow();
        }
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }
    // Shows a notification that opens MainActivity when tapped
    private void sendNotification(String messageBody) {
        Intent notificationIntent = new Intent(this,MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed instead of a second copy being stacked on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes the pending intent usable for a single tap only.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The same id "100" names the channel created below, and from Android O a notification
        // posted to a channel that does not exist is not shown.
        String chanelId = "100";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,chanelId )
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26, and creating a channel whose id already exists does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String chanelName = "Funny GIF download 2018";
            NotificationChannel notificationChannel = new NotificationChannel(chanelId,chanelName,NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The notification id is always 0, so each new notification replaces the one still showing
        // instead of stacking beside it.
        notificationManager.notify(0 , notificationBuilder.build());
    }
}
