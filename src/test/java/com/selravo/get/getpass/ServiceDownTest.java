/*
 * Checks that each screen tells the user when its request fails, with the stub web service
 * answering every call with 503. It signs in as user 11, switches the service down, and opens six
 * screens. It then drives a login and a dashboard tile click. After each step it waits for the
 * failure toast and checks that the dialog has closed. The service is switched back up in the
 * finally block, because ServiceStub.start hands every later test the same running instance, and
 * those tests would otherwise see only failures.
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selravo.get.getpass.activity.AdminActivity;
import com.selravo.get.getpass.activity.ApproveActivity;
import com.selravo.get.getpass.activity.CheckPassActivity;
import com.selravo.get.getpass.activity.CreateUserActivity;
import com.selravo.get.getpass.activity.LoginActivity;
import com.selravo.get.getpass.activity.ViewDesignationActivity;
import com.selravo.get.getpass.activity.ViewEMPActivity;
import com.selravo.get.getpass.activity.ViewPassActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServiceStub;

/** With the web service down, each screen's request fails: the loading dialog goes and the user is told. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDownTest {

    /**
     * Waits up to ten seconds for the toast, then requires the latest dialog to be closed. The
     * toast record is reset afterwards so that the next screen's check cannot pass on this
     * screen's toast.
     */
    private static void assertToldOfFailure() {
        Stand.await(() -> "Request Failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    @Test
    public void everyScreenSaysWhenTheServiceFails() {
        ServiceStub stub = Stand.signedIn(11);
        stub.down(true);
        try {
            // These screens are expected to send their request as soon as they are set up, so
            // creating each one is enough to trigger the failure.
            for (Class<? extends Activity> screen : List.of(ApproveActivity.class, CheckPassActivity.class, CreateUserActivity.class,
                    ViewDesignationActivity.class, ViewEMPActivity.class, ViewPassActivity.class)) {
                Robolectric.setupActivity(screen);
                assertToldOfFailure();
            }
            // Login calls the service only on a button click, so credentials are typed in and the
            // button is pressed first.
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            ((EditText) login.findViewById(R.id.input_email)).setText("admin");
            ((EditText) login.findViewById(R.id.input_password)).setText("admin123");
            login.findViewById(R.id.btn_login).performClick();
            assertToldOfFailure();
            // The dashboard is opened with rolid and id extras matching signed-in user 11, and its
            // fsoimg tile is clicked to start a request.
            Intent dashboard = new Intent(RuntimeEnvironment.getApplication(), AdminActivity.class).putExtra("rolid", "1").putExtra("id", "11");
            Robolectric.buildActivity(AdminActivity.class, dashboard).setup().get().findViewById(R.id.fsoimg).performClick();
            assertToldOfFailure();
        } finally {
            stub.down(false);
        }
    }
}
