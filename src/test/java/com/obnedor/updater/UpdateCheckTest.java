/*
 * Checks the update flow that LoginActivity starts on launch. A version-check service returns an
 * answer that may raise an offer dialog, and a download service saves the package and hands it to
 * the installer. Robolectric only records started services, so the tests take each started intent
 * from the shadow and call onHandleIntent on the test thread. They then idle the main looper so
 * the results reach the activity.
 */
package com.obnedor.updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.obnedor.Harness;
import com.obnedor.activities.LoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateCheckTest extends Harness {

    @Test
    public void aNewerVersionIsOfferedAndDownloadedForTheInstaller() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog offer = check(login);
        View download = downloadView(login);
        offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the offer shows the download view and starts DownloadService.
        assertEquals(View.VISIBLE, download.getVisibility());

        Intent started = shadowOf(login).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, started).create().get().onHandleIntent(started);
        idle();
        // Once the download finishes, the view hides and the installer is started through the
        // application, so the intent is recorded on the application's shadow, not the activity's.
        assertEquals(View.INVISIBLE, download.getVisibility());
        Intent install = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the install intent points to must match the package in the stub.dir folder byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("stub.dir"), "Synergy_in.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void remindLaterSameVersionAndAFailedCheckOfferNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Choosing the negative button dismisses the offer without starting a download.
        check(login).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(login).getNextStartedService());

        // The reset keeps the offer from check() from being counted by the null check below.
        ShadowAlertDialog.reset();
        // Answers are injected as the response broadcast itself, so no request is made;
        // latestVersion 1 raises no offer.
        answer(login, "{\"success\":true,\"latestVersion\":1,\"appURI\":\"http://appcheck.example/apkCheck/Synergy_in.apk\"}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        answer(login, "{\"success\":false}");
        assertEquals("Failed to update!", ShadowToast.getTextOfLatestToast());
        // a failed check whose error has no message
        answer(login, null);
    }

    /** Runs the check that the launcher started and returns the offer it shows. */
    private static AlertDialog check(LoginActivity login) throws InterruptedException {
        Intent check = shadowOf(login).getNextStartedService();
        assertEquals(MyWebService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildIntentService(MyWebService.class, check).create().get().onHandleIntent(check);
        // The response reaches the activity asynchronously, so the test polls until the offer
        // dialog exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(LoginActivity login, String json) {
        LocalBroadcastManager.getInstance(login).sendBroadcast(new Intent(MyWebService.PROCESS_RESPONSE).addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra(MyWebService.RESPONSE_MESSAGE, json));
        // idle() delivers the broadcast, which LocalBroadcastManager posts to the main looper,
        // before the caller asserts.
        idle();
    }

    private static View downloadView(LoginActivity login) {
        ViewGroup decor = (ViewGroup) login.getWindow().getDecorView();
        // The download view is taken as the last child of the window's decor view.
        return decor.getChildAt(decor.getChildCount() - 1);
    }
}
