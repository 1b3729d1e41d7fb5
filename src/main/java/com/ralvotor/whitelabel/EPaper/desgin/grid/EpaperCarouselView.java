/*
 * Shows the given e-paper titles as a swipeable card carousel with a page indicator beneath it.
 * show stores the list first and then builds the views. setupViews sizes the InfiniteViewPager and
 * attaches a CarouselPagerAdapter over that same list. It also keeps the indicator dots in step
 * with the selected page. Tapping a card opens that title through Helper.openVolumeTitle. Whether
 * the pager and the indicator are visible depends on how many titles there are.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;
import com.ralvotor.whitelabel.other.utilities.CardPageTransformer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Holds no views until show is called; items, viewPager and pageIndicator stay null until then.
 */
class EpaperCarouselView {
    private FragmentActivity activity;

    private ArrayList<EpaperTitle> items;
    private InfiniteViewPager viewPager;
    private PageIndicatorView pageIndicator;
    private RelativeLayout indicatorLayout;

    public EpaperCarouselView(FragmentActivity activity) {
        this.activity = activity;
    }

    private void setupViews(View rootView) {
        indicatorLayout = (RelativeLayout) rootView.findViewById(R.id.pageIndicatorLayout);
        viewPager = (InfiniteViewPager) rootView.findViewById(R.id.subscribedEpaperVP);

        viewPager.setPageTransformer(false, new CardPageTransformer(activity));
        viewPager.setPageMargin(40);
        // The pager takes 55% of the screen height; on a display 2000 pixels tall that is 1100.0,
        // and the cast below truncates it to an int.
        double vpHeight = Helper.getDisplayMetrics(activity).heightPixels * 0.55;
        viewPager.getLayoutParams().height = (int) vpHeight;
        viewPager.requestFocus();

        pageIndicator = (PageIndicatorView) rootView.findViewById(R.id.pageIndicatorView);

        // The adapter receives the same list object this view holds, so both index the same
        // titles.
        CarouselPagerAdapter adapter = new CarouselPagerAdapter(activity, items);
        viewPager.setAdapter(adapter);

        pageIndicator.setVisibility(View.VISIBLE);
        // The indicator has one dot per title and starts on the first dot.
        pageIndicator.setCount(items.size());
        pageIndicator.setSelection(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public int currentPage;

            @Override
            public void onPageSelected(int position) {
                // The modulo maps the pager's position back onto a title index; with 5 titles,
                // position 13 selects dot 3.
                currentPage = position % items.size();
                pageIndicator.setSelection(currentPage);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnItemClickListener(new InfiniteViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is used directly as the index into items.
                Helper.openVolumeTitle(items.get(position), activity);
            }
        });

        // The page indicator is shown only for up to ten items.
        if (items.size() > 0 && items.size() < 11) {
            indicatorLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else if (items.size() > 10) {
            indicatorLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            // With no titles, both the pager and its indicator are removed from the layout.
            indicatorLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    public void show(View rootView, ArrayList<EpaperTitle> subscribedItems) {
        // setupViews reads this field throughout, so it must be assigned before that call.
        this.items = subscribedItems;
        setupViews(rootView);
    }

    /**
     * Supplies one freshly inflated card per position. Pages are added to the container in
     * instantiateItem and removed in destroyItem rather than recycled.
     */
    public class CarouselPagerAdapter extends PagerAdapter {
        private FragmentActivity activity;
        private ArrayList<EpaperTitle> items;

        public CarouselPagerAdapter(FragmentActivity activity, ArrayList<EpaperTitle> items) {
            this.activity = activity;
            this.items = items;
        }

        private View createPage(final int position, ViewGroup container) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.epaper_carousel_items, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.titleIV);
            TextView titleText = (TextView) view.findViewById(R.id.titleTV);
            CardView card = (CardView) view.findViewById(R.id.cardLayout);
            Helper.applyRipple(activity, card);

            // The cover is loaded only when its URL is non-empty; otherwise the ImageView keeps
            // whatever the layout gives it.
            if (Helper.isNonEmpty(items.get(position).getCoverImage300()))
                Picasso.with(activity).load(items.get(position).getCoverImage300()).placeholder(R.drawable.place_holder_epaper_listing).into(image);

            // String.replace removes every occurrence of the configured prefix and suffix strings,
            // wherever they appear in the name.
            titleText.setText(items.get(position).getName().replace(AppConfiguration.getInstance(activity).platFormConfig.prefixStringToRemove, "").replace(AppConfiguration.getInstance(activity).platFormConfig.sufixStringToRemove, ""));

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated page itself serves as the key object returned to the pager, which is
            // why isViewFromObject compares by identity.
            View view = createPage(position, container);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
