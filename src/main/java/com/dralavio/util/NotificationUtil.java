/*
 * Posts notifications that open HomeActivity when tapped, using either a big-text layout or, when
 * an image can be downloaded, a big-picture layout. showNotification picks the layout. It builds a
 * full image URL from Util.IMAGE_SERVER and the given path, and falls back to text when that URL
 * fails the web-URL test or the download yields no bitmap. One builder, pending intent and id
 * counter are shared by every post from an instance, so settings from one post carry into the next
 * unless they are overwritten. Fetching an image is a blocking network request, and Android
 * rejects network access on the main thread.
 */
package com.dralavio.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import com.dralavio.R;
import com.dralavio.activity.HomeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class NotificationUtil {

    private Context mContext;
    private Intent intent;
    private PendingIntent pendingIntent;
    private NotificationCompat.Builder mBuilder;
    private Uri sound;
    /**
     * Seeded from the low 32 bits of the current time in milliseconds, which the cast can make
     * negative, then raised before each post.
     */
    private int NOTIFICATION_ID;
    private final int icon = R.mipmap.ic_launcher;

    public NotificationUtil(Context context) {
        mContext = context;
        intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_CANCEL_CURRENT, any existing matching pending intent is
        // cancelled and replaced, so each instance holds a fresh one.
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder = new NotificationCompat.Builder(context);
        sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NOTIFICATION_ID = (int) System.currentTimeMillis();
    }

    public void showNotification(String title, String message, String imageUrl) {

        // A null or empty message posts nothing, even when a title or image path is given.
        if (!TextUtils.isEmpty(message)) {
            if (!TextUtils.isEmpty(imageUrl)) {

                // The caller passes a path, which is appended to the image server's base.
                String mImageUrl = Util.IMAGE_SERVER + "/api//" + imageUrl;

                // Both the length test and the Patterns.WEB_URL match must pass before any
                // download is tried; otherwise the text layout is used.
                if (mImageUrl.length() > 4 && Patterns.WEB_URL.matcher(mImageUrl).matches()) {

                    Bitmap bitmap = getBitmapFromUrl(mImageUrl);
                    if (bitmap != null) {
                        showImageNotification(title, message, bitmap);
                    } else {
                        showSimpleNotification(title, message);
                    }
                } else {
                    showSimpleNotification(title, message);
                }
            } else {
                showSimpleNotification(title, message);
            }
        }
    }

    private void showSimpleNotification(String title, String message) {
        // Auto-cancel removes the notification when tapped. The big-text style shows the whole
        // message when expanded, and the content text gives the collapsed line.
        Notification notification = mBuilder.setSmallIcon(icon).setAutoCancel(true)
                .setTicker(title)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setSound(sound)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
                .setContentText(message).build();
        Random random = new Random();
        // Adds 1 to 5000 to the id, so ids differ and notifications stack.
        NOTIFICATION_ID = NOTIFICATION_ID + random.nextInt(5000) + 1;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void showImageNotification(String title, String message, Bitmap bitmap) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // The summary is parsed as HTML, so tags in message format the expanded picture view,
        // while setContentText still gets the raw string.
        bigPictureStyle.setSummaryText(Html.fromHtml(message));
        bigPictureStyle.bigPicture(bitmap);

        Notification notification = mBuilder.setSmallIcon(icon)
                .setTicker(title)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSound(sound)
                .setStyle(bigPictureStyle)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
                .setContentText(message).build();
        Random random = new Random();
        // Shares the id counter with the text layout, so each post takes a new id and appears next
        // to earlier ones instead of replacing them.
        NOTIFICATION_ID = NOTIFICATION_ID + random.nextInt(5000) + 1;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    /**
     * Returns null when the URL is malformed, when connecting or reading throws IOException, or
     * when the bytes cannot be decoded. The finally block disconnects any connection that was
     * opened.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream reads the response body and returns null rather than throwing when the
            // body is not an image.
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
        return bitmap;
    }
}
