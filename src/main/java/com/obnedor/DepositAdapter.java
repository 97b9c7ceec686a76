/*
 * Shows each CustomerData row in an item_customer view, and a tap swaps the hosting
 * DashboardActivity's content frame for a details fragment. A search runs in three steps:
 * getFilter, then performFiltering on the filter's worker thread, then publishResults on the main
 * thread. getFilter copies the caller's rows into mAllList, performFiltering reads only that copy,
 * and publishResults writes the matches back into customerList and records them in mPublishedList.
 * The next getFilter compares customerList with mPublishedList to decide whether the copy is still
 * current.
 */
package com.obnedor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnedor.activities.DashboardActivity;
import com.obnedor.fragments.CutomerFirstFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists CustomerData rows and opens CutomerFirstFragment for the tapped row. Filtering rewrites
 * customerList in place, so the caller's list changes too; each query filters the rows the
 * caller last put in it.
 */
public class DepositAdapter extends RecyclerView.Adapter<DepositAdapter.MyViewHolder> implements Filterable {

    /**
     * Must be a DashboardActivity, because a row tap casts it to reach the support fragment
     * manager.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's edits and this adapter's filtering act on the
     * same list.
     */
    private List<CustomerData> customerList;
    /**
     * Scratch slot that every bind and every tap overwrites, so it carries nothing from one call
     * to the next.
     */
    CustomerData customer;
    /**
     * Set on the filter thread, either to the copy itself or to a fresh list of matches.
     */
    private List<CustomerData> mFilteredList;
    /** The rows the caller last put in customerList, and the rows the filter last put there. */
    private List<CustomerData> mAllList, mPublishedList;

    /**
     * Looks up the row's text views once per inflated view, so binding only has to set text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvAmount, tvAddress, tvId, tvCustcode, tvMobile;
        LinearLayout linearLayout=null;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvId = (TextView) view.findViewById(R.id.tvId);
            tvMobile = (TextView) view.findViewById((R.id.tvMobile));
            tvCustcode = (TextView) view.findViewById(R.id.tvCustcode);

            linearLayout = (LinearLayout) view.findViewById(R.id.lin);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at tap time, so the row opened is whatever customerList
                    // holds there now, even after a filter has rewritten the list.
                    customer = customerList.get(getAdapterPosition());
                    Fragment fragment = new CutomerFirstFragment();

                    Bundle bundle = new Bundle();
                    // The fragment receives only the row's getAl() strings, under the key
                    // customer.
                    bundle.putStringArrayList("customer",customer.getAl());
                    fragment.setArguments(bundle);

                    FragmentManager fm = ((DashboardActivity)mContext).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Replacing content_frame and adding the step to the back stack lets Back
                    // return to this list.
                    ft.replace(R.id.content_frame, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }

            });
        }
    }


    public DepositAdapter(Context mContext, List<CustomerData> customerList) {
        this.mContext = mContext;
        this.customerList = customerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_customer, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each field gets a fixed label: an id of 7 shows as Id :7, and a custcode of A12 shows as
        // Service Order :A12.
        customer = customerList.get(position);
        holder.tvName.setText(customer.getAddress1());
        holder.tvAddress.setText(customer.getAddress2());
        holder.tvAmount.setText("Nature of Work : "+customer.getDue_amount());
        holder.tvId.setText("Id :"+customer.getId());
        holder.tvCustcode.setText("Service Order :"+customer.getCustcode());
        holder.tvMobile.setText("Mobile : "+customer.getMobile());
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    @Override
    public Filter getFilter() {
        // A list unlike the one last published was refilled by the caller. The filter's thread
        // reads this copy, which nothing changes.
        if (!customerList.equals(mPublishedList)) {
            mAllList = new ArrayList<>(customerList);
        }
        // Each Filter keeps the copy it was built with, so a refill made after this call is seen
        // only through a new getFilter.
        final List<CustomerData> source = mAllList;

        return new Filter() {

            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();

                // An empty query hands back every row the caller put in.
                if (charString.isEmpty()) {
                    mFilteredList = source;
                }
                else
                {
                    ArrayList<CustomerData> filteredList = new ArrayList<>();
                    filteredList.clear();

                    for (CustomerData cust : source) {

                        // The lowercased mobile is matched against the query as typed, and
                        // address2 is matched ignoring case: the query Park keeps a row whose
                        // address2 is North park road.
                        if (cust.getMobile().toLowerCase().contains(charString) ||
                                cust.getAddress2().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(cust);
                        }
                    }

                    mFilteredList = filteredList;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = mFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {

                // The copy stored as mPublishedList is a separate list from customerList, so when
                // the caller later refills customerList, the equals check in getFilter sees the
                // difference.
                ArrayList<CustomerData> results = new ArrayList<>((List<CustomerData>) filterResults.values);
                customerList.clear();
                customerList.addAll(results);
                mPublishedList = results;
                // Any row may have changed, so the whole list is redrawn.
                notifyDataSetChanged();
            }
        };
    }
}
