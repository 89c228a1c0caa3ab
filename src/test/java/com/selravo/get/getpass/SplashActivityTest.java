/*
 * Checks that the splash screen hands over to login only after its delay, which falls between 2.5
 * and 3.1 seconds of main-looper time, and that the gate pass screen can be created at all.
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selravo.get.getpass.activity.LoginActivity;
import com.selravo.get.getpass.activity.ShowGatePassActivity;
import com.selravo.get.getpass.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensLoginAfterThreeSeconds() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Looper time moves only when idled by hand: nothing is started at 2.5 s, and the further
        // 0.6 s crosses the three-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gatePassScreenOpens() {
        // Only checks that creating the screen does not throw and that it has a content view.
        assertNotNull(Robolectric.setupActivity(ShowGatePassActivity.class).findViewById(android.R.id.content));
    }
}
