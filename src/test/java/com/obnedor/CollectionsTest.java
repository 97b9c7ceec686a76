/*
 * This test drives the collections path from the dashboard. The drawer's Collections item fills
 * the content frame with the bucket summary, and a cell lists that bucket's customers. Address and
 * number filters then narrow the list, and two detail pages lead to a visit form whose save must
 * reach the test server as one record. The filter checks rely on the data: both addresses contain
 * pune, and only one contains hadap.
 */
package com.obnedor;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnedor.activities.DashboardActivity;

import org.junit.Test;

public class CollectionsTest extends Harness {

    @Test
    public void aBucketsCustomerIsCollectedThroughTheDetailPages() throws Exception {
        DashboardActivity dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.collections, 0);
        // cycle 2, bucket_one: Blue Star Hostel and Om Sweets
        clickCell(dashboard, 2, 2);
        View list = dashboard.findViewById(R.id.content_frame);
        // The total label is asserted before the adapter wait. It must already show the count once
        // clickCell has idled the main looper.
        assertEquals("Total Customers : 2", text(list, R.id.textView47));
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        type(list, R.id.etAddress, "hadap");
        waitFor(() -> text(list, R.id.textView47).equals("Total Customers : 1"));
        type(list, R.id.etAddress, "pune");
        waitFor(() -> text(list, R.id.textView47).equals("Total Customers : 2"));
        // The address filter is cleared first, so the number filter alone decides which row
        // remains.
        type(list, R.id.etAddress, "");
        type(list, R.id.editText, "9812399");
        waitFor(() -> text(list, R.id.textView47).equals("Total Customers : 1"));

        // With the number filter leaving one row, position 0 must be Om Sweets.
        View first = openRow(dashboard, 0);
        assertEquals("JOB-5006", text(first, R.id.custCodeView));
        assertEquals("Om Sweets", text(first, R.id.textView6));
        assertEquals("9 Temple Road", text(first, R.id.textView8));
        assertEquals("411028", text(first, R.id.pincodeView));
        assertEquals("2", text(first, R.id.cycleView));
        assertEquals("9812399906", text(first, R.id.textView18));
        first.findViewById(R.id.nextBtn1).performClick();
        // Each idle lets the fragment replacement commit. After that, the content frame is looked
        // up again to reach the new page.
        idle();
        View second = dashboard.findViewById(R.id.content_frame);
        assertEquals("300", text(second, R.id.duesView));
        assertEquals("100", text(second, R.id.paymentView));
        assertEquals("200", text(second, R.id.balanceView));
        second.findViewById(R.id.nextBtn2).performClick();
        idle();
        View form = dashboard.findViewById(R.id.content_frame);
        // The status Closed is what the saved record's status field must carry.
        select(form, R.id.fvCodeSpinner, "Call Start");
        select(form, R.id.statusCodeSpinner, "Closed");
        form.findViewById(R.id.button).performClick();
        confirmSaved();
        // A single record shows the save was posted exactly once. Customer 106 and model RF-190
        // must come from Om Sweets' row in the server data.
        assertEquals(1, server.records().size());
        assertEquals("106", server.records().get(0).json.get("customer_id").getAsString());
        assertEquals("Closed", server.records().get(0).json.get("status").getAsString());
        assertEquals("RF-190", server.records().get(0).json.get("model").getAsString());
    }
}
