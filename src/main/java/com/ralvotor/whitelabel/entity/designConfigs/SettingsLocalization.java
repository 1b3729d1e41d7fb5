/*
 * Holds the text labels for the settings screen, read from a JSON object of localized strings.
 * There is one String field per label, each with a plain getter and setter. The constructor fills
 * the fields once, and the public setters let callers replace any label later.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class SettingsLocalization {
    /**
     * Each label holds the text stored under its JSON key, for example "feed" for feedbackLabel,
     * "rate_us" for rateAppLabel and "sub_cat_des" for subscribeCategoryDescLabel. No text of its
     * own is supplied here.
     */
    private String homeLabel, newsForMeLabel, myNewsLabel, selectCategoriesLabel, selectCategoriesMessageLabel,
            systemLabel, cleanCacheLabel, clearBookmarksLabel, clearOfflineDataLabel, chooseLanguageLabel,
            notificationsLabel, showNotificationsLabel, feedbackLabel, sendFeedbackLabel, shareAppLabel,
            rateAppLabel, moreSettingsLabel, aboutUsLabel, privacyLabel, termsLabel, subscribeCategoryHeaderLabel, subscribeCategoryDescLabel;

    /**
     * With a non-null object, optString returns "" for any missing key, so a partially translated
     * object yields empty labels rather than an exception. The key names are fixed strings and
     * must match the server's JSON exactly. For example, "clear_ofline_data" is read as written.
     */
    public SettingsLocalization(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.setHomeLabel(jsonObject.optString("home"));
            this.setNewsForMeLabel(jsonObject.optString("news_for_me"));
            this.setMyNewsLabel(jsonObject.optString("my_news"));
            this.setSelectCategoriesLabel(jsonObject.optString("sel_cat"));
            this.setSelectCategoriesMessageLabel(jsonObject.optString("select_cat_msg"));
            this.setSystemLabel(jsonObject.optString("system"));
            this.setCleanCacheLabel(jsonObject.optString("clean_cache"));
            this.setClearBookmarksLabel(jsonObject.optString("clear_book"));
            this.setClearOfflineDataLabel(jsonObject.optString("clear_ofline_data"));
            this.setChooseLanguageLabel(jsonObject.optString("choose_lan"));
            this.setNotificationsLabel(jsonObject.optString("notifications"));
            this.setShowNotificationsLabel(jsonObject.optString("show_noti"));
            this.setFeedbackLabel(jsonObject.optString("feed"));
            this.setSendFeedbackLabel(jsonObject.optString("send_feed"));
            this.setShareAppLabel(jsonObject.optString("share_app"));
            this.setRateAppLabel(jsonObject.optString("rate_us"));
            this.setMoreSettingsLabel(jsonObject.optString("more"));
            this.setAboutUsLabel(jsonObject.optString("about"));
            this.setPrivacyLabel(jsonObject.optString("privacy"));
            this.setTermsLabel(jsonObject.optString("terms"));
            this.setSubscribeCategoryHeaderLabel(jsonObject.optString("sub_cat"));
            this.setSubscribeCategoryDescLabel(jsonObject.optString("sub_cat_des"));
        }else {
            // A null object leaves the listed labels as empty strings, so callers of these getters
            // receive "" rather than null.
            this.setHomeLabel("");
            this.setNewsForMeLabel("");
            this.setMyNewsLabel("");
            this.setSelectCategoriesLabel("");
            this.setSelectCategoriesMessageLabel("");
            this.setSystemLabel("");
            this.setCleanCacheLabel("");
            this.setClearBookmarksLabel("");
            this.setClearOfflineDataLabel("");
            this.setChooseLanguageLabel("");
            this.setNotificationsLabel("");
            this.setShowNotificationsLabel("");
            this.setFeedbackLabel("");
            this.setSendFeedbackLabel("");
            this.setShareAppLabel("");
            this.setRateAppLabel("");
            this.setMoreSettingsLabel("");
            this.setAboutUsLabel("");
            this.setPrivacyLabel("");
            this.setTermsLabel("");
        }
    }

    /**
     * Getters return the stored text unchanged, with no fallback applied at read time, so an empty
     * label is shown or handled by the caller.
     */
    public String getHomeLabel() {
        return homeLabel;
    }

    /**
     * Setters overwrite the value from construction with no validation. Null is accepted and will
     * then be returned by the matching getter.
     */
    public void setHomeLabel(String homeLabel) {
        this.homeLabel = homeLabel;
    }

    public String getNewsForMeLabel() {
        return newsForMeLabel;
    }

    public void setNewsForMeLabel(String newsForMeLabel) {
        this.newsForMeLabel = newsForMeLabel;
    }

    public String getMyNewsLabel() {
        return myNewsLabel;
    }

    public void setMyNewsLabel(String myNewsLabel) {
        this.myNewsLabel = myNewsLabel;
    }

    public String getSelectCategoriesLabel() {
        return selectCategoriesLabel;
    }

    public void setSelectCategoriesLabel(String selectCategoriesLabel) {
        this.selectCategoriesLabel = selectCategoriesLabel;
    }

    public String getSelectCategoriesMessageLabel() {
        return selectCategoriesMessageLabel;
    }

    public void setSelectCategoriesMessageLabel(String selectCategoriesMessageLabel) {
        this.selectCategoriesMessageLabel = selectCategoriesMessageLabel;
    }

    public String getSystemLabel() {
        return systemLabel;
    }

    public void setSystemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    public String getCleanCacheLabel() {
        return cleanCacheLabel;
    }

    public void setCleanCacheLabel(String cleanCacheLabel) {
        this.cleanCacheLabel = cleanCacheLabel;
    }

    public String getClearBookmarksLabel() {
        return clearBookmarksLabel;
    }

    public void setClearBookmarksLabel(String clearBookmarksLabel) {
        this.clearBookmarksLabel = clearBookmarksLabel;
    }

    public String getClearOfflineDataLabel() {
        return clearOfflineDataLabel;
    }

    public void setClearOfflineDataLabel(String clearOfflineDataLabel) {
        this.clearOfflineDataLabel = clearOfflineDataLabel;
    }

    public String getChooseLanguageLabel() {
        return chooseLanguageLabel;
    }

    public void setChooseLanguageLabel(String chooseLanguageLabel) {
        this.chooseLanguageLabel = chooseLanguageLabel;
    }

    public String getNotificationsLabel() {
        return notificationsLabel;
    }

    public void setNotificationsLabel(String notificationsLabel) {
        this.notificationsLabel = notificationsLabel;
    }

    public String getShowNotificationsLabel() {
        return showNotificationsLabel;
    }

    public void setShowNotificationsLabel(String showNotificationsLabel) {
        this.showNotificationsLabel = showNotificationsLabel;
    }

    public String getFeedbackLabel() {
        return feedbackLabel;
    }

    public void setFeedbackLabel(String feedbackLabel) {
        this.feedbackLabel = feedbackLabel;
    }

    public String getSendFeedbackLabel() {
        return sendFeedbackLabel;
    }

    public void setSendFeedbackLabel(String sendFeedbackLabel) {
        this.sendFeedbackLabel = sendFeedbackLabel;
    }

    public String getShareAppLabel() {
        return shareAppLabel;
    }

    public void setShareAppLabel(String shareAppLabel) {
        this.shareAppLabel = shareAppLabel;
    }

    public String getRateAppLabel() {
        return rateAppLabel;
    }

    public void setRateAppLabel(String rateAppLabel) {
        this.rateAppLabel = rateAppLabel;
    }

    public String getMoreSettingsLabel() {
        return moreSettingsLabel;
    }

    public void setMoreSettingsLabel(String moreSettingsLabel) {
        this.moreSettingsLabel = moreSettingsLabel;
    }

    public String getAboutUsLabel() {
        return aboutUsLabel;
    }

    public void setAboutUsLabel(String aboutUsLabel) {
        this.aboutUsLabel = aboutUsLabel;
    }

    public String getPrivacyLabel() {
        return privacyLabel;
    }

    public void setPrivacyLabel(String privacyLabel) {
        this.privacyLabel = privacyLabel;
    }

    public String getTermsLabel() {
        return termsLabel;
    }

    public void setTermsLabel(String termsLabel) {
        this.termsLabel = termsLabel;
    }

    public String getSubscribeCategoryHeaderLabel() {
        return subscribeCategoryHeaderLabel;
    }

    public void setSubscribeCategoryHeaderLabel(String subscribeCategoryHeaderLabel) {
        this.subscribeCategoryHeaderLabel = subscribeCategoryHeaderLabel;
    }

    public String getSubscribeCategoryDescLabel() {
        return subscribeCategoryDescLabel;
    }

    public void setSubscribeCategoryDescLabel(String subscribeCategoryDescLabel) {
        this.subscribeCategoryDescLabel = subscribeCategoryDescLabel;
    }
}
