/*
 * Holds one entry of the language list: display name, code, id, locale and button text. A new item
 * with every field null is used as the header row.
 */
package com.ralvotor.whitelabel.FeedActivities;

public class LanguageItem {
    /**
     * The adapter splits name on whitespace into two labels, and code is saved to prefs when the
     * entry is chosen.
     */
    String name,code;

    int id;

    String locale,buttonText;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocale() {
        return locale;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCode() {
        return code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
