/*
 * These Robolectric tests open AdminActivity with role and user id extras and drive its dashboard
 * cards. Role 1 sees the approval and add-user cards and role 2 does not. The designation,
 * employee and pass dialogs each submit to the ServiceStub that Stand.signedIn returns, and each
 * test checks the result by reading the stub's rows. Every asynchronous outcome is waited for with
 * Stand.await, on a toast text or a dialog, before asserting.
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.selravo.get.getpass.activity.AdminActivity;
import com.selravo.get.getpass.model.CustomArrayAdapter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {

    /**
     * Role and id are passed as String extras. setup() runs the activity through create, start and
     * resume, so its views can be clicked straight away.
     */
    private AdminActivity open(String role) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminActivity.class)
                .putExtra("rolid", role).putExtra("id", "11");
        return Robolectric.buildActivity(AdminActivity.class, intent).setup().get();
    }

    /**
     * Waits until the latest dialog is showing and contains the given view. This keeps a progress
     * dialog or an earlier dialog from being taken for the one under test.
     */
    private static Dialog awaitDialog(int viewId) {
        Stand.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dashboardShowsCompanyAndCardsByRole() {
        Stand.signedIn(11);
        AdminActivity admin = open("1");
        assertEquals("Selravo", ((android.support.v7.widget.Toolbar) admin.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.approvalimg).getVisibility());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.adduser).getVisibility());
        // A second activity in the same test, opened with role "2", shows that both cards are gone
        // for that role.
        AdminActivity gate = open("2");
        assertEquals(View.GONE, gate.findViewById(R.id.approvalimg).getVisibility());
        assertEquals(View.GONE, gate.findViewById(R.id.adduser).getVisibility());
    }

    @Test
    public void addsDesignation() {
        ServiceStub stub = Stand.signedIn(11);
        AdminActivity admin = open("1");
        // The hochatline card opens the add-designation dialog, recognised by its desiet field.
        admin.findViewById(R.id.hochatlineimg).performClick();
        Dialog dialog = awaitDialog(R.id.desiet);
        ((EditText) dialog.findViewById(R.id.desiet)).setText("Security Guard");
        // In these dialogs the hide view acts as the submit control.
        dialog.findViewById(R.id.hide).performClick();
        Stand.await(() -> "Designation Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The result is checked in the stub's designations table by its "Name" column, not on
        // screen.
        assertTrue(stub.rows("designations").stream().anyMatch(r -> r.get("Name").equals("Security Guard")));
    }

    @Test
    public void addsEmployeeWithPickedDesignation() {
        ServiceStub stub = Stand.signedIn(11);
        AdminActivity admin = open("1");
        admin.findViewById(R.id.fsoimg).performClick();
        Dialog dialog = awaitDialog(R.id.desispinner);
        AutoCompleteTextView designation = dialog.findViewById(R.id.desispinner);
        CustomArrayAdapter<?> adapter = (CustomArrayAdapter<?>) designation.getAdapter();
        int driver = -1;
        // Keeps the last index whose item equals "Driver"; -1 means no match.
        for (int i = 0; i < adapter.getCount(); i++) {
            driver = "Driver".equals(adapter.getItem(i)) ? i : driver;
        }
        View row = adapter.getView(driver, null, null);
        // Calls the item-click listener directly with a row the adapter built, passing the index
        // as both position and id, as a tap on the dropdown would.
        designation.getOnItemClickListener().onItemClick(null, row, driver, driver);
        ((EditText) dialog.findViewById(R.id.empnameEt)).setText("Ravi Kumar");
        ((EditText) dialog.findViewById(R.id.empmobileET)).setText("9800000077");
        dialog.findViewById(R.id.hide).performClick();
        Stand.await(() -> "Employee Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> ravi = stub.rows("employees").stream().filter(r -> r.get("Name").equals("Ravi Kumar")).findFirst().get();
        assertEquals("9800000077", ravi.get("Mobile"));
        // Picking "Driver" stores Desg_id 22, so the chosen designation is sent as its id, not as
        // its text.
        assertEquals(22, ravi.get("Desg_id"));

        // The dialog is reopened and submitted without a designation. The refusal keeps the dialog
        // up and writes no row for the name.
        admin.findViewById(R.id.fsoimg).performClick();
        Dialog again = awaitDialog(R.id.desispinner);
        ((EditText) again.findViewById(R.id.empnameEt)).setText("Anil Das");
        again.findViewById(R.id.hide).performClick();
        Stand.await(() -> "Please Select Designation".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
        assertFalse(stub.rows("employees").stream().anyMatch(r -> r.get("Name").equals("Anil Das")));
    }

    @Test
    public void issuesPassForChosenEmployeeAndType() {
        ServiceStub stub = Stand.signedIn(11);
        AdminActivity admin = open("1");
        admin.findViewById(R.id.attendanceimg).performClick();
        Dialog dialog = awaitDialog(R.id.namespinner);
        Spinner type = dialog.findViewById(R.id.resonspinner);
        // Chooses position 1 of the pass-type spinner. The stored row later has PassTypeId 2, so
        // spinner position and type id differ.
        type.setSelection(1);
        ((EditText) dialog.findViewById(R.id.resonET)).setText("Bank visit");
        // The condition is already true, so this only gives Stand.await's wait a chance to let the
        // selection settle before the submit click.
        Stand.await(() -> true);
        dialog.findViewById(R.id.hide).performClick();
        Stand.await(() -> "Gate Pass Created Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> pass = stub.rows("passes").stream().filter(r -> r.get("Reason").equals("Bank visit")).findFirst().get();
        // The employee spinner is never changed, so Emp_id 31 is whatever entry it shows first.
        assertEquals(31, pass.get("Emp_id"));
        assertEquals(2, pass.get("PassTypeId"));
        // A new pass is stored with status "P" and empty out and in times. PassesTest follows a
        // pass through its later statuses.
        assertEquals("P", pass.get("Status"));
        assertEquals("", pass.get("OutTime"));
        assertEquals("", pass.get("InTime"));
    }
}
