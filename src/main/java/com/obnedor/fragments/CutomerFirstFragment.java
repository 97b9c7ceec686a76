/*
 * Shows the first page of one customer's details and leads on to CustomerSecondFragment.
 * onCreateView inflates the layout into the view field. When arguments are present, it reads the
 * "customer" string list and fills the text views with displayCustomerData. The next button passes
 * the same list unchanged to CustomerSecondFragment, replacing the fragment in content_frame and
 * adding the step to the back stack so Back returns here.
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

public class CutomerFirstFragment extends Fragment {
    private ArrayList<String> customer;
    View view;


    public CutomerFirstFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Customer Details");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored in the field before displayCustomerData runs, because that method looks up its
        // text views in it.
        view = inflater.inflate(R.layout.fragment_customer_first, container, false);
        Bundle customerData = getArguments();
        if (customerData != null) {
            Log.e("here","here");
            customer = customerData.getStringArrayList("customer");
            // Without arguments the views keep the layout's text and customer stays null.
            displayCustomerData();
        }
        Button nextBtn = (Button) view.findViewById(R.id.nextBtn1);
        if (nextBtn != null) {
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment customersecondFrag = new CustomerSecondFragment();
                    Bundle extras = new Bundle();
                    // Only the list is passed on; CustomerSecondFragment reads its own positions
                    // from it.
                    extras.putStringArrayList("customer", customer);
                    customersecondFrag.setArguments(extras);
                    FragmentTransaction transction = getFragmentManager().beginTransaction();
                    transction.replace(R.id.content_frame, customersecondFrag);
                    transction.addToBackStack(null);
                    transction.commit();
                }
            });

        }


        return view;
    }

    private void displayCustomerData() {


        // Values come from fixed list positions, the highest read being 32, so the list needs at
        // least 33 entries or get throws IndexOutOfBoundsException.
        TextView custCodeView = (TextView) view.findViewById(R.id.custCodeView);
        custCodeView.setText(customer.get(32));
        TextView compNameView = (TextView) view.findViewById(R.id.textView6);
        compNameView.setText(customer.get(1));
        TextView add1View = (TextView) view.findViewById(R.id.textView8);
        add1View.setText(customer.get(2));
        TextView pincodeView = (TextView) view.findViewById(R.id.pincodeView);
        pincodeView.setText(customer.get(4));
        TextView cycleView = (TextView) view.findViewById(R.id.cycleView);
        cycleView.setText(customer.get(5));
        TextView mobileNo = (TextView) view.findViewById(R.id.textView18);
        mobileNo.setText(customer.get(17));
        TextView mdnsView = (TextView) view.findViewById(R.id.mdnsView);
        mdnsView.setText(customer.get(18));
        TextView aonView = (TextView) view.findViewById(R.id.aonView);
        TextView billTagView = (TextView) view.findViewById(R.id.billTagView);
        billTagView.setText(customer.get(20));
        TextView emailView = (TextView) view.findViewById(R.id.emailView);
        emailView.setText(customer.get(19));
    }

}
