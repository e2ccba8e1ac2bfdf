/*
 * Base for the Robolectric tests. Before each test it starts one StubServer on a free port, kept
 * for the whole run in a static field, and points both server addresses at it. Helpers sign a user
 * in through preferences, pump the main looper until a condition holds, and take the next activity
 * that an activity started.
 */
package com.dralavio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Points the app at the stub server, on loopback, with the data folder that the start uses. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static StubServer stub;

    @Before
    public void pointAtStub() throws IOException {
        // Static, so it outlives each test and class; port 0 lets the system pick a free port.
        if (stub == null) {
            stub = new StubServer(0, "stubs/data");
        }
        // Reset before every test, since some tests point SERVER elsewhere and would otherwise
        // pass that on to the next test.
        Util.SERVER = stub.url();
        Util.IMAGE_SERVER = stub.url();
    }

    protected static MySharedPreferences prefs() {
        return MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static void signIn(String mobile) {
        prefs().setUserMobile(mobile);
        prefs().setLoginStatus(true);
    }

    /** Runs the main looper, where Volley delivers, until done holds. */
    protected static void await(BooleanSupplier done) {
        // 400 rounds with a 25 ms sleep allow about ten seconds before the test fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
