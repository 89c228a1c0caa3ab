/*
 * Shared helpers for the Robolectric tests: they start the stub web and FTP services, write the
 * preferences a signed-in session leaves behind, and poll the main looper until the app's
 * asynchronous answers arrive. signedIn writes the preferences and then calls stub, so tests call
 * it before creating any activity. logIn, list and row all wait through await, which lets a test
 * go on only after the stub service has replied on its own threads.
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.ServiceStub;

/** Test helper: the stand-ins from stubs/, a signed-in session, and waiting for the app's answers. */
public class Stand {

    /** The stand-ins, with LoginActivity's permissions already granted so that it asks for none. */
    public static ServiceStub stub() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        // start() throws checked exceptions, so they are rethrown unchecked and callers need no
        // throws clause.
        try {
            return ServiceStub.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As after company sign-in (Selravo, id 1) and login as the seeded user with this id. */
    public static ServiceStub signedIn(int userId) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so an activity created right after this
        // already reads these values; ftphost points at the local FTP stub.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("compid", "1")
                .putString("compname", "Selravo").putString("ftphost", "127.0.0.1").commit();
        // The user id goes to a separate named preferences file, not the default one that holds
        // the company.
        context.getSharedPreferences("myprefname", Context.MODE_PRIVATE).edit().putString("id", String.valueOf(userId)).commit();
        return stub();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds, moving Android's clock
     * on with real time so that delayed messages (Picasso's batches, say) are delivered too.
     */
    public static void await(BooleanSupplier condition) {
        // The deadline is measured in wall-clock time. Each pass idles the looper by 20 ms and
        // sleeps 20 ms, so looper time keeps pace with real time while HTTP answers arrive on
        // other threads. The condition is checked after every idle.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still passes.
        assertTrue("timed out waiting for the app", condition.getAsBoolean());
    }

    /** Logs in on LoginActivity, once the company is known, and hands back the screen it starts. */
    public static Intent logIn(Activity login, String id, String password) {
        ((EditText) login.findViewById(R.id.input_email)).setText(id);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // peek waits without consuming the intent; get then removes it, so a later check sees the
        // next started activity.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The screen's list, once the stand-in's answer has filled it. */
    public static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.horizontal_recycler_menu);
        // The screens in these tests set an adapter only when their data arrives, so a non-null
        // adapter marks the answer as handled.
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** Lays the list out and hands back the row whose TextView textId shows text. */
    public static View row(RecyclerView list, int textId, String text) {
        // Without a measure and layout pass the RecyclerView has no child rows. Measuring 1080 px
        // wide and up to 20000 px tall lets it bind enough rows to cover the seeded lists, and
        // only those laid-out children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        // null means no bound row shows that text, which tests use to assert that a row is gone.
        return null;
    }
}
