/*
 * Each test signs in as the user whose screen it covers: 13 approves, 12 works the gate, and 11
 * views history and designations. It finds a row by its text with Stand.row, acts on it, then
 * checks both the toast and the pass stored in the stub.
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selravo.get.getpass.activity.ApproveActivity;
import com.selravo.get.getpass.activity.CheckPassActivity;
import com.selravo.get.getpass.activity.ViewDesignationActivity;
import com.selravo.get.getpass.activity.ViewPassActivity;
import com.selravo.get.getpass.adapter.GatePaasAdapter;
import com.selravo.get.getpass.model.GatePassModel;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ServiceStub;

/** The pass's life: approval, the gate's out and in, the history; and the designation list. */
@RunWith(RobolectricTestRunner.class)
public class PassesTest {

    private static Map<String, Object> pass(ServiceStub stub, int id) {
        // The int id is boxed to Integer, so it matches only ids the stub stores as Integer. get()
        // throws if there is no such pass.
        return stub.rows("passes").stream().filter(r -> r.get("id").equals(id)).findFirst().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void approvalSendsPassToGate() {
        ServiceStub stub = Stand.signedIn(13);
        ApproveActivity activity = Robolectric.setupActivity(ApproveActivity.class);
        RecyclerView list = Stand.list(activity);
        // Rows are found by reason text, not by position, so other passes in the list do not
        // matter.
        View row = Stand.row(list, R.id.reasontv, "Client meeting");
        assertEquals("Asha Rao", text(row, R.id.nametv));
        // On the approval row, outtimetv shows the pass type name rather than a time.
        assertEquals("Official", text(row, R.id.outtimetv));
        // On this screen the intv view is the approve action.
        row.findViewById(R.id.intv).performClick();
        Stand.await(() -> "Gate Pass Approved".equals(ShadowToast.getTextOfLatestToast()));
        // An approved pass drops out of the approval list.
        Stand.await(() -> Stand.row(list, R.id.reasontv, "Client meeting") == null);
        assertEquals("A", pass(stub, 41).get("Status"));
        // ApvId records the approving user, 13, the one signed in.
        assertEquals(13, pass(stub, 41).get("ApvId"));
    }

    @Test
    public void gateRecordsOutThenIn() {
        ServiceStub stub = Stand.signedIn(12);
        CheckPassActivity activity = Robolectric.setupActivity(CheckPassActivity.class);
        RecyclerView list = Stand.list(activity);
        View row = Stand.row(list, R.id.reasontv, "Courier pickup");
        // Before the pass goes out, only the OUT action shows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.outtv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.intv).getVisibility());
        row.findViewById(R.id.outtv).performClick();
        Stand.await(() -> "Out Time Recorded".equals(ShadowToast.getTextOfLatestToast()));
        // The out time is read back from the stub and is then expected on the row once the list
        // reloads.
        String out = (String) pass(stub, 42).get("OutTime");
        Stand.await(() -> out.equals(text(Stand.row(list, R.id.reasontv, "Courier pickup"), R.id.outtimetv)));
        // The row is looked up again, because the list rebuilds its rows after the update.
        row = Stand.row(list, R.id.reasontv, "Courier pickup");
        assertEquals(View.VISIBLE, row.findViewById(R.id.intv).getVisibility());
        assertEquals("IN", text(row, R.id.intv));
        row.findViewById(R.id.intv).performClick();
        Stand.await(() -> "In Time Recorded".equals(ShadowToast.getTextOfLatestToast()));
        Stand.await(() -> Stand.row(list, R.id.reasontv, "Courier pickup") == null);
        // After the in time is recorded the pass leaves the gate list, and its status is "D".
        assertEquals("D", pass(stub, 42).get("Status"));
    }

    @Test
    public void rowReusedForAnInPassShowsItsOutTime() {
        Stand.signedIn(12);
        CheckPassActivity activity = Robolectric.setupActivity(CheckPassActivity.class);
        ArrayList<GatePassModel> passes = new ArrayList<>();
        passes.add(new Gson().fromJson("{'id':1,'EmpName':'A','Reason':'a','IO':'O','OutTime':''}", GatePassModel.class));
        passes.add(new Gson().fromJson("{'id':2,'EmpName':'B','Reason':'b','IO':'I','OutTime':'01-12-2026 10:05:00'}", GatePassModel.class));
        GatePaasAdapter adapter = new GatePaasAdapter(passes, activity, activity);
        // A bare FrameLayout serves as the parent, with view type 0.
        GatePaasAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.outtimetv.getVisibility());
        assertEquals(View.VISIBLE, holder.ohidetv.getVisibility());
        assertEquals("01-12-2026 10:05:00", holder.outtimetv.getText().toString());
    }

    @Test
    public void historyShowsEachPass() {
        Stand.signedIn(11);
        ViewPassActivity activity = Robolectric.setupActivity(ViewPassActivity.class);
        RecyclerView list = Stand.list(activity);
        // History rows use resontv, a different id from the reasontv on the approval and gate
        // lists.
        View row = Stand.row(list, R.id.resontv, "Medical");
        assertEquals("Asha Rao", text(row, R.id.nametv));
        assertEquals("approver", text(row, R.id.desitv));
        assertEquals("Personal", text(row, R.id.resontypetv));
        // The created, out and in times are shown day-month-year with seconds.
        assertEquals("30-11-2026 11:00:00", text(row, R.id.datetimetv));
        assertEquals("30-11-2026 11:15:00", text(row, R.id.outtimetv));
        assertEquals("30-11-2026 12:40:00", text(row, R.id.intimetv));
    }

    @Test
    public void listsDesignations() {
        Stand.signedIn(11);
        ViewDesignationActivity activity = Robolectric.setupActivity(ViewDesignationActivity.class);
        RecyclerView list = Stand.list(activity);
        assertNotNull(Stand.row(list, R.id.nametv, "Manager"));
        assertNotNull(Stand.row(list, R.id.nametv, "Driver"));
        // Stand.row returns null for a name that is not listed, rather than failing.
        assertNull(Stand.row(list, R.id.nametv, "Nobody"));
    }
}
