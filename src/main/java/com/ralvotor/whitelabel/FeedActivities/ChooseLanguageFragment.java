/*
 * Lets the user pick one of several configured sites or languages from a list, then loads that
 * choice's app configuration and moves on to the next screen. onCreateView restores the last saved
 * position from preferences, puts a header row in front of the site list from
 * Helper.getMultipleSites and binds it through the inner LanguageAdapter. Row clicks in the
 * adapter update the fragment's selectedLanguage and the go button. Pressing go runs
 * fetchAppConfig, which on success resets fonts, push and SDK state, applies the locale,
 * optionally calls fetchSourceData, and then calls openNextScreen. Every position in the shared
 * languages list, selectedLanguage included, counts the header at index 0, so real entries start
 * at 1.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;
import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsClass;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleSitesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.FontManager;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.utilities.LocaleContextWrapper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Hosts the list and the go button; the adapter is an inner class, so it reads and writes this
 * fragment's selectedLanguage, clickedPosition and view-type fields directly.
 */
public class ChooseLanguageFragment extends Fragment  {
    TextView goButton;
    /**
     * The empty list made in the constructor is cleared and replaced in onCreateView by the site
     * list with a blank header item at index 0.
     */
    ArrayList<LanguageItem> languages;
    private View rootView;
    private RecyclerView languageRecycler;
    private AppConfiguration appConfiguration;
    /**
     * Last adapter position clicked; the row click listener sets it and then copies it into
     * selectedLanguage.
     */
    int clickedPosition = 1;
    /**
     * headerType and itemType are the two adapter view types: position 0 maps to headerType and
     * every later position to itemType. selectedLanguage indexes languages with the header
     * included, and a value below 1 means nothing is chosen. Its initial 1 is overwritten in
     * onCreateView by the stored position, which defaults to 0.
     */
    private int itemType = 1, headerType = 0, selectedLanguage = 1;
    /**
     * Created in setupViews, so fetchAppConfig must not run before onCreateView has called
     * setupViews.
     */
    private KProgressHUD progressHud;


    public ChooseLanguageFragment() {
        new Handler();
        languages = new ArrayList<>();
    }

    /**
     * Reinitialises application-wide SDKs after a new configuration has been stored; does nothing
     * if the application singleton is null.
     */
    private void initDependency() {
        WhitelabelApplication application = WhitelabelApplication.getInstance();
        if (application != null) {
            Logger.debug("initDependency", "from language");
            application.initSdks();
        }
    }

    /**
     * Must run after languages holds the header and the site items, because it indexes languages
     * with selectedLanguage.
     */
    private void setupViews() {
        goButton = rootView.findViewById(R.id.goTV);
        String logoUrl = AppConfiguration.getInstance(getContext()).appWideLogo;
        languageRecycler = rootView.findViewById(R.id.chooseLanguageRV);
        languageRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // With a stored position of 0 (nothing chosen yet), the button is disabled and greyed; a
        // later row click re-enables it through setGoButtonText and updateGoButtonStyle.
        if (selectedLanguage < 1) {
            goButton.setEnabled(false);
            goButton.setBackgroundColor(Color.parseColor("#AAAAAA"));
        } else if (languages.get(selectedLanguage).getButtonText() != null && !languages.get(selectedLanguage).getButtonText().isEmpty()) {
            setGoButtonText(languages.get(selectedLanguage).getButtonText());
        } else {
            setGoButtonText("Continue");
        }
        // The cast needs the fragment's context to be an Activity, which holds while the fragment
        // is attached to one.
        KProgressHUD progressHud = KProgressHUD.create((android.app.Activity) this.getContext());
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setLabel("Please wait..");
        progressHud.setDetailsLabel("");
        progressHud.setCancellable(true);
        progressHud.setAnimationSpeed(2);

        progressHud.setDimAmount(0.5f);

        // Kept in the field so fetchAppConfig can show it and both the error handler and
        // openNextScreen can dismiss it.
        this.progressHud = progressHud;
    }

    /**
     * Requests the configuration for the chosen site. Any response, including status false or a
     * failure while applying it, goes on to fetchSourceData or openNextScreen. Only a network
     * error stops here, dismissing the spinner and showing a message.
     */
    private void fetchAppConfig() {
        this.progressHud.show();
        this.appConfiguration = AppConfiguration.getInstance(this.getContext());
        String url = Helper.buildConfigUrl(this.getContext());
        ApiClient.getInstance(this.getContext())
                .getJson(url, new Response.Listener<org.json.JSONObject>() {
                             public void onResponse(org.json.JSONObject response) {
                                 // The callback can arrive after the fragment is detached;
                                 // returning early avoids working with a null context.
                                 if (getContext() == null) return;
                                 try {
                                     // Empties the stored breaking-news data and saves the
                                     // selected position. This is the only place the position is
                                     // saved, so a row click alone is not remembered across
                                     // launches.
                                     Helper.putStringPref(ChooseLanguageFragment.this.getContext(), BreakingNewsClass.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA", "");
                                     Helper.putIntPref(ChooseLanguageFragment.this.getContext(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", selectedLanguage);
                                     if (response.getBoolean("status")) {
                                         FontManager.instance = null;
                                         // Push is switched off through the current PushManager
                                         // before its static instance is set to null. It is
                                         // switched on again only after the new data is stored and
                                         // initDependency has reinitialised the SDKs.
                                         setPushEnabled(false);
                                         com.ralvotor.whitelabel.awsPush.PushManager.instance = null;
                                         org.json.JSONObject loginData = response.getJSONObject("data");
                                         // The data object is applied to the in-memory
                                         // configuration and also saved under
                                         // AppConfig/AppConfigData; fontWork and initDependency
                                         // run only after both writes.
                                         appConfiguration.setAppConfigurationData(loginData.toString());
                                         Helper.putStringPref(ChooseLanguageFragment.this.getContext(), "AppConfig", "AppConfigData", loginData.toString());
                                         AppConfiguration.fontWork();
                                         initDependency();
                                         setPushEnabled(true);
                                         // The locale changes only when the chosen entry has a
                                         // non-empty locale; otherwise the current locale stays.
                                         if (languages!=null && languages.size() > 0 && languages.get(selectedLanguage).getLocale() != null && !languages.get(selectedLanguage).getLocale().isEmpty()) {
                                             setLocale(languages.get(selectedLanguage).getLocale());
                                         }
                                         // When the new configuration marks the platform as a news
                                         // source, fetchSourceData runs first and opens the next
                                         // screen itself; otherwise the next screen opens at once.
                                         boolean isNewsSource = false;
                                         if (AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig != null) {
                                             isNewsSource = AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig.isNewsSource();
                                         }
                                         if ( isNewsSource) {
                                             fetchSourceData();
                                         } else {
                                             openNextScreen();
                                         }
                                     } else {
                                         // With status false the new data is not applied. The
                                         // saved position and the cleared breaking news remain,
                                         // and routing follows the configuration already loaded.
                                         boolean isNewsSource2 = false;
                                         if (AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig != null) {
                                             isNewsSource2 = AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig.isNewsSource();
                                         }
                                         if ( isNewsSource2) {
                                             fetchSourceData();
                                         } else {
                                             openNextScreen();
                                         }
                                     }
                                 } catch (Exception e) {
                                     // A failure while parsing or applying the response takes the
                                     // same routing, so the user still leaves this screen;
                                     // openNextScreen dismisses the spinner.
                                     boolean isNewsSource = false;
                                     if (AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig != null) {
                                         isNewsSource = AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig.isNewsSource();
                                     }
                                     if (isNewsSource) {
                                         fetchSourceData();
                                     } else {
                                         openNextScreen();
                                     }
                                 }
                             }
                         },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The user stays on this screen and can press go again; the
                                // message shown depends on whether a network is available.
                                if (getContext() == null) return;
                                if (progressHud != null && progressHud.isShowing()) {
                                    progressHud.dismiss();
                                }
                                if (!Helper.isNetworkAvailable(ChooseLanguageFragment.this.getContext())) {
                                    // If making or showing the Snackbar throws, the catch shows
                                    // the same text as a Toast.
                                    try {
                                        Snackbar.make(rootView.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                                    } catch (Exception exe) {
                                        Toast.makeText(ChooseLanguageFragment.this.getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        exe.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Snackbar.make(rootView.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
                                    } catch (Exception exe) {
                                        Toast.makeText(ChooseLanguageFragment.this.getContext(), "Some thing went wrong", Toast.LENGTH_SHORT).show();
                                        exe.printStackTrace();
                                    }
                                }
                            }
                        }
                        , false, false);
    }

    /**
     * Downloads the source data for the current website key and caches its JSON under source_data
     * in the AppConfig preferences. While the fragment still has a context, the next screen opens
     * on success, after a failed write and after a request error alike.
     */
    private void fetchSourceData() {
        // websiteKey comes from the configuration that fetchAppConfig has just loaded.
        String url = com.ralvotor.whitelabel.entity.AppConfiguration.SOURCE_API + com.ralvotor.whitelabel.entity.AppConfiguration.getInstance().websiteKey;
        ApiClient.getInstance(getActivity())
                .getJson(url, new Response.Listener<JSONObject>() {
                             public void onResponse(JSONObject response) {
                                 if (getContext() == null) return;
                                 try {
                                     // A failed preference write is only logged, and
                                     // openNextScreen still runs.
                                     if (response != null) {
                                         try {
                                             RwPref pref = RwPref.getInstance(getActivity(), "AppConfig");
                                             pref.putString("source_data", response.toString());
                                             pref.apply();
                                         } catch (Exception e) {
                                             e.printStackTrace();
                                         }
                                     }
                                     openNextScreen();
                                 } catch (Exception e) {
                                     openNextScreen();
                                 }
                             }
                         },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(com.android.volley.VolleyError error) {
                                if (getContext() == null) return;
                                openNextScreen();
                            }
                        }
                        , true, false);
    }

    /**
     * open the relative screen
     */
    private void openNextScreen() {
        // Dismisses the spinner and starts exactly one destination, then calls finishAffinity so
        // this activity and the ones below it in the task with the same affinity are closed.
        Intent intent;
        if (this.progressHud != null && this.progressHud.isShowing()) {
            this.progressHud.dismiss();
        }

        // Both flags default to true. On a first run, with first_time_brief still true and
        // tourConfig.isStatus() true, IntroActivity opens. If the tour is off or already seen, the
        // SSO setting chooses between SsoLoginActivity and MainActivityNewDesign.
        Boolean isTourVisible = Helper.getPrefBoolean(getContext(), "new_user_pref", "first_time_pref_open", true);
        if (isTourVisible) {
            TourConfig tourConfig = AppConfiguration.getInstance().platFormConfig.tourConfig;
            if (Helper.getPrefBoolean(getContext(), IntroActivity.class.getName(), "first_time_brief", true) && tourConfig != null && tourConfig.isStatus()) {

                intent = new Intent(getContext(), IntroActivity.class);
                getContext().startActivity(intent);
                ((Activity) getContext()).finishAffinity();
            } else {
                // SSO login is opened on its sign-up screen through the screen_open extra.
                if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {
                    intent = new Intent(getContext(), SsoLoginActivity.class);
                    intent.putExtra("screen_open", "signUp");
                    getContext().startActivity(intent);
                    ((Activity) getContext()).finishAffinity();
                } else {
                    Logger.debug("CHOOSE FRAGMENT", "IN MainActivityNewDesign started");

                    intent = new Intent(getContext(), MainActivityNewDesign.class);
                    getContext().startActivity(intent);
                    ((Activity) getContext()).finishAffinity();
                }
            }
        } else {
            // When first_time_pref_open is false, the user goes straight to the main screen and
            // skips the tour and SSO checks.
            intent = new Intent(getContext(), MainActivityNewDesign.class);
            getContext().startActivity(intent);
            ((Activity) getContext()).finishAffinity();
        }
    }

    /**
     * A missing PushManager or subscription manager makes this a no-op, and any exception is only
     * logged, so a push failure cannot interrupt the configuration switch.
     */
    private void setPushEnabled(boolean enabled) {
        try {
            PushManager manager = PushManager.getInstance();
            PushSubscriptionManager subscriptionManager = null;

            if (manager != null) {
                subscriptionManager = manager.getSubscriptionManager();
            }
            if (subscriptionManager != null) {
                try {
                    subscriptionManager.setEnabled(enabled);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the multiple-sites background colour, or a fixed default when that colour is null or
     * empty. featuresConfig and multipleSitesConfig are dereferenced without null checks, so both
     * must be present in the loaded configuration.
     */
    private void updateGoButtonStyle() {
        MultipleSitesConfig multipleSitesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig;
        if (multipleSitesConfig.backgroundColor != null && !multipleSitesConfig.backgroundColor.isEmpty()) {
            goButton.setBackgroundColor(Color.parseColor(multipleSitesConfig.backgroundColor));
        } else {
            goButton.setBackgroundColor(Color.parseColor("#FC495A"));
        }
        // This is the only place the button is enabled again after setupViews disabled it.
        if (!goButton.isEnabled()) {
            goButton.setEnabled(true);
        }
    }

    /**
     * Builds a Locale from the language code, applies it to the application context and saves the
     * code under locale_pref/current_locale.
     */
    public void setLocale(String lang) {
        Locale currentLocale = new Locale(lang);
        LocaleContextWrapper.updateLocale(this.getActivity().getApplicationContext(), currentLocale);
        Helper.putStringPref(this.getContext(), "locale_pref", "current_locale", lang);
    }

    /**
     * Sets the label and then, through updateGoButtonStyle, recolours and enables the button.
     */
    public void setGoButtonText(String buttonText) {
        this.goButton.setText(buttonText);
        updateGoButtonStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflation and the preference reads must come before setupViews, which uses rootView
        // and selectedLanguage.
        this.rootView = inflater.inflate(R.layout.fragment_choose_language, container, false);
        // Sets the multiplesites flag under the AppConfigSplashScreen preference name each time
        // this view is created.
        Helper.putBooleanPref(getContext(), AppConfigSplashScreen.class.getName(), "multiplesites", true);
        // Defaults to 0, the header index, which the rest of the fragment treats as "nothing
        // selected".
        this.selectedLanguage = Helper.getPrefInt(getContext(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", 0);

        languages.clear();

        // The header inserted next shifts every site by one, so position 1 is the first site.
        this.languages = Helper.getMultipleSites();

        // position 0 holds the header row
        this.languages.add(0, new LanguageItem());

        this.setupViews();
        // A tracking failure is swallowed so it cannot stop the screen from being built.
        try {
            AnalyticsTracker.getInstance(getContext()).trackScreenIfEnabled("ChooseLanguage", getContext());
        } catch (Exception ea) {
        }
        // The adapter works on the same languages list, so its positions line up with
        // selectedLanguage.
        this.languageRecycler.setAdapter(new LanguageAdapter(this.languages, this.getContext()));

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so an offline user gets the connection message.
                // An online user with no selection (position below 1) gets a prompt instead of a
                // request.
                if (Helper.isNetworkAvailable(ChooseLanguageFragment.this.getContext())) {
                    if (selectedLanguage < 1) {
                        Snackbar.make(v.findViewById(android.R.id.content), "Please select language", Snackbar.LENGTH_SHORT).show();
                    } else {
                        fetchAppConfig();
                    }
                } else {
                    try {
                        Snackbar.make(v.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception exe) {
                        Toast.makeText(ChooseLanguageFragment.this.getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        exe.printStackTrace();
                    }
                }

            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the header at position 0 and one card per site after it, and highlights the row whose
     * position equals the fragment's selectedLanguage.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        private ArrayList<LanguageItem> items;
        private Context context;

        public LanguageAdapter(ArrayList<LanguageItem> list, Context context) {
            this.items = list;
            this.context = context;
        }

        /**
         * Inflates the header layout for headerType and the item layout otherwise; the view type
         * goes to the holder so it looks up only the matching views.
         */
        @Override
        public ChooseLanguageFragment.LanguageAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == headerType) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_grid_language, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_chooselanguage, parent, false);
            }
            ChooseLanguageFragment.LanguageAdapter.LanguageViewHolder languageViewHolder = new ChooseLanguageFragment.LanguageAdapter.LanguageViewHolder(view, this.context, viewType);
            return languageViewHolder;
        }


        @Override
        public void onBindViewHolder(final ChooseLanguageFragment.LanguageAdapter.LanguageViewHolder holder, final int position) {
            // multipleSitesConfig is read through featuresConfig without a null check, even for
            // the header row.
            int viewType = getItemViewType(position);
            final LanguageItem item = this.items.get(position);
            MultipleSitesConfig multipleSitesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig;
            if (viewType == headerType) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/choose_language.ttf");
                holder.headerTextView.setTypeface(myTypeface, Typeface.BOLD);
            } else {
                // The name is split on runs of whitespace: "English Edition" shows "English" as
                // the main label and "Edition" as the secondary one. A single word hides the
                // secondary label, and a third word or later is not shown.
                String[] name = item.getName().split("\\s+");

                if (name != null && name.length > 0) {
                    holder.languageLabel.setText(name[0]);
                    if (name.length > 1 && name[1] != null && !name[1].isEmpty()) {
                        holder.secondaryLabel.setText(name[1]);
                    } else {
                        holder.secondaryLabel.setVisibility(View.GONE);
                    }

                    // The selected row gets elevation on Lollipop and later, plus a coloured
                    // outline and icon tint. Every other row gets a flat grey outline and text
                    // colours from resources.
                    if (position == selectedLanguage) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.cardView.setElevation(3.0f);
                        }
                        // mutate gives this row's background its own state, so changing the stroke
                        // does not restyle other views that share the same drawable.
                        GradientDrawable gradientDrawable = (GradientDrawable) holder.itemLayout.getBackground().mutate();
                        // The configured background colour is used for both stroke and icon when
                        // present; otherwise a fixed default colour is used.
                        if (multipleSitesConfig != null && !multipleSitesConfig.backgroundColor.isEmpty()) {
                            gradientDrawable.setStroke(1, Color.parseColor(multipleSitesConfig.backgroundColor));
                            holder.itemLayout.setBackground(gradientDrawable);
                            holder.selectIcon.setColorFilter(Color.parseColor(multipleSitesConfig.backgroundColor));
                        } else {
                            gradientDrawable.setStroke(1, Color.parseColor("#00796B"));
                            holder.itemLayout.setBackground(gradientDrawable);
                            holder.selectIcon.setColorFilter(Color.parseColor("#00796B"));
                        }
                        // One specific package name forces black primary text; on that path the
                        // secondary label's colour is left unchanged.
                        if (getContext().getPackageName() != null && getContext().getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                            holder.languageLabel.setTextColor(Color.BLACK);
                        } else if (multipleSitesConfig != null && !multipleSitesConfig.textColor.isEmpty()) {
                            holder.languageLabel.setTextColor(Color.parseColor(multipleSitesConfig.textColor));
                            holder.secondaryLabel.setTextColor(Color.parseColor(multipleSitesConfig.textColor));
                        } else {
                            holder.languageLabel.setTextColor(Color.parseColor("#00796B"));
                            holder.secondaryLabel.setTextColor(Color.parseColor("#00796B"));
                        }


                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.cardView.setElevation(0.0f);
                        }
                        holder.languageLabel.setTextColor(getContext().getResources().getColor(R.color.choose_language_primary_text_color));
                        holder.secondaryLabel.setTextColor(getContext().getResources().getColor(R.color.choose_language_secondary_text_color));
                        GradientDrawable gradientDrawable = (GradientDrawable) holder.itemLayout.getBackground().mutate();
                        gradientDrawable.setStroke(1, Color.parseColor("#E2E2E2"));
                        holder.itemLayout.setBackground(gradientDrawable);
                        holder.selectIcon.setColorFilter(Color.parseColor("#E2E2E2"));
                    }
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time instead of using the bound
                            // position. It is -1 (NO_POSITION) when the holder has no valid
                            // position, and the check below skips that case.
                            clickedPosition = holder.getAdapterPosition();

                            if (clickedPosition >= 0) {
                                // The code and name are saved right away, but the position itself
                                // is persisted only once fetchAppConfig receives a response.
                                Helper.putStringPref(getContext(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", items.get(clickedPosition).getCode());
                                Helper.putStringPref(getContext(), ChooseLanguage.class.getName(), "selected_language_value", items.get(clickedPosition).getName());

                                selectedLanguage = clickedPosition;
                                if (items.get(clickedPosition).getButtonText() != null && !items.get(clickedPosition).getButtonText().isEmpty()) {
                                    getFragment()
                                            .setGoButtonText(items.get(clickedPosition).getButtonText());
                                } else {
                                    getFragment()
                                            .setGoButtonText("Continue");
                                }

                                // A full refresh rebinds both the old and the new selected rows,
                                // so only the new one stays highlighted.
                                notifyDataSetChanged();
                            }

                        }
                    });

                }


            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Position 0 is the header; every other position is a site item.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return headerType;
            }
            return itemType;
        }

        /**
         * Holds either the header text view or the five item views, depending on the view type;
         * the fields for the other type stay null.
         */
        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout itemLayout;
            private TextView languageLabel;
            private TextView secondaryLabel;
            private ImageView selectIcon;
            private TextView headerTextView;
            private CardView cardView;

            public LanguageViewHolder(View v, Context context, int viewType) {
                super(v);
                if (viewType == headerType) {
                    headerTextView = itemView.findViewById(butterknife.R.id.text);
                } else {
                    itemLayout = v.findViewById(R.id.constraintLayout);
                    cardView = v.findViewById(R.id.cardView);
                    languageLabel = v.findViewById(R.id.languageLabelTV);
                    secondaryLabel = v.findViewById(R.id.languageSecondaryLabelTV);
                    selectIcon = v.findViewById(R.id.selectLanguageIV);
                }

            }
        }

        /**
         * Gives the row click listener a handle on the enclosing fragment so it can call
         * setGoButtonText.
         */
        ChooseLanguageFragment getFragment() {
            return ChooseLanguageFragment.this;
        }
    }
}
