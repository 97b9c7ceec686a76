/*
 * Shows one customer's billing figures and leads on to CustomerDetailsFragment. onCreateView
 * inflates the layout into the view field. When arguments exist, it reads the "customer" string
 * list and fills the text views through displayCustomerData, which looks them up in that stored
 * view. The next button passes the same list forward, plus its entry 20 under "model", replaces
 * the fragment in content_frame and adds the step to the back stack.
 */
package com.obnedor.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnedor.R;

import java.util.ArrayList;

public class CustomerSecondFragment extends Fragment {
    private ArrayList<String> customer;
    View view;


    public CustomerSecondFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Customer Details");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before displayCustomerData runs, because that method finds its text views
        // through this field.
        view = inflater.inflate(R.layout.fragment_customer_second, container, false);
        Bundle customerData = getArguments();
        if (customerData != null) {
            Log.e("here","here");
            customer = customerData.getStringArrayList("customer");
            // Without arguments nothing is filled, and the views keep the layout's own text.
            displayCustomerData();
        }
        Button nextBtn = (Button) view.findViewById(R.id.nextBtn2);

        if (nextBtn != null) {
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment customerDetailsFrag = new CustomerDetailsFragment();
                    Bundle extras = new Bundle();
                    extras.putStringArrayList("customer", customer);
                    // Entry 20 of the list is sent a second time under its own key, "model",
                    // alongside the whole list.
                    extras.putString("model", customer.get(20));
                    customerDetailsFrag.setArguments(extras);
                    FragmentTransaction transction = getFragmentManager().beginTransaction();
                    transction.replace(R.id.content_frame, customerDetailsFrag);
                    transction.addToBackStack(null);
                    transction.commit();
                }
            });

        }


        return view;
    }

    private void displayCustomerData() {

        // Reads fixed list positions up to index 33, so the list needs at least 34 entries or get
        // throws IndexOutOfBoundsException. An id missing from the layout makes findViewById
        // return null, and setText then throws.
        TextView duesView = (TextView) view.findViewById(R.id.duesView);
        duesView.setText(customer.get(7));
        TextView paymentView = (TextView) view.findViewById(R.id.paymentView);
        paymentView.setText(customer.get(8));
        TextView adjtmtView = (TextView) view.findViewById(R.id.adjtmtView);
        adjtmtView.setText(customer.get(9));
        TextView balanceView = (TextView) view.findViewById(R.id.balanceView);
        balanceView.setText(customer.get(33));
        TextView crntMonthAmtView = (TextView) view.findViewById(R.id.crntMonthAmtView);
        crntMonthAmtView.setText(customer.get(10));
        TextView dueAmount = (TextView) view.findViewById(R.id.textView26);
        dueAmount.setText(customer.get(11));
        TextView billPlanView = (TextView) view.findViewById(R.id.textView28);
        billPlanView.setText(customer.get(16));
        TextView gprsView = (TextView) view.findViewById(R.id.gprsView);
        gprsView.setText(customer.get(12));
        TextView roamingChargeView = (TextView) view.findViewById(R.id.roamingChargeView);
        roamingChargeView.setText(customer.get(13));
        TextView vasView = (TextView) view.findViewById(R.id.vasView);

    }

}
