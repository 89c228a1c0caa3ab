/*
 * Drives the employee list screen against the stub service, signed in as user 11. The tests cover
 * searching by name, editing through the edit dialog, deleting only after confirmation, searching
 * before any data arrives, and the call, chat and SMS icons on a row. Each test opens the screen
 * through open(), which waits for the list's adapter and keeps the RecyclerView for Stand's row
 * lookups. Results are checked both on screen and in the stub's tables via rows(), which copies
 * the list but shares the row maps, so a row fetched once shows later edits. The service is shared
 * by the whole run, so edits and deletes made here persist.
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.selravo.get.getpass.activity.ViewEMPActivity;
import com.selravo.get.getpass.model.CustomArrayAdapter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ViewEMPActivityTest {

    /**
     * Set by open() and read by the tests and their await lambdas.
     */
    private RecyclerView list;

    private ViewEMPActivity open() {
        ViewEMPActivity activity = Robolectric.setupActivity(ViewEMPActivity.class);
        list = Stand.list(activity);
        return activity;
    }

    /**
     * Seeded ids are Integers, so equals with the boxed int matches them; a row whose id was
     * stored as a String would not match.
     */
    private static boolean holds(ServiceStub stub, int id) {
        return stub.rows("employees").stream().anyMatch(r -> r.get("id").equals(id));
    }

    @Test
    public void listsAndSearchesByName() {
        Stand.signedIn(11);
        ViewEMPActivity activity = open();
        // The full count is kept so that clearing the query can be checked to restore every row.
        int all = list.getAdapter().getItemCount();
        assertTrue(all >= 2);
        SearchView search = activity.findViewById(R.id.mSearch);
        // An upper-case query against a mixed-case name is expected to leave exactly one row, so
        // the filter must ignore case.
        search.setQuery("ASHA", false);
        Stand.await(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(Stand.row(list, R.id.nametv, "Asha Rao"));
        search.setQuery("", false);
        Stand.await(() -> list.getAdapter().getItemCount() == all);
    }

    @Test
    public void editsEmployeeAndReloads() {
        ServiceStub stub = Stand.signedIn(11);
        open();
        Stand.row(list, R.id.nametv, "Vikram Singh").findViewById(R.id.editimg).performClick();
        // The dialog can exist before its content, so the wait is for the designation field inside
        // it.
        Stand.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.desispinner) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView designation = dialog.findViewById(R.id.desispinner);
        CustomArrayAdapter<?> names = (CustomArrayAdapter<?>) designation.getAdapter();
        // Picks the first suggestion by calling the listener directly with the view the adapter
        // builds for position 0. The stub later shows Desg_id 21, so that first suggestion is
        // expected to be designation 21.
        designation.getOnItemClickListener().onItemClick(null, names.getView(0, null, null), 0, 0);
        ((EditText) dialog.findViewById(R.id.empnameEt)).setText("Vikram Sen");
        ((EditText) dialog.findViewById(R.id.empmobileET)).setText("9811111111");
        // Clicking hide submits the edit; the list is then reloaded, so the wait is for the
        // renamed row to appear.
        dialog.findViewById(R.id.hide).performClick();
        Stand.await(() -> list.getAdapter() != null && Stand.row(list, R.id.nametv, "Vikram Sen") != null);
        // Id 32 is the edited employee. This is the live row map inside the stub, so it still
        // reflects the state after the second submit below.
        Map<String, Object> vikram = stub.rows("employees").stream().filter(r -> r.get("id").equals(32)).findFirst().get();
        assertEquals("9811111111", vikram.get("Mobile"));
        assertEquals(21, vikram.get("Desg_id"));
        assertNotNull(Stand.row(list, R.id.mobiletv, "9811111111"));

        // The second edit makes no designation choice; the app is expected to refuse with a toast,
        // and the stored mobile stays 9811111111.
        Stand.row(list, R.id.nametv, "Vikram Sen").findViewById(R.id.editimg).performClick();
        // The comparison with the first dialog keeps the wait from matching the old one.
        Stand.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.desispinner) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.empnameEt)).setText("Vikram Sen");
        ((EditText) again.findViewById(R.id.empmobileET)).setText("9811111112");
        again.findViewById(R.id.hide).performClick();
        Stand.await(() -> "Please Select Designation".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9811111111", vikram.get("Mobile"));
    }

    @Test
    public void searchBeforeTheListArrives() {
        Stand.signedIn(11);
        // With no active network the screen is expected to skip its request, so the list never
        // gets an adapter. Searching then must not throw on the missing adapter.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        ViewEMPActivity activity = Robolectric.setupActivity(ViewEMPActivity.class);
        ((SearchView) activity.findViewById(R.id.mSearch)).setQuery("asha", false);
        assertNull(((RecyclerView) activity.findViewById(R.id.horizontal_recycler_menu)).getAdapter());
    }

    @Test
    public void deletesOnlyOnYes() {
        ServiceStub stub = Stand.signedIn(11);
        open();
        Stand.row(list, R.id.nametv, "Meena Iyer").findViewById(R.id.deletimg).performClick();
        // NEGATIVE is the No answer, after which id 33 must still be in the stub.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A condition that is already true idles the looper once, so any request the click posted
        // runs before the check.
        Stand.await(() -> true);
        assertTrue(holds(stub, 33));
        Stand.row(list, R.id.nametv, "Meena Iyer").findViewById(R.id.deletimg).performClick();
        // A reload installs a new adapter, so a change of reference marks the deletion as
        // finished.
        RecyclerView.Adapter<?> before = list.getAdapter();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stand.await(() -> list.getAdapter() != before);
        assertFalse(holds(stub, 33));
        assertNotNull(Stand.row(list, R.id.nametv, "Asha Rao"));
        assertNull(Stand.row(list, R.id.nametv, "Meena Iyer"));
    }

    @Test
    public void rowIconsReachTheEmployee() {
        Stand.signedIn(11);
        ViewEMPActivity activity = open();
        // CALL_PHONE is granted and an https VIEW handler is registered for com.whatsapp, so the
        // icons can start their intents without a permission prompt or a missing target.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, view);
        View row = Stand.row(list, R.id.nametv, "Asha Rao");

        row.findViewById(R.id.phoneimg).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // All three icons use the first seeded row's mobile, 9800000001.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9800000001", call.getDataString());
        row.findViewById(R.id.whatsaimg).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("9800000001", chat.getData().getQueryParameter("phone"));
        row.findViewById(R.id.msgimg).performClick();
        assertEquals("sms:9800000001", shadowOf(activity).getNextStartedActivity().getDataString());
        // Tapping the row itself is only checked not to close the screen.
        row.performClick();
        assertFalse(activity.isFinishing());
    }
}
