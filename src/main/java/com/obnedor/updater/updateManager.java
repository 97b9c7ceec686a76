/*
 * Checks for a newer build of the app and offers to download it. The constructor lays a hidden
 * view over the activity's window. initUpdateManager then records the installed version code and
 * package name, registers MyWebReceiver for MyWebService's local broadcast, and starts that
 * service when any network is connected. When the reply arrives, the receiver parses the JSON; if
 * the server's latestVersion is above the installed one, it shows a dialog whose OK button reveals
 * the overlay and starts DownloadService. Call order matters: construct, then initUpdateManager,
 * then stopUpdateManager to unregister the receiver.
 */
package com.obnedor.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class updateManager {
    /**
     * Set only by initUpdateManager; stopUpdateManager unregisters this same instance.
     */
    private MyWebReceiver receiver;
    /**
     * Installed version code, compared against the server's latestVersion; it stays 0 until
     * initUpdateManager runs.
     */
    private int versionCode = 0;
    private Activity mainActivity;
    /**
     * Full-window overlay, hidden until the user accepts an upgrade and hidden again by a reply
     * containing download.
     */
    private View downloadView;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Filled from the latest successful reply and read when OK is tapped, so the download uses
     * whatever address the field holds at that moment.
     */
    private String appURI = "";
    private String packageName = "";
    private static final String LOG_TAG = "AppUpgrade";
    private Dialog popupDialog;

    /**
     * layout is a layout resource id inflated into the overlay. The activity's decor view must
     * already exist, because peekDecorView returns it only once the window has created it.
     */
    public updateManager(Activity activity, int layout) {
        mainActivity = activity;
        LayoutInflater inflater = LayoutInflater.from(mainActivity);

        downloadView = inflater.inflate(layout, null);
        downloadView.setVisibility(View.INVISIBLE);

        // FILL_PARENT in both directions makes the overlay cover the whole window.
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
        );

        ViewGroup rootFrameLayout = (ViewGroup) mainActivity.getWindow().peekDecorView();
        // Adding the overlay to the decor view as its last child draws it above the window's
        // existing content.
        rootFrameLayout.addView(downloadView, layoutParams);
    }

    /**
     * Reads this app's own package info with flags 0, which is enough for versionCode and
     * packageName.
     */
    public void initUpdateManager() {

        PackageInfo pInfo = null;
        try {
            pInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = pInfo.versionCode;
        System.out.println("VERSION CODE " + versionCode);

        packageName = pInfo.packageName;
        System.out.println("PACKAGE NAME " + packageName);

        // The receiver is registered before the service starts, so the service's broadcast cannot
        // arrive with no listener.
        IntentFilter filter = new IntentFilter(MyWebReceiver.PROCESS_RESPONSE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new MyWebReceiver();
        // A local broadcast: only this app's own services can answer.
        LocalBroadcastManager.getInstance(mainActivity).registerReceiver(receiver, filter);

        // Without a connected network the service is not started and no dialog appears, but the
        // receiver stays registered either way.
        if (isNetworkAvailable(mainActivity)) {
            Intent msgIntent = new Intent(mainActivity, MyWebService.class);
            System.out.println("msgIntent " + msgIntent);
            mainActivity.startService(msgIntent);
        }
    }

    /** Stops listening for answers; the activity calls this when it is destroyed. */
    public void stopUpdateManager() {
        LocalBroadcastManager.getInstance(mainActivity).unregisterReceiver(receiver);
    }

    /**
     * Returns true at the first network in CONNECTED state; a missing ConnectivityManager, a null
     * array or an empty array all give false.
     */
    private boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            if (ni != null) {

                for (int i = 0; i < ni.length; i++) {
                    Log.v(LOG_TAG, String.valueOf(i));
                    if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.v(LOG_TAG, "connected!");
                        isConnected = true;
                        return isConnected;
                    }
                }
            }
        }
        return isConnected;

    }


    /**
     * Non-static inner class, so onReceive can reach outer fields such as downloadView, appURI and
     * versionCode. Its two constants repeat MyWebService's values and must stay equal to them.
     */
    public class MyWebReceiver extends BroadcastReceiver {
        public final static String RESPONSE_MESSAGE = "myMessage";
        public final static String PROCESS_RESPONSE = "com.smalution.intent.action.PROCESS_RESPONSE";

        @Override
        public void onReceive(final Context context, Intent intent) {
            String reponseMessage = intent.getStringExtra(RESPONSE_MESSAGE);
            // a failed check whose error had no message: nothing to offer
            if (reponseMessage == null) {
                return;
            }
            // Any message containing download, whatever else it says, only hides the overlay and
            // skips JSON parsing.
            if (reponseMessage.contains("download")) {
                downloadView.setVisibility(View.INVISIBLE);
            } else {
                try {
                    // Text that is not JSON, such as an HTTP reason phrase, or JSON lacking
                    // success, appURI or latestVersion, throws JSONException, which is only
                    // printed, so the user sees nothing.
                    JSONObject responseObj = new JSONObject(reponseMessage);
                    boolean success = responseObj.getBoolean("success");
                    if (success) {
                        appURI = responseObj.getString("appURI");
                        int latestVersion = responseObj.getInt("latestVersion");
                        Log.e("latestVersion", "" + latestVersion);
                        System.out.println("versionCode: " + versionCode);
                        // The comparison is strictly greater: with versionCode 5, a latestVersion
                        // of 6 shows the dialog, while 5 shows nothing.
                        if (latestVersion > versionCode) {


                            final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                            // setCancelable(false) stops back or an outside touch from dismissing
                            // the dialog; only the two buttons close it.
                            builder.setMessage("There is newer version of this application available, click OK to upgrade now?")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The overlay becomes visible as the download starts
                                            // and is hidden again by a later broadcast containing
                                            // download.
                                            downloadView.setVisibility(View.VISIBLE);
                                            // DownloadService receives the file URL, the apk file
                                            // name and this app's package name as extras.
                                            Intent dnldService = new Intent(mainActivity, DownloadService.class);
                                            dnldService.putExtra("urlpath", appURI);
                                            dnldService.putExtra("apk", "Synergy_in.apk");
                                            dnldService.putExtra("package", packageName);
                                            mainActivity.startService(dnldService);
                                        }
                                    })
                                    .setNegativeButton("Remind Later", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, just close
                                            // the dialog box and do nothing
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        // A reply whose success is false gives a toast rather than a dialog.
                        Toast.makeText(mainActivity, "Failed to update!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
