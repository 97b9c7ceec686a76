/*
 * Shows the customers of one bucket in a list and lets the user narrow that list. onCreate reads
 * the launch extras, binds a RecyclerView to a CustomerAdapter over customerList, and starts a
 * BucketCustomerTask; when the task completes it calls displayCustomers, which turns each row of
 * SmalutionApplication's customer list into a CustomerData. Each row is a list of strings read by
 * position. Two text fields drive the adapter's filter, and the search button matches a mobile
 * number against the raw rows. Each display call appends the rows to tmpbucketList, which
 * populateCustomerBasedOnBucketvalue later copies back into bucketList, and a navigation drawer
 * links to the dashboard, the bucket screens and a logout prompt.
 */
package com.obnedor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnedor.activities.DashboardActivity;
import com.obnedor.util.SmalutionApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListActivity extends AppCompatActivity{

    /**
     * Set from the "mode" extra. The value "collection" makes the row button read "Collect" and
     * open the third details screen; any other value, including null, gives "View" and the first
     * screen. It is also passed into every CustomerData.
     */
    private String mode;

    private static final String TAG = "CustomerListActivity";
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Set by the drawer handler: 0 for customers and for unknown items, 1 for collections and
     * logout.
     */
    private int navItemIndex = 0;
    private View navHeader;
    private ArrayList<String> customer;
    private TableLayout tableLayout;
    private TableRow tableRow;
    private TableLayout.LayoutParams tableLayoutParams;
    private TableRow.LayoutParams tableRowParams;
    /**
     * Refers to the list returned by SmalutionApplication.getCustomerList() and is assigned only
     * in the display methods, so it is null until one of them has run. searchCustomers replaces
     * its contents in place.
     */
    private List<ArrayList<String>> bucketList;
    private  int  bucketValue = 0;
    /**
     * Every display call appends all the rows it sees, so two calls with no restore in between
     * leave each row here twice. populateCustomerBasedOnBucketvalue copies this list into
     * bucketList and then empties it.
     */
    private List<ArrayList<String>> tmpbucketList = new ArrayList<ArrayList<String>>();
    private EditText mMobileNo;
    /**
     * Read from the "bucketActualValue" extra. It is shown as the count while no filter is active
     * and is passed on as "bucketValue" when the drawer opens the customer buckets.
     */
    private int bucketActualValue;
    private Button searchButton;
    private EditText etAddress;
    private String bucketType;


    /**
     * Backing list of the adapter. Code that rebuilds it clears it first, because displayCustomers
     * only appends.
     */
    private List<CustomerData> customerList;
    private CustomerAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Holds the last CustomerData that displayCustomers built.
     */
    CustomerData cust;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are wired before any data arrives: the adapter starts on the empty customerList
        // and is filled once the task finishes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_list);
        mode = getIntent().getStringExtra("mode");
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        setUpNavigationView();

          // Both ints default to 0 when the extra is absent.
          bucketValue = getIntent().getIntExtra("bucketValue",0);
          bucketType = getIntent().getStringExtra("bucketType");
          bucketActualValue = getIntent().getIntExtra("bucketActualValue",0);

        customerList = new ArrayList<>();
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);

        // The adapter holds this same list object, so clearing or adding to customerList and then
        // calling notifyDataSetChanged updates the screen.
        adapter = new CustomerAdapter(this,customerList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // adding the above adapter to recyclerView
        recyclerView.setAdapter(adapter);


        // The task takes its bucket type from SmalutionApplication, not from the bucketType extra
        // read above. It receives bucketValue as a decimal string, so 3 becomes "3".
        BucketCustomerTask bct = new BucketCustomerTask(SmalutionApplication.token,SmalutionApplication.bucketType,bucketValue+"");

        // displayCustomers runs only when the task reports completion, so the list stays empty
        // until then.
        bct.setAsyncListener(new OnAsyncTaskListener() {
            @Override
            public void onFinished(Object data) {
                displayCustomers();
            }
        });
        bct.execute();
        TextView textView47 =(TextView) findViewById(R.id.textView47);
        if(textView47!=null){
            // Shows the total passed in by the launching screen, not the number of rows loaded.
            textView47.setText("Total Customers : "+bucketActualValue);
        }
        // The filter runs off the main thread, so the total is set once its rows are shown.
        final Filter.FilterListener showCount = new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                // Uses the adapter's current item count rather than the count argument.
                textView47.setText("Total Customers : "+adapter.getItemCount());
            }
        };
         // Typing here filters the list live, and the search button reads the same field.
         mMobileNo =  (EditText) findViewById(R.id.editText);

        mMobileNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Emptying the field drops the filter: customerList is rebuilt from the shared
                // rows and the passed-in total is restored.
                if(s.length() == 0){
                    customerList.clear();
                    displayCustomers();
                    textView47.setText("Total Customers : "+bucketActualValue);
                }else{
                    // Passes the whole text to the adapter filter, and showCount updates the label
                    // once the filtered rows are published.
                    adapter.getFilter().filter(s.toString(), showCount);
                    // Filtering finishes later, so this logs the count from before the new text is
                    // applied.
                    Log.e("Count records", "" + adapter.getItemCount());
                }
            }

        });
         etAddress = (EditText) findViewById(R.id.etAddress);
        // This field shares the adapter filter with the mobile field, so whichever field changed
        // last sets the filter text. The two texts are never combined.
        etAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() == 0){
                    customerList.clear();
                    displayCustomers();
                    textView47.setText("Total Customers : "+bucketActualValue);
                }else{
                    adapter.getFilter().filter(s.toString(), showCount);
                }
            }

        });

        // findViewById returns null when the layout has no such view, and in that case no search
        // handler is attached.
        searchButton = (Button)  findViewById(R.id.searchBtn);
        if(searchButton!=null){
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchCustomers();
                }
            });
        }
    }
    /**
     * Restores bucketList from the tmpbucketList snapshot and then empties the snapshot. The log
     * reports the size of the application's list, which equals bucketList's size when both refer
     * to the same list.
     */
    private void populateCustomerBasedOnBucketvalue(){

       bucketList.clear();
       bucketList.addAll(tmpbucketList);
       tmpbucketList.clear();
        Log.d(TAG,"bucket list size "+SmalutionApplication.getCustomerList().size());

    }
    /**
     * Matches the typed text as a substring of position 17 of each raw row, the value shown under
     * "Mobile No" in the table layout; for example, "987" matches a row holding "9876543210". The
     * list is rebuilt only when the field is empty or at least one row matches. With no match,
     * nothing changes.
     */
    private void searchCustomers(){
        List<ArrayList<String>> al = new ArrayList<ArrayList<String>>();
        boolean matchFound = false;
        if(mMobileNo!=null){
            String strMobNo = mMobileNo.getText().toString();
            if(strMobNo.length() > 0){
                // validate
                Long.parseLong(strMobNo);

                for(ArrayList<String> list: bucketList){
                    // Checked for null because a row may hold null at this position. A row with
                    // fewer than 18 entries throws here.
                    if(list.get(17)!=null && list.get(17).contains(strMobNo)){
                        matchFound = true;
                        al.add(list);
                    }
                }
            }else if(strMobNo.length() == 0){
                // This clear is followed by another clear inside
                // populateCustomerBasedOnBucketvalue, which then refills the list from the
                // snapshot.
                bucketList.clear();
                populateCustomerBasedOnBucketvalue();

                // Posted through runOnUiThread; when already on the main thread, the Runnable runs
                // at once.
                runOnUiThread(new Runnable() {

                    public void run() {
                        customerList.clear();
                        displayCustomers();
                    }
                });

            }
            if(matchFound){
                // Replaces bucketList's contents in place with the matches, so the list object it
                // refers to now holds only them.
                bucketList.clear();
                bucketList.addAll(al);
                runOnUiThread(new Runnable() {

                    public void run() {
                        customerList.clear();
                        displayCustomers();
                    }
                });

            }

        }
    }
    /**
     * Reads the rows from SmalutionApplication, snapshots them into tmpbucketList, and appends one
     * CustomerData per non-empty row to customerList before notifying the adapter. Every non-empty
     * row needs at least 35 entries, because position 34 is read. Empty rows are skipped.
     * customerList is not cleared here, so callers clear it first to avoid duplicates.
     */
    private void displayCustomers(){
        bucketList = SmalutionApplication.getCustomerList();
        tmpbucketList.addAll(bucketList);


        for(int i=0; i < bucketList.size();i++){
            ArrayList<String> al = bucketList.get(i);
            if(al.size() > 0){
                // Passes positions 0, 3, 4, 28, 2, 17, 18, 19, 20, the current mode, then 32 and
                // 34, in that order, and keeps the whole row as the last argument.
                cust = new CustomerData(al.get(0), al.get(3), al.get(4), al.get(28), al.get(2), al.get(17), al.get(18), al.get(19), al.get(20), mode, al.get(32), al.get(34), al);
                customerList.add(cust);

            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Builds the customer table by hand in the TableLayout instead of the RecyclerView: one header
     * row, then one row per non-empty customer with three text cells and a button.
     */
    private void displayCustomersBACKUP(){
        bucketList = SmalutionApplication.getCustomerList();
        tmpbucketList.addAll(bucketList);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        tableLayoutParams = new TableLayout.LayoutParams();
        tableLayout= (TableLayout) findViewById(R.id.customerTable);
        tableLayout.setBackgroundColor(Color.WHITE);
        // Every cell gets a ninth of the screen width and a twelfth of its height. On a 1080 by
        // 1920 display that is 120 by 160 pixels, before the 1-pixel margins and weight 1 share
        // out the rest of the row.
        tableRowParams=
                new TableRow.LayoutParams(width/9, height/12);

       int leftMargin=1;
       int topMargin=1;
       int rightMargin=1;
       int bottomMargin=1;
        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        tableRowParams.weight=1;
        // The loop body runs once and adds only the header row.
        for(int i=0; i < 1 ;i++){
           TableRow tableRow = new TableRow(this);
           // The black row background shows through the 1-pixel cell margins as grid lines.
           tableRow.setBackgroundColor(Color.BLACK);
           TextView textViewEntry = new TextView(this);
           textViewEntry.setTextColor(Color.BLACK);
           textViewEntry.setText("Mobile No");
           textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
           // The colour set here replaces the drawable set on the line before.
           textViewEntry.setBackgroundColor(Color.parseColor("#046fbb"));
           textViewEntry.setGravity(Gravity.CENTER);
            tableRow.addView(textViewEntry,  tableRowParams);

            textViewEntry = new TextView(this);
            textViewEntry.setTextColor(Color.BLACK);
            textViewEntry.setText("Call Type");
            textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textViewEntry.setBackgroundColor(Color.parseColor("#046fbb"));
            textViewEntry.setGravity(Gravity.CENTER);
           tableRow.addView(textViewEntry,  tableRowParams);

          textViewEntry = new TextView(this);
          textViewEntry.setTextColor(Color.BLACK);
          textViewEntry.setText("Comp Name");
          textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
          textViewEntry.setBackgroundColor(Color.parseColor("#046fbb"));
          textViewEntry.setGravity(Gravity.CENTER);
          tableRow.addView(textViewEntry,  tableRowParams);


          textViewEntry = new TextView(this);
          textViewEntry.setTextColor(Color.BLACK);
          textViewEntry.setText("View");
          textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
          textViewEntry.setBackgroundColor(Color.parseColor("#046fbb"));
          textViewEntry.setGravity(Gravity.CENTER);
          tableRow.addView(textViewEntry,  tableRowParams);
          tableLayout.addView(tableRow, tableLayoutParams );
        }

        // Data rows show positions 17, 11 and 1, followed by the action button.
        for(int i=0; i < bucketList.size();i++){
            ArrayList<String> al = bucketList.get(i);
            if(al.size() > 0){

                TableRow tableRow = new TableRow(getApplicationContext());
                TextView textViewEntry = new TextView(getApplicationContext());
                textViewEntry.setTextColor(Color.BLACK);
                if(al.size() > 0)
                    textViewEntry.setText(al.get(17));

                textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
                textViewEntry.setBackgroundColor(Color.WHITE);
                textViewEntry.setGravity(Gravity.CENTER);
                tableRow.addView(textViewEntry,tableRowParams);

                textViewEntry = new TextView(getApplicationContext());
                textViewEntry.setTextColor(Color.BLACK);
                if(al.size() > 0)
                    textViewEntry.setText(al.get(11));
                textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
                textViewEntry.setGravity(Gravity.CENTER);
                tableRow.addView(textViewEntry,tableRowParams);

                textViewEntry = new TextView(getApplicationContext());
                textViewEntry.setTextColor(Color.BLACK);
                if(al.size() > 0)
                    textViewEntry.setText(al.get(1));
                textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
                textViewEntry.setGravity(Gravity.CENTER);
                tableRow.addView(textViewEntry,tableRowParams);

                Button viewButton = new Button(getApplicationContext());
                viewButton.setText( "collection".equals(mode) ?"Collect":"View");
                viewButton.setBackgroundDrawable(resize(getResources().getDrawable(R.drawable.icons8_week_view_24)));
                textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

                // The click handler captures this row's list and sends it whole as the "customer"
                // extra, so the details screen receives every position.
                viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent customerIntent;
                        if( "collection".equals(mode)){
                            customerIntent = new Intent(CustomerListActivity.this, CustomerDetailsThirdScreenActivity.class);
                        }else{
                            customerIntent = new Intent(CustomerListActivity.this, CustomerDetailsFirstScreenActivity.class);
                        }

                        customerIntent.putExtra("customer",al);
                        startActivity(customerIntent);
                    }
                });
                viewButton.setGravity(Gravity.CENTER);
                tableRow.addView(viewButton,tableRowParams);

                tableLayout.addView(tableRow, tableLayoutParams );
            }
        }

    }
    /**
     * Builds the same kind of table as displayCustomersBACKUP, but cell heights wrap their
     * content. The columns are headed Due Amount, Address and Customer Name and are filled from
     * positions 11, 3 and 2.
     */
    private void displayCustomersold(){
         bucketList = SmalutionApplication.getCustomerList();
        tmpbucketList.addAll(bucketList);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        tableLayoutParams = new TableLayout.LayoutParams();
        tableLayout= (TableLayout) findViewById(R.id.customerTable);
        tableLayout.setBackgroundColor(Color.WHITE);
        tableRowParams=
                new TableRow.LayoutParams(width/9, TableRow.LayoutParams.WRAP_CONTENT);

        int leftMargin=1;
        int topMargin=1;
        int rightMargin=1;
        int bottomMargin=1;
        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        tableRowParams.weight=1;
        for(int i=0; i < 1 ;i++){
            TableRow tableRow = new TableRow(this);
            tableRow.setBackgroundColor(Color.BLACK);
            TextView textViewEntry = new TextView(this);
            textViewEntry.setTextColor(Color.BLACK);
            textViewEntry.setText("Due Amount");
            textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textViewEntry.setBackgroundColor(Color.parseColor("#046fbb"));
            textViewEntry.setGravity(Gravity.CENTER);
            tableRow.addView(textViewEntry,  tableRowParams);

            textViewEntry = new TextView(this);
            textViewEntry.setTextColor(Color.BLACK);
            textViewEntry.setText("Address");
            textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textViewEntry.setBackgroundColor(Color.parseColor("#046fbb"));
            textViewEntry.setGravity(Gravity.CENTER);
            tableRow.addView(textViewEntry,  tableRowParams);

            textViewEntry = new TextView(this);
            textViewEntry.setTextColor(Color.BLACK);
            textViewEntry.setText("Customer Name");
            textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textViewEntry.setBackgroundColor(Color.parseColor("#046fbb"));
            textViewEntry.setGravity(Gravity.CENTER);
            tableRow.addView(textViewEntry,  tableRowParams);


            textViewEntry = new TextView(this);
            textViewEntry.setTextColor(Color.BLACK);
            textViewEntry.setText("View");
            textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
            textViewEntry.setBackgroundColor(Color.parseColor("#046fbb"));
            textViewEntry.setGravity(Gravity.CENTER);
            tableRow.addView(textViewEntry,  tableRowParams);
            tableLayout.addView(tableRow, tableLayoutParams );
        }

        for(int i=0; i < bucketList.size();i++){
            ArrayList<String> al = bucketList.get(i);
            if(al.size() > 0){

                TableRow tableRow = new TableRow(getApplicationContext());
                TextView textViewEntry = new TextView(getApplicationContext());
                textViewEntry.setTextColor(Color.BLACK);
                if(al.size() > 0)
                    textViewEntry.setText(al.get(11));

                textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
                textViewEntry.setBackgroundColor(Color.WHITE);
                textViewEntry.setGravity(Gravity.CENTER);
                tableRow.addView(textViewEntry,tableRowParams);

                textViewEntry = new TextView(getApplicationContext());
                textViewEntry.setTextColor(Color.BLACK);
                if(al.size() > 0)
                    Log.e("Address",al.get(3));
                if(al.size() > 0)
                    textViewEntry.setText(al.get(3));
                textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
                textViewEntry.setGravity(Gravity.CENTER);
                tableRow.addView(textViewEntry,tableRowParams);

                textViewEntry = new TextView(getApplicationContext());
                textViewEntry.setTextColor(Color.BLACK);
                if(al.size() > 0)
                    textViewEntry.setText(al.get(2));
                textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
                textViewEntry.setGravity(Gravity.CENTER);
                tableRow.addView(textViewEntry,tableRowParams);

                Button viewButton = new Button(getApplicationContext());
                viewButton.setText(  "collection".equals(mode) ?"Collect":"View");
                viewButton.setBackgroundDrawable(resize(getResources().getDrawable(R.drawable.icons8_week_view_24)));
                textViewEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

                viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent customerIntent;
                        if( "collection".equals(mode)){
                            customerIntent = new Intent(CustomerListActivity.this, CustomerDetailsThirdScreenActivity.class);
                        }else{
                            customerIntent = new Intent(CustomerListActivity.this, CustomerDetailsFirstScreenActivity.class);
                        }

                        customerIntent.putExtra("customer",al);
                        startActivity(customerIntent);
                    }
                });
                viewButton.setGravity(Gravity.CENTER);
                tableRow.addView(viewButton,tableRowParams);

                tableLayout.addView(tableRow, tableLayoutParams );
            }
        }
    }
  /**
   * Connects drawer menu selections to navigation and ties the drawer to the toolbar's menu
   * button.
   */
  private void setUpNavigationView(){
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.homeMenu:
                        // Finishes this screen before starting the dashboard, so going back from
                        // the dashboard does not return here.
                        finish();
                        Intent customerIntent = new Intent(CustomerListActivity.this, DashboardActivity.class);
                        startActivity(customerIntent);
                        break;
                    case R.id.customers:
                        navItemIndex = 0;
                        Intent  intent = new Intent(CustomerListActivity.this, BucketActivity.class);
                        // Forwards the total as "bucketValue"; the collections entry below sends
                        // no bucket value.
                        intent.putExtra("bucketValue", bucketActualValue);
                        intent.putExtra("mode", "customer");
                        startActivity(intent);
                        break;
                    case R.id.collections:
                        navItemIndex = 1;
                        Intent cIntent = new Intent(CustomerListActivity.this, BucketActivity.class);
                       cIntent.putExtra("mode", "collection");
                        startActivity(cIntent);
                        break;
                    case R.id.logout:
                        navItemIndex = 1;
                        showlogoutDialog();
                        break;

                    default:
                        navItemIndex = 0;
                }

                // Whatever this toggle does, the next line sets the item checked, so the selected
                // item always ends up checked.
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                item.setChecked(true);

                // Returning true tells NavigationView the selection was handled.
                return true;
                            }
        });

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(CustomerListActivity.this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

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

        //calling sync state is necessay or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }

    /**
     * Opens the first details screen without a "customer" extra.
     */
    private void startCustomerAcivity(){
      Intent customerIntent = new Intent(this, CustomerDetailsFirstScreenActivity.class);
      startActivity(customerIntent);
    }

    /**
     * Fetches customer JSON over HTTP and turns it into rows of three strings: id, company_name
     * and address1, in that order. Android rejects network I/O on the main thread, so this must be
     * called from a worker. A JSONException stops parsing and the rows built so far are returned,
     * while an IOException from opening the connection propagates.
     */
    private List<ArrayList<String>> download() throws IOException {
        URL url = new URL("http://api.example/services/customers.json?token=YOUR_API_TOKEN&page=1");
        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

        String data = grabContent(urlConnection);
        // Prints the whole response body to standard output.
        System.out.println(data);


        List<ArrayList<String>> list = new ArrayList<ArrayList<String>>();

        try {
            JSONObject responseJsonObj = new JSONObject(data);
            // Expects a top-level object whose "data" array holds objects that each wrap their
            // fields in a "Customer" object. getJSONArray, getJSONObject and getString throw
            // JSONException when a key is missing.
            JSONArray datas = responseJsonObj.getJSONArray("data");
            for(int i=0; i < datas.length(); i++){
                JSONObject jsonObject = datas.getJSONObject(i).getJSONObject("Customer");
                ArrayList<String> al = new ArrayList<String>();
                al.add(jsonObject.getString("id"));
                al.add(jsonObject.getString("company_name"));
                al.add(jsonObject.getString("address1"));
                list.add(al);
            }

        } catch(JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads the response line by line and adds a newline after each one, so a two-line body of "a"
     * and "b" comes back as "a\nb\n". An IOException is printed and the text read so far is
     * returned. A null connection reads nothing.
     */
    private String grabContent(HttpURLConnection urlConnection){
        String input;
        StringBuilder sb = new StringBuilder();

        if(urlConnection != null){
            try {
                BufferedReader br =
                        new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                while ((input = br.readLine()) != null){
                    sb.append(input);
                    sb.append("\n");
                }
                br.close();

            } catch (IOException e){
                e.printStackTrace();
            }
        }

        return sb.toString();
    }


    /**
     * Returning true lets the options menu be displayed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Asks for confirmation before logging out. setCancelable(false) stops a back press or an
     * outside tap from dismissing the dialog, so only the two buttons close it.
     */
    private void showlogoutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CustomerListActivity.this);
        alertDialogBuilder.setTitle("Logout");
        // set dialog message
        alertDialogBuilder
                .setMessage("Confirm Logout?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Moves the task to the background, then kills this process.
                                // System.exit with status 1 runs only if control returns from
                                // killProcess.
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);

                            }
                        })

                .setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();

    }
    /**
     * Casts to BitmapDrawable, so a drawable of any other type throws ClassCastException. The
     * bitmap is scaled to 30 by 30 pixels without filtering and wrapped with this activity's
     * resources.
     */
    private Drawable resize(Drawable image) {
        Bitmap b = ((BitmapDrawable)image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 30, 30, false);
        return new BitmapDrawable(getResources(), bitmapResized);
    }
}
