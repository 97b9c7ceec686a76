/*
 * Loads one bucket's customers and keeps them filterable. onCreateView reads the bucket arguments,
 * shows the expected total and starts BucketCustomerTask; when the task finishes, displayCustomers
 * rebuilds the adapter's list from the rows now held in SmalutionApplication. Typing in either
 * search field filters through the adapter and updates the count label, and clearing a field
 * restores the full list.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.obnedor.BucketCustomerTask;
import com.obnedor.CustomerData;
import com.obnedor.DepositAdapter;
import com.obnedor.OnAsyncTaskListener;
import com.obnedor.R;
import com.obnedor.util.SmalutionApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The customers of one bucket for collection, opened from the Collections summary. The mobile
 * and address fields filter the list; a customer opens its first details page.
 */
public class CollectionDetailsFragment extends Fragment {
    private List<CustomerData> customerList;
    private DepositAdapter adapter;
    private TextView textView47;
    private int bucketActualValue;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Collection Customers");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit, container, false);
        Bundle bundle = getArguments();
        // Both numbers default to 0 when the arguments lack them.
        int bucketValue = bundle.getInt("bucketValue", 0);
        bucketActualValue = bundle.getInt("bucketActualValue", 0);
        customerList = new ArrayList<>();
        adapter = new DepositAdapter(getContext(), customerList);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        textView47 = (TextView) view.findViewById(R.id.textView47);
        // The label starts at the total passed in, not at a count of the rows.
        textView47.setText("Total Customers : " + bucketActualValue);

        // The bucket number goes to the task as text; for example, 5 becomes "5".
        BucketCustomerTask bct = new BucketCustomerTask(SmalutionApplication.token, bundle.getString("bucketType"), "" + bucketValue);
        bct.setAsyncListener(new OnAsyncTaskListener() {
            @Override
            public void onFinished(Object data) {
                // The task's result is not read here; the rows are taken from SmalutionApplication
                // instead.
                displayCustomers();
            }
        });
        bct.execute();

        // One watcher serves both fields, so each change filters by the text of the field just
        // edited; the other field's text is not combined with it.
        TextWatcher filter = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    displayCustomers();
                    // Clearing a field shows every row again and puts back the passed-in total
                    // rather than the adapter's count.
                    textView47.setText("Total Customers : " + bucketActualValue);
                } else {
                    // Filtering runs asynchronously, so the label is set in the completion
                    // callback from the adapter's item count at that time.
                    adapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            textView47.setText("Total Customers : " + adapter.getItemCount());
                        }
                    });
                }
            }
        };
        ((EditText) view.findViewById(R.id.editText)).addTextChangedListener(filter);
        ((EditText) view.findViewById(R.id.etAddress)).addTextChangedListener(filter);
        return view;
    }

    /** Rebuilds the list from the bucket's rows that BucketCustomerTask downloaded. */
    private void displayCustomers() {
        // The list is cleared and refilled in place because the adapter was built on this same
        // object; a new list would not reach it.
        customerList.clear();
        for (ArrayList<String> al : SmalutionApplication.getCustomerList()) {
            // Empty rows are skipped. Every other row must hold at least 35 entries, since index
            // 34 is read.
            if (al.size() > 0) {
                customerList.add(new CustomerData(al.get(0), al.get(3), al.get(4), al.get(28), al.get(2), al.get(17),
                        al.get(18), al.get(19), al.get(20), al.get(16), al.get(32), al.get(34), al));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
