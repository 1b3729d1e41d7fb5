/*
 * Hosts a tab strip over a ViewPager with one tab per EpaperTitle type, with each page supplied by
 * an IssuePagerAdapter built on the child fragment manager. The root view is inflated once and
 * reused by later onCreateView calls, and the tab colors come from the sub-menu design
 * configuration.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.EPaper.shelf.adapter.IssuePagerAdapter;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.SubMenuConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShelfTabsFragment extends Fragment {


    public  static Fragment newInstance(Context context) {
        ShelfTabsFragment epaperTabFragment = new ShelfTabsFragment();
        epaperTabFragment.context = context;
        return epaperTabFragment;
    }




    private void loadTabs() {
        List<String> tabs = new ArrayList<>();
        // Tab labels are the type names with "s" added, so a type "Magazine" becomes the tab
        // "Magazines"; labels follow the order returned by getTypes.
        for (int i = 0; i < EpaperTitle.getTypes().size(); i++) {
            tabs.add(i, EpaperTitle.getTypes().get(i)+"s");
        }
        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // The adapter takes the labels and their count. The previous page views are cleared before
        // the new adapter is attached, and setupWithViewPager then rebuilds the tabs from it.
        CharSequence s[] = tabs.toArray(new CharSequence[tabs.size()]);
        pagerAdapter = new IssuePagerAdapter(this.context, getChildFragmentManager(), (CharSequence[]) s, s.length);
        viewPager.removeAllViews();
        viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    private View rootView;
    private TabLayout tabLayout;
    ViewPager viewPager;
    IssuePagerAdapter pagerAdapter;
    private Context context;

    public ShelfTabsFragment() {
    }
    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each of
     * these config values must be a color string such as "#RRGGBB".
     */
    private void applyTabColors()
    {
        SubMenuConfig subMenuConfig = AppConfiguration.getInstance(context).design.menuConfig.subMenuConfig;
        tabLayout.setBackgroundColor(Color.parseColor(subMenuConfig.colorForSubMenu));

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(subMenuConfig.colorForHorizontalDrawerSelector));
        tabLayout.setTabTextColors(Color.parseColor(subMenuConfig.colorForSubMenuText), Color.parseColor(subMenuConfig.highlightedSubMenuTextColor));
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, color setup and the first loadTabs happen only while rootView is null; later
        // calls return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shelf, container, false);
            context = getActivity();
            this.tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
            applyTabColors();
            this.viewPager = (ViewPager) rootView.findViewById(R.id.pager);

            loadTabs();
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    pagerAdapter.getItem(position);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // When the fragment is flagged visible to the user, the tabs and adapter are built again,
        // including on first creation right after the call above.
        if (getUserVisibleHint()) {
            loadTabs();
        }
        Logger.debug("LOG_TAG", "ShelfFragment");

        return rootView;
    }



}
