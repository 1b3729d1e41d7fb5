/*
 * Passes its JSON object to SettingsLocalization's constructor and adds no members of its own.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.entity.designConfigs.SettingsLocalization;

import org.json.JSONObject;

public class Localization extends SettingsLocalization {

    public Localization(JSONObject jsonObject) {
        super(jsonObject);
    }
}
