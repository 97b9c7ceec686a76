package com.obnedor.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obnedor.BucketActivity;
import com.obnedor.GPSTracker;
import com.obnedor.R;
import com.obnedor.fragments.BucketFragment;
import com.obnedor.fragments.CollectionFragment;
import com.obnedor.fragments.RevisitFragment;

/**
 * The home screen: a toolbar, the drawer and content_frame, where every fragment screen opens. It
 * starts on firstFragment(), the customer summary here.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        new GPSTracker(this);
        if (savedInstanceState == null) {
            show(firstFragment());
        }
    }

    protected Fragment firstFragment() {
        return new BucketFragment();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.collections:
                show(new CollectionFragment());
                break;
            case R.id.updateCalls:
                show(new RevisitFragment());
                break;
            case R.id.logout:
                BucketActivity.showlogoutDialog(this);
                break;
            default:
                // homeMenu and customers
                show(new BucketFragment());
        }
        drawer.closeDrawers();
        return true;
    }

    /**
     * Opens a screen of the drawer in place of whatever content_frame holds, back stack and all.
     * The screen itself goes on the back stack too, so that clearing it restores no screen.
     */
    private void show(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
