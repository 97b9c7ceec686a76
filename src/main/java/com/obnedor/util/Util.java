/*
 * Holds shared helpers: date stamps, a multipart/form-data POST built by hand over
 * HttpURLConnection, and the stream copy that both post and the download service use. post writes
 * every field part, then every file part, then the closing boundary. Only after that does it read
 * the response, so the whole body is sent before the answer is awaited.
 */
package com.obnedor.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class Util {
    private static final String TAG = "Util";

    /** Today as the summary screens head their table, for example 17-Dec-2026. */
    public static String getCurrentDateDDMMMYYYY() {
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
        // Locale.US keeps the month abbreviation in English, giving Dec, whatever the device
        // language is.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
    }

    /** Now as a collection record carries it, for example 2026-12-17 08:15:00. */
    public static String getCurrentDateAndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Posts the fields, and the files if any, as multipart/form-data. Returns the answer's body, or
     * null when the request fails.
     */
    public static String post(Context context, String url, Hashtable<String, String> fields, Hashtable<String, File> files) {
        // The boundary comes from the current time, so each request gets its own. Every part
        // starts with --boundary, and the body ends with --boundary--.
        String boundary = "----obnedor" + System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Each field becomes a part: its headers, a blank line, the value, then CRLF.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                        + field.getValue() + "\r\n");
            }
            if (files != null) {
                for (Map.Entry<String, File> file : files.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // The file bytes are copied raw after the part headers. The CRLF written
                    // afterwards makes the next boundary start on its own line.
                    InputStream in = new FileInputStream(file.getValue());
                    copy(in, out);
                    in.close();
                    write(out, "\r\n");
                }
            }
            // This closing delimiter is written even when there are no fields or files.
            write(out, "--" + boundary + "--\r\n");
            out.close();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws an IOException for HTTP error statuses such as 404 or 500.
            // Those responses therefore also end in the null return, not in an error body.
            InputStream in = connection.getInputStream();
            copy(in, body);
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "post to " + url + " failed", e);
            return null;
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 only at end of stream, so this loop ends there. Neither stream is closed
        // here; the callers close them.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
