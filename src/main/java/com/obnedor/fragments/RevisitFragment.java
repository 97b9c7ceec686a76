/*
 * Fetches the revisit customer list from the server, shows it in a RecyclerView, and filters it by
 * text typed into two fields. onCreateView creates the empty customerList, hands it to the
 * adapter, and starts customerRevisit. That task clears the list and shows a progress dialog. On a
 * worker thread it loads the response into the shared jsonObject field, and back on the main
 * thread it turns each "data" entry's "Mobile" object into a CustomerData and calls
 * notifyDataSetChanged. Both text fields feed the same adapter filter, and the count label is
 * refreshed each time a filter pass completes.
 */
package com.obnedor.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import com.obnedor.CustomerData;
import com.obnedor.R;
import com.obnedor.RevisitAdapter;
import com.obnedor.activities.LoginActivity;
import com.obnedor.util.SmalutionApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevisitFragment extends Fragment {
    TextView textView47;
    private EditText etAddress;

    private List<CustomerData> customerList;
    private RevisitAdapter adapter;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread.
     * onPostExecute parses this field, and uses its string argument only to tell success from
     * failure.
     */
    JSONObject jsonObject = null;
    CustomerData cust;
    private EditText mMobileNo;
    private Map<Integer, HashMap<String, String>> SummaryMp = null;
    RecyclerView recyclerView;
    private customerRevisit ctask;

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Update Calls");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit, container, false);
        customerList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);


        // The adapter is built before the fetch starts, so it is empty at first and shows rows
        // only after onPostExecute adds them and notifies it.
        adapter = new RevisitAdapter(getContext(), customerList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The task is kept so onDestroyView can cancel it and close its dialog. Its constructor
        // runs here on the main thread and creates the ProgressDialog with the fragment's context.
        ctask = new customerRevisit(SmalutionApplication.token);
        ctask.execute();
        // This is assigned after execute() but before onPostExecute can read it, because
        // onPostExecute is posted to the main thread, which is still inside onCreateView here.
        textView47 = (TextView) view.findViewById(R.id.textView47);
        // The filter runs off the main thread, so the total is set once its rows are shown.
        final Filter.FilterListener showCount = new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                textView47.setText("Total Customers : " + adapter.getItemCount());
            }
        };

        mMobileNo = (EditText) view.findViewById(R.id.editText);

        mMobileNo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // An emptied field shows every fetched customer again; any non-empty text goes
                // to the adapter's filter.
                if (s.length() == 0) {
                    adapter.getFilter().filter("", showCount);
                }
                else {

                    adapter.getFilter().filter(s.toString(), showCount);
                    // Filtering is asynchronous, so this logs the adapter's count from before the
                    // new results are published.
                    Log.e("Count records", "" + adapter.getItemCount());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        etAddress = (EditText) view.findViewById(R.id.etAddress);

        // This field uses the same filter as the mobile number field, so the field edited last
        // sets the filter text alone; the two texts are never combined.
        etAddress.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Same rule as the mobile number field: empty text shows every customer, other
                // text is filtered.
                if (s.length() == 0) {
                    adapter.getFilter().filter("", showCount);
                }
                else {

                    adapter.getFilter().filter(s.toString(), showCount);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    return view;
    }

    /** A fetch still running belongs to this view; a new view fetches again. */
    @Override
    public void onDestroyView() {
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so no rows are
        // added for a view that is gone. Because onPostExecute never runs to close the dialog, it
        // is dismissed here.
        ctask.cancel(true);
        ctask.dialog.dismiss();
        super.onDestroyView();
    }


    /**
     * Inner class, so it works directly on the fragment's customerList, adapter, jsonObject and
     * textView47. It returns the JSON text, or null when the fetch throws IOException.
     */
    private class customerRevisit extends AsyncTask<String, String, String> {
        private String token;
        private ProgressDialog dialog;

        private customerRevisit(String token) {
            this.token = token;
            dialog = new ProgressDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first means a repeated fetch replaces the rows instead of appending
            // duplicates.
            customerList.clear();
            dialog.setMessage("Fetching customer data, Please wait.");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                jsonObject = LoginActivity.getSmalutionApplication().getCustomerRevisit(SmalutionApplication.token);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // The returned string only signals success; the parsed object stays in jsonObject.
            return jsonObject.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject pojo = null;
            // null when the fetch failed: nothing to list
            if (result == null) {
                Toast.makeText(getContext(), "Could not reach the server", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                return;
            }
            try {
                // The expected shape is {"data":[{"Mobile":{...}}, ...]}. A missing "data" key
                // throws JSONException, which is caught below and leaves the list empty.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The label counts array entries, so it can show more than the rows actually added
                // if a later entry fails to parse.
                textView47.setText("Total Customers : " + jsonArray.length());
                // getString throws JSONException on a missing key, which ends the whole loop. Rows
                // added before that stay in the list and are shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    pojo = jsonArray.getJSONObject(i).getJSONObject("Mobile");
                    // Fields go into al in a fixed order, 32 entries in all: for example index 0
                    // is id, 7 previous_dues, 16 serial_number and 30 balance_forward.
                    // RevisitSecondFragment reads by these positions, so the order must stay the
                    // same.
                    ArrayList<String> al = new ArrayList<>();

                    al.add(pojo.getString("id"));
                    al.add(pojo.getString("company_name"));
                    al.add(pojo.getString("address1"));
                    al.add(pojo.getString("address2"));
                    al.add(pojo.getString("pincode"));
                    al.add(pojo.getString("billcycle"));
                    al.add(pojo.getString("invoice_date"));
                    al.add(pojo.getString("previous_dues"));
                    al.add(pojo.getString("payment_received"));
                    al.add(pojo.getString("adjustments"));
                    al.add(pojo.getString("current_monthly_amt"));
                    al.add(pojo.getString("due_amount"));
                    al.add(pojo.getString("gprs_charges"));
                    al.add(pojo.getString("roaming_charges"));
                    al.add(pojo.getString("alt_no1"));
                    al.add(pojo.getString("alt_no2"));
                    al.add(pojo.getString("serial_number"));
                    al.add(pojo.getString("mobile_no"));
                    al.add(pojo.getString("product_group"));
                    al.add(pojo.getString("sub_product_group"));
                    al.add(pojo.getString("model"));
                    // Latitude and longitude may be absent, and a single space takes their place.
                    // That keeps every later index fixed, so user_id is always at 23.
                    if (pojo.has("latitude")) {
                        al.add(pojo.getString("latitude"));
                    }else{
                        al.add(" ");
                    }

                    if (pojo.has("longitude")) {
                        al.add(pojo.getString("longitude"));
                    }else{
                        al.add(" ");
                    }
                    al.add(pojo.getString("user_id"));
                    al.add(pojo.getString("area"));
                    al.add(pojo.getString("status"));
                    al.add(pojo.getString("created"));
                    al.add(pojo.getString("modified"));
                    al.add(pojo.getString("call_type"));
                    al.add(pojo.getString("custcode"));
                    al.add(pojo.getString("balance_forward"));
                    al.add(pojo.getString("call_status"));

                    // CustomerData takes selected fields in its own argument order, with address2
                    // before address1, plus the full positional list al.
                    cust = new CustomerData(pojo.getString("id"), pojo.getString("address2"),pojo.getString("pincode"),pojo.getString("call_type"),pojo.getString("address1"), pojo.getString("mobile_no"),pojo.getString("product_group"),pojo.getString("sub_product_group"),pojo.getString("model"),pojo.getString("serial_number"), pojo.getString("custcode"),pojo.getString("call_status"), al);

                    customerList.add(cust);
                }
                // The adapter is notified once, after all rows are added, instead of once per row.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // Rows parsed before the failing entry are kept, so the adapter is still notified
                // to show them.
                adapter.notifyDataSetChanged();
            }
            // This closes the dialog after both a successful parse and a JSON failure. The
            // null-result branch above closes it itself before returning.
            if (dialog != null) {
                dialog.dismiss();

            }
        }

    }
}
