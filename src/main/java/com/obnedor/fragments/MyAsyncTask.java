/*
 * Sends a form post in the background. When built with openCalls set, it parses the answer to fill
 * the open-call count and name on CustomerDetailsFragment; otherwise the answer is dropped.
 */
package com.obnedor.fragments;

import android.os.AsyncTask;
import android.util.Log;

import com.obnedor.util.Util;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts its params to the URL given to execute(). For the open-call count the answer,
 * {"count":n,"name":"…"}, sets CustomerDetailsFragment.sCount and openCustName.
 */
public class MyAsyncTask extends AsyncTask<String, Void, String> {
    private final HashMap<String, String> params;
    private final boolean openCalls;

    public MyAsyncTask(HashMap<String, String> params, boolean openCalls) {
        this.params = params;
        this.openCalls = openCalls;
    }

    @Override
    protected String doInBackground(String... urls) {
        // The map is copied into a Hashtable, which rejects null keys and values, so a null param
        // throws at this point.
        return Util.post(null, urls[0], new Hashtable<>(params), null);
    }

    @Override
    protected void onPostExecute(String answer) {
        if (answer == null || !openCalls) {
            return;
        }
        try {
            JSONObject json = new JSONObject(answer);
            // A missing count throws before either field is set, and the error is logged together
            // with the answer.
            CustomerDetailsFragment.sCount = json.getInt("count");
            CustomerDetailsFragment.openCustName = json.optString("name");
        } catch (JSONException e) {
            Log.e("MyAsyncTask", "open calls: " + answer, e);
        }
    }
}
