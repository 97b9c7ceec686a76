/*
 * These Robolectric tests cover the visit form's save path against the test server, each through
 * its own flow. One is a full visit with a GPS fix and two photos, followed by the open-call rule.
 * One is an appointment whose date and time come from picker dialogs. One is a chain of invalid
 * forms, each refused with its own toast and none reaching the server. Saved records are checked
 * field by field. Photos go through the real chooser dialog and activity results, with
 * MediaProvider registered under the media authority because camera requests resolve addresses
 * through it.
 */
package com.obnedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnedor.activities.DashboardActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CollectionsServer;

public class CustomerFormTest extends Harness {

    @Test
    public void visitWithTwoPhotosIsSavedAndOpensACall() throws Exception {
        // The location permission is granted before the dashboard starts, so the form can read a
        // fix. The simulated fix of 18.52, 73.85 is what the record must carry, within 1e-9.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DashboardActivity dashboard = dashboard();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        shadowOf((LocationManager) dashboard.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Row 1, column 1 and its first customer lead to Sunrise Traders, customer 101, as the
        // later toast and record show.
        View form = openForm(dashboard, 1, 1, 0);
        fillVisit(form);
        // Choice 0 takes the camera path and choice 1 the gallery path. The returned bytes must
        // reach the server as images in that same order.
        byte[] photo1 = pickPhoto(dashboard, form, 0, "photo one");
        byte[] photo2 = pickPhoto(dashboard, form, 1, "photo two");
        form.findViewById(R.id.button).performClick();
        confirmSaved();

        assertEquals(1, server.records().size());
        CollectionsServer.Record record = server.records().get(0);
        assertEquals("101", record.json.get("customer_id").getAsString());
        assertEquals("1", record.json.get("user_id").getAsString());
        assertEquals("Call Start", record.json.get("fv_code").getAsString());
        assertEquals("Visited", record.json.get("status").getAsString());
        assertEquals("Own Brand", record.json.get("brand").getAsString());
        assertEquals("SN-77", record.json.get("srNo1").getAsString());
        assertEquals("0", record.json.get("model_flag").getAsString());
        assertEquals(18.52, record.json.get("latitude").getAsDouble(), 1e-9);
        assertEquals(73.85, record.json.get("longitude").getAsDouble(), 1e-9);
        assertEquals(2, record.images.size());
        assertArrayEquals(photo1, record.images.get(0));
        assertArrayEquals(photo2, record.images.get(1));

        // the call is open now: another customer's Call Start is refused
        View other = openRow(dashboard, 1);
        select(other, R.id.fvCodeSpinner, "Call Start");
        other.findViewById(R.id.button).performClick();
        assertEquals("Please End call for Sunrise Traders", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.records().size());

        // Sunrise Traders' own form ends the call
        dashboard.getSupportFragmentManager().popBackStackImmediate();
        View own = openRow(dashboard, 0);
        fillVisit(own);
        // fillVisit selects Call Start, so the code is switched to Call End only after it. This is
        // what makes the second record's fv_code Call End.
        select(own, R.id.fvCodeSpinner, "Call End");
        own.findViewById(R.id.button).performClick();
        confirmSaved();
        assertEquals(2, server.records().size());
        assertEquals("101", server.records().get(1).json.get("customer_id").getAsString());
        assertEquals("Call End", server.records().get(1).json.get("fv_code").getAsString());
    }

    @Test
    public void appointmentTakesItsDatesFromThePickersAndSavesWithoutPhoto() throws Exception {
        DashboardActivity dashboard = dashboard();
        // cycle 1, bucket_zero: Sunrise Traders and Lotus Clinic, filtered on the way to the form
        clickCell(dashboard, 1, 1);
        View list = dashboard.findViewById(R.id.content_frame);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        // baner matches one of the two customers and pune matches both. The list is back to two
        // rows before row 1, customer 102, is opened.
        type(list, R.id.etAddress, "baner");
        waitFor(() -> text(list, R.id.textView47).equals("Total Customers : 1"));
        type(list, R.id.etAddress, "pune");
        waitFor(() -> text(list, R.id.textView47).equals("Total Customers : 2"));
        View form = openRow(dashboard, 1);
        select(form, R.id.fvCodeSpinner, "Call Start");
        select(form, R.id.statusCodeSpinner, "APP");
        // Tapping the appointment field opens a date picker, and its OK opens a time picker. idle
        // lets each dialog show before it is fetched as the latest one.
        form.findViewById(R.id.appDateText).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 2027, 0, 5 is 5 January 2027. With 9:05 the field shows
        // 2027-1-5 9:5, without zero padding.
        date.updateDate(2027, 0, 5);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("2027-1-5 9:5", text(form, R.id.appDateText));
        form.findViewById(R.id.dopText).performClick();
        idle();
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is December, so the dopText field shows 2026-12-25. This field takes a date
        // only, with no time picker after it.
        date.updateDate(2026, 11, 25);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026-12-25", text(form, R.id.dopText));

        form.findViewById(R.id.button).performClick();
        confirmSaved();
        assertEquals(1, server.records().size());
        assertEquals("102", server.records().get(0).json.get("customer_id").getAsString());
        assertEquals("APP", server.records().get(0).json.get("status").getAsString());
        assertEquals("2027-1-5 9:5", server.records().get(0).json.get("appDate").getAsString());
        // No photo was picked, yet the save is still accepted with an empty image list.
        assertTrue(server.records().get(0).images.isEmpty());
    }

    @Test
    public void incompleteFormsAreRefusedAndSendNothing() throws Exception {
        DashboardActivity dashboard = dashboard();
        // a form left before its customer list has loaded
        clickCell(dashboard, 1, 1);
        RecyclerView rows = (RecyclerView) dashboard.findViewById(R.id.recycler_view);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Committing the transaction puts the opened form on the back stack, so the pop right
        // after it has an entry to remove.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        dashboard.getSupportFragmentManager().popBackStackImmediate();
        View form = openRow(dashboard, 0);
        // With no call open, Call End is the first thing refused.
        select(form, R.id.fvCodeSpinner, "Call End");
        form.findViewById(R.id.button).performClick();
        assertEquals("Please Start your call first!", ShadowToast.getTextOfLatestToast());

        // Each following step fixes the last complaint, and the next toast names the next missing
        // field. The order of the toasts is the order of the form's checks: call state, Status,
        // Serial No, Accessories, Serial No 2, Chq No.
        select(form, R.id.fvCodeSpinner, "Call Start");
        form.findViewById(R.id.button).performClick();
        assertEquals("Please select value for 'Status'.", ShadowToast.getTextOfLatestToast());

        fillVisit(form);
        type(form, R.id.srNo1Text, "");
        form.findViewById(R.id.button).performClick();
        assertEquals("Please enter value for 'Serial No'.", ShadowToast.getTextOfLatestToast());

        type(form, R.id.srNo1Text, "SN-77");
        select(form, R.id.accsSaleSpinner, "Yes");
        type(form, R.id.editText4, "500");
        select(form, R.id.mode_spinner, "RTGS");
        form.findViewById(R.id.button).performClick();
        assertEquals("Please select value for 'Accessories'.", ShadowToast.getTextOfLatestToast());

        select(form, R.id.accessoriesSpinner, "Stand");
        // Product AC asks for a second serial number and Refrigerator does not. Switching back and
        // choosing Cheque moves the complaint to the cheque number.
        select(form, R.id.productSpinner, "AC");
        form.findViewById(R.id.button).performClick();
        assertEquals("Please select value for 'Serial No 2'.", ShadowToast.getTextOfLatestToast());

        select(form, R.id.productSpinner, "Refrigerator");
        select(form, R.id.mode_spinner, "Cheque");
        form.findViewById(R.id.button).performClick();
        assertEquals("Please enter value for 'Chq No'.", ShadowToast.getTextOfLatestToast());
        // Idling lets any request that might have been posted complete before the test checks that
        // the server holds no record.
        idle();
        assertTrue(server.records().isEmpty());
    }

    /** Picks a photo the way the user does: by the camera (choice 0) or from the gallery (choice 1). */
    private static byte[] pickPhoto(Activity screen, View form, int choice, String content) throws Exception {
        // The provider is registered again on each pick, before the chooser is opened.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        form.findViewById(R.id.buttonSelectPhoto).performClick();
        // Tapping a chooser item starts an activity for result. The shadow records that request
        // instead of running another app.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        byte[] bytes = content.getBytes("UTF-8");
        Intent result = new Intent();
        if (choice == 0) {
            // For the camera the app chose the output file itself, so the photo is written to the
            // EXTRA_OUTPUT path and the result stays empty. For the gallery, the picked file's
            // address becomes the result's data.
            Files.write(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), bytes);
        } else {
            File picked = File.createTempFile("gallery", ".jpg");
            Files.write(picked.toPath(), bytes);
            result.setData(Uri.fromFile(picked));
        }
        // receiveResult hands RESULT_OK and the result intent to the screen, as though the camera
        // or gallery had returned.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        return bytes;
    }

    /**
     * The device's media provider, as far as a camera request needs it: the framework has it
     * turn the file address of the photo into a content address, here one with the file's path.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Every method name gets the same answer; only arg is read, and it becomes the path of
            // the content address.
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(arg).build());
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations do nothing and return null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
