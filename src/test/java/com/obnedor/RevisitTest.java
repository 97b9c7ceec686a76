/*
 * Walks one customer's call through the app and checks both the screens and the records the server
 * stored, in the order they were posted. A saved visit opens a call that appears under Update
 * Calls, and the list's address filter narrows and restores it. An update with Call End then
 * closes the call, so the list empties and another customer's Call Start is accepted.
 */
package com.obnedor;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.obnedor.activities.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RevisitTest extends Harness {

    @Test
    public void aVisitsOpenCallIsEndedUnderUpdateCalls() throws Exception {
        DashboardActivity dashboard = dashboard();
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        View form = openForm(dashboard, 1, 1, 1);
        fillVisit(form);
        form.findViewById(R.id.button).performClick();
        // The saved visit becomes record 0 and leaves this customer's call open, so Update Calls
        // lists one customer.
        confirmSaved();

        View list = updateCalls(dashboard, menu, 1);
        type(list, R.id.etAddress, "kothrud");
        // Typing filters the list by address: no customer matches kothrud, and the one listed
        // matches pune.
        waitFor(() -> text(list, R.id.textView47).equals("Total Customers : 0"));
        type(list, R.id.etAddress, "pune");
        waitFor(() -> text(list, R.id.textView47).equals("Total Customers : 1"));
        type(list, R.id.etAddress, "");
        // Clearing the filter is checked through the adapter's item count first; only then must
        // the label agree.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        assertEquals("Total Customers : 1", text(list, R.id.textView47));
        View update = openRow(dashboard, 0);
        assertEquals("Lotus Clinic", text(update, R.id.textView6));
        assertEquals("Call Status : Visited", text(update, R.id.tvCallStatus));
        update.findViewById(R.id.button).performClick();
        // Saving without a status is refused with a toast and posts nothing, as the record count
        // of two below confirms.
        assertEquals("Please select value for 'Status'.", ShadowToast.getTextOfLatestToast());
        select(update, R.id.fvCodeSpinner, "Call End");
        select(update, R.id.statusCodeSpinner, "Visited");
        update.findViewById(R.id.button).performClick();
        confirmSaved();
        assertEquals(2, server.records().size());
        assertEquals("102", server.records().get(1).json.get("customer_id").getAsString());
        assertEquals("Call End", server.records().get(1).json.get("fv_code").getAsString());
        assertEquals("Visited", server.records().get(1).json.get("status").getAsString());
        // Zero open calls now, because the latest record for customer 102 is a Call End.
        updateCalls(dashboard, menu, 0);

        // with the call ended, another customer's Call Start saves
        menu.performIdentifierAction(R.id.homeMenu, 0);
        View other = openForm(dashboard, 1, 1, 0);
        select(other, R.id.fvCodeSpinner, "Call Start");
        select(other, R.id.statusCodeSpinner, "APP");
        type(other, R.id.appDateText, "2027-1-5 9:5");
        other.findViewById(R.id.button).performClick();
        confirmSaved();
        // The third record, index 2, belongs to customer 101.
        assertEquals("101", server.records().get(2).json.get("customer_id").getAsString());
    }

    /**
     * Opens Update Calls and waits until the count label shows the expected total. The returned
     * view is the content frame, so later lookups in it search whichever fragment currently fills
     * it.
     */
    private static View updateCalls(DashboardActivity dashboard, Menu menu, int count) throws InterruptedException {
        menu.performIdentifierAction(R.id.updateCalls, 0);
        idle();
        View list = dashboard.findViewById(R.id.content_frame);
        waitFor(() -> text(list, R.id.textView47).equals("Total Customers : " + count));
        return list;
    }
}
