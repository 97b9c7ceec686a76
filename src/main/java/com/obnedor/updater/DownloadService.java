/*
 * Each request runs on the IntentService worker thread, so the blocking network copy stays off the
 * main thread. The result broadcast is sent after every attempt, success or failure. The installer
 * opens only when the whole copy finished without an IOException.
 */
package com.obnedor.updater;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.obnedor.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new version at the extra urlpath into Downloads under the name in the extra apk,
 * tells updateManager (a local PROCESS_RESPONSE broadcast whose message contains "download") and
 * opens the package installer on the file.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, intent.getStringExtra("apk"));
        String message;
        try {
            // The boolean result of mkdirs is ignored. If the directory still cannot be written,
            // the FileOutputStream below throws, and that lands in the failure branch.
            dir.mkdirs();
            InputStream in = new URL(intent.getStringExtra("urlpath")).openStream();
            OutputStream out = new FileOutputStream(file);
            Util.copy(in, out);
            out.close();
            in.close();
            message = "download complete";
        } catch (IOException e) {
            message = "download failed: " + e.getMessage();
            // Setting file to null here is the only thing that keeps the installer from launching
            // after a failed download.
            file = null;
        }
        Intent broadcastIntent = new Intent(MyWebService.PROCESS_RESPONSE);
        // CATEGORY_DEFAULT is added so that a receiver whose filter declares that category also
        // matches the broadcast.
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(MyWebService.RESPONSE_MESSAGE, message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        if (file != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required because a Service context has no task to start an
            // activity into.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
    }
}
