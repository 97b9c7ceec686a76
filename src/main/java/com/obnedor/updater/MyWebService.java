/*
 * Asks a version-check endpoint about this app and hands the answer back inside the process. On a
 * worker thread, onHandleIntent posts two form fields to apiURL. It keeps the body of a 200 reply,
 * or an error message otherwise, and then sends one local broadcast carrying that text. The action
 * and extra key it broadcasts with must equal the ones updateManager's receiver filters on and
 * reads, because each side defines its own copy of those strings.
 */
package com.obnedor.updater;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MyWebService extends IntentService {

    private String apiURL = "https://appcheck.example/apkCheck/CheckAppVersion.php";

    /**
     * These two values are the only request data; the server receives them as the form fields
     * location and app_name.
     */
    private String app_name = "Synergy";
    private String location = "India";

    public final static String REQUEST_STRING = "myRequest";
    public final static String RESPONSE_MESSAGE = "myMessage";
    public final static String RESPONSE_STRING = "myResponse";
    public final static String PROCESS_RESPONSE = "com.smalution.intent.action.PROCESS_RESPONSE";

    /**
     * IntentService uses this name for its worker thread.
     */
    public MyWebService() {
        super("MyWebService");
    }


    /**
     * Runs on the IntentService worker thread, so the blocking execute call does not hold up the
     * UI; the incoming intent's extras are never read.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        String responseMessage = "";

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(apiURL);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            nameValuePairs.add(new BasicNameValuePair("location", location));
            nameValuePairs.add(new BasicNameValuePair("app_name", app_name));
            // UrlEncodedFormEntity sends the pairs as an application/x-www-form-urlencoded body.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            System.out.println("response " + response);
            StatusLine statusLine = response.getStatusLine();

            // Only status 200 counts as success; a 404, for example, takes the else branch, so the
            // broadcast text becomes the reason phrase, such as Not Found.
            if (statusLine.getStatusCode() == 200) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole body is buffered in memory and turned into a String with the platform
                // default charset.
                response.getEntity().writeTo(out);
                out.close();
                responseMessage = out.toString();
            } else {
                //Closes the connection.
                Log.w("HTTP1:", statusLine.getReasonPhrase());
                response.getEntity().getContent().close();
                // Throwing here routes the error into the IOException handler below, so it travels
                // the same path as a network failure.
                throw new IOException(statusLine.getReasonPhrase());
            }

        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so it must be caught before the
            // IOException clause to get its own log tag.
            Log.w("HTTP2:", e);
            responseMessage = e.getMessage();
        } catch (IOException e) {
            Log.w("HTTP3:", e);
            responseMessage = e.getMessage();
        } catch (Exception e) {
            Log.w("HTTP4:", e);
            // getMessage can return null; the null is still put as the extra, and the receiver
            // then reads null.
            responseMessage = e.getMessage();
        }
        System.out.println("responseMessage " + responseMessage);

        // The broadcast goes out on every path that reaches here, success or failure; category
        // DEFAULT matches the category the receiver's filter adds.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(PROCESS_RESPONSE);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(RESPONSE_MESSAGE, responseMessage);

        // LocalBroadcastManager delivers only inside this process, to receivers registered through
        // the same manager.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }
}
