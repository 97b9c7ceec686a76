package com.obnedor.util;

import android.app.Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: holds what the screens share (the sign-in token, the chosen bucket, the last
 * position and the customers of the last bucket download) and makes the server requests.
 */
public class SmalutionApplication extends Application {
    public static String token;
    public static String bucketType = "";
    public static int bucketValue;
    public static double latitude, longitude;
    /** The running application; LoginActivity.getSmalutionApplication() hands it to the screens. */
    public static SmalutionApplication instance;

    /**
     * A customer row in the order the screens read it by position: the Customer fields, the
     * User's, then custcode, balance_forward and call_status (35 entries).
     */
    private static final String[] ROW = {"id", "company_name", "address1", "address2", "pincode", "billcycle",
            "invoice_date", "previous_dues", "payment_received", "adjustments", "current_monthly_amt", "due_amount",
            "gprs_charges", "roaming_charges", "alt_no1", "alt_no2", "serial_number", "mobile_no", "product_group",
            "sub_product_group", "model", "latitude", "longitude", "user_id", "area", "status", "created", "modified",
            "call_type", "User.id", "User.first_name", "User.last_name", "custcode", "balance_forward", "call_status"};
    private static final List<ArrayList<String>> customerList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The rows of the last downloadBucketCustomer, one list of ROW's entries a customer. */
    public static List<ArrayList<String>> getCustomerList() {
        return customerList;
    }

    /** Signs in: the answer holds error 0 and the token, or an error and its message. */
    public JSONObject authenticate(String username, String password) throws IOException {
        return json(post(Constants.AUTHENTICATE_URL, "username", username, "password", password));
    }

    /** Bill cycle to bucket to count, the cycles in order and each cycle's buckets as sent. */
    public Map<Integer, HashMap<String, String>> getCustomerSummary(String token) throws IOException {
        Map<Integer, HashMap<String, String>> summary = new TreeMap<>();
        try {
            JSONArray cycles = json(post(Constants.CUSTOMER_SUMMARY_URL, "token", token))
                    .getJSONObject("data").getJSONArray("customers");
            for (int i = 0; i < cycles.length(); i++) {
                String cycle = cycles.getJSONObject(i).keys().next();
                JSONObject buckets = cycles.getJSONObject(i).getJSONObject(cycle);
                HashMap<String, String> counts = new LinkedHashMap<>();
                for (Iterator<String> it = buckets.keys(); it.hasNext(); ) {
                    String bucket = it.next();
                    counts.put(bucket, buckets.getString(bucket));
                }
                summary.put(Integer.parseInt(cycle), counts);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return summary;
    }

    /**
     * Downloads the customers of a bucket and bill cycle (-1 for every cycle) into getCustomerList()
     * and returns the answer's text.
     */
    public String downloadBucketCustomer(String token, String bucketType, String val) throws IOException {
        String answer = post(Constants.BUCKET_CUSTOMER_URL, "token", token, "bucket", bucketType, "billcycle", val);
        List<ArrayList<String>> rows = new ArrayList<>();
        try {
            JSONArray data = json(answer).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject customer = data.getJSONObject(i).getJSONObject("Customer");
                JSONObject user = data.getJSONObject(i).getJSONObject("User");
                ArrayList<String> row = new ArrayList<>();
                for (String field : ROW) {
                    row.add(field.startsWith("User.") ? user.optString(field.substring(5)) : customer.optString(field));
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        customerList.clear();
        customerList.addAll(rows);
        return answer;
    }

    /** The revisit calls: {"data":[{"Mobile":{…}},…]}. */
    public JSONObject getCustomerRevisit(String token) throws IOException {
        return json(post(Constants.CUSTOMER_REVISIT_URL, "token", token));
    }

    private String post(String url, String... fields) throws IOException {
        Hashtable<String, String> params = new Hashtable<>();
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        String answer = Util.post(this, url, params, null);
        if (answer == null) {
            throw new IOException("No answer from " + url);
        }
        return answer;
    }

    private static JSONObject json(String text) throws IOException {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
