/*
 * Drives FCMMessageHandler directly as a Robolectric service. A data message with "msgid" and
 * "message" becomes a notification titled "Gate Pass" whose tap opens AdminActivity. A token from
 * onNewToken is held until the company sign-in sends it as the company's "key".
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.selravo.get.getpass.activity.AdminActivity;
import com.selravo.get.getpass.activity.LoginActivity;
import com.selravo.get.getpass.handler.FCMMessageHandler;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class FCMMessageHandlerTest {

    @Test
    public void dataMessageShowsNotificationThatOpensDashboard() throws Exception {
        Stand.signedIn(13);
        FCMMessageHandler service = Robolectric.setupService(FCMMessageHandler.class);
        Bundle data = new Bundle();
        data.putString("msgid", "7");
        data.putString("message", "A gate pass waits for approval");
        // The RemoteMessage is built straight from a Bundle, so the handler is called without any
        // delivery by Firebase.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 1.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Gate Pass", shadowOf(shown).getContentTitle());
        assertEquals("A gate pass waits for approval", shadowOf(shown).getContentText());
        // Sending the content PendingIntent stands for the user's tap. The service started the
        // activity, so the started intent is read from the application.
        shown.contentIntent.send();
        Intent tap = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), tap.getComponent().getClassName());

        // The dashboard is built from the tapped intent, which must carry enough to show the
        // company title and let a card open another screen.
        AdminActivity dashboard = Robolectric.buildActivity(AdminActivity.class, tap).setup().get();
        assertEquals("Selravo", ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle());
        dashboard.findViewById(R.id.ordersumryimg).performClick();
        assertNotNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void newTokenIsSentWithCompanySignIn() {
        // Uses Stand.stub() rather than signedIn, because the company sign-in is the step under
        // test.
        ServiceStub stub = Stand.stub();
        FCMMessageHandler service = Robolectric.setupService(FCMMessageHandler.class);
        // The token arrives before any sign-in, so it has to be kept until the login screen sends
        // it.
        service.onNewToken("device-token-1");

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_compname)).setText("Selravo");
        login.findViewById(R.id.btn_login).performClick();
        Stand.await(() -> login.findViewById(R.id.passlout).getVisibility() == View.VISIBLE);
        // The stub's first companies row is the company just signed in, and its "key" column holds
        // the token.
        Map<String, Object> company = stub.rows("companies").get(0);
        assertEquals("device-token-1", company.get("key"));
    }
}
