/*
 * These Robolectric tests cover the standalone bucket summary screen, started after signing in as
 * the default user. A tap on a summary table cell must start the next screen: CustomerListActivity
 * normally, or CustomerDetailsThirdScreenActivity when the intent asks for collection mode. The
 * counts and texts asserted come from the test server's data.
 */
package com.obnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnedor.activities.DashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BucketActivityTest extends Harness {

    @Test
    public void summaryOpensTheBucketsListWhichSearchesAndOpensTheForm() throws Exception {
        signIn();
        BucketActivity summary = Robolectric.buildActivity(BucketActivity.class).setup().get();
        // clickCell waits until the table has a third row before tapping. open then checks the
        // started intent's class name before building that activity.
        clickCell(summary, 2, 2);
        CustomerListActivity list = open(CustomerListActivity.class, shadowOf(summary).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The list fills from a request on another thread. The test waits until rows are laid out
        // before reading the count.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Total Customers : 2", text(list.getWindow().getDecorView(), R.id.textView47));

        // The search text matches only one of the two customers. The filtered result also arrives
        // asynchronously, hence the wait.
        type(list.getWindow().getDecorView(), R.id.editText, "98123456");
        list.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        View form = openRow(list, 0);
        assertNotNull(form.findViewById(R.id.fvCodeSpinner));
        assertEquals("SAC-24", text(form, R.id.modelText));

        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.homeMenu, 0);
        // Only the intent the drawer's Home item starts is checked; DashboardActivity is never
        // built here.
        assertEquals(DashboardActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectionModeOpensTheBucketForCollection() throws Exception {
        signIn();
        BucketActivity summary = Robolectric.buildActivity(BucketActivity.class,
                new Intent().putExtra("mode", "collection")).setup().get();
        // Row 3, column 1 is the cell expected to hold three customers in collection mode.
        clickCell(summary, 3, 1);
        CustomerDetailsThirdScreenActivity collect = open(CustomerDetailsThirdScreenActivity.class,
                shadowOf(summary).getNextStartedActivity());
        View list = collect.findViewById(R.id.content_frame);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        assertEquals("Total Customers : 3", text(list, R.id.textView47));
    }
}
