/*
 * Lists the customers of one bucket and lets the user narrow the list by typed text. onCreateView
 * reads the bucket value, type and expected count from the arguments and wires a RecyclerView to a
 * CustomerAdapter over customerList. It then starts a BucketCustomerTask whose finish callback
 * calls displayCustomers, which rebuilds customerList from SmalutionApplication.getCustomerList
 * and refreshes the adapter. Both search fields follow one rule: typed text runs the adapter's
 * filter and updates the count when it finishes, while clearing a field rebuilds the full list and
 * restores the count passed in.
 */
package com.obnedor.fragments;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.obnedor.BucketCustomerTask;
import com.obnedor.CustomerAdapter;
import com.obnedor.CustomerData;
import com.obnedor.OnAsyncTaskListener;
import com.obnedor.R;
import com.obnedor.util.SmalutionApplication;

import java.util.ArrayList;
import java.util.List;

public class CustomerListFragment extends Fragment {
    private String mode;
    private int bucketValue = 0;
    private String bucketType;
    private List<ArrayList<String>> bucketList;
    private ArrayList<String> customer;
    private List<CustomerData> customerList;
    CustomerData cust;
    RecyclerView recyclerView;
    private CustomerAdapter adapter;
    private EditText mMobileNo, etAddress;
    private Button searchButton;
    private int bucketActualValue;
    private List<ArrayList<String>> tmpbucketList = new ArrayList<ArrayList<String>>();
    public CustomerListFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Customer List");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);
        Bundle bundleValue = getArguments();

        if (bundleValue != null) {
            // Missing keys default to 0, so without arguments the header reads 0 customers and the
            // task receives "0" as its value.
            bucketValue = bundleValue.getInt("bucketValue", 0);
            bucketType = bundleValue.getString("bucketType");
            bucketActualValue = bundleValue.getInt("bucketActualValue", 0);
        }
        Log.e("BucketValue",""+bucketValue);
        customerList = new ArrayList<CustomerData>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        adapter = new CustomerAdapter(getContext(), customerList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The task gets the application-wide SmalutionApplication.bucketType, not the bucketType
        // argument read above. bucketValue is passed as text, e.g. 3 becomes "3".
        BucketCustomerTask bct = new BucketCustomerTask(SmalutionApplication.token, SmalutionApplication.bucketType, "" + bucketValue);
        bct.setAsyncListener(new OnAsyncTaskListener() {
            @Override
            public void onFinished(Object data) {
                Log.e("here","here");
                displayCustomers();
            }
        });
        bct.execute();

        final TextView textView47= (TextView) view.findViewById(R.id.textView47);
        if (textView47 !=null)
            textView47.setText("Total Customers : " + bucketActualValue);
        // The filter runs off the main thread, so the total is set once its rows are shown.
        final Filter.FilterListener showCount = new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                textView47.setText("Total Customers : " + adapter.getItemCount());
            }
        };

        mMobileNo = (EditText) view.findViewById(R.id.editText);
        mMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence pp, int q, int r, int s) {

            }

            @Override
            public void onTextChanged(CharSequence pp, int q, int r, int s) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // An emptied field undoes any filter by rebuilding the full list. The count goes
                // back to bucketActualValue, not the number of rows built.
                if (editable.length() == 0){
                    customerList.clear();
                    displayCustomers();
                    textView47.setText("Total Customers : " + bucketActualValue);
                }else {

                    adapter.getFilter().filter(editable.toString(), showCount);
                    Log.e("Count records",""+adapter.getItemCount());


                }


            }
        });


        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence pp, int q, int r, int s) {

            }

            @Override
            public void onTextChanged(CharSequence pp, int q, int r, int s) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                if (editable.length() == 0){
                    customerList.clear();
                    displayCustomers();
                    textView47.setText("Total Customers : " + bucketActualValue);
                }else {

                    // Same filter and count update as the mobile number field, but each call
                    // filters by this field's text alone.
                    adapter.getFilter().filter(editable.toString(), showCount);
                }
            }
        });


        return view;

    }

    private void displayCustomers() {

        // Clearing first keeps repeated calls, such as after a search field is emptied, from
        // adding the same customers twice.
        customerList.clear();
        bucketList = SmalutionApplication.getCustomerList();
        tmpbucketList.addAll(bucketList);

        for (int i = 0; i < bucketList.size(); i++) {
            ArrayList<String> al = bucketList.get(i);
            // Empty rows are skipped. Any other row must hold at least 35 entries, since index 34
            // is read, or get throws IndexOutOfBoundsException. Positions are fixed, e.g. entry 0
            // is the first constructor argument and the whole row is passed last.
            if ( al.size() > 0){
                cust = new CustomerData(al.get(0), al.get(3), al.get(4), al.get(28),
                        al.get(2), al.get(17), al.get(18), al.get(19), al.get(20), al.get(16), mode,
                        al.get(32), al.get(34), al);
                customerList.add(cust);
            }
        }
        adapter.notifyDataSetChanged();

    }

}
