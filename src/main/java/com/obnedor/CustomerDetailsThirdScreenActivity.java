package com.obnedor;

import android.support.v4.app.Fragment;

import com.obnedor.activities.DashboardActivity;
import com.obnedor.fragments.CollectionDetailsFragment;

/**
 * A dashboard screen that opens on the customers of a bucket for collection; the intent's extras
 * (bucketValue, bucketType, bucketActualValue) are its arguments.
 */
public class CustomerDetailsThirdScreenActivity extends DashboardActivity {

    @Override
    protected Fragment firstFragment() {
        Fragment fragment = new CollectionDetailsFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
