package com.obnedor;

import android.support.v4.app.Fragment;

import com.obnedor.activities.DashboardActivity;
import com.obnedor.fragments.CutomerFirstFragment;

/**
 * A dashboard screen that opens on a customer's first details page; the intent's extras (the row
 * under "customer") are its arguments.
 */
public class CustomerDetailsFirstScreenActivity extends DashboardActivity {

    @Override
    protected Fragment firstFragment() {
        Fragment fragment = new CutomerFirstFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
