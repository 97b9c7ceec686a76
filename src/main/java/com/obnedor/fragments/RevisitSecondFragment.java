/*
 * Shows the billing figures of one revisit customer, taken by position from the "customer" string
 * list in its arguments. The Next button passes the same list on to RevisitThirdFragment.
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

public class RevisitSecondFragment extends Fragment {

    private ArrayList<String> customer;
    View view;

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Re-visit Customer Details");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Stored in a field because displayCustomerData finds its text views through it, so it
        // must be set before that call.
        view = inflater.inflate(R.layout.fragment_customer_second, container, false);
        Bundle bundle=getArguments();
        // Without arguments, customer stays null and no fields are filled; the Next button then
        // forwards a null list.
        if(bundle!=null) {
            Log.e("here", "here");
            customer = bundle.getStringArrayList("customer");
            displayCustomerData();
        }
        final Button nextBtn = (Button) view.findViewById(R.id.nextBtn2);
        // The click handler is wired only when the inflated layout contains nextBtn2.
        if (nextBtn != null)
            nextBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Fragment fragment= new RevisitThirdFragment();
                    Bundle bundle=new Bundle();
                    // The list is passed on under the same key, so the next screen reads it the
                    // same way this one does.
                    bundle.putStringArrayList("customer",customer);
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    // Adding the transaction to the back stack lets Back return to this screen.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

        return view;
    }

    /**
     * Reads fields by position from the "customer" list, a revisit row as RevisitFragment builds
     * it. The highest index used is 30 (balance_forward), so a list with fewer than 31 entries
     * throws IndexOutOfBoundsException. The indices must match the order in which the list was
     * built.
     */
    private void displayCustomerData(){

        TextView duesView =(TextView) view.findViewById(R.id.duesView);
        duesView.setText(customer.get(7));

        TextView paymentView =(TextView) view.findViewById(R.id.paymentView);
        paymentView.setText(customer.get(8));

        TextView adjtmtView =(TextView) view.findViewById(R.id.adjtmtView);
        adjtmtView.setText(customer.get(9));

        TextView balanceView =(TextView) view.findViewById(R.id.balanceView);
        balanceView.setText(customer.get(30));

        TextView crntMonthAmtView =(TextView) view.findViewById(R.id.crntMonthAmtView);
        crntMonthAmtView.setText(customer.get(10));

        TextView dueAmount =(TextView) view.findViewById(R.id.textView26);
        dueAmount.setText(customer.get(11));

        TextView billPlanView =(TextView) view.findViewById(R.id.textView28);
        // Index 16 holds serial_number in the order RevisitFragment builds the list.
        billPlanView.setText(customer.get(16));

        TextView gprsView =(TextView) view.findViewById(R.id.gprsView);
        gprsView.setText(customer.get(12));

        TextView roamingChargeView =(TextView) view.findViewById(R.id.roamingChargeView);
        roamingChargeView.setText(customer.get(13));

        View vasView=view.findViewById(R.id.vasView);

    }
}
