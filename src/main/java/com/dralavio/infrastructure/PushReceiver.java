/*
 * Routes the two push broadcasts: a registration sends the new token to the server, and a received
 * message becomes a notification built on a worker thread. Any other action is ignored.
 */
package com.dralavio.infrastructure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralavio.network.SendTokenToServer;
import com.dralavio.util.NotificationUtil;

/**
 * Receives the push host's broadcasts: a new token goes to the server, a message becomes a
 * notification.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            new SendTokenToServer(context).checkInternetAndUpdateToken(intent.getStringExtra("registration_id"));
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            // NotificationUtil downloads the image on the calling thread.
            final PendingResult result = goAsync();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new NotificationUtil(context).showNotification(intent.getStringExtra("title"),
                            intent.getStringExtra("message"), intent.getStringExtra("image"));
                    result.finish();
                }
            }).start();
        }
    }
}
