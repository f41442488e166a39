/*
 * Drawer-based home screen. onCreate wires a DrawerLayout to an ActionBarDrawerToggle and fills
 * the navigation header with the user name and role from Common. Every drawer selection is routed
 * through showFragment, which swaps a single fragment into nav_host_fragment and sets the action
 * bar title. The toggle handles the action bar home button in onOptionsItemSelected. Back closes
 * an open drawer before leaving the activity.
 */
package com.ap.mycollege.ixtevo;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.ixtevo.ui.bills_vouchers.BillsFragment;
import com.ap.mycollege.ixtevo.ui.cpm_report.CpmReportFragment;
import com.ap.mycollege.ixtevo.ui.dispatch_invoice.DispatchFragment;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;
import com.ap.mycollege.ixtevo.ui.logout.LogoutFragment;
import com.ap.mycollege.ixtevo.ui.sand_dispatch_invoice.SandDispatchFragment;
import com.google.android.material.navigation.NavigationView;

/**
 * Home of the HM and FE roles. It hosts HomeFragment (the module tiles) and, through the drawer,
 * the bills, cement dispatch, sand dispatch and CPM reports and the logout entry. Every screen
 * returns here with FLAG_ACTIVITY_CLEAR_TOP and no extras.
 */
public class IxtevoListActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixtevo_list);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Registering the toggle as a drawer listener lets its icon follow drawer slides.
        // syncState then matches the icon to the drawer's current state, so it has to run after
        // the listener is added.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Shows the action bar home button; its taps reach drawerToggle through
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        // The navigation view has one header at index 0. Its name and role fields show whatever
        // Common holds for the current session.
        View header = navigationView.getHeaderView(0);
        TextView userName = (TextView) header.findViewById(R.id.nav_user_name);
        TextView role = (TextView) header.findViewById(R.id.nav_user_role);
        userName.setText(Common.getUserName());
        role.setText(Common.getRole());

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The tapped item's title becomes the action bar title. Returning true marks the
                // item as checked in the drawer.
                showFragment(item.getItemId(), item.getTitle());
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // that was shown, and replacing it here would discard that state. Checking nav_home keeps
        // the drawer highlight in step with the fragment shown.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_home);
            showFragment(R.id.nav_home, getString(R.string.menu_home));
        }
    }

    /**
     * Replaces the content with the fragment of the chosen drawer entry and shows its title.
     */
    private void showFragment(int itemId, CharSequence title) {
        Fragment fragment;
        // Any id not matched below, nav_home included, falls back to HomeFragment. Every selection
        // builds a new instance, so no fragment state survives switching entries.
        if (itemId == R.id.nav_bills) {
            fragment = new BillsFragment();
        } else if (itemId == R.id.nav_dispatch) {
            fragment = new DispatchFragment();
        } else if (itemId == R.id.nav_sand_dispatch) {
            fragment = new SandDispatchFragment();
        } else if (itemId == R.id.nav_cpm_report) {
            fragment = new CpmReportFragment();
        } else if (itemId == R.id.nav_logout) {
            fragment = new LogoutFragment();
        } else {
            fragment = new HomeFragment();
        }
        getSupportActionBar().setTitle(title);
        // replace drops whatever fragment the container held. Nothing is added to the back stack,
        // so Back never returns to an earlier drawer entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True means the toggle used the home button tap to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
