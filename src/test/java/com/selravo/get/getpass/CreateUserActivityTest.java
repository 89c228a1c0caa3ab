/*
 * Creates a user through CreateUserActivity and then logs in as that user. This ties the user-type
 * spinner's choice to the role that login hands to AdminActivity.
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.selravo.get.getpass.activity.AdminActivity;
import com.selravo.get.getpass.activity.CreateUserActivity;
import com.selravo.get.getpass.activity.LoginActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class CreateUserActivityTest {

    @Test
    public void createsUserWhoCanLogIn() {
        ServiceStub stub = Stand.signedIn(11);
        CreateUserActivity activity = Robolectric.setupActivity(CreateUserActivity.class);
        Spinner types = activity.findViewById(R.id.spinneerdeg);
        // The spinner's adapter appears only once the user types have loaded, so the test waits
        // for all three before choosing.
        Stand.await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        // Position 2 is stored as ROLL_ID 3, and the same 3 comes back as the "rolid" extra after
        // login.
        types.setSelection(2);
        EditText name = activity.findViewById(R.id.empnameEt);
        EditText password = activity.findViewById(R.id.passwordEt);
        name.setText("priya");
        password.setText("secret1");
        Stand.await(() -> true);
        activity.findViewById(R.id.submitbtn).performClick();
        Stand.await(() -> "User Created Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> priya = stub.rows("users").stream().filter(r -> r.get("Name").equals("priya")).findFirst().get();
        assertEquals(3, priya.get("ROLL_ID"));
        // After success both fields are emptied, ready for another entry.
        assertEquals("", name.getText().toString());
        assertEquals("", password.getText().toString());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Stand.logIn fills the login fields and returns the intent the login screen started.
        Intent next = Stand.logIn(login, "priya", "secret1");
        assertEquals(AdminActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("rolid"));
    }
}
