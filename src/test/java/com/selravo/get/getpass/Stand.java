package com.selravo.get.getpass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.ServiceStub;

/** Test helper: the stand-ins from stubs/, a signed-in session, and waiting for the app's answers. */
public class Stand {

    public static ServiceStub stub() {
        try {
            return ServiceStub.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As after company sign-in (Selravo, id 1) and login as the seeded user with this id. */
    public static ServiceStub signedIn(int userId) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("compid", "1")
                .putString("compname", "Selravo").putString("ftphost", "127.0.0.1").commit();
        context.getSharedPreferences("myprefname", 0).edit().putString("id", String.valueOf(userId)).commit();
        return stub();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for the app", condition.getAsBoolean());
    }
}
