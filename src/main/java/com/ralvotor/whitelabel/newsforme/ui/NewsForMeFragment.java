/*
 * Builds the list of sections shown on the news-for-me screen. Sections come from
 * AppConfiguration; onActivityCreated shows a progress bar and loadMenu reads a cached menu JSON,
 * keeping each category whose remote config "cat_<id>" value equals its id. setupCategoryDetails
 * then fills the category_detail sections in order, and filterSubscribedSections drops sections
 * that have a row in the settings table before giving visibleSections to the Epoxy controller. The
 * activity later calls setHoroscopeData, setWeatherCity and refreshList, which all read
 * visibleSections and so depend on filterSubscribedSections having run.
 */
package com.ralvotor.whitelabel.newsforme.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.logging.Logger;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.HoroscopeCategory;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.newsforme.controller.NewsForMeEpoxyController;
import com.ralvotor.whitelabel.newsforme.database.NewsForMeSetting;
import com.ralvotor.whitelabel.other.helper.RwPref;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsForMeFragment extends Fragment {

    private NewsForMeEpoxyController epoxyController;
    private FragmentActivity activity;
    /**
     * The list taken from AppConfiguration; setupCategoryDetails writes category names and ids
     * into its items.
     */
    ArrayList<NewsForMeSection> sections;
    private ProgressBar progressBar;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * A shallow copy of sections minus stored settings; it holds the same section objects, so
     * edits through it also show in sections.
     */
    private ArrayList<NewsForMeSection> visibleSections;
    private View rootView;


    /**
     * Nothing is returned here; parseCategories fills newCategories asynchronously and passes it
     * on to setupCategoryDetails itself.
     */
    private void loadMenuFromJson(JSONObject jsonObject) {
        JSONArray categories = jsonObject.optJSONArray("data");
        ArrayList<Category> newCategories = new ArrayList<>();
        parseCategories(categories, newCategories, false);

    }

    private void filterSubscribedSections() {
        progressBar.setVisibility(View.GONE);
        // clone gives a new list holding the same objects, so removing entries leaves sections
        // unchanged.
        visibleSections = (ArrayList<NewsForMeSection>) sections.clone();
        // sections that have a stored setting row are dropped from the visible list
        Observable.fromCallable(() -> {
            // Runs on an io thread; the epoxy update below runs on the main thread after this
            // returns.
            AppDatabase db = AppDatabase.getInstance(activity);
            List<NewsForMeSetting> subscribers = db.newsForMeDao().getAll();
            for (NewsForMeSection section : sections) {
                // Sections with id 0 are never dropped.
                if (section.sectionId == 0) continue;
                for (NewsForMeSetting sub : subscribers) {
                    if (section.sectionId == sub.getId()) {
                        // remove(Object) drops the section by equals; a second matching setting
                        // finds nothing left to remove.
                        visibleSections.remove(section);
                    }
                }
            }
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(dummy -> {
            if (sections != null) {
                epoxyController.setData(visibleSections);
            }
        });

    }

    /**
     * Gives the categories, in order, to the category_detail sections. Example: three such
     * sections and two categories give the first two their names and ids and set the third's id to
     * "-1"; other section types are skipped without using up a category.
     */
    private void setupCategoryDetails(ArrayList<Category> categories) {

        int x = 0;
        Logger.debug("firebaseRemoteConfig", "in setupRemoteDataInCategoryDetails");

        for (NewsForMeSection homeSection : sections) {

            Logger.debug("firebaseRemoteConfig", homeSection.sectionType);
            Logger.debug("firebaseRemoteConfig", categories.size() + " categories size");
            if (!homeSection.sectionType.equalsIgnoreCase("category_detail"))
                continue;

            if (categories.size() > 0 && x < categories.size()) {
                Category cat = categories.get(x);
                homeSection.category.Name = cat.Name;
                homeSection.category.categoryId = cat.categoryId;
                x++;
                Logger.debug("firebaseRemoteConfig", "Category Name & id: " + cat.Name + " " + cat.categoryId);
                Logger.debug("firebaseRemoteConfig", "Home Section: " + homeSection.category.Name);
                Logger.debug("firebaseRemoteConfig", "Home Section: " + homeSection.category.categoryId);
            }else {
                // "-1" marks a category_detail section that received no category.
                homeSection.category.categoryId = "-1";
            }

        }

        Logger.debug("firebaseRemoteConfig", "exiting setupRemoteDataInCategoryDetails");

        // Every call ends in filtering, so every path that reaches here also hides the progress
        // bar and sets the list data.
        filterSubscribedSections();

    }

    private void loadMenu() {

        // The menu JSON is cached in the "AppConfig" prefs under "menu".
        RwPref rwPref = RwPref.getInstance(activity, "AppConfig");
        String menu = rwPref.getString("menu", "");
        if (menu == null || TextUtils.isEmpty(menu)) {
            // With no cached menu there are no categories, so every category_detail section gets
            // id "-1".
            setupCategoryDetails(new ArrayList<>());
        } else {

            JSONObject jsonObject = null;
            try {

                jsonObject = new JSONObject(menu);
                loadMenuFromJson(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON returns here without calling setupCategoryDetails, so the
                // progress bar stays visible and no data is set.
                return;
            }
        }

    }

    /**
     * Walks a category array, recursing into "sub_category" arrays with the same result list. Only
     * the top-level call (isSubCategory false) ever calls setupCategoryDetails, either at once
     * when it has no objects or from the remote config listener of its last object.
     */
    private void parseCategories(JSONArray data, ArrayList<Category> categories, boolean isSubCategory) {
        int lastIndex = data.length() - 1;
        while (lastIndex >= 0 && data.optJSONObject(lastIndex) == null) lastIndex--;
        final int lastObject = lastIndex;
        // With no objects no listener would ever fire, so setup runs right away with the empty
        // list.
        if (lastObject < 0 && !isSubCategory) {
            setupCategoryDetails(categories);
        }
        for (int i = 0; i < data.length(); i++) {

            JSONObject category = data.optJSONObject(i);
            if (category != null) {

                JSONArray subCat = category.optJSONArray("sub_category");
                // Subcategories are added into the same flat list and start their fetches before
                // this parent's own fetch.
                if (subCat != null && subCat.length() > 0)
                    parseCategories(subCat, categories, true);

                String name = category.optString("name");
                String id = category.optString("id");
                String type = category.optString("type");
                String icon = category.optString("icon");

                // a category is kept when the remote config value for "cat_<id>" equals its id
                String key = "cat_" + id;
                // Each object starts its own fetchAndActivate; the listener is tied to the
                // activity, so it is dropped when the activity stops.
                Task<Boolean> ff = remoteConfig.fetchAndActivate();
                int finalI = i;
                ff.addOnCompleteListener(this.activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {

                        // A failed fetch skips this category, but the completion check below still
                        // runs so setup is not lost.
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            String catValueInRemoteConfig = remoteConfig.getString(key);
                            Logger.debug("firebaseRemoteConfig", "cat value in remote config for key " + key + " is- " + catValueInRemoteConfig);
                            String catValue = id;
                            Logger.debug("firebaseRemoteConfig", "catValueInRemoteConfig- " + catValueInRemoteConfig);
                            Logger.debug("firebaseRemoteConfig", "catValue simple - " + catValue);
                            // Equality ignores case, e.g. a remote value "Sports" keeps a category
                            // with id "sports".
                            if (catValueInRemoteConfig.equalsIgnoreCase(catValue)) {
                                Logger.debug("firebaseRemoteConfig", "in if case- " + key);
                                Category cat = new Category(id, name, type, icon, null, "");
                                categories.add(cat);
                            } else {
                                Logger.debug("firebaseRemoteConfig", "in else case- " + key);
                            }
                            Logger.debug("firebaseRemoteConfig", categories.size() + " categories size in 1");
                        } else {
                            Logger.debug("firebaseRemoteConfig", "Up-dation failed");
                        }

                        // setupCategoryDetails runs once, from the last top-level object's
                        // listener, with whatever categories the list holds at that moment.
                        if (finalI == lastObject) {
                            if (!isSubCategory) {

                                setupCategoryDetails(categories);

                            }

                        }
                    }
                });


            }
        }
    }


    public static NewsForMeFragment newInstance() {
        return new NewsForMeFragment();
    }

    /**
     * Only the first HoroscopeCategory section is updated, then the whole list is redrawn.
     */
    public void setHoroscopeData(String name) {
        for (NewsForMeSection sec :
                visibleSections) {
            Category cat = (Category) sec.category;
            if (cat instanceof HoroscopeCategory) {

                HoroscopeCategory horoscopeCategory = (HoroscopeCategory) cat;
                horoscopeCategory.setChangedJsonData(name);
                break;
            }
        }
        refreshList();

    }

    /**
     * Relies on rootView from onCreateView; sections must be set before loadMenu because
     * setupCategoryDetails iterates them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = this.getActivity();

        NewsForMeViewModel mViewModel =
                ViewModelProviders.of(this).get(NewsForMeViewModel.class);
        HashMap<String, Integer> map = AppConfiguration.getInstance().design.getNewsForMeConfig().getSectionTypeHashMap();

        EpoxyRecyclerView recylerView =
                rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.parentPB);
        recylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
         epoxyController = new NewsForMeEpoxyController(this.activity);
        // The section-type map is given to the controller before it is attached to the
        // RecyclerView.
        epoxyController.setSectionsHashMap(map);
        recylerView.setController(epoxyController);
        sections = AppConfiguration.getInstance().design.getNewsForMeConfig().getNewsForMeSectionList();
        progressBar.setVisibility(View.VISIBLE);
        loadMenu();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

         rootView = inflater.inflate(R.layout.news_for_me_fragment, container, false);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Allows a new fetch after 10 seconds on the shared remote config instance.
        configSettingsBuilder.setMinimumFetchIntervalInSeconds(10L);
        FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.build();

        remoteConfig.setConfigSettingsAsync(configSettings);
        return rootView;
    }


    public void refreshList() {
        // Redraws with the current visibleSections, e.g. after the category dialog is confirmed or
        // a city or horoscope is changed.
        epoxyController.setData(visibleSections);
    }

    /**
     * Only the first WeatherCategory section receives the city, then the list is redrawn.
     */
    public void setWeatherCity(String cityName) {
        for (NewsForMeSection sec :
                visibleSections) {
            Category cat = (Category) sec.category;
            if (cat instanceof WeatherCategory) {

                WeatherCategory weatherCategory = (WeatherCategory) cat;
                weatherCategory.setCityValue(cityName);
                break;
            }
        }
        refreshList();
    }

    public void onPersonalFeedUpdated(){

    }
}
