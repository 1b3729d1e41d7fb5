/*
 * Shows the e-paper home. onCreate fills the drawer with its fixed rows and requests the
 * collection's sections. When the response arrives, SectionsLoader parses it, the drawer is
 * rebuilt with one row per section, and the first section's fragment replaces the content
 * container. Drawer positions map to sections by a fixed offset: section rows come after the
 * profile row and the "Editions" heading, and are followed by My Shelf and Last Reads. The section
 * fragment calls onRefresh to fetch the sections again, and the toolbar's home button toggles the
 * drawer instead of going back.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.android.viewerlib.ViewerSettings;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.ralvotor.whitelabel.EPaper.LastReadActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionsLoader;
import com.ralvotor.whitelabel.EPaper.home.HomeAdapter;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfTabsFragment;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The e-paper home: the publisher's collection ("epaper.k" of the config) as sections of title cards
 * (EPaperHomeFragment), with a drawer (HomeAdapter) for the sections, My shelf and Last reads.
 * Missing from the first commit; written from its callers (Helper.openHomeOrEpaper, GoToTitleActivity,
 * CheckoutActivity, SubscribeEpaperCollection, HomeAdapter, EPaperHomeFragment).
 */
public class HomeActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener,
        EPaperHomeFragment.EpaperRefreshListener, HomeAdapter.ItemClickListener, HomeAdapter.ActionListener {

    public static boolean topicSubscriptionPending = false;

    private DrawerLayout drawerLayout;
    private View progressBar;
    private HomeAdapter homeAdapter;
    /**
     * The adapter holds this same list, so fillDrawer refills it in place and does not assign a
     * new list.
     */
    private final ArrayList<HomeItem> homeItems = new ArrayList<>();
    /**
     * Starts empty so the drawer can be built before any response; each response replaces it.
     */
    private ArrayList<Section> sections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        drawerLayout = findViewById(R.id.epaperHomeDrawer);
        progressBar = findViewById(R.id.epaperHomeProgress);
        RecyclerView drawerList = findViewById(R.id.epaperHomeDrawerRV);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        homeAdapter = new HomeAdapter(this, homeItems);
        homeAdapter.setItemClickListener(this);
        homeAdapter.setActionListener(this);
        drawerList.setAdapter(homeAdapter);
        // Built before the fetch, so the profile, heading, My Shelf and Last Reads rows appear
        // while sections load.
        fillDrawer();
        fetchSections();
    }

    private void fetchSections() {
        progressBar.setVisibility(View.VISIBLE);
        AppConfiguration configuration = AppConfiguration.getInstance(this);
        String url = configuration.publisherCollectionUrl + configuration.epapercollection + "/order/order";
        ApiClient.getInstance(this).getJson(url, this, this, true, false);
    }

    @Override
    public void onResponse(JSONObject response) {
        progressBar.setVisibility(View.GONE);
        // Parses the response's string form; a reload replaces the whole list.
        sections = new SectionsLoader(response.toString()).getSections();
        // The drawer is rebuilt before a section is shown, so drawer positions and section indices
        // match the same list.
        fillDrawer();
        // An empty list leaves the container as it was and does not reveal the empty view.
        if (sections.size() > 0) {
            showSection(0);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // The empty view is shown only on a network error.
        findViewById(R.id.epaperHomeEmpty).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Reached through EpaperRefreshListener from the section fragment, which is given this
        // activity in showSection. The API cache is cleared first, and then the full fetch runs
        // again.
        ApiClient.getInstance(this).clearAllCache();
        fetchSections();
    }

    private void fillDrawer() {
        // Cleared first, so rows do not pile up across responses. Row order: profile (type 2),
        // "Editions" heading (type 1), one entry per section, then My Shelf and Last Reads. With 3
        // sections, positions 2 to 4 are sections, 5 is My Shelf and 6 is Last Reads.
        homeItems.clear();
        homeItems.add(new HomeItem("", null, 2));
        homeItems.add(new HomeItem("Editions", null, 1));
        for (Section section : sections) {
            homeItems.add(new HomeItem(section.getName(), FontAwesomeIcons.fa_newspaper_o, 0));
        }
        homeItems.add(new HomeItem("My Shelf", FontAwesomeIcons.fa_book, 0));
        homeItems.add(new HomeItem("Last Reads", FontAwesomeIcons.fa_history, 0));
        homeAdapter.notifyDataSetChanged();
    }

    private void showSection(int index) {
        Section section = sections.get(index);
        EPaperHomeFragment fragment = EPaperHomeFragment.newInstance(section, index);
        fragment.setRefreshListener(this);
        setTitle(section.getName());
        // commitAllowingStateLoss lets the replace go through when the response arrives after the
        // activity has saved its state, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.epaperHomeContainer, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(View v, int position, ArrayList<HomeItem> items) {
        String title = items.get(position).getTitle();
        // Skips the profile and heading rows. With 3 sections, position 3 gives section 1.
        // Position 5 gives index 3, which is out of range, so the row's title decides and "My
        // Shelf" opens the shelf.
        int sectionIndex = position - 2;
        if (sectionIndex >= 0 && sectionIndex < sections.size()) {
            showSection(sectionIndex);
        } else if ("My Shelf".equals(title)) {
            setTitle(title);
            // The shelf goes into the same container as a section, so picking a section afterwards
            // replaces it.
            getSupportFragmentManager().beginTransaction().replace(R.id.epaperHomeContainer, ShelfTabsFragment.newInstance(this)).commitAllowingStateLoss();
        } else if ("Last Reads".equals(title)) {
            startActivity(new Intent(this, LastReadActivity.class));
        }
        // The drawer closes after any row, including the profile and heading rows, which otherwise
        // do nothing.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onLoginClick(View v, int position, ArrayList<HomeItem> items) {
        Intent intent = new Intent(this, SsoLoginActivity.class);
        intent.putExtra("from", "epaper");
        startActivity(intent);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onLogoutClick(View v, int position, ArrayList<HomeItem> items) {
        // Clears the saved SSO login and logs the viewer library out. The adapter is refreshed so
        // the drawer rows are bound again; unlike login, the drawer stays open.
        new UserPrefs(this).saveSsoLogin(null, null, null, null, null, null, null, null, false);
        ViewerSettings.getInstance().logout(this);
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the drawer; the activity is not closed here.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** One row of the drawer: viewType 2 the profile row, 1 a heading, 0 an entry. */
    public static class HomeItem {
        private final String title;
        private final FontAwesomeIcons icon;
        private final int viewType;

        public HomeItem(String title, FontAwesomeIcons icon, int viewType) {
            this.title = title;
            this.icon = icon;
            this.viewType = viewType;
        }

        public String getTitle() {
            return title;
        }

        public FontAwesomeIcons getIcon() {
            return icon;
        }

        public int getViewType() {
            return viewType;
        }
    }
}
