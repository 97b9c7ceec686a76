/*
 * Binds CustomerData rows to item_customer views in a RecyclerView, filters them by text, and
 * opens a details form for a tapped row. getFilter takes a snapshot of the caller's rows whenever
 * the list differs from what the filter last published. performFiltering matches against that
 * snapshot on the filter's thread, and publishResults writes the matches back into the shared list
 * and redraws it. Each getFilter call returns a new Filter tied to the snapshot current at that
 * call.
 */
package com.obnedor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnedor.fragments.CustomerDetailsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows CustomerData rows and filters them in place. The list passed to the constructor is the one
 * cleared and refilled, so the caller's list changes too; each query filters the rows the caller
 * last put in it.
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyViewHolder> implements Filterable {

    /**
     * Shared by onBindViewHolder and the click handler, so it holds whichever row was bound or
     * tapped last.
     */
    CustomerData customer;
    private Context mContext;
    private List<CustomerData> customerList;
    /**
     * Set on the filter's thread to either the snapshot itself, for an empty query, or a new list
     * of matches.
     */
    private List<CustomerData>mFilteredList;
    /** The rows the caller last put in customerList, and the rows the filter last put there. */
    private List<CustomerData> mAllList, mPublishedList;

    @Override
    public Filter getFilter() {
        // A list unlike the one last published was refilled by the caller. The filter's thread
        // reads this copy, which nothing changes.
        if (!customerList.equals(mPublishedList)) {
            mAllList = new ArrayList<>(customerList);
        }
        final List<CustomerData> source = mAllList;

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString=charSequence.toString();
                if(charString.isEmpty()){
                    mFilteredList=source;
                }else{
                    ArrayList<CustomerData>filteredList=new ArrayList<>();
                    filteredList.clear();
                    for(CustomerData cust:source){
                        // The mobile number is lowercased but compared with the query as typed,
                        // while address2 and the query are both lowercased. So "ROAD" matches an
                        // address2 of "Main road" but not a mobile containing "road".
                        if(cust.getMobile().toLowerCase().contains(charString)||cust.getAddress2().toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(cust);
                        }
                    }
                    mFilteredList=filteredList;
                }
                FilterResults filterResults=new FilterResults();
                filterResults.values=mFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The copy gives mPublishedList its own list. If the caller later refills
                // customerList, the two then differ and the next getFilter takes a fresh snapshot.
                List<CustomerData> results=new ArrayList<>((List<CustomerData>)filterResults.values);
                customerList.clear();
                customerList.addAll(results);
                mPublishedList=results;
                notifyDataSetChanged();

            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvAddress, tvAmount, tvId, tvCustcode, tvMobile,tvProduct,tvSubProduct,tvModel,tvSerialNumber;
        LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvId = (TextView) view.findViewById(R.id.tvId);
            tvCustcode = (TextView) view.findViewById(R.id.tvCustcode);
            tvMobile = (TextView) view.findViewById(R.id.tvMobile);
            tvProduct=(TextView)view.findViewById(R.id.tvProduct);
            tvSubProduct=(TextView)view.findViewById(R.id.tvSubProduct);
            tvModel=(TextView)view.findViewById(R.id.tvModel);
            tvSerialNumber=(TextView)view.findViewById(R.id.tvSerialNumber);
            linearLayout = (LinearLayout) view.findViewById(R.id.lin);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the row at the holder's current adapter position. The form opens in the
                    // content_frame of the screen that shows the list.
                    customer = customerList.get(getAdapterPosition());
                    CustomerDetailsFragment customerDetailsFragment = new CustomerDetailsFragment();
                    Bundle b=new Bundle();
                    // The form receives the row's getAl list under "customer" and its model under
                    // "model".
                    b.putStringArrayList("customer",customer.getAl());
                    b.putString("model",customer.getModel());
                    customerDetailsFragment.setArguments(b);
                    // The cast needs mContext to be an AppCompatActivity; any other Context throws
                    // ClassCastException on the first tap.
                    FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.content_frame, customerDetailsFragment);
                    // The back stack entry lets Back remove the form and return to the list.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });


        }
    }


    /**
     * Keeps the caller's list itself, not a copy, so filtering rewrites that list's contents.
     */
    public CustomerAdapter(Context mContext, List<CustomerData> customerList) {
        this.mContext = mContext;
        this.customerList = customerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_customer, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        customer = customerList.get(position);
        // The views are filled from these getters: tvName from address1, and tvAmount from the due
        // amount under the "Job Classification" label.
        holder.tvName.setText(customer.getAddress1());
        holder.tvAddress.setText(customer.getAddress2());
        holder.tvAmount.setText("Job Classification : " + customer.getDue_amount());
        holder.tvId.setText("Id :" + customer.getId());
        holder.tvCustcode.setText("Job Id :" + customer.getCustcode());
        holder.tvMobile.setText("Mobile : " + customer.getMobile());
        holder.tvProduct.setText("Product Group : "+customer.getProduct());
        holder.tvSubProduct.setText("Sub Product Group : "+customer.getSub_product());
        holder.tvModel.setText("Model : "+customer.getModel());
    }

    @Override
    public int getItemCount() {
        // After a filter runs, this is the number of matches, because publishResults has replaced
        // the list's contents.
        return customerList.size();
    }
}
