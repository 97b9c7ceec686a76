/*
 * Screen that fetches a per-row customer summary in the background and lays it out as a table of
 * counts: one row per summary key with a bucket_zero and a bucket_one cell, followed by a totals
 * row. onCreate starts CustomerSummaryTask, whose onPostExecute calls displayBucket once the fetch
 * ends, so the table is built on the main thread only after SummaryMp has been filled. Tapping a
 * count stores the chosen row key and bucket in SmalutionApplication's static fields and opens a
 * customer screen chosen by the mode extra. The navigation drawer reopens this screen in either
 * mode, returns to the dashboard or asks to log out.
 */
package com.obnedor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnedor.activities.LoginActivity;
import com.obnedor.activities.DashboardActivity;
import com.obnedor.util.SmalutionApplication;
import com.obnedor.util.Util;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BucketActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private int navItemIndex = 0;
    private View navHeader;
    private int row, col;
    private TableLayout.LayoutParams tableLayoutParams;
    private TableRow.LayoutParams tableRowParams;
    private TableRow tableRow;
    private TableLayout tableLayout;
    /**
     * Value of the "mode" extra; "collection" sends cell taps to
     * CustomerDetailsThirdScreenActivity, while null or any other value sends them to
     * CustomerListActivity.
     */
    private String mode;

    /**
     * Row key to that row's bucket counts, keyed "bucket_zero" and "bucket_one"; written by
     * CustomerSummaryTask on its worker thread and read by displayBucket after the task finishes;
     * stays null when the fetch fails.
     */
    private Map<Integer, HashMap<String, String>> SummaryMp = null;
    /**
     * Maps the view id of each row's bucket count cell to "bucketKey@rowKey", so a click listener
     * can recover both parts by splitting at '@'; total cells get no entry.
     */
    private Map<Integer, String> bktMap = new HashMap<>();
    /**
     * Set once any row's bucket cell is tapped; the drawer's customers item then opens
     * CustomerListActivity for the stored bucket instead of reopening this table.
     */
    private boolean clickedCell = false;
    /**
     * Kept so onDestroy can cancel the fetch and dismiss its progress dialog.
     */
    private CustomerSummaryTask ctask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bucket_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        setUpNavigationView();

        // Read before the task starts; a launch without the extra leaves mode null, which the tap
        // handler treats as customer list mode.
        mode = getIntent().getStringExtra("mode");
        // The task's constructor creates its ProgressDialog on this activity, so the dialog exists
        // even before execute; the table appears only when onPostExecute runs displayBucket.
        ctask = new CustomerSummaryTask(SmalutionApplication.token);
        ctask.execute();

        // The date label is filled only when the layout has this view.
        TextView tv44 = (TextView) findViewById(R.id.textView44);
        if (tv44 != null)
            tv44.setText("Data Allocation Summmary: " + Util.getCurrentDateDDMMMYYYY());

    }

    /** A summary still loading belongs to this screen; a recreated screen loads it again. */
    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the worker and makes AsyncTask skip onPostExecute, so
        // displayBucket never runs on a destroyed activity; the dialog is dismissed here because
        // onPostExecute would otherwise have done it.
        ctask.cancel(true);
        ctask.dialog.dismiss();
        super.onDestroy();
    }

    private void displayBucket() {
        // nothing to show when the summary could not be loaded
        if (SummaryMp == null || SummaryMp.isEmpty())
            return;

        // Cell size derives from the display: on a 1080 by 1920 screen each cell starts at 120 by
        // 160 pixels, a ninth of the width and a twelfth of the height.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        tableLayoutParams = new TableLayout.LayoutParams();
        tableLayout = (TableLayout) findViewById(R.id.bucketTable);
        tableLayout.setBackgroundColor(Color.WHITE);

        tableRowParams = new TableRow.LayoutParams(width / 9, height / 12);
        // The 1-pixel margins let the black row background show between cells as grid lines, and
        // weight 1 lets the three cells of a row share any spare width.
        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;

        //row 0
        tableRow = new TableRow(getApplicationContext());
        tableRow.setBackgroundColor(Color.BLACK);

        //bc header
        TextView textView = new TextView(getApplicationContext());
        textView.setTextColor(Color.BLACK);
        textView.setText("BC");
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        textView.setBackgroundColor(Color.parseColor("#046fbb"));
        textView.setGravity(Gravity.CENTER);
        tableRow.addView(textView, tableRowParams);

        //Bucket header loop
        // Always exactly two bucket headers, one for each bucket a row shows.
        for (int i = 0; i < 2; i++) {
            TextView textView2 = new TextView(getApplicationContext());
            textView2.setTextColor(Color.BLACK);
            textView2.setText("Bucket" + i);
            textView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textView2.setBackgroundColor(Color.parseColor("#046fbb"));
            textView2.setGravity(Gravity.CENTER);
            tableRow.addView(textView2, tableRowParams);
        }

        // The header row is added first, so the data rows and the totals row follow it in the
        // order they are added.
        tableLayout.addView(tableRow, tableLayoutParams);

        //more rows
        int bucketSom0 = 0, bucketSom1 = 0, totId = 0;
        //the map row
        for (Map.Entry<Integer, HashMap<String, String>> entry : SummaryMp.entrySet()) {

            // Rows appear in the iteration order of whatever map getCustomerSummary returned.
            tableRow = new TableRow(getApplicationContext());
            tableRow.setBackgroundColor(Color.BLACK);

            int val = entry.getKey();
            final TextView textView0 = new TextView(getApplicationContext());
            textView0.setTextColor(Color.BLACK);
            textView0.setText(val + "");
            // Ids start at 1 and grow by one per cell, so row n (counting from 1) gets 3n-2 for
            // its key cell and 3n-1 and 3n for its bucket cells; with N rows the two total cells
            // get 3N+1 and 3N+2.
            ++totId;
            textView0.setId(totId);
            textView0.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textView0.setGravity(Gravity.CENTER);
            // Tapping the row key only resets col; it opens nothing.
            textView0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    col = 0;
                }
            });
            tableRow.addView(textView0, tableRowParams);

            // one cell under each header, whatever order the server sent the buckets in:
            // bucket_zero counts towards bucket 0 and bucket_one towards bucket 1; a bucket the
            // row lacks counts 0
            boolean firstPass = false;
            HashMap<String, String> value_map = entry.getValue();
            Iterator<String> child_itr = Arrays.asList("bucket_zero", "bucket_one").iterator();
            while (child_itr.hasNext()) {

                ++totId;
                String bKey = child_itr.next();
                // Each count must be a decimal integer string, since it is parsed here for the
                // totals and again when the cell is tapped.
                String count = value_map.containsKey(bKey) ? value_map.get(bKey) : "0";
                final TextView textView1 = new TextView(getApplicationContext());
                textView1.setTextColor(Color.BLACK);
                textView1.setText(count);
                textView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
                textView1.setGravity(Gravity.CENTER);
                textView1.setId(totId);
                // For example, in the second row with key 30 the bucket_one cell gets id 6, and
                // bktMap maps 6 to "bucket_one@30".
                bktMap.put(totId, bKey + "@" + val);
                textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        col = 0;
                        clickedCell = true;
                        // The listener reads its own id back from bktMap: splitting
                        // "bucket_one@30" gives cycleType 30 and bucketType "bucket_one", and the
                        // cell's shown count becomes the actual value.
                        startCustomerListActivity(Integer.parseInt(bktMap.get(textView1.getId()).split("@")[1]),
                                bktMap.get(textView1.getId()).split("@")[0],
                                textView1.getText() + "");
                        Toast.makeText(getApplicationContext(), "You have selected " + textView1.getText() + " customer record(s) ", Toast.LENGTH_LONG).show();
                    }
                });
                tableRow.addView(textView1, tableRowParams);

                // Because the key list is fixed as bucket_zero then bucket_one, the first pass
                // adds to bucketSom0 and the second to bucketSom1; rows {bucket_zero=3,
                // bucket_one=5} and {bucket_zero=2} give totals 5 and 5.
                if (!firstPass) {
                    firstPass = true;
                    bucketSom0 += Integer.parseInt(count);
                } else {
                    bucketSom1 += Integer.parseInt(count);
                }
            }

            tableLayout.addView(tableRow, tableLayoutParams);
        }

        //total row
        tableRow = new TableRow(getApplicationContext());
        // Total cells have no bktMap entry: their listeners pass cycleType -1 with the bucket name
        // written into them, and unlike row cells they leave clickedCell unchanged.
        tableRow.setBackgroundColor(Color.BLACK);

        //total header
        final TextView textView_total = new TextView(getApplicationContext());
        textView_total.setTextColor(Color.BLACK);
        textView_total.setText("Total");
        textView_total.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        textView_total.setGravity(Gravity.CENTER);
        tableRow.addView(textView_total, tableRowParams);

        //bucket 0
        final TextView textView2 = new TextView(getApplicationContext());
        textView2.setTextColor(Color.BLACK);
        textView2.setText(bucketSom0 + "");
        ++totId;
        textView2.setId(totId);
        textView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        textView2.setGravity(Gravity.CENTER);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCustomerListActivity(-1, "bucket_zero", textView2.getText() + "");
                Toast.makeText(getApplicationContext(), "You have selected " + textView2.getText() + " customer record(s) ", Toast.LENGTH_LONG).show();
            }
        });
        tableRow.addView(textView2, tableRowParams);


        //bucket 1
        final TextView textView3 = new TextView(getApplicationContext());
        textView3.setTextColor(Color.BLACK);
        textView3.setText(bucketSom1 + "");
        ++totId;
        textView3.setId(totId);
        textView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        textView3.setGravity(Gravity.CENTER);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCustomerListActivity(-1, "bucket_one", textView3.getText() + "");
                Toast.makeText(getApplicationContext(), "You have selected " + textView3.getText() + " customer record(s) ", Toast.LENGTH_LONG).show();
            }
        });
        tableRow.addView(textView3, tableRowParams);


        tableLayout.addView(tableRow, tableLayoutParams);

    }

    /**
     * Stores the choice in SmalutionApplication's static fields before starting the next screen,
     * so the drawer's customers item can later reopen the list with the same bucketValue.
     * actualVal comes from a cell's text and must parse as an int, which holds for the counts and
     * sums built in displayBucket.
     */
    private void startCustomerListActivity(int cycleType, String bucketType, String actualVal) {

        SmalutionApplication.bucketValue = cycleType;
        SmalutionApplication.bucketType = bucketType;


        // equals is called on the literal, so a null mode falls to the else branch.
        if ("collection".equals(mode)) {
            Intent intent = new Intent(this, CustomerDetailsThirdScreenActivity.class);
            intent.putExtra("bucketValue", cycleType);
            intent.putExtra("bucketType", bucketType);
            intent.putExtra("bucketActualValue", Integer.parseInt(actualVal));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CustomerListActivity.class);
            intent.putExtra("bucketValue", cycleType);
            intent.putExtra("bucketType", bucketType);
            intent.putExtra("bucketActualValue", Integer.parseInt(actualVal));
            startActivity(intent);
        }
    }

    /**
     * Wires the drawer menu and the hamburger toggle; it needs drawer, navigationView and toolbar,
     * so onCreate calls it only after finding them.
     */
    private void setUpNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //Check to see which item was being clicked and perform appropriate action
                if (menuItem.getItemId() == R.id.homeMenu) {
                    // The home item is hidden before this activity finishes and the dashboard
                    // opens.
                    menuItem.setVisible(false);
                }
                switch (menuItem.getItemId()) {
                    case R.id.homeMenu:
                        finish();
                        Intent customerIntent = new Intent(BucketActivity.this, DashboardActivity.class);
                        startActivity(customerIntent);
                        break;

                    case R.id.customers:
                        navItemIndex = 0;
                        // With no stored bucket, or no tap on this instance, the item reopens this
                        // table in customer mode (no mode extra); otherwise it opens
                        // CustomerListActivity with only the stored bucketValue and no bucket type
                        // or count extras.
                        if (SmalutionApplication.bucketType.isEmpty() || !clickedCell) {
                            Intent cIntent = new Intent(BucketActivity.this, BucketActivity.class);
                            startActivity(cIntent);
                        } else {
                            Intent intent = new Intent(BucketActivity.this, CustomerListActivity.class);
                            intent.putExtra("bucketValue", SmalutionApplication.bucketValue);
                            startActivity(intent);
                        }
                        break;

                    case R.id.collections:
                        navItemIndex = 1;
                        // The new instance starts on top of this one; unlike the home case, this
                        // activity is not finished.
                        Intent collectionIntent = new Intent(BucketActivity.this, BucketActivity.class);
                        collectionIntent.putExtra("mode", "collection");
                        startActivity(collectionIntent);
                        break;
                    case R.id.logout:
                        navItemIndex = 1;
                        showlogoutDialog(BucketActivity.this);
                        break;

                    default:
                        navItemIndex = 0;
                }

                //Checking if the item is in checked state or not, if not make it in checked state
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                // Whatever the branch above did, this call leaves the item checked.
                menuItem.setChecked(true);

                // Returning true shows the tapped item as the selected one.
                return true;
            }
        });


        // The toggle drives the hamburger icon on the toolbar; both overrides only pass through to
        // the parent.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes as we dont want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we dont want anything to happen so we leave this blank

                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true lets the options menu be displayed; no items are changed here.
        return true;
    }

    /** The logout confirmation, which the dashboard's drawer shows too. */
    public static void showlogoutDialog(final AppCompatActivity activity) {
        // The dialog is not cancelable, so Back or an outside tap cannot close it and the user
        // must choose.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("Logout");
        alertDialogBuilder.setMessage("Confirm Logout?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Yes ends the whole app: the task is sent to the back, the process is killed and
                // System.exit runs, so every activity and the static SmalutionApplication fields
                // are lost.
                activity.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Loads the summary off the main thread; it uses no params and publishes no progress, and its
     * String result only flags success ("true") or failure (null).
     */
    private class CustomerSummaryTask extends AsyncTask<String, String, String> {
        private String token;
        private ProgressDialog dialog;

        private CustomerSummaryTask(String token) {
            this.token = token;
            // The dialog is built here rather than in onPreExecute, so onDestroy can dismiss it
            // however early it runs.
            this.dialog = new ProgressDialog(BucketActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.setMessage("Fetching customer data, Please wait.");
            this.dialog.show();
        }

        /**
         * Runs on a worker thread and writes SummaryMp directly; onPostExecute reads it later on
         * the main thread, after the fetch has returned.
         */
        @Override
        protected String doInBackground(String... params) {


            try {
                // On IOException SummaryMp stays null and the task returns null; the screen shows
                // no table.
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
            // Dismissed first so the dialog never stays over the table or the error toast.
            if (dialog != null)
                dialog.dismiss();

            if (result == null)
                Toast.makeText(BucketActivity.this, "Could not reach the server", Toast.LENGTH_LONG).show();
            // Called on failure too; displayBucket's null guard then leaves the table empty.
            displayBucket();
        }

    }
}
