/*
 * Describes how one screen section is laid out: its on/off flag, type, background color and the
 * header, separator and card configs it refers to. The JSON section object holds switch keys that
 * name entries inside the shared design object, and the constructor resolves each one on its own.
 * Any lookup that fails leaves that part null instead of aborting. The constructor can also record
 * a request code per section type in a caller-supplied map. Parceling carries only the type,
 * status and color, so the nested configs are lost across a parcel round trip.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.HashMap;

import org.json.JSONObject;

public class SectionConfig implements Parcelable {
    public Boolean status;
    public String sectionType;
    public HeaderConfig headerConfig;
    public CardConfig featuredCardConfig;
    public CardConfig otherCardConfig;
    public SeparatorConfig separatorConfig;
    public CardConfig subFeaturedCardConfig;
    public CardConfig relatedCardConfig;
    public String backgroundColor;
    /**
     * Parcelable creator that rebuilds an instance through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<SectionConfig> CREATOR = new Parcelable.Creator<SectionConfig>() {
        @Override
        public SectionConfig createFromParcel(Parcel source) {
            return new SectionConfig(source);
        }

        @Override
        public SectionConfig[] newArray(int size) {
            return new SectionConfig[size];
        }
    };

    /**
     * Placeholder section of the given type: disabled, white background, and every nested config
     * null, including relatedCardConfig by field default.
     */
    public SectionConfig(String sectionType) {
        status = false;
        this.sectionType = sectionType;
        this.featuredCardConfig = null;
        this.subFeaturedCardConfig = null;
        this.otherCardConfig = null;
        this.headerConfig = null;
        this.separatorConfig = null;
        this.backgroundColor = "#FFFFFF";
    }

    public SectionConfig(Context context, JSONObject section, JSONObject design, HashMap<String, Integer> requestCodes) {
        //get status
        try {
            // A thrown exception, including a missing key, leaves the section disabled.
            status = Helper.optBooleanOne(section, "s");
        } catch (Exception exception) {
            status = false;
        }
        // Dark theme overrides any "bg" value from the section, so the JSON color is only used in
        // light theme.
        if(Helper.getInstance().isDarkTheme(context))
            backgroundColor = "#0f0d0b";
        else {
            //get background color
            try {
                backgroundColor = section.getString("bg");
            } catch (Exception exception) {
                backgroundColor = "#FFFFFF";
            }
        }
        //get SectionType
        try {
            sectionType = section.getString("type");
        } catch (Exception exception) {
            sectionType = "blockList";
        }
        //get headerConfig
        try {
            // The "header" value is a key under design.header. For example, "h2" selects
            // design.header.h2, and if either level is missing the header is null.
            String headerSwitcher = section.getString("header");
            JSONObject headerJsonObject = design.getJSONObject("header").getJSONObject(headerSwitcher);
            headerConfig = new HeaderConfig(context, design, headerJsonObject);
        } catch (Exception exception) {
            headerConfig = null;
        }
        //get separatorConfig
        try {
            // The separator must be resolved before any card, because the cards below copy this
            // reference. All cards of the section share this one SeparatorConfig instance, or
            // share null.
            String separatorSwitcher = section.getString("separator");
            JSONObject separatorJsonObject = design.getJSONObject("separator").getJSONObject(separatorSwitcher);
            separatorConfig = new SeparatorConfig(context, separatorJsonObject);
        } catch (Exception exception) {
            separatorConfig = null;
        }
        //get featuredCardConfig
        try {
            // Unboxing a null Boolean from this flag throws, and the catch below then leaves the
            // featured card null. A false flag also leaves it null, since the field is never
            // assigned.
            Boolean featuredCardBool = Helper.optBooleanOne(section,"fcd_s");
            if (featuredCardBool) {
                String featuredCardSwitcher = section.getString("fcd");
                JSONObject featuredCardJsonObject = design.getJSONObject("cards").getJSONObject(featuredCardSwitcher);
                featuredCardConfig = new CardConfig(context, featuredCardJsonObject);
                //add separator
                featuredCardConfig.separatorConfig = separatorConfig;
            }
        } catch (Exception exception) {
            featuredCardConfig = null;
        }
        //get otherCardConfig
        try {
            // Unlike the featured and sub-featured cards, the other card has no enable flag. It is
            // built whenever "ocd" names an existing entry in design.cards.
            String otherCardSwitcher = section.getString("ocd");
            JSONObject otherCardJsonObject = design.getJSONObject("cards").getJSONObject(otherCardSwitcher);
            otherCardConfig = new CardConfig(context, otherCardJsonObject);
            //add separator
            otherCardConfig.separatorConfig = separatorConfig;
        } catch (Exception e) {
            otherCardConfig = null;
        }

        try {
            //get sub featured Card
            Boolean subFeaturedCardBool = Helper.optBooleanOne(section,"sfcd_s");
            if (subFeaturedCardBool) {
                String subfeaturedCardSwitcher = section.getString("sfcd");
                JSONObject subfeaturedCardJsonObject = design.getJSONObject("cards").getJSONObject(subfeaturedCardSwitcher);
                subFeaturedCardConfig = new CardConfig(context, subfeaturedCardJsonObject);
                //add separator
                subFeaturedCardConfig.separatorConfig = separatorConfig;
            }
        } catch (Exception e) {
            subFeaturedCardConfig = null;
        }
        // The related card comes only from design.cards.related_news, not from the section, so
        // every section built from the same design gets an equivalent config. It gets no separator
        // attached, and a failure here is printed rather than silently reset.
        try {
            JSONObject cardsJsonObject = design.optJSONObject("cards");
            if (cardsJsonObject != null) {
                JSONObject newsCardJsonObject = cardsJsonObject.optJSONObject("related_news");
                if (newsCardJsonObject != null)
                    relatedCardConfig = new CardConfig(context, design.optJSONObject("cards").optJSONObject("related_news"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Matching ignores case, but the key stored is the type as written. For example,
        // "Carousel" is stored as "Carousel" -> 1. Other types add nothing, and a repeated type
        // rewrites the same value.
        if (requestCodes != null) {
            if (sectionType.equalsIgnoreCase("carousel")) {
                requestCodes.put(sectionType, 1);
            } else if (sectionType.equalsIgnoreCase("horizontalScroll")) {
                requestCodes.put(sectionType, 2);
            }
            else if (sectionType.equalsIgnoreCase("zoomInCarousel")) {
                requestCodes.put(sectionType, 35);
            }
            else if (sectionType.equalsIgnoreCase("zoomInCarouselGoodNews")) {
                requestCodes.put(sectionType, 43);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only sectionType, status and backgroundColor. Status is encoded as 0 = null, 1 =
     * true, 2 = false. The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sectionType);
        dest.writeByte(this.status == null ? (byte) 0 : this.status ? (byte) 1 : (byte) 2);
        dest.writeString(this.backgroundColor);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Byte 2 decodes to false because it
     * is neither 0 nor 1. Header, separator and card configs stay null here.
     */
    protected SectionConfig(Parcel in) {
        this.sectionType = in.readString();
        byte tmpStatus = in.readByte();
        this.status = tmpStatus == 0 ? null : tmpStatus == 1;
        this.backgroundColor = in.readString();
    }
}
