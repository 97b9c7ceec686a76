/*
 * Drives the signed-in dashboard under Robolectric against the test server held in `server`. It
 * checks the bucket summary table, a refused sign-in, drawer navigation between screens and the
 * logout prompt, and the empty and unreachable-server cases. Loads finish asynchronously, so each
 * test polls with waitFor until a view shows the result before asserting. Two small helpers read
 * the fragment in the content frame and the text of a table row.
 */
package com.obnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnedor.activities.DashboardActivity;
import com.obnedor.activities.LoginActivity;
import com.obnedor.fragments.BucketFragment;
import com.obnedor.fragments.CollectionFragment;
import com.obnedor.fragments.RevisitFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Harness {

    @Test
    public void signInShowsTheUsersSummary() throws Exception {
        DashboardActivity dashboard = dashboard();
        TableLayout table = (TableLayout) dashboard.findViewById(R.id.bucketTable);
        // The table fills only after the summary request returns, so the test polls for a first
        // row; counting at once would see an empty table.
        waitFor(() -> table.getChildCount() > 0);
        // header, cycles 1 and 2 of asha's customers, totals
        assertEquals(4, table.getChildCount());
        assertEquals("1 2 1", row(table, 1));
        assertEquals("2 1 2", row(table, 2));
        // The totals row holds the column sums of the two cycle rows: 2+1=3 and 1+2=3.
        assertEquals("Total 3 3", row(table, 3));
    }

    @Test
    public void wrongPasswordStays() throws Exception {
        LoginActivity login = login("asha", "nope");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // No next started activity shows that the refused sign-in kept the user on the login
        // screen instead of opening the dashboard.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void drawerOpensEachScreen() throws Exception {
        DashboardActivity dashboard = dashboard();
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // the summaries are left while they still load
        menu.performIdentifierAction(R.id.collections, 0);
        // A menu action only queues the fragment transaction; executing pending transactions
        // commits it, so screen() sees the new fragment.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(dashboard) instanceof CollectionFragment);
        menu.performIdentifierAction(R.id.customers, 0);
        dashboard.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(dashboard) instanceof BucketFragment);
        menu.performIdentifierAction(R.id.updateCalls, 0);
        dashboard.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(dashboard) instanceof RevisitFragment);
        // The revisit screen must report zero open calls for this user before the test moves on.
        waitFor(() -> text(dashboard.findViewById(R.id.content_frame), R.id.textView47).equals("Total Customers : 0"));
        menu.performIdentifierAction(R.id.customers, 0);
        // idle() runs queued main-looper work, such as the pending fragment commit, before the
        // checks below.
        idle();
        assertTrue(screen(dashboard) instanceof BucketFragment);
        waitFor(() -> ((TableLayout) dashboard.findViewById(R.id.bucketTable)).getChildCount() > 0);
        menu.performIdentifierAction(R.id.logout, 0);
        idle();
        // Logout asks for confirmation in a dialog; its text is read from the platform's standard
        // message view in that dialog's window.
        assertEquals("Confirm Logout?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void noCustomersOrNoServerLeaveEachScreenEmpty() throws Exception {
        // Signs in as a second user; the table below ends with no rows at all, not even a header.
        DashboardActivity dashboard = dashboard(signIn("neha", "neha123"));
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.collections, 0);
        idle();
        // Waits until the latest dialog closes, which marks the end of the load, before counting
        // rows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((TableLayout) dashboard.findViewById(R.id.bucketTable)).getChildCount());

        server.stop();
        for (int item : new int[]{R.id.collections, R.id.updateCalls}) {
            // Clearing toasts for each item makes each wait see only the toast from that item's
            // request; otherwise the first item's message would satisfy the second wait at once.
            ShadowToast.reset();
            menu.performIdentifierAction(item, 0);
            waitFor(() -> "Could not reach the server".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    private static Fragment screen(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Joins a row's cell texts with one space, so cells 1, 2, 1 give "1 2 1"; each child of the
     * row must be a TextView, or the cast fails.
     */
    private static String row(TableLayout table, int index) {
        TableRow row = (TableRow) table.getChildAt(index);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            cells.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        }
        return cells.toString();
    }
}
