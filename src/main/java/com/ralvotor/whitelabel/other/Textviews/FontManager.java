/*
 * Process-wide cache of every typeface the text view classes use. The first getInstance call
 * creates the single instance, keeps the application context and loads all fonts at once; later
 * calls return that same instance and ignore their context. For each configurable slot, the app
 * configuration decides between the urdu font file and the slot's own file. Every file is looked
 * up first in the app's fonts directory and then in the bundled assets. Getters only return the
 * fields that loading filled.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.designConfigs.FontConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;

public class FontManager {

    /**
     * Stays null until the first getInstance call; there is no reset.
     */
    public static FontManager instance=null;
    private Context context;

    private Typeface weatherTypeface;
    private Typeface titleTypeface;
    private Typeface bylineTypeface;
    private Typeface descriptionTypeface;
    private Typeface menuTypeface;

    private Typeface storyTitleTypeface;
    private Typeface cricketTypeface;
    private Typeface cricketBoldTypeface;
    private Typeface pollBoldTypeface;
    private Typeface pollSemiBoldTypeface;
    private Typeface pollExtraBoldTypeface;
    private Typeface voteSemiBoldTypeface;
    private Typeface headerTypeface;


    private FontConfig fontConfig;


    public static FontManager getInstance(Context context){

        if(instance==null){
            instance = new FontManager();
            // Storing the application context keeps the cached manager from holding on to an
            // activity.
            instance.context = context.getApplicationContext();
            instance.loadFonts();
        }

        return instance;
    }

    private void loadFonts(){

        // AppConfiguration must already be usable here, because every configurable slot reads from
        // its font config.
        fontConfig = AppConfiguration.getInstance(context).design.otherFontConfig;
        String tempSource;

        tempSource = fontConfig.tittleFontSrc;
        // Any non-empty source picks the urdu font file; the source text itself never names the
        // file. For example, a title source of "x" loads urduFontFileName, while null or "" loads
        // tittleFontFileName.
        if(!(tempSource==null || TextUtils.isEmpty(tempSource))){
            titleTypeface = loadTypeface(NameConstant.urduFontFileName);
        } else {
            titleTypeface = loadTypeface(NameConstant.tittleFontFileName);
        }

        tempSource = fontConfig.byLineFontSrc;
        if(!(tempSource==null || TextUtils.isEmpty(tempSource))){
            bylineTypeface = loadTypeface(NameConstant.urduFontFileName);
        } else {
            bylineTypeface = loadTypeface(NameConstant.byLineFontFileName);
        }

        tempSource = fontConfig.descriptionFontSrc;
        if(!(tempSource==null || TextUtils.isEmpty(tempSource))){
            descriptionTypeface = loadTypeface(NameConstant.urduFontFileName);
        } else {
            descriptionTypeface = loadTypeface(NameConstant.descFontFileName);
        }

        tempSource = fontConfig.menuFontSrc;
        if(!(tempSource==null || TextUtils.isEmpty(tempSource))){
            menuTypeface = loadTypeface(NameConstant.urduFontFileName);
        } else {
            menuTypeface = loadTypeface(NameConstant.menuFontFileName);
        }

        tempSource = fontConfig.dateFontSrc;
        if(!(tempSource==null || TextUtils.isEmpty(tempSource))){
                loadTypeface(NameConstant.urduFontFileName);
        } else {
                loadTypeface(NameConstant.dateFontFileName);
        }

        tempSource = fontConfig.storyTitleFontSrc;
        if(!(tempSource==null || TextUtils.isEmpty(tempSource))){
            storyTitleTypeface = loadTypeface(NameConstant.urduFontFileName);
        } else {
            storyTitleTypeface = loadTypeface(NameConstant.storyTitleFontFileName);
        }


        // These slots have no config entry and always load their fixed file names.
        weatherTypeface = loadTypeface(NameConstant.weatherFonttFileName);
        cricketTypeface = loadTypeface(NameConstant.cricketFontFileName);
        cricketBoldTypeface = loadTypeface(NameConstant.cricketBoldFontFileName);
        pollBoldTypeface = loadTypeface(NameConstant.pollBoldFontFileName);
        pollSemiBoldTypeface = loadTypeface(NameConstant.pollSemiBoldFontFileName);
        pollExtraBoldTypeface =loadTypeface(NameConstant.pollExtraBoldFontFileName);
        voteSemiBoldTypeface =loadTypeface(NameConstant.voteSemiBoldFontFileName);
        headerTypeface =loadTypeface(NameConstant.headerFontFileName);
    }

    // Prefers a downloaded font file, falls back to the bundled asset.
    private Typeface loadTypeface(String filename){

        // The same file name is tried in the fonts directory, then under fonts/ in the assets;
        // createFromAsset throws if the asset is missing.
        String fontsDirPath = Helper.getFontsDirectory(context);
        File fontFile = new File(fontsDirPath, filename);

        Typeface typeface;
        if(fontFile.exists()){
            typeface = Typeface.createFromFile(fontFile);
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(),"fonts/" + filename);
        }

        return typeface;
    }

    /**
     * The getters return whatever loadFonts stored, so they hold values only on the instance from
     * getInstance.
     */
    public Typeface getBylineTypeface() {
        return bylineTypeface;
    }

    public Typeface getCricketBoldTypeface() {
        return cricketBoldTypeface;
    }

    public Typeface getCricketTypeface() {
        return cricketTypeface;
    }

    public Typeface getDescriptionTypeface() {
        return descriptionTypeface;
    }


    public Typeface getHeaderTypeface() {
        return headerTypeface;
    }

    public Typeface getMenuTypeface() {
        return menuTypeface;
    }

    public Typeface getPollBoldTypeface() {
        return pollBoldTypeface;
    }

    public Typeface getPollExtraBoldTypeface() {
        return pollExtraBoldTypeface;
    }

    public Typeface getPollSemiBoldTypeface() {
        return pollSemiBoldTypeface;
    }

    public Typeface getStoryTitleTypeface() {
        return storyTitleTypeface;
    }

    public Typeface getTitleTypeface() {
        return titleTypeface;
    }

    public Typeface getVoteSemiBoldTypeface() {
        return voteSemiBoldTypeface;
    }

    public Typeface getWeatherTypeface() {
        return weatherTypeface;
    }
}
