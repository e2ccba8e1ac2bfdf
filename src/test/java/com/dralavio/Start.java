/*
 * Launches the app's launcher activity under Robolectric, follows every activity each one starts,
 * and optionally signs in with the mobile given as a system property. It then prints the visible
 * text of the last screen, and of a dialog if one is showing over that screen. follow drives the
 * activity chain and print walks the view tree; the sign-in step must run after the first follow,
 * because it reads views on the screen that follow returns.
 */
package com.dralavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dralavio.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric, its host here, against the stub server on loopback: the
 * manifest's launcher activity first, following each screen it opens, and prints what each shows.
 * With -Dmobile=… it signs in with that number on the login screen.
 * Run: mvn -q test -Dtest=Start [-Dmobile=9000000001]
 */
public class Start extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // The launcher intent names an explicit component, which follow needs in order to load the
        // activity class.
        Activity screen = follow(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dralavio"));
        String mobile = System.getProperty("mobile");
        // Without the property, or on any other first screen, the test prints that screen as it
        // is.
        if (screen instanceof LoginActivity && mobile != null) {
            ((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
            screen.findViewById(R.id.login_btn).performClick();
            // The click must start an activity, because follow reads the component from the intent
            // it is given.
            screen = follow(shadowOf(screen).getNextStartedActivity());
            // lets the server's replies arrive
            for (int i = 0; i < 40; i++) {
                // Forty rounds of idling and 50 ms sleeps give about two seconds for posted
                // callbacks, such as server replies, to run on the main thread.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // If the replies start no further activity, the current screen is kept.
            screen = next == null ? screen : follow(next);
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        // A dialog's context can wrap the activity that opened it, so the loop unwraps it to check
        // that the dialog belongs to this screen and not an earlier one.
        while (owner instanceof ContextWrapper && owner != screen) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // owner can equal screen only when a dialog was found, so dialog is non-null here.
        if (owner == screen && dialog.isShowing()) {
            System.out.println("== a dialog over it");
            print(dialog.getWindow().getDecorView());
        }
    }

    /** Starts the activity, and each that it starts in turn; returns the last. */
    private static Activity follow(Intent intent) throws ClassNotFoundException {
        Activity activity;
        do {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, so anything it starts in
            // those steps is already queued.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Reading the next started activity consumes it, and the loop ends on the first
            // activity that starts nothing.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null);
        return activity;
    }

    private static void print(View view) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and EditTexts are TextViews as well; an empty one prints its hint in
            // brackets, which shows "[null]" if it has no hint.
            System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
