/*
 * Covers LoginActivity's two stages. First, a company-name sign-in stores "compid" and swaps the
 * company field for the id and password fields. Then a user login opens AdminActivity with String
 * role and id extras, or, for the gate user, CheckPassActivity with an int id. Refusals are
 * checked as snackbar text, toasts and the no-connection alert.
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.get.getpass.activity.AdminActivity;
import com.selravo.get.getpass.activity.CheckPassActivity;
import com.selravo.get.getpass.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void companySignInThenAdminLogin() {
        Stand.stub();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_compname)).setText("Selravo");
        login.findViewById(R.id.btn_login).performClick();
        Stand.await(() -> login.findViewById(R.id.passlout).getVisibility() == View.VISIBLE);
        // The company id is saved in the default shared preferences as a String.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(login).getString("compid", ""));
        assertEquals(View.GONE, login.findViewById(R.id.compnamelout).getVisibility());

        Intent next = Stand.logIn(login, "admin", "admin123");
        assertEquals(AdminActivity.class.getName(), next.getComponent().getClassName());
        // Admin gets String extras "rolid" "1" and "id" "11". The gate user below gets an int "id"
        // instead.
        assertEquals("1", next.getStringExtra("rolid"));
        assertEquals("11", next.getStringExtra("id"));
    }

    /**
     * Reads the latest snackbar's text and then removes its view. The next call then waits for a
     * new snackbar instead of reading this one again.
     */
    private static String snackbar(LoginActivity login) {
        Stand.await(() -> login.findViewById(R.id.snackbar_text) != null);
        TextView text = login.findViewById(R.id.snackbar_text);
        // The text view's grandparent is the snackbar's own layout, which is detached from its
        // parent.
        View bar = (View) text.getParent().getParent();
        ((ViewGroup) bar.getParent()).removeView(bar);
        return text.getText().toString();
    }

    @Test
    public void companySignInRefusals() {
        Stand.stub();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // An empty company name is refused with a snackbar before any request.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Company Name", snackbar(login));

        ((EditText) login.findViewById(R.id.input_compname)).setText("Nobody Ltd");
        login.findViewById(R.id.btn_login).performClick();
        // An unknown company gets the same toast as a wrong password, and the company field stays
        // visible.
        Stand.await(() -> "Incorrect Email or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.compnamelout).getVisibility());

        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Util.isConnectedToInternet returns false and the
        // ConnectionErrorDialog alert shows at once.
        shadowOf(network).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.input_compname)).setText("Selravo");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Idling the main looper for a second lets delayed work run before checking that nothing
        // was stored while offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(login).getString("compid", ""));
    }

    @Test
    public void loginRefusalsAndGateUser() {
        Stand.signedIn(0);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText id = login.findViewById(R.id.input_email);
        EditText password = login.findViewById(R.id.input_password);
        login.findViewById(R.id.btn_login).performClick();
        // The id is checked before the password, and each empty field gets its own snackbar.
        assertEquals("Please Enter Id", snackbar(login));
        id.setText("gate");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter password", snackbar(login));

        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        Stand.await(() -> "Incorrect Email or Password".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts no activity.
        assertNull(shadowOf(login).peekNextStartedActivity());

        Intent next = Stand.logIn(login, "gate", "gate123");
        assertEquals(CheckPassActivity.class.getName(), next.getComponent().getClassName());
        // The gate user lands on CheckPassActivity with the int id 12.
        assertEquals(12, next.getIntExtra("id", 0));
    }
}
