/*
 * Holds the viewer library's configuration in one lazily created shared instance, and provides the
 * entry points for opening documents, logging in and out, and clearing cached data. initialize
 * must run first. It records the application context and creates the static prefStore that most
 * getters and setters depend on, then seeds three key strings into it if they are not already
 * stored. Most getters return the in-memory field unless it holds its "not set" value (false, zero
 * or null), and in that case they read the stored preference instead. The API base URL getters
 * work the other way round and prefer the stored value. Login and collection data live in separate
 * SharedPreferences files that are read back on every request.
 */
package com.android.viewerlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.bestfit.CacheCleanupTask;
import com.android.viewerlib.bestfit.CacheCleaner;
import com.android.viewerlib.epubviewer.EpubViewerActivity;
import com.android.viewerlib.lastreads.LastReadTracker;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.download.CacheDirUtil;
import com.android.viewerlib.utility.AnalyticsTracker;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.PreferenceStore;
import com.android.viewerlib.utility.ViewerJobs;

import java.io.File;
import java.util.ArrayList;

public class ViewerSettings {
    private static final String logTag = "com.android.viewerlib" + ViewerSettings.class.getCanonicalName();

    /**
     * Set only by initialize. loadNativeLibrary and getNativeLibraryPath use it to locate the
     * library directory.
     */
    private static Context appContext;
    /**
     * Created on the first getInstance call. Many setters write through getInstance(), so they
     * always update this object.
     */
    private static ViewerSettings instance;
    /**
     * initialize passes this to saveDomainKey, which stores it only when its preference is absent
     * or empty, so a value stored earlier is kept.
     */
    private static String domainKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100955898322c04c5e9fdf700ef687485cee1b73ca6068a13e61fba7a8a46cbaa54bb0bcae7da80a0e93dd29c78ddcd8c399d785e7328146ef7c192026872cc3266dc25a8e907d6fdd56ebf2b9b373c9c28a56267e53063cb03e1f961764ee4594f00138fce40465baceed6cbc798ce3190d72d7843338ab7fe6798d3c272cb00184dabb43f012c8294c2ddc1ec51cdc8219e31093a34b4f02dab71dd666e4488f1d365ba001932b0145cfb72bee4ddcb71238b370cfa178ec6e9969808aec18af6bfa162a093ba093ef79e8dce88d17712ca0edb547ef19829eb0d7ed0a30af422fd3200eaa0980f6285fa119f26a57060bd652685dafab9c01754cdbc8d0153230203010001";
    /**
     * Seeded through saveApiDomainKey under the same absent-or-empty rule.
     */
    private static String apiDomainKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100d3a2317ab9ab3ecc95db0b27bf3129bf477a0763b79c4a6f8bbbd6f38333e25550dd869d66d712bb845ed005c49e997035e4552698bb6317a02c202d6d8bbf40e57304311bf4d6db2aee4d2ac9bb40d70da022c07c2041392f2e82cfcc11cf3190799a75e1bffed925d58f9862b3df4affea40d033a6d769382f29dbd560bc68a20044e6dc3e6e439d7b993cd89dcd7116bf6a29d596463b506fb46afa18f500f5cc795b268d108c573f3da29806705eed6c271354ef3b14b9dafa7cd423e27815a220e3da7f8ece2fb9513bb9cebc6f2cd3070aaec39bd57b90c6661439cc46842e50f6c9be98982c6bbcf61e1eee67009d5643555e80569c73568d3e0024cd0203010001";
    /**
     * Seeded through saveMobiDomainKey under the same absent-or-empty rule.
     */
    private static String mobiDomainKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100a2fe91e176bc44718b728c6dc36d372b7c3f3bd94bd06a21511f2a685459369a65ce10a9612a9d26c5bc8f452eb8a8147fc6b8fbdcd606416d1d7ecab8fe920170035213e523f89f38076a452571597d483d8d82e7a97bea2ad7c39289974f328cfc992968ed0eb5bcf2936528dbe507e4ec3c433caea4900eca6d3c5a06171627db1b566c3089a1aa0b9ecc3e2fcb1d34cfab449db33797f2e101f4468519c7991e33f3bedc81eda6d3d9786d9f1b60e41f856d2cf28819def8e0a4dd5c17213f4705107c36776dcfa27514a379b3b619f9278a27cb16b819f2ef6cb5afb3e5d45cd8fe0e8660443fd9a926c3d347df842c88cb4e5f22788d2df2bd70c773cf0203010001";
    /**
     * Created in initialize. Each method that touches it throws NullPointerException if initialize
     * has not run yet.
     */
    private static PreferenceStore prefStore;
    private String analyticsId;
    private String masterAnalyticsId = null;
    /**
     * login resets this to null, so getRwToken falls through to the token saved in the login
     * preferences.
     */
    private String rwToken = null;
    private String appKey = "newsstand";
    //    Filestorage configuration
    private String primaryStorage = "filestorage";
    private String secondaryStorage = "filestorage";
    private String packageDirName = "package_dir";

    //Clipbook Configuration
    private boolean clipbookEnabled = false;
    //Clip Configuration
    private boolean clipEnabled = true;
    //maximum downloads allowed
    public int maxVolumes = 7;

    //ads configuration
    public int adPerVolume = 10;
    /**
     * Zero means not set: getAdAfterSeconds then returns the stored preference instead of this
     * default of 90.
     */
    public int adAfterSeconds = 90;
    public int adAfterSwipes = 2;
    private String bannerAdId = null;
    private String interstitialAdId = null;

    /**
     * Defaults to true, so getLoginEnabled ignores the stored preference until
     * setLoginEnabled(false) is called.
     */
    private Boolean loginEnabled = true;
    private Boolean hdViewerEnabled = false;
    private Boolean ratingEnabled = false;
    //    Infinite tracking configuration
    private Boolean infiniteTrackingEnabled = false;
    /**
     * Zero makes getTrackReadAfterSeconds read its stored preference. The default is 10 seconds.
     */
    public int trackReadAfterSeconds = 10;
    private Boolean readingOnWl = false;
    private String epaperUrl = null;
    private Boolean showHdButton = true;
    private String elKey = null;
    /**
     * Non-null and never reassigned in this class, so getInstitutionReference returns this value
     * and does not reach its preference.
     */
    private String institutionReference = "newsstand";
    /**
     * Cache for getLoginClass. It is filled on the first successful lookup of the class name
     * stored under loginClassKey.
     */
    private Class loginClass = null;

    /**
     * Each setter and its matching getter share one of these preference keys. Renaming a key
     * orphans any values already stored under the old name.
     */
    private String analyticsIdKey = "analytics_id_pref_name";
    private String bannerAdIdKey = "epaper_banner_ad_id_pref_name";
    private String interstitialAdIdKey = "epaper_interstitial_ad_id_pref_name";
    private String loginEnabledKey = "login_enabled_pref_name";
    private String loginClassKey = "login_class_pref_name";
    private String clipbookEnabledKey = "is_clipbook_enabled_pref_name";
    private String clipEnabledKey = "is_clip_enabled_pref_name";
    private String hdViewerEnabledKey = "HDViewerEnabled_pref_name";
    private String showHdButtonKey = "show_hdbutton_pref_name";
    private String epaperUrlKey = "epaper_url_pref_name";
    private String ratingEnabledKey = "rating_enabled_pref_name";
    /**
     * fullscreenEnabled, darkModeEnabled and autoRotateEnabled live only in memory. Their setters
     * do not write them to prefStore, so they return to these defaults in a new process.
     */
    private boolean fullscreenEnabled = false;
    private boolean darkModeEnabled = false;
    private boolean autoRotateEnabled = true;
    /**
     * showBannerAd and showInterstitialAd have no setters here and start as true, so their getters
     * return true without reading a preference.
     */
    private boolean showBannerAd = true;
    private boolean showInterstitialAd = true;
    private String appName = "Newsstand";
    /**
     * These are fallbacks only: the URL getters return the stored preference whenever it is
     * non-null and use these fields otherwise.
     */
    private String guestApiBaseUrl = "https://api.newsstand.example/";
    private String loggedinApiBaseUrl = "https://api.newsstand.example/";
    private String postApiBaseUrl = "https://api.newsstand.example/";

    /**
     * Creates the instance lazily on first call. Later calls return the same object, which the
     * setters also update through getInstance().
     */
    public static ViewerSettings getInstance() {
        if (instance == null) {
            instance = new ViewerSettings();
        }
        return instance;
    }

    /**
     * get the persisted collectionId
     *
     * @param context
     * @return
     */
    private String loadCollectionId( Context context ) {
        Logger.debugWithTag(logTag, " getPrefCollectionId >>>>>>>>>>>>>>> ");
        String viewer_collection_pref_name = "viewer_collection_pref";
        String viewer_collection_id = "viewer_collection_id";
        String collectionId;
        // Mode 0 is MODE_PRIVATE. The method returns null when no collection id has been stored.
        SharedPreferences settings = context.getSharedPreferences(viewer_collection_pref_name, 0);
        collectionId = settings.getString(viewer_collection_id, null );
        Logger.debugWithTag(logTag, " getPrefCollectionId >>>>>>>>>>>>>>> viewer_collection_id " + collectionId);
        return collectionId;
    }

    /**
     * get the persisted collection token
     *
     * @param context
     * @return
     */
    private String loadCollectionToken( Context context ) {
        Logger.debugWithTag(logTag, " getPrefCollectionToken >>>>>>>>>>>>>>> ");
        String viewer_collection_pref_name = "viewer_collection_pref";
        String viewer_collection_token = "viewer_collection_token";
        String token;
        // Reads from the same collection preference file as loadCollectionId. Returns null when no
        // token is stored.
        SharedPreferences settings = context.getSharedPreferences(viewer_collection_pref_name, 0);
        token = settings.getString(viewer_collection_token, null );
        Logger.debugWithTag(logTag, " getPrefCollectionToken >>>>>>>>>>>>>>> token " + (token != null ? "present" : "null"));
        return token;
    }

    /**
     * get the persisted RW token
     *
     * @param context
     * @return
     */
    private String loadRwToken( Context context ) {
        Logger.debugWithTag(logTag, " getPrefRWToken >>>>>>>>>>>>>>> ");
        String viewer_login_pref_name = "viewer_login_pref";
        String viewer_rw_token = "viewer_rw_token";
        String rwtoken;
        // This is the file that saveRwToken writes and clearRwToken empties.
        SharedPreferences settings = context.getSharedPreferences(viewer_login_pref_name, 0);
        rwtoken = settings.getString(viewer_rw_token, null );
        Logger.debugWithTag(logTag, " getPrefRWToken >>>>>>>>>>>>>>> rwtoken " + (rwtoken != null ? "present" : "null"));
        return rwtoken;
    }

    /**
     * The new limit is assigned before ViewerJobs.cleanOldVolumes runs, so the cleanup runs only
     * after maxVolumes already holds the new value.
     */
    public void setMaxVolumes(int newMax) {
        this.maxVolumes = newMax;
        // Do the volume cleanup
        ViewerJobs.getInstance();
        ViewerJobs.cleanOldVolumes();
    }

    /**
     * open pdf or epub readers
     *
     * @param context
     * @param type        document type from server, values supported, epub, pdf
     * @param volumeId    volume id
     * @param isPreviewed when invoked in preview mode
     */
    public void openDocument(Context context, String type, String volumeId, Boolean isPreviewed) {
        // A sync task starts only when a session id exists. The document opens either way.
        if (Helper2.getSessionId(context) != null) {
            startSyncTask(context);
        }
        // Matching ignores case, so "PDF" and "pdf" both open the PDF viewer. Any type other than
        // pdf or epub opens nothing, and a null type throws NullPointerException.
        if (type.equalsIgnoreCase("pdf")) {
            Intent pdfIntent = new Intent(context, PdfViewerActivity.class);
            // isPreviewed is unboxed here, so callers must not pass null.
            if (isPreviewed) {
                pdfIntent.putExtra("readingmode", "preview");
            }
            pdfIntent.putExtra("volume_id", volumeId);
            // If the native library cannot be loaded, the PDF viewer receives viewer_type "SD".
            // Otherwise no viewer_type extra is sent.
            if (!getInstance().loadNativeLibrary()) {
                pdfIntent.putExtra("viewer_type", "SD");
            }
            context.startActivity(pdfIntent);
        } else if (type.equalsIgnoreCase("epub")) {
            Intent epubIntent = new Intent(context, EpubViewerActivity.class);
            if (isPreviewed) {
                epubIntent.putExtra("readingmode", "preview");
            }
            epubIntent.putExtra("volume_id", volumeId);
            context.startActivity(epubIntent);
        }
    }

    /**
     * 1. clear cached files
     * 2. clear shelf items
     *
     * @param context
     */
    public void clearCache(Context context) {
        // Deletes each entry inside the storage directory but keeps the directory itself.
        File downloadDir = new File(CacheDirUtil.getStoragePath(context));
        if (downloadDir.exists()) {
            for (String file : downloadDir.list()) {
                Helper2.deleteFileTree(new File(downloadDir, file));
            }
        }
        // Next it deletes every last-read record, and after that the download database rows. A
        // failure in the database step is only logged, so the file and last-read deletions stay
        // done.
        ArrayList<LastReadDocument> lastReadDocuments = LastReadDocument.getAllDocuments();
        if (lastReadDocuments != null) {
            for (int i = 0; i < lastReadDocuments.size(); i++) {
                lastReadDocuments.get(i).delete();
            }
        }
        try {
            DBDownloadService ds = new DBDownloadService();
            ds.deleteAll();
        } catch (Exception e) {
            Logger.error(logTag, " Exception >>>>>>> message " + e.getMessage());
        }
    }

    /**
     * remove one or more volumes from the shelf
     *
     * @param volumeIds
     */
    public void removeVolumes(ArrayList<String> volumeIds) {
        // Passes the ids to ViewerJobs, which performs the removal; nothing is deleted in this
        // method.
        ViewerJobs.startLastReadDelete(volumeIds);
    }

    /**
     * do login
     *
     * @param context
     * @param rwtoken RW token from  authentication
     */
    public void login(Context context, String rwtoken) {
        Logger.debugWithTag(logTag, " dologin >>>>>>>>>>>>>>> ");
        // Clearing the in-memory token first makes the next getRwToken read the token saved below
        // instead of an older one.
        getInstance().rwToken = null;
        saveRwToken(context, rwtoken);
        // The order is: save the token, clear through CacheCleaner, then start a sync task, so the
        // task begins only after both earlier steps.
        CacheCleaner.clear(context);
        startSyncTask(context);
    }

    /**
     * logout
     *
     * @param context
     */
    public void logout(Context context) {
        Logger.debugWithTag(logTag, " dologout >>>>>>>>>>>>>>> ");
        // Unlike login, logout starts no sync task afterwards.
        clearRwToken(context);
        CacheCleaner.clear(context);
    }

    private void clearRwToken( Context context ) {
        Logger.debugWithTag(logTag, " clearPrefRWToken >>>>>>>>>>>>>>> ");
        String viewer_login_pref_name = "viewer_login_pref";
        SharedPreferences settings = context.getSharedPreferences(viewer_login_pref_name, 0);
        SharedPreferences.Editor editor = settings.edit();
        // clear() empties the whole viewer_login_pref file, not only the token key. commit()
        // writes synchronously.
        editor.clear();
        editor.commit();
    }

    private void startSyncTask( Context context ) {
        // Each call builds and executes a new CacheCleanupTask with the caller's context.
        CacheCleanupTask mDbLeataSyncher = new CacheCleanupTask(context);
        mDbLeataSyncher.execute();
    }

    /**
     * get the RW token
     *
     * @return
     */
    public String getRwToken(Context context) {
        Logger.debugWithTag(logTag, " getRWToken >>>>>>>>>>>>>>> ");
        // Checks memory first, then the viewer_rw_token preference. Returns null when neither
        // holds a token.
        String tk = rwToken;
        if (tk == null) {
            tk = loadRwToken(context);
        }
        Logger.debugWithTag(logTag, " getRWToken >>>>>>>>>>>>>>> rwToken " + (tk != null ? "present" : "null"));
        return tk;
    }

    private void saveRwToken(Context context,String rwtoken) {
        Logger.debugWithTag(logTag, " savePrefRWToken >>>>>>>>>>>>>>> ");
        String viewer_login_pref_name = "viewer_login_pref";
        String viewer_rw_token = "viewer_rw_token";
        SharedPreferences settings = context.getSharedPreferences(viewer_login_pref_name, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(viewer_rw_token, rwtoken );
        // commit() is synchronous, so the token is on disk before login moves on to
        // CacheCleaner.clear.
        editor.commit();
    }

    public static void saveApiDomainKey(String apiDomainKey) {
        // Writes only when the stored value is null or empty. Once a value is stored, later calls
        // with a different argument leave it unchanged.
        if(prefStore.getString("ralvotor.api.public.key.pref") == null || prefStore.getString("ralvotor.api.public.key.pref").isEmpty())  {
            Logger.debugWithTag("public_key pininig saving", "saveNewsstandApiDomainKey  >>" + apiDomainKey);
            prefStore.putString("ralvotor.api.public.key.pref", apiDomainKey);
        }
    }

    public static void saveDomainKey(String domainKey) {
        // Same write-once rule as saveApiDomainKey, for its own preference key.
        if(prefStore.getString("ralvotor.public.key.pref") == null || prefStore.getString("ralvotor.public.key.pref").isEmpty()) {
            Logger.debugWithTag("public_key pininig saving", "saveNewsstandDomainKey  >>" + domainKey);
            prefStore.putString("ralvotor.public.key.pref", domainKey);
        }
    }

    public static void saveMobiDomainKey(String mobiDomainKey) {
        // Same write-once rule, for the third key's preference.
        if(prefStore.getString("ralvotor.mobi.public.key.pref") == null || prefStore.getString("ralvotor.mobi.public.key.pref").isEmpty()) {
            Logger.debugWithTag("public_key pininig saving", "saveNewsstandMobiDomainKey  >>" + mobiDomainKey);
            prefStore.putString("ralvotor.mobi.public.key.pref", mobiDomainKey);
        }
    }

    /**
     * load the native pdf rendering library
     * @return
     */
    public Boolean loadNativeLibrary() {
        // appContext must already be set by initialize.
        String libPath = CacheDirUtil.getLibraryDir(appContext) + "libmupdf_java.so";
        // If the library file exists in the app's library directory, the method returns true at
        // once without calling System.load.
        if (new File(libPath).exists()) {
            return true;
        }
        // When the file is absent, the method loads mupdf_java by name through System.loadLibrary.
        // Any Error thrown, such as UnsatisfiedLinkError, makes it return false.
        try {
            if (new File(libPath).exists()) {
                String libName = "/system/lib/mupdf_java";
                Logger.debugWithTag(logTag, "libName " + libName + " file not exists");
                System.load(libPath);
            } else {
                String libPath1 = "mupdf_java";
                Logger.debugWithTag(logTag, "libPath1 " + libPath1 + " file not exists");
                System.loadLibrary("mupdf_java");
            }
        } catch (Error ex) {
            return false;
        }
        return true;
    }

    /**
     * Order matters: prefStore must exist before the three save calls, because each of them reads
     * and writes it.
     */
    public static void initialize(Context context) {
        appContext = context;
        ViewerJobs.init(context);
        prefStore = new PreferenceStore(appContext);
        saveApiDomainKey(apiDomainKey);
        saveDomainKey(domainKey);
        saveMobiDomainKey(mobiDomainKey);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * list of the reads by the user
     *
     * @param context
     * @return
     */
    public ArrayList<LastReadDocument> getLastReads(Context context) {
        // Builds a new LastReadTracker on every call.
        return new LastReadTracker(context).getLastReads();
    }

    public int getAdAfterSeconds() {
        // Example: with the default of 90 this returns 90. After setAdAfterSeconds(0), the field
        // is 0, so it returns whatever prefStore.getInt gives for the seconds key.
        return adAfterSeconds == 0 ? prefStore.getInt("interstitial_ad_after_seconds_pref") : adAfterSeconds;
    }

    public int getAdAfterSwipes() {
        // The same zero-means-stored rule applies, with a default of 2 swipes.
        return adAfterSwipes == 0 ? prefStore.getInt("interstitial_ad_after_swipe_pref") : adAfterSwipes;
    }

    public int getAdPerVolume() {
        // The same zero-means-stored rule applies, with a default of 10 ads per volume.
        return adPerVolume == 0 ? prefStore.getInt("interstitial_ad_per_volume_pref") : adPerVolume;
    }

    public String getLoggedinApiBaseUrl() {
        // The stored preference wins. Once setLoggedinApiBaseUrl has stored a value, that value is
        // returned, and the field default is used only while the key is unset.
        return prefStore.getString("loggedin.get.api.base.pref") != null ? prefStore.getString("loggedin.get.api.base.pref") : loggedinApiBaseUrl;
    }

    public Class getLoginClass() {
        // The lookup runs only while loginClass is null. A missing preference or an unknown class
        // name returns null and leaves the cache empty, so the next call tries again.
        if (loginClass == null) {
            try {
                String loginClassName = prefStore.getString(loginClassKey);
                if (loginClassName == null) {
                    return null;
                }
                loginClass = Class.forName(loginClassName);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return loginClass;
    }

    public Boolean getLoginEnabled() {
        // Only a false field reads loginEnabledKey; a true field is returned as it is.
        return loginEnabled == false ? prefStore.getBoolean(loginEnabledKey) : loginEnabled;
    }

    public String getMasterAnalyticsId() {
        return masterAnalyticsId == null ? prefStore.getString("master_analytics_id_pref_name") : masterAnalyticsId;
    }

    public String getPostApiBaseUrl() {
        return prefStore.getString("post.api.base.pref") != null ? prefStore.getString("post.api.base.pref") : postApiBaseUrl;
    }

    public Boolean getRatingEnabled() {
        // The check goes through getInstance() but the return uses this. Both refer to the same
        // object when the method is called on the singleton.
        return getInstance().ratingEnabled == false ? prefStore.getBoolean(ratingEnabledKey) : ratingEnabled;
    }

    public String getSecondaryStorage() {
        return secondaryStorage;
    }

    public String getPrimaryStorage() {
        return primaryStorage;
    }
    public String getPackageDirName() {
        return packageDirName;
    }

    public Boolean getShowBannerAd() {
        // showBannerAd starts true and has no setter, so this returns true without reading the
        // preference.
        return getInstance().showBannerAd == false ? prefStore.getBoolean("show_banner_ad_pref_name") : showBannerAd;
    }

    public Boolean getShowInterstitialAd() {
        // Follows the same rule as getShowBannerAd, using the interstitial flag and its preference
        // key.
        return getInstance().showInterstitialAd == false ? prefStore.getBoolean("show_interstitial_ad_pref_name") : showInterstitialAd;
    }

    public boolean getAutoRotateEnabled() {
        return autoRotateEnabled;
    }

    /**
     * get the native library path
     *
     * @return
     */
    public String getNativeLibraryPath() {
        String libPath = CacheDirUtil.getLibraryDir(appContext) + "libmupdf_java.so";
        // Returns the path only when loadNativeLibrary reports success and the file also exists.
        // If the file is absent, it returns null even when loading by name worked.
        if (getInstance().loadNativeLibrary() && new File(libPath).exists()) {
            return libPath;
        }
        return null;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAuthToken( Context context ) {
        String authToken = "";
        // The returned token comes from CacheCleaner.getToken. The RW token only decides whether
        // to fetch it or to return an empty string.
        if ( getInstance().getRwToken(context) != null ) {
            authToken = CacheCleaner.getToken();
        } else {
            authToken = "";
        }
        return authToken;
    }

    public Boolean getClipEnabled() {
        return clipEnabled == false ? prefStore.getBoolean(clipEnabledKey) : clipEnabled;
    }

    public Boolean getShowHdButton() {
        // Returns false whenever the HD viewer is disabled. Otherwise a true field is returned,
        // and a false field reads showHdButtonKey.
        return getInstance().getHdViewerEnabled() ? (showHdButton == false ? prefStore.getBoolean(showHdButtonKey) : showHdButton) : Boolean.FALSE;
    }

    public Boolean getClipbookEnabled() {
        return clipbookEnabled == false ? prefStore.getBoolean(clipbookEnabledKey) : clipbookEnabled;
    }

    /**
     * set clip enabled
     *
     * @param clipEnabled enable clip
     */
    public void setClipEnabled(boolean clipEnabled) {
        // Sets memory and also persists the value. A false value leaves the field at false, so
        // getClipEnabled then returns the stored false.
        getInstance().clipEnabled = clipEnabled;
        prefStore.putBoolean(clipEnabledKey, clipEnabled);

    }

    /**
     * set analytics id
     *
     * @param context
     * @param analyticsId
     */
    public void setAnalyticsId( Context context, String analyticsId ) {
        getInstance().analyticsId = analyticsId;
        // The field is set before AnalyticsTracker.init runs, and the preference is written after
        // it.
        AnalyticsTracker.init(context);
        prefStore.putString(analyticsIdKey, analyticsId);
    }

    public void setClipbookEnabled(boolean clipbookEnabled) {
        getInstance().clipbookEnabled = clipbookEnabled;
        prefStore.putBoolean(clipbookEnabledKey, clipbookEnabled);
    }

    public void setDarkModeEnabled(boolean darkModeEnabled) {
        getInstance().darkModeEnabled = darkModeEnabled;
    }

    public String getAppName() {
        // appName starts non-null and has no setter, so this returns the field rather than reading
        // app_name_pref.
        return appName == null ? prefStore.getString("app_name_pref") : appName;
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled) {
        getInstance().fullscreenEnabled = fullscreenEnabled;
    }

    public String getAnalyticsId() {
        // A null field falls back to the id stored under analyticsIdKey.
        return analyticsId == null ? prefStore.getString(analyticsIdKey) : analyticsId;
    }

    public void setBannerAdId(String bannerAdId) {
        getInstance().bannerAdId = bannerAdId;
        prefStore.putString(bannerAdIdKey, bannerAdId);
    }

    /**
     * get the persisted collectionId
     *
     * @param context
     * @return
     */
    public String getCollectionId( Context context ) {
        Logger.debugWithTag(logTag, " getCollectionId >>>>>>>>>>>>>>> ");
        String collectionId = null;
        // There is no in-memory copy, so every call reads the collection preference file.
        collectionId = loadCollectionId(context);
        Logger.debugWithTag(logTag, " getCollectionId >>>>>>>>>>>>>>> collectionId " + collectionId);
        return collectionId;
    }
    public void setInterstitialAdId(String interstitialAdId) {
        getInstance().interstitialAdId = interstitialAdId;
        prefStore.putString(interstitialAdIdKey, interstitialAdId);
    }
    /**
     * get the persisted collection token
     *
     * @param context
     * @return
     */
    public String getCollectionToken( Context context ) {
        Logger.debugWithTag(logTag, " getCollectionToken >>>>>>>>>>>>>>> ");
        String collectionToken = null;
        // Every call reads the preference file, and the log records only whether a token is
        // present.
        collectionToken = loadCollectionToken(context);
        Logger.debugWithTag(logTag, " getCollectionToken >>>>>>>>>>>>>>> token " + (collectionToken != null ? "present" : "null"));
        return collectionToken;
    }
    public void setEpaperUrl(String epaperUrl) {
        getInstance().epaperUrl = epaperUrl;
        prefStore.putString(epaperUrlKey, epaperUrl);
    }

    public Boolean getDarkModeEnabled() {
        return darkModeEnabled;
    }

    public void setGuestApiBaseUrl(String guestApiBaseUrl) {
        this.guestApiBaseUrl = guestApiBaseUrl;
        // The field is updated too, but getGuestApiBaseUrl reads the preference first, so the
        // field is used only while the stored value is null.
        prefStore.putString("guest.get.api.base.pref", guestApiBaseUrl);
    }

    public Boolean getFullscreenEnabled() {
        return fullscreenEnabled;
    }
    public void setHdViewerEnabled(boolean hdViewerEnabled) {
        getInstance().hdViewerEnabled = hdViewerEnabled;
        prefStore.putBoolean(hdViewerEnabledKey, hdViewerEnabled);
    }

    public String getBannerAdId() {
        return bannerAdId == null ? prefStore.getString(bannerAdIdKey) : bannerAdId;
    }

    public void setAdAfterSeconds(int adAfterSeconds) {
        getInstance().adAfterSeconds = adAfterSeconds;
        // Persists this.adAfterSeconds, which equals the new value when the method is called on
        // the instance returned by getInstance.
        prefStore.putInt("interstitial_ad_after_seconds_pref", this.adAfterSeconds);

    }
    public String getInterstitialAdId() {
        return interstitialAdId == null ? prefStore.getString(interstitialAdIdKey) : interstitialAdId;
    }

    public void setAdAfterSwipes(int adAfterSwipes) {
        getInstance().adAfterSwipes = adAfterSwipes;
        prefStore.putInt("interstitial_ad_after_swipe_pref", this.adAfterSwipes);
    }
    public String getEpaperUrl() {
        return epaperUrl == null ? prefStore.getString(epaperUrlKey) : epaperUrl;
    }

    public void setAdPerVolume(int adPerVolume) {
        getInstance().adPerVolume = adPerVolume;
        prefStore.putInt("interstitial_ad_per_volume_pref", this.adPerVolume);
    }

    public String getGuestApiBaseUrl() {
        // Follows the same preference-first rule as getLoggedinApiBaseUrl.
        return prefStore.getString("guest.get.api.base.pref") != null ? prefStore.getString("guest.get.api.base.pref") : guestApiBaseUrl;
    }

    public void setLoggedinApiBaseUrl( String loggedinApiBaseUrl ) {
        this.loggedinApiBaseUrl = loggedinApiBaseUrl;
        prefStore.putString("loggedin.get.api.base.pref", loggedinApiBaseUrl);
    }

    public Boolean getHdViewerEnabled() {
        // Defaults to false, so the stored preference decides until setHdViewerEnabled(true) sets
        // the field.
        return hdViewerEnabled == false ? prefStore.getBoolean(hdViewerEnabledKey) : hdViewerEnabled;
    }

    public void setLoginEnabled(boolean loginEnabled) {
        getInstance().loginEnabled = loginEnabled;
        prefStore.putBoolean(loginEnabledKey, loginEnabled);
    }

    public Boolean getTrackingEnabled() {
        // infiniteTrackingEnabled starts false and has no setter here, so the stored tracking
        // preference decides the result.
        return getInstance().infiniteTrackingEnabled == false ? prefStore.getBoolean("infinite_enable_tracking_pref_name") : infiniteTrackingEnabled;
    }

    public void setMasterAnalyticsId( Context context, String masterAnalyticsId ) {
        getInstance().masterAnalyticsId = masterAnalyticsId;
        AnalyticsTracker.init(context);
        prefStore.putString("master_analytics_id_pref_name", masterAnalyticsId);
    }

    public String getInstitutionReference() {

        // A null field would fall back to the stored institution reference.
        return institutionReference == null ? prefStore.getString("infinite.institution.reference.pref.name") : institutionReference;
    }

    public void setPostApiBaseUrl(String postApiBaseUrl) {
        this.postApiBaseUrl  = postApiBaseUrl;
        prefStore.putString("post.api.base.pref", postApiBaseUrl);
    }

    public Boolean getReadingOnWl() {
        // readingOnWl starts false and has no setter here, so its stored preference decides the
        // result.
        return getInstance().readingOnWl == false ? prefStore.getBoolean("infinite_reading_on_wl_pref_name") : readingOnWl;
    }

    public void setRatingEnabled(Boolean ratingEnabled) {
        getInstance().ratingEnabled = ratingEnabled;
        // The Boolean argument is unboxed for putBoolean, so passing null throws
        // NullPointerException after the field has already been set to null.
        prefStore.putBoolean(ratingEnabledKey, ratingEnabled);
    }

    public int getTrackReadAfterSeconds() {
        // A zero field falls back to the stored value; otherwise the default of 10 is returned.
        return trackReadAfterSeconds == 0 ? prefStore.getInt("infinite_track_read_after_seconds_pref_name") : trackReadAfterSeconds;
    }

    public void setAutoRotateEnabled(boolean autoRotateEnabled) {
        getInstance().autoRotateEnabled = autoRotateEnabled;
    }

    public String getElKey() {
        // elKey starts null, so this returns the stored key unless the field has been set.
        return elKey == null ? prefStore.getString("infinite_el_key_pref_name") : elKey;
    }

    public void setShowHdButton(boolean showHdButton) {
        getInstance().showHdButton = showHdButton;
        // The value is persisted, but getShowHdButton still returns false while the HD viewer is
        // disabled.
        prefStore.putBoolean(showHdButtonKey, showHdButton);
    }
}
