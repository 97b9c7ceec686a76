package com.obnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnedor.activities.DashboardActivity;
import com.obnedor.activities.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;

import stubs.CollectionsServer;

/**
 * Runs each test against a fresh server replacement from stubs/ and drives the app as a user
 * would: the app's requests run on real threads, so waitFor turns the main looper until the
 * screen shows what the test waits for.
 */
@RunWith(Harness.Runner.class)
public abstract class Harness {
    /**
     * Robolectric, with org.apache.http taken whole from httpclient: android-all holds a few of its
     * classes, and the update check's client cannot make TLS requests with those.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
        }
    }

    protected CollectionsServer server;

    @Before
    public void startServer() throws Exception {
        server = CollectionsServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Signs in on the launcher and returns the screen it opens. */
    protected static LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /** Signs asha in and returns the launcher once it has opened the dashboard. */
    protected static LoginActivity signIn() throws InterruptedException {
        return signIn("asha", "asha123");
    }

    protected static LoginActivity signIn(String user, String password) throws InterruptedException {
        LoginActivity login = login(user, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    protected static DashboardActivity dashboard() throws InterruptedException {
        return dashboard(signIn());
    }

    /** The dashboard that a signed-in launcher opened. */
    protected static DashboardActivity dashboard(LoginActivity login) {
        return Robolectric.buildActivity(DashboardActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Taps a cell of the summary table on screen, once the table shows that row. */
    protected static void clickCell(AppCompatActivity screen, int row, int column) throws InterruptedException {
        idle();
        waitFor(() -> {
            TableLayout table = (TableLayout) screen.findViewById(R.id.bucketTable);
            return table != null && table.getChildCount() > row;
        });
        ((TableRow) ((TableLayout) screen.findViewById(R.id.bucketTable)).getChildAt(row)).getChildAt(column).performClick();
        idle();
    }

    /** Opens the visit form of the index-th customer of a summary cell on screen. */
    protected static View openForm(AppCompatActivity screen, int row, int column, int index) throws InterruptedException {
        clickCell(screen, row, column);
        return openRow(screen, index);
    }

    /**
     * Scrolls to the index-th row of the list on screen and taps it. When that opens the visit
     * form, it waits until the form has loaded: its customer list arrives after the open-call count.
     */
    protected static View openRow(AppCompatActivity screen, int index) throws InterruptedException {
        View content = screen.findViewById(R.id.content_frame);
        waitFor(() -> {
            RecyclerView list = (RecyclerView) content.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter().getItemCount() > index;
        });
        RecyclerView list = (RecyclerView) content.findViewById(R.id.recycler_view);
        list.scrollToPosition(index);
        waitFor(() -> list.findViewHolderForAdapterPosition(index) != null);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
        Spinner customers = (Spinner) content.findViewById(R.id.customerSpinner);
        if (customers != null) {
            waitFor(() -> customers.getAdapter() != null);
        }
        return content;
    }

    /** Waits for the confirmation of a save and answers it with OK. */
    protected static void confirmSaved() throws InterruptedException {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && ((TextView) message).getText().toString().equals("Data added successfully");
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static <T extends AppCompatActivity> T open(Class<T> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void select(View root, int id, String value) {
        Spinner spinner = (Spinner) root.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        fail(value + " is not a choice");
    }

    /** Fills the visit form for a Call Start with status Visited that passes the form's checks. */
    protected static void fillVisit(View form) {
        select(form, R.id.fvCodeSpinner, "Call Start");
        select(form, R.id.statusCodeSpinner, "Visited");
        select(form, R.id.brandSpinner, "Own Brand");
        select(form, R.id.productSpinner, "Refrigerator");
        type(form, R.id.srNo1Text, "SN-77");
        select(form, R.id.accsSaleSpinner, "No");
    }
}
