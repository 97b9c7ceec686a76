/*
 * Builds a table of customer counts per bucket from a summary fetched off the UI thread.
 * onCreateView starts CustomerSummaryTask, which shows a progress dialog, fills SummaryMp in the
 * background and, on success with data, calls displayBucket to add the rows. The table has a
 * header row, one row per SummaryMp key with a bucket_zero and a bucket_one cell, and a Total row.
 * Tapping a count cell calls startCustomerListFragment, which records the choice both in
 * SmalutionApplication statics and in the arguments of the CustomerListFragment it opens.
 * onDestroyView cancels the task so a late result does not touch an old view.
 */
package com.obnedor.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnedor.Bucket;
import com.obnedor.BucketAdapter;
import com.obnedor.R;
import com.obnedor.activities.LoginActivity;
import com.obnedor.util.SmalutionApplication;
import com.obnedor.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BucketFragment extends Fragment {

    private String mode;
    private int row, col;
    private TableLayout tableLayout;
    private TableLayout.LayoutParams tableLayoutParams = null;
    private TableRow.LayoutParams tableRowParams = null;
    private TableRow tableRow = null;
    /**
     * Keyed by the value shown in the BC column; each value maps bucket names to count strings. It
     * is null until the task first succeeds.
     */
    private Map<Integer, HashMap<String, String>> SummaryMp = null;
    /**
     * Maps a count cell's view id to bucketName@rowKey, so a click recovers both by splitting on
     * @.
     */
    private Map<Integer, String> bktMap = new HashMap<>();
    private boolean clickedCell = false;
    JSONObject jsonObject;
    RecyclerView recyclerView;
    private BucketAdapter adapter;
    private List<Bucket> bucketList;
    Bucket bucket;
    private CustomerSummaryTask ctask;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        getActivity().setTitle("Customers");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_bucket, container, false);
        TextView tv44 = (TextView) view.findViewById(R.id.textView44);
        tableLayout = (TableLayout) view.findViewById(R.id.bucketTable);

        // The dated heading is set only when the layout contains textView44.
        if (tv44!=null)
            tv44.setText("Data Allocation Summmary: " + Util.getCurrentDateDDMMMYYYY());

        bucketList = new ArrayList<>();


        // A fresh task per created view; onDestroyView expects ctask to have been set here.
        ctask = new CustomerSummaryTask(SmalutionApplication.token);
        ctask.execute();
        return view;
    }

    /** A summary still loading belongs to this view; a new view loads it again. */
    @Override
    public void onDestroyView() {
        // Once cancelled, AsyncTask skips onPostExecute, so displayBucket cannot run against a
        // destroyed view; dismissing the dialog keeps it from outliving the fragment's view.
        ctask.cancel(true);
        ctask.dialog.dismiss();
        super.onDestroyView();
    }

      /**
       * Logs the first key and its value for each object under data.customers in jsonObject; a
       * JSONException ends the loop without a message.
       */
      private void LoadBucket() {
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("customers");
            Log.e("JSONARRAY", "" + jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsn = jsonArray.getJSONObject(i);
                // Get the first key of the object
                String k = jsn.keys().next();

                Log.e("Info", "Key: " + k + ", value: " + jsn.getString(k));

            }
        } catch (JSONException ex) {
        }

    }

    private void displayBucket() {

        // Cells are sized from the screen: on a 1080 by 1920 display each starts at 120 by 160
        // pixels before weight 1 stretches the width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        tableLayoutParams = new TableLayout.LayoutParams();

        tableLayout.setBackgroundColor(Color.WHITE);

        tableRowParams = new TableRow.LayoutParams(width / 9, height / 12);
        // One-pixel margins over the black row background leave black lines between cells.
        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;

        //Field header rows
        TableRow tableRow = new TableRow(getContext());
        tableRow.setBackgroundColor(Color.BLACK);


        //BC
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        textView.setText("BC");
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        textView.setBackgroundColor(Color.parseColor("#046fbb"));
        textView.setGravity(Gravity.CENTER);
        tableRow.addView(textView, tableRowParams);

        //Settings up Headers
        int bucketsTPos = 0;
        //TITLE HEADER

        while (bucketsTPos < 2) {
            TextView textViewHer = new TextView(getContext());
            textViewHer.setTextColor(Color.BLACK);
            textViewHer.setText("Bucket" + bucketsTPos++);
            textViewHer.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textViewHer.setBackgroundColor(Color.parseColor("#046fbb"));
            textViewHer.setGravity(Gravity.CENTER);
            tableRow.addView(textViewHer, tableRowParams);
        }

        tableLayout.addView(tableRow, tableLayoutParams);

        // row numbers view ids from 1 across the whole table: one BC cell and two count cells per
        // row, then the two totals. With two summary rows that gives ids 1 to 6, then 7 and 8 for
        // the totals.
        int row = 0;
        int t1 = 0;
        int t2 = 0;
        //Filling col datas
        for (Map.Entry<Integer, HashMap<String, String>> map1 : SummaryMp.entrySet()) {
            tableRow = new TableRow(getContext());
            tableRow.setBackgroundColor(Color.BLACK);

            int key = map1.getKey();

            TextView bcTextView2 = new TextView(getContext());
            bcTextView2.setTextColor(Color.BLACK);
            bcTextView2.setText("" + key);
            // Gives the BC cell an id, so ids also advance past label cells.
            bcTextView2.setId(++row);
            bcTextView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            bcTextView2.setGravity(Gravity.CENTER);
            bcTextView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    col = 0;
                }
            });
            tableRow.addView(bcTextView2, tableRowParams);


            Map<String, String> buckets = map1.getValue();

            // One cell under each header, whatever order the server sent the buckets in:
            // bucket_zero adds to t1 and bucket_one to t2. A bucket the row lacks counts 0.
            Iterator<String> itr = Arrays.asList("bucket_zero", "bucket_one").iterator();
            boolean first = false;
            while (itr.hasNext()) {
                String bkKey = itr.next();
                String count = buckets.containsKey(bkKey) ? buckets.get(bkKey) : "0";
                TextView bTextView2 = new TextView(getContext());
                bTextView2.setTextColor(Color.BLACK);
                bTextView2.setText(count);

                bTextView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

                bTextView2.setGravity(Gravity.CENTER);
                bTextView2.setId(++row);
                // For row key 3 and bucket_one this stores bucket_one@3 under the cell's id.
                bktMap.put(row, bkKey + "@" + key);
                bTextView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        col = 0;
                        clickedCell = true;

                        // Splits the entry back apart: bucket_one@3 on a cell showing 12 calls
                        // startCustomerListFragment(3, "bucket_one", "12").
                        startCustomerListFragment(Integer.parseInt((bktMap.get(bTextView2.getId())).split("@")[1]), (bktMap.get(bTextView2.getId())).split("@")[0], bTextView2.getText().toString());
                        Toast.makeText(getContext(), "You have selected " + bTextView2.getText() + " customer record(s) ", Toast.LENGTH_LONG).show();
                    }
                });
                tableRow.addView(bTextView2, tableRowParams);

                if (!first) {
                    first = true;

                    // Integer.parseInt throws NumberFormatException if a count from the server is
                    // not a whole number, which ends displayBucket.
                    t1 = t1 + Integer.parseInt(count);
                } else {
                    t2 = t2 + Integer.parseInt(count);
                }

            }

            tableLayout.addView(tableRow, tableLayoutParams);

        }


        //Grand Total
        TableRow ftableRow = new TableRow(getContext());
        ftableRow.setBackgroundColor(Color.BLACK);
        //BC
        TextView fTextView2 = new TextView(getContext());
        fTextView2.setTextColor(Color.BLACK);
        fTextView2.setText("Total");
        fTextView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        fTextView2.setGravity(Gravity.CENTER);
        ftableRow.addView(fTextView2, tableRowParams);

        final TextView bucketTtextView0 = new TextView(getContext());
        bucketTtextView0.setTextColor(Color.BLACK);
        bucketTtextView0.setText("" + t1);
        bucketTtextView0.setId(++row);
        bucketTtextView0.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        bucketTtextView0.setGravity(Gravity.CENTER);
        // Total cells pass -1 where row cells pass their row key, with the bucket name fixed for
        // each column.
        bucketTtextView0.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startCustomerListFragment(-1, "bucket_zero", bucketTtextView0.getText().toString());

                Toast.makeText(getContext(),"You have selected "+bucketTtextView0.getText()+" customer record(s) ",Toast.LENGTH_LONG).show();
            }
        });
        ftableRow.addView(bucketTtextView0, tableRowParams);


        final TextView bucketTextView1 = new TextView(getContext());
        bucketTextView1.setTextColor(Color.BLACK);
        bucketTextView1.setText("" + t2);
        bucketTextView1.setId(++row);
        bucketTextView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        bucketTextView1.setGravity(Gravity.CENTER);
        bucketTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startCustomerListFragment(-1, "bucket_one", bucketTextView1.getText().toString());
                Toast.makeText(getContext(),"You have selected "+bucketTextView1.getText()+" customer record(s) ",Toast.LENGTH_LONG).show();
            }
        });
        ftableRow.addView(bucketTextView1, tableRowParams);

        tableLayout.addView(ftableRow, tableLayoutParams);

    }

    /**
     * The same choice goes both into SmalutionApplication statics and into the new fragment's
     * arguments. actualVal must be the integer text shown in the cell, as it is parsed here.
     */
    private void startCustomerListFragment(int cycleType, String bucketType, String actualVal) {

        SmalutionApplication.bucketValue = cycleType;
        SmalutionApplication.bucketType = bucketType;

        Fragment fragment = new CustomerListFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("bucketValue",cycleType);
        bundle.putString("bucketType",bucketType);
        bundle.putInt("bucketActualValue",Integer.parseInt(actualVal));
        fragment.setArguments(bundle);

        // Replacing content_frame and adding to the back stack lets Back return here, which
        // recreates this view and fetches the summary again through onCreateView.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);

// Commit the transaction
        transaction.commit();
    }

    /**
     * Runs the summary fetch behind a progress dialog; doInBackground returns "true" on success
     * and null after an IOException.
     */
    private class CustomerSummaryTask extends AsyncTask<String, String, String> {
        private String token;
        private ProgressDialog dialog;

        private CustomerSummaryTask(String token) {
            this.token = token;
            // The dialog takes getContext() at construction, so the task must be built while the
            // fragment is attached.
            this.dialog = new ProgressDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Fetching customer data, Please wait.");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Written on the worker thread and read in onPostExecute after it. An IOException
                // leaves SummaryMp as it was, null on a first run, and the task returns null.
                SummaryMp = LoginActivity.getSmalutionApplication().getCustomerSummary(SmalutionApplication.token);

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return "true";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (this.dialog != null) {
                dialog.dismiss();
            }

            // Nothing to show when the summary could not be loaded
            if (result == null) {
                Toast.makeText(getContext(), "Could not reach the server", Toast.LENGTH_LONG).show();
            } else if (SummaryMp != null && !SummaryMp.isEmpty()) {
                displayBucket();
            }

        }
    }
}
