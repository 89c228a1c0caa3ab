package com.selravo.get.getpass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.selravo.get.getpass.activity.AdminActivity;
import com.selravo.get.getpass.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void companySignInThenAdminLogin() {
        Stand.stub();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_compname)).setText("Selravo");
        login.findViewById(R.id.btn_login).performClick();
        Stand.await(() -> login.findViewById(R.id.passlout).getVisibility() == View.VISIBLE);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(login).getString("compid", ""));
        assertEquals(View.GONE, login.findViewById(R.id.compnamelout).getVisibility());

        ((EditText) login.findViewById(R.id.input_email)).setText("admin");
        ((EditText) login.findViewById(R.id.input_password)).setText("admin123");
        login.findViewById(R.id.btn_login).performClick();
        Stand.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("rolid"));
        assertEquals("11", next.getStringExtra("id"));
    }
}
