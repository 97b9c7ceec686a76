/*
 * Loads a summary of customer counts grouped by row key and bucket, and shows it as a table the
 * user can tap. onCreateView starts CustomerSummaryTask, which shows a progress dialog and fetches
 * the summary into SummaryMp off the main thread. Back on the UI thread, the task closes the
 * dialog and calls displayBucket. displayBucket adds a header row, then one row per key with a
 * bucket_zero and a bucket_one cell, then a totals row. Each count cell gets a sequential view id,
 * and bktMap maps that id back to its bucket and key, so a tap can open CollectionDetailsFragment
 * through startCollectionDetailsFragment.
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnedor.R;
import com.obnedor.activities.LoginActivity;
import com.obnedor.util.SmalutionApplication;
import com.obnedor.util.Util;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CollectionFragment extends Fragment {
    private String mode;
    /**
     * Maps each row key to its bucket-name-to-count texts, e.g. 30 -> {bucket_zero=5,
     * bucket_one=2}. It is written by the background task and read on the UI thread after the task
     * returns.
     */
    private Map<Integer, HashMap<String,String>> SummaryMp = null;
    private TableLayout tableLayout;
    private TableRow tableRow ;
    private TableLayout.LayoutParams tableLayoutParams;
    private TableRow.LayoutParams tableRowParams;
    private int row, col;
    /**
     * Filled by displayBucket for every per-key count cell and read by their click handlers. Ids
     * restart at 1 on each display, so a later table overwrites the earlier entries that have the
     * same ids.
     */
    private Map<Integer,String> bktMap = new HashMap<Integer, String>();
    private boolean clickedCell = false;
    private CustomerSummaryTask ctask;

    public CollectionFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Collections");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bucket, container, false);
        TextView tv44=(TextView) view.findViewById(R.id.textView44);
        tableLayout = (TableLayout) view.findViewById(R.id.bucketTable);

        if(tv44 !=null)
            tv44.setText("Data Allocation Summmary: " + Util.getCurrentDateDDMMMYYYY());

        // The task is kept in a field so onDestroyView can reach it and its dialog.
        ctask = new CustomerSummaryTask(SmalutionApplication.token);
        ctask.execute();
        return view;
    }

    /** A summary still loading belongs to this view; a new view loads it again. */
    @Override
    public void onDestroyView() {
        // cancel(true) makes AsyncTask skip onPostExecute, so displayBucket never runs against a
        // destroyed view's table. The dialog is closed here because onPostExecute, which would
        // otherwise close it, no longer runs.
        ctask.cancel(true);
        ctask.dialog.dismiss();
        super.onDestroyView();
    }


    private class CustomerSummaryTask extends AsyncTask<String, String, String> {
        private String token;
        private ProgressDialog dialog;

        private CustomerSummaryTask(String token) {
            this.token = token;
            // The dialog takes the fragment's context, so the task must be built while the
            // fragment is attached, as it is in onCreateView.
            dialog = new ProgressDialog(getContext());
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
                // If an IOException is thrown, SummaryMp keeps its previous value, which is null
                // on the first load, and the task returns null.
                SummaryMp =LoginActivity.getSmalutionApplication().getCustomerSummary(SmalutionApplication.token);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }


            // Any non-null result marks success, because onPostExecute only checks for null.
            return "true";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null) {
                dialog.dismiss();
            }
            // Runs on the UI thread after the dialog is gone, so the table views can be added
            // directly. An empty summary has no table.
            if (result == null) {
                Toast.makeText(getContext(), "Could not reach the server", Toast.LENGTH_LONG).show();
            } else if (!SummaryMp.isEmpty()) {
                displayBucket();
            }

        }
    }


    private  void displayBucket(){
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        final int height = size.y;

        tableLayoutParams = new TableLayout.LayoutParams( );
        tableLayout.setBackgroundColor(Color.WHITE);
        // Each cell is a ninth of the screen width and a twelfth of its height, e.g. 120 by 160
        // pixels on a 1080 by 1920 display. Weight 1 lets cells share spare row width, and the
        // 1-pixel margins let the row's black background show between cells.
        tableRowParams = new TableRow.LayoutParams(width/9,height/12);
        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;


        // The header is a label cell followed by Bucket0 and Bucket1, in the same bucket_zero then
        // bucket_one order used for every data row.
        TableRow tableRow = new TableRow(getContext());
        tableRow.setBackgroundColor(Color.BLACK);
        final TextView textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        textView.setText("BC");
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        // setBackgroundColor replaces the drawable set on the line above, so header cells end up
        // with a plain color background.
        textView.setBackgroundColor(Color.parseColor("#046fbb"));
        textView.setGravity(Gravity.CENTER);
        tableRow.addView(textView, tableRowParams);

        for (int i = 0; i< 2; i++){
            TextView textViewh = new TextView(getContext());
            textViewh.setTextColor(Color.BLACK);
            textViewh.setText("Bucket" + i);
            textViewh.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textViewh.setBackgroundColor(Color.parseColor("#046fbb"));
            textViewh.setGravity(Gravity.CENTER);
            tableRow.addView(textViewh, tableRowParams);
        }
        tableLayout.addView(tableRow, tableLayoutParams);

        // row is a single id counter shared by all cells. For a first key 30, the label gets id 1,
        // its bucket_zero cell gets id 2 mapped to "bucket_zero@30", and its bucket_one cell gets
        // id 3 mapped to "bucket_one@30"; the next key starts at 4.
        int row = 0;
        int bucketTtl0 = 0;
        int bucketTtl1 = 0;

        // Adds one table row per SummaryMp entry, in the map's own iteration order.
        for(Map.Entry<Integer, HashMap<String,String>> map1 : SummaryMp.entrySet()){
            tableRow = new TableRow(getContext());
            tableRow.setBackgroundColor(Color.BLACK);
            int bcKey =map1.getKey();
            TextView textView1 = new TextView(getContext());
            textView1.setTextColor(Color.BLACK);
            textView1.setText(bcKey+"");
            row = row+1;
            textView1.setId(row);
            textView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textView1.setGravity(Gravity.CENTER);

            // Tapping the key cell only resets col; it opens nothing.
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    col=0;
                }
            });

            tableRow.addView(textView1, tableRowParams);

            HashMap<String,String> obj = map1.getValue();

            // One cell under each header, whatever order the server sent the buckets in:
            // bucket_zero adds to bucketTtl0 and bucket_one to bucketTtl1. A bucket the row
            // lacks counts 0.
            boolean flag = false;
            for(Iterator<String> i = Arrays.asList("bucket_zero", "bucket_one").iterator(); i.hasNext(); ) {
                row = row+1;
                String bKey =i.next();
                String count = obj.containsKey(bKey) ? obj.get(bKey) : "0";
                TextView textView3 = new TextView(getContext());
                textView3.setTextColor(Color.BLACK);
                textView3.setText(count);
                textView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
                textView3.setGravity(Gravity.CENTER);
                textView3.setId(row);
                // view id -> "bucketKey@cycleKey"
                bktMap.put(row, bKey+"@"+bcKey);
                textView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        col=0;
                        clickedCell = true;


                        // Splitting the stored text on "@" gives the key back as an int and the
                        // bucket name, e.g. "bucket_one@30" gives 30 and bucket_one. The tapped
                        // cell's text is passed along as the count.
                        startCollectionDetailsFragment(Integer.parseInt(bktMap.get(textView3.getId()).split("@")[1]),
                                bktMap.get(textView3.getId()).split("@")[0],
                                textView3.getText().toString());
                        Toast.makeText(getContext(), "You have selected " + textView3.getText() + " customer record(s) ", Toast.LENGTH_LONG).show();
                    }
                });

                tableRow.addView(textView3, tableRowParams);
                // flag is false only on the first pass of the inner loop, which is how the first
                // count is told apart from the second. A count that is not a whole number makes
                // Integer.parseInt throw NumberFormatException.
                if (!flag){
                    flag=true;
                    bucketTtl0 = bucketTtl0 + Integer.parseInt(count);
                }else {
                    bucketTtl1 = bucketTtl1 + Integer.parseInt(count);
                }

            }
            tableLayout.addView(tableRow, tableLayoutParams);
        }

        // Each total cell opens the details with -1 in place of a row key, together with its
        // bucket name and its summed count.
        tableRow = new TableRow(getContext());
        tableRow.setBackgroundColor(Color.BLACK);
        TextView textViewt1 = new TextView(getContext());
        textViewt1.setTextColor(Color.BLACK);
        textViewt1.setText("Total");
        textViewt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        textViewt1.setGravity(Gravity.CENTER);
        tableRow.addView(textViewt1, tableRowParams);
        TextView bucketTtextView0 = new TextView(getContext());
        bucketTtextView0.setTextColor(Color.BLACK);
        bucketTtextView0.setText(bucketTtl0+"");
        // The total cells continue the same id counter after the last data cell. They are not put
        // in bktMap, because their handlers pass fixed values.
        row = row+1;
        bucketTtextView0.setId(row);
        bucketTtextView0.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        bucketTtextView0.setGravity(Gravity.CENTER);
        bucketTtextView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCollectionDetailsFragment(-1, "bucket_zero", bucketTtextView0.getText().toString());
                Toast.makeText(getContext(), "You have selected " + bucketTtextView0.getText() + " customer record(s) ", Toast.LENGTH_LONG).show();
            }
        });
        tableRow.addView(bucketTtextView0, tableRowParams);

        TextView bucketTtextView1 = new TextView(getContext());
        bucketTtextView1.setTextColor(Color.BLACK);
        bucketTtextView1.setText(bucketTtl1+"");
        row = row+1;
        bucketTtextView1.setId(row);
        bucketTtextView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        bucketTtextView1.setGravity(Gravity.CENTER);
        bucketTtextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCollectionDetailsFragment(-1, "bucket_one", bucketTtextView1.getText().toString());
                Toast.makeText(getContext(), "You have selected " + bucketTtextView1.getText() + " customer record(s) ", Toast.LENGTH_LONG).show();
            }
        });
        tableRow.addView(bucketTtextView1, tableRowParams);
        tableLayout.addView(tableRow, tableLayoutParams);

    }

    /**
     * Stores the key and bucket both in static SmalutionApplication fields and in the argument
     * Bundle, then replaces the fragment in content_frame. addToBackStack lets Back return to this
     * table. actualVal must be a whole number, or Integer.parseInt throws.
     */
    private void startCollectionDetailsFragment(int cycleType, String bucketType, String actualVal) {
        SmalutionApplication.bucketValue = cycleType;
        SmalutionApplication.bucketType = bucketType;
        Fragment collectionDetailsFragment = new CollectionDetailsFragment();
        FragmentTransaction transction = getFragmentManager().beginTransaction();
        Bundle extras = new Bundle();
        extras.putInt("bucketValue", cycleType);
        extras.putString("bucketType", bucketType);
        extras.putInt("bucketActualValue", Integer.parseInt(actualVal));
        collectionDetailsFragment.setArguments(extras);
        transction.replace(R.id.content_frame, collectionDetailsFragment);
        transction.addToBackStack(null);
        transction.commit();
    }
}
