/*
 * Hosts NewsForMeFragment and routes what the user picks in it: category taps go to the good-news
 * screen, a custom category screen or the category chooser. The chooser opens the personal feed
 * directly when a stored category id is still known or a preferred-category pref is set; otherwise
 * it shows CategoryPreferenceDialog first. onActivityResult passes results from the horoscope,
 * place autocomplete and personal feed screens back into the fragment. The categories list arrives
 * as an intent extra in onCreate and is handed on to the dialog and to the personal feed.
 */
package com.ralvotor.whitelabel.newsforme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.sync.AutoCategoryReceiver;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.newsforme.ui.NewsForMeFragment;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.utilities.CategoryPreferenceDialog;
import com.ralvotor.whitelabel.weather.WeatherCard;

import java.util.ArrayList;
import java.util.List;

public class NewsForMeActivity extends BaseActivity {

    /**
     * Set to this in onCreate; used as the Context for intents, prefs and dialogs.
     */
    private Activity activity;
    /**
     * Read from the launching intent's extras; stays null when the intent has no extras, and
     * showCategoryChooser calls size() on it.
     */
    private ArrayList<Category> categories;
    /**
     * Either the fragment committed in onCreate or, after recreation, the one the fragment manager
     * restored into R.id.container.
     */
    private NewsForMeFragment fragment;

    private void openGoodNews() {
        Intent in = new Intent(activity, GoodNewsActivity.class);
        startActivity(in);
    }

    private void openPersonalFeed() {

        Intent in = new Intent(activity, UserPersonalFeedActivity.class);
        // Passes the same list under the same key that onCreate reads, so the personal feed gets
        // the categories this screen was started with.
        in.putExtra("original_categories_to_be_pass", categories);
        // Request code 4444 is matched in onActivityResult, which then calls
        // fragment.onPersonalFeedUpdated.
        startActivityForResult(in,4444);
    }

    /**
     * Registers the done callback before showing the dialog, so the callback is in place whenever
     * the user confirms; justUpdateUI is passed both to the dialog and to the callback.
     */
    private void showCategoryDialog(boolean justUpdateUI , CategoryPreferenceDialog mCategoryDialog) {
        mCategoryDialog.setOnDoneListener(new CategoryPreferenceDialog.OnDoneListener() {
            @Override
            public void onDone() {
                try {
                // The Snackbar is built inside try; if that throws, the same message is shown as a
                // Toast instead.
                Snackbar.make(activity.findViewById(android.R.id.content), "Categories Updated Successfully", Snackbar.LENGTH_SHORT)
                        .show();}catch (Exception e){
                    Toast.makeText(activity, "Categories Updated Successfully",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                // true (from the choose-categories tap) redraws the fragment's list; false (from a
                // category tap) continues to the personal feed.
                if(justUpdateUI){
                    fragment.refreshList();

                }else
                    openPersonalFeed();
            }
        });

        mCategoryDialog.showDialog(justUpdateUI);


    }

    /**
     * Decides between the personal feed and the dialog. Example: with no stored ids and an empty
     * "preferCategory"+websiteId pref, the dialog is shown; with a stored id "abc" and a
     * subcategory whose id is "ABC", exist becomes true and the personal feed opens with no
     * dialog, whatever justUpdateUI is.
     */
    private void showCategoryChooser(boolean justUpdateUI){
        ToolbarConfig tb = AppConfiguration.getInstance().design.toolbarConfig;
        CategoryPreferenceDialog mCategoryDialog = new CategoryPreferenceDialog(activity, categories, tb);

        // Copies the ids into a new list before looping over them.
        List<String> categoriesIds = new ArrayList<>(AutoCategoryReceiver.Companion.getCategoryIds());
        if (categoriesIds.size() > 0) {
            // is any stored category id still among the known categories or their sub categories
            boolean exist = false;
            for (int i = 0; i < categoriesIds.size(); i++) {
                for (int j = 0; j < categories.size(); j++) {
                    // Comparison ignores case, and both top-level categories and their
                    // subcategories are searched.
                    if (categoriesIds.get(i).equalsIgnoreCase(categories.get(j).categoryId)) {
                        exist = true;
                        break;
                    }
                    ArrayList<Category> subCat = categories.get(j).subCategories;
                    if (subCat != null && subCat.size() > 0) {
                        for (int k = 0; k < subCat.size(); k++) {
                            if (categoriesIds.get(i).equalsIgnoreCase(subCat.get(k).categoryId)) {
                                exist = true;
                                break;
                            }
                        }
                    }
                }
            }

            // The pref file is named after MainActivityNewDesign and the key includes the website
            // id, so this reads the same value that screen stores.
            String prefValue =Helper.getPrefString(activity, MainActivityNewDesign.class.getName(), "preferCategory"+ AppConfiguration.getInstance(activity).websiteId);
            if (exist || Helper.isNonEmpty(prefValue)) {

                Helper.putStringPref(activity, MainActivityNewDesign.class.getName(), "preferCategory"+ AppConfiguration.getInstance(activity).websiteId, prefValue);
                openPersonalFeed();
                return;
            } else {
                // No stored id matched and no preferred category is saved, so the user picks
                // categories first.
                showCategoryDialog(justUpdateUI,mCategoryDialog);
                return;
            }
        } else {
            String prefValue = Helper.getPrefString(activity, MainActivityNewDesign.class.getName(), "preferCategory"+ AppConfiguration.getInstance(activity).websiteId);
            if (Helper.isNonEmpty(prefValue)) {
                openPersonalFeed();
               return;
            }
            showCategoryDialog(justUpdateUI,mCategoryDialog);
        }

    }


    /**
     * openCategoryOrDialog is checked first, so it wins over signIn; only when it is false does
     * signIn 43 open good news, and any other value opens the tapped category.
     */
    public void onCategoryClicked(Category cat,boolean openCategoryOrDialog,int signIn){
        if(openCategoryOrDialog){
            showCategoryChooser(false);

        }else if(signIn == 43){

            openGoodNews();

        }else {
            int parent = cat.getParentIndex();
            int child = cat.getChildeIndex();
            // The Category object travels as the "custom_cat_object" extra.
            Intent in = new Intent(activity, CustomCategoryActivity.class).putExtra("custom_cat_object", cat);
            startActivity(in);
        }
    }



    /**
     * Dispatches by request code; each branch hands the result to the fragment, which must already
     * be attached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIn) {
        super.onActivityResult(requestCode, resultCode, dataIn);
        if(requestCode == 103){
            try{
                // The selected horoscope is read from HoroscopeDetailsActivity's pref file
                // (default ""), not from the returned intent.
                RwPref rwPref = RwPref.getInstance(this.activity, HoroscopeDetailsActivity.class.getName());
                String name_of_horoscope = rwPref.getString("horoscope_selected_object", "");
                fragment.setHoroscopeData(name_of_horoscope);

            }catch (Exception e){
                e.printStackTrace();
            }

        }else if (requestCode == 102) {

        }else if (requestCode == MainActivityNewDesign.requestCode) {

            if (resultCode == RESULT_OK) {
                // Only RESULT_OK carries a Place; a non-empty name is saved to WeatherCard's
                // "CITY" pref and shown in the fragment.
                Place place = Autocomplete.getPlaceFromIntent(dataIn);
                String cityValue = place.getName();
                if(Helper.isNonEmpty(cityValue)){
                    Helper.putStringPref(this.activity, WeatherCard.class.getName(), "CITY", cityValue);
                    fragment.setWeatherCity(cityValue);
                }

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(dataIn);

            }
        }else if(requestCode == 4444){
            try{
            // Any exception from the fragment is printed and not rethrown.
            fragment.onPersonalFeedUpdated();}catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_for_me_activity);
        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(this);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // On first creation a new fragment is committed with commitNow, so it is attached before
        // onCreate returns; on recreation the restored instance is looked up instead of adding a
        // second one.
        if (savedInstanceState == null) {
            fragment = NewsForMeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commitNow();
        } else {
            fragment = (NewsForMeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

        Bundle b = activity.getIntent().getExtras();
        if (b != null) {
            // Same key openPersonalFeed uses when it passes the list on.
            categories = b.getParcelableArrayList("original_categories_to_be_pass");
        }
        // getInstance returns the default shared instance that the fragment also configures, so
        // the two setConfigSettingsAsync calls overwrite each other's minimum fetch interval.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setMinimumFetchIntervalInSeconds(3600L);

        remoteConfig.setConfigSettingsAsync(configSettings.build());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Has the public void (View) signature Android uses for android:onClick handlers, and passes
     * true so that finishing the dialog only refreshes the list.
     */
    public void onChooseCategoriesTapped(View view) {
        showCategoryChooser(true);
    }
}
