/*
 * Turns a sections JSON response into a list of Section objects, each holding its titles and
 * optional sub-sections. The constructor reads the custom-titles feature from AppConfiguration
 * before parsing. That order matters: every parsed title goes through addCustomTitle, which needs
 * the custom section, its list and the id array to exist. Titles whose id matches a configured id
 * are gathered into one extra custom section, which getSections appends to the parsed list. Parse
 * failures are logged or printed and keep whatever was built so far.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import app.logging.Logger;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.CustomTitles;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionsLoader {

    /**
     * Starts empty, so a false status or a failed parse still gives getSections a non-null list.
     */
    private ArrayList<Section> sections=new ArrayList<>();
    private ArrayList<Section> storySections;
    private ArrayList<Section> subSections;
    private ArrayList<EpaperTitle> titles;
    private ArrayList<EpaperTitle> customTitleList;
    private Section customSection;
    private boolean status;
    private CustomTitles customTitles;
    /**
     * Stays null when the feature is off; addCustomTitle checks customTitles first, so it never
     * iterates a null array.
     */
    String[] titleIds;

    public SectionsLoader(String response) {
        loadCustomTitles();
        parseSections(response);
        Logger.debug("SectionsLoader : constructor ends");
    }

    // Adds the title to the custom section when its id is one of the configured custom title ids
    private void addCustomTitle(String[] ids , EpaperTitle title){
        boolean isPresent;
        if(customTitles!=null && customTitles.isStatus()){
            for(String id : ids) {
                if (id.equalsIgnoreCase(title.getTitleId())) {
                    isPresent = false;
                    // Duplicates are checked by id rather than by object, so a title listed in
                    // several sections joins the custom section only once.
                    if (customTitleList.size() > 0) {
                        for (EpaperTitle title1 : customTitleList) {
                            if (title1.getTitleId().equalsIgnoreCase(id)) {
                                isPresent = true;
                                break;
                            }
                        }
                        if (!isPresent) {
                            customTitleList.add(title);
                        }
                    } else {
                        customTitleList.add(title);
                    }
                    customSection.setItems(customTitleList);
                }
            }
        }
    }


    private void loadCustomTitles(){
        try {
            if(AppConfiguration.getInstance().platFormConfig!=null && AppConfiguration.getInstance().platFormConfig.featuresConfig!=null)
            {
                customTitles = AppConfiguration.getInstance().platFormConfig.featuresConfig.getCustomTitles();
                if (customTitles != null && customTitles.isStatus()) {
                    customSection = new Section();
                    customSection.setName(customTitles.getHeading());
                    customTitleList = new ArrayList<>();
                    titleIds= new String[0];
                    // The configured value is a comma-separated id list; for example "12,34" gives
                    // two ids, each compared case-insensitively with the title ids. Spaces are not
                    // trimmed, so " 34" would not match "34".
                    titleIds = customTitles.getTitles().split(",");
                    Logger.debug(SectionsLoader.class.getSimpleName(), "title ids: " + titleIds.length);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the titles field with a new list on each call and tags every title with the given
     * section name; a non-object element ends the loop but keeps the titles read before it.
     */
    private ArrayList<EpaperTitle> parseTitles(JSONArray titlesArr , String sectionName) throws  Exception{
        titles=new ArrayList<>();
        try
        {
            for (int h=0; h<titlesArr.length(); h++)
            {
                JSONObject titleObj= titlesArr.getJSONObject(h);
                EpaperTitle title=new EpaperTitle(titleObj);
                title.setSectionName(sectionName);
                titles.add(title);

                addCustomTitle(titleIds,title);
            }
        }
        catch (Exception e){
            Logger.debug("Category : parseCategoryJson :: Exception=="+e.toString());
        }

        return titles;

    }
    /**
     * Each sub-section's name is stored with setTitle, and that title becomes the section name of
     * its titles; a sub-section without name or titles ends the loop, keeping the earlier ones.
     */
    public ArrayList<Section> parseSubSections(JSONArray subSectionArr) throws  Exception
    {
        subSections =new ArrayList<>();
        try
        {
            for(int j=0; j<subSectionArr.length(); j++)
            {
                Section section =new Section();
                JSONObject subSectionJson=subSectionArr.getJSONObject(j);
                section.setTitle(subSectionJson.getString("name"));
                JSONArray titlesArr=subSectionJson.getJSONArray("titles");
                section.setItems(parseTitles(titlesArr, section.getTitle()));
                subSections.add(section);
            }
        }
        catch (Exception e){
            Logger.debug("Category : parseCategoryJson :: Exception=="+e.toString());
        }
        return subSections;
    }

    /**
     * Top-level entries take their name from collection; sub_collection and titles are optional
     * and skipped when absent or null, while a missing collection stops the remaining entries.
     */
    public ArrayList<Section> parseStories(JSONArray sectionArr) throws  Exception
    {
        storySections =new ArrayList<>();
        try
        {
            Logger.debug("sections :parseStoryJson starts");
            for(int i=0; i< sectionArr.length(); i++)
            {
                Section section =new Section();
                JSONObject sectionObj=sectionArr.getJSONObject(i);
                section.setName(sectionObj.getString("collection"));
                if(!sectionObj.isNull("sub_collection"))
                {
                    JSONArray sub_sectionArr = sectionObj.getJSONArray("sub_collection");
                    section.setChildren(parseSubSections(sub_sectionArr));
                }
                if(!sectionObj.isNull("titles"))
                {
                    JSONArray titlesArr=sectionObj.getJSONArray("titles");
                    section.setItems(parseTitles(titlesArr, section.getName()));
                }
                storySections.add(section);
            }
        }
        catch (Exception e){
            Logger.debug("sub_sectionArr : parseCategoryJson :: Exception=="+e.toString());
        }
        return storySections;
    }

    public ArrayList<Section> getSections() {
        if(customTitles!=null && customTitles.isStatus()){
            if(customSection!=null){
                sections.add(customSection);
            }
        }
        return sections;
    }


    /**
     * A false status leaves sections empty. parseStories logs its own errors, so the fallback
     * below runs only when data is not an array.
     */
    public void parseSections(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getBoolean("status");
            if(status) {
                try {
                    sections = parseStories(jsonObject.getJSONArray("data"));
                }catch (Exception e){
                    // "data" may be a single collection object instead of an array
                    JSONObject dataObj=jsonObject.getJSONObject("data");
                    Section section = new Section();
                    section.setName(dataObj.getString("collection"));
                    if(!dataObj.isNull("titles"))
                    {
                        JSONArray titlesArr=dataObj.getJSONArray("titles");
                        titles = parseTitles(titlesArr,section.getName());
                        section.setItems(titles);
                    }
                    // Appended to the initial empty list, because the array branch never assigned
                    // sections.
                    sections.add(section);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
