/*
 * RecyclerView adapter that shows each Bucket of a caller-supplied list as one item_bucket row,
 * writing its bc, bc0 and bc1 strings into three text views. The list is held by reference, so its
 * current size sets the item count and each bind reads the element at that position.
 */
package com.obnedor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class BucketAdapter extends RecyclerView.Adapter<BucketAdapter.MyViewHolder> {

    /**
     * Overwritten on every bind, so it holds the last bound Bucket, not one per row.
     */
    Bucket bucket;
    private Context mContext;

    private List<Bucket> bucketList;

    public BucketAdapter(Context mContext, List<Bucket> bucketList) {
        this.mContext = mContext;
        this.bucketList = bucketList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bucket, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bucket = bucketList.get(position);
        holder.tvBC.setText(bucket.getBc());
        holder.tvBC0.setText(bucket.getBc0());
        holder.tvBC1.setText(bucket.getBc1());


    }

    @Override
    public int getItemCount() {
        return bucketList.size();
    }

    /**
     * Finds the three text views once per inflated row, so onBindViewHolder only sets their text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView tvBC, tvBC0, tvBC1;

        public MyViewHolder(View view) {
            super(view);

            tvBC = (TextView) view.findViewById(R.id.tvBC);
            tvBC0 = (TextView) view.findViewById(R.id.tvBC0);
            tvBC1 = (TextView) view.findViewById(R.id.tvBC1);

        }
    }
}
