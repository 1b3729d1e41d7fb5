/*
 * Holds one category, built from a JSON object, from explicit values, or restored from a Parcel,
 * with subcategories stored as a list of the same type. The JSON and value constructors pick
 * categoryColor at random from the colors palette. Parceling carries the picked color across, so
 * it stays stable once chosen. writeToParcel and the Parcel constructor must handle fields in the
 * same order. compareTo sorts lists by parentIndex and counts a missing index as 0.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable, Comparable<Category> {


    public String parentCid;
    public String categoryId;
    public String Name;
    public String icon;
    public String type;
    public ArrayList<Category> subCategories;
    public String link = "";
    public String topicArn = "";
    public String categoryColor;
    public String bgColor;
    public int postCount;
    public Integer parentIndex;
    public int childeIndex;
    public int baseIndex = 0;
    public String designType = "";
    public String categoryBgColor;
    /**
     * Palette for categoryColor. Each JSON or value constructor picks an entry with a fresh
     * Random, so two instances built from the same data can get different colors.
     */
    String[] colors = {"#F44336", "#D32F2F", "#E91E63", "#9C27B0", "#7B1FA2", "#673AB7", "#512DA8", "#1976D2", "#388E3C", "#00796B", "#5D4037", "#0097A7", "#455A64"}; //-> paalet
    private boolean isSelected = false;
    private boolean isMyFeed = false;

    public Category() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the public JSON constructor, a missing "id" here throws JSONException to the caller
     * instead of falling back to another key. It also sets no parent or index fields.
     */
    private void getCatForHome(JSONObject jsonObject) throws JSONException {
        categoryId = jsonObject.getString("id");
        Name = jsonObject.optString("name");
        icon = jsonObject.optString("icon");
        subCategories = new ArrayList<>();
        type = jsonObject.optString("type");
        link = "";
        Random rnd = new Random();
        categoryColor = colors[rnd.nextInt(colors.length)];
        postCount = jsonObject.optInt("post_count");

    }


    public int getChildeIndex() {
        return childeIndex;
    }

    /**
     * Substitutes 0 for a null parentIndex, so compareTo never unboxes null, and unindexed
     * categories sort together with index 0.
     */
    public Integer getParentIndex() {
        if (parentIndex != null)
            return parentIndex;
        else
            return 0;
    }

    public boolean isMyFeed() {
        return isMyFeed;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChildeIndex(int childeIndex) {
        this.childeIndex = childeIndex;
    }

    public void setMyFeed(boolean myFeed) {
        isMyFeed = myFeed;
    }

    public void setParentIndex(Integer parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The field order here must match Category(Parcel) exactly. designType, baseIndex,
     * categoryBgColor and parentIndex's neighbours aside, baseIndex, designType and
     * categoryBgColor are not written, so they come back at their defaults after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.Name);
        dest.writeString(this.icon);
        dest.writeString(this.type);
        // Writes nested Category objects through their own writeToParcel. The Parcel constructor
        // reads them back with Category's class loader.
        dest.writeList(this.subCategories);
        dest.writeString(this.categoryColor);
        dest.writeString(this.link);
        dest.writeString(this.topicArn);
        dest.writeInt(this.postCount);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isMyFeed ? 1 : 0));
        dest.writeString(this.parentCid);
        dest.writeString(this.bgColor);
        // writeValue keeps a null parentIndex null across the parcel, which writeInt could not do.
        // It is paired with readValue in the Parcel constructor.
        dest.writeValue(this.parentIndex);
        dest.writeInt(this.childeIndex);

    }

    /**
     * To sort the list by parent index.
     */
    @Override
    public int compareTo(@NonNull Category o) {
        // Sorts ascending by parent index: a category at index 2 comes before one at index 5, and
        // one with a null index compares as 0.
        return this.getParentIndex().compareTo(o.getParentIndex());
    }

    public Category(String categoryId, String Name, String type, String icon, ArrayList<Category> subCategories, String link) {
        this.categoryId = categoryId;
        this.Name = Name;
        this.link = link;
        this.icon = icon;
        this.subCategories = subCategories;
        this.type = type;
        // Both value constructors fix postCount at 20 instead of reading it from data.
        this.postCount = 20;
        Random rnd = new Random();
        categoryColor = colors[rnd.nextInt(colors.length)];
    }

    public Category(String categoryId, String Name, String type, String icon, ArrayList<Category> subCategories, String link, String topicArn) {
        this.categoryId = categoryId;
        this.Name = Name;
        this.link = link;
        this.icon = icon;
        this.subCategories = subCategories;
        this.type = type;
        this.postCount = 20;
        this.topicArn = topicArn;
        Random rnd = new Random();
        categoryColor = colors[rnd.nextInt(colors.length)];

    }

    /**
     * Constructor to convert JSON object into a Java class instance
     *
     * @param object (JSONObject)
     */


    public Category(JSONObject object) {
        // A null object leaves every field at its initializer: link and topicArn "", categoryId
        // null, subCategories null.
        if (null != object) {
            try {
                try {
                    // getString throws when "id" is absent. The catch then reads "category_id",
                    // which optString turns into "" if it is missing too. "icon" and "type" use
                    // the same pattern with "category_icon" and "category_type".
                    this.categoryId = object.getString("id");
                } catch (JSONException e) {
                    this.categoryId = object.optString("category_id");
                    e.printStackTrace();
                }
                this.Name = object.optString("name");
                try {
                    this.icon = object.getString("icon");
                } catch (Exception e) {
                    this.icon = object.optString("category_icon");
                    e.printStackTrace();
                }
                this.subCategories = new ArrayList<>();
                try {
                    this.type = object.getString("type");
                } catch (Exception e) {
                    this.type = object.optString("category_type");
                    e.printStackTrace();
                }
                parentCid = object.optString("p_cid");


                this.link = object.optString("webpage_link");
                Random rnd = new Random();
                categoryColor = colors[rnd.nextInt(colors.length)];
                this.postCount = object.optInt("post_count");
                // optInt returns 0 for an absent key, so categories parsed here always have a
                // non-null parentIndex.
                this.parentIndex = object.optInt("parent_index");
                this.childeIndex = object.optInt("child_index");
                // In dark theme bgColor is a fixed dark value and "category_bgcolor" is ignored.
                // This makes the result depend on the current app theme at construction time.
                if (Helper.getInstance().isDarkTheme(WhitelabelApplication.getInstance().getApplicationContext())) {
                    this.bgColor = "#0f0d0b";
                } else {
                    this.bgColor = object.optString("category_bgcolor");
                }
            } catch (Exception e) {
                // Any other failure marks the category with id "-1". Fields assigned before the
                // failure keep their values.
                this.categoryId = "-1";
            }
        }
    }

    public Category(Parcel in) {
        this.categoryId = in.readString();
        this.Name = in.readString();
        this.icon = in.readString();
        this.type = in.readString();
        // Uses Category's class loader so the nested Category items can be recreated through
        // CREATOR.
        this.subCategories = in.readArrayList(Category.class.getClassLoader());
        this.categoryColor = in.readString();
        this.link = in.readString();
        this.topicArn = in.readString();
        this.postCount = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.isMyFeed = in.readByte() != 0;
        this.parentCid = in.readString();
        this.bgColor = in.readString();
        this.parentIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.childeIndex = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild instances. It delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
