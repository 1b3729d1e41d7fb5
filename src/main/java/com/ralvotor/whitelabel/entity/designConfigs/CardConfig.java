/*
 * Turns one card-design JSON object into the values a card list is drawn with: colors, font sizes,
 * gravities, visibility flags, card counts per orientation, and four-value margin, padding and
 * radius arrays. Each field is read in its own try block from a short key, so one bad or missing
 * key only drops that field to its hard-coded fallback and parsing carries on. Sizes such as
 * margins, radii, width and height are turned from dp into pixels with Helper.dpToPx, while font
 * sizes stay as given. When Helper reports a dark theme, every color field gets a fixed dark-theme
 * value instead of the JSON one.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;
import android.view.WindowManager;

import com.ralvotor.whitelabel.entity.CardSourceConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class CardConfig {
    public int imageRadius;
    /**
     * Card counts for portrait and landscape; these initial values of 1 and 2 survive when
     * "card_count" is absent or has fewer than two comma-separated parts.
     */
    public int cardCountPortrait = 1;
    public int cardCountLandscape = 2;
    /**
     * Like the three arrays below, holds four pixel values in the order the comma-separated JSON
     * string lists them; each stays all zeros when no JSON is parsed.
     */
    public float[] margin = new float[4];
    public float[] padding = new float[4];
    public float[] imageCardRadius = new float[4];
    public float[] imageDetailCardRadius = new float[4];
    /**
     * Start true and, when JSON is given, are re-read from "isGalleyIcon" and "isVideoIcon" with
     * true as the fallback.
     */
    public boolean isGalleryIconEnable = true;
    public boolean isVideoIconEnable = true;
    /**
     * Set true at the start of the JSON constructor even when the JSON is null; the no-argument
     * constructor leaves it false.
     */
    public boolean status;
    public String cardBgColor;
    public String listingMenuColor;
    /**
     * Both card-type fields are read from the same "type" key, so they match after parsing, and
     * both fall back to "titleThenImage".
     */
    public String cardTypeForiPad;
    public String cardTypeForiPhone;
    public String scaleTypeForImage;
    public boolean isShareEnable;
    /**
     * Card size in pixels, parsed from "h" and "w" in dp with fallbacks of 300dp and 320dp.
     */
    public float height;
    public float width;
    public boolean isExcerptEnable;
    public String titleFontColor;
    public String excerptFontColor;
    /**
     * Font sizes are kept unconverted; the iPhone and iPad variant of each comes from one "fs"
     * key, and the two differ only in their fallbacks, such as 18 and 22 for the title.
     */
    public float titleFontSizeiPhone;
    /**
     * Becomes 3 when the "t" object or its "ml" key is missing.
     */
    public int titleMaxLine;
    public float titleFontSizeiPad;
    public String titleGravity;
    public boolean isByLineEnable;
    public float excerptFontSizeiPhone;
    public float excerptFontSizeiPad;
    public String excerptGravity;
    public String byLineFontFamily;

    public float bylineFontSizeiPhone;

    public float byLineFontSizeiPad;

    /**
     * Taken with optInt, so a missing or non-numeric "tap_fs" gives 0.
     */
    public int tapFontSize;
    public String tapFontColor;

    /**
     * True unless "grey_scale_below" is exactly 0; an absent key counts as 1.
     */
    public boolean grayScaleBelow;

    /**
     * Shadow level from "cs", 2 when the key is absent and 0 when no JSON is parsed; the same key
     * also feeds isHideCardShadow.
     */
    public int cardShadow;


    /**
     * Text put between the byline and the date, " | " when the "by" object or its "sp" key is
     * missing.
     */
    public String byLineAndDateSeprator;
    public String byLinePrefixColor;

    public String sharingIcon;
    public float cornerRadius;
    public boolean overlay;

    /**
     * Leaves every field at its declared initial value, including status false.
     */
    public CardConfig() {}

    public int getCardShadow() {
        return cardShadow;
    }

    /**
     * The private flags here are set only by the JSON constructor or their setters and are read
     * through their getters.
     */
    private boolean isContextMenu;

    private boolean isHideThumb;
    private boolean isHideCardShadow;
    public String listStyle;
    public boolean isDateLabelEnable;
    public String dateFontColor;
    public boolean isCardLabelEnable;

    public String dateFontFamily;
    public float dateFontSizeiPhone;

    public float dateFontSizeiPad;
    public String excerptFontFamily;
    /**
     * Built from the "src" object, which optJSONObject hands over as null when absent; the field
     * stays null when no JSON is parsed.
     */
    private CardSourceConfig sourceConfig;
    public String imageRatio;
    public boolean isReadTime;
    public SeparatorConfig separatorConfig;

    private boolean isAutoHeightForCard;

    public CardSourceConfig getSourceConfig() {
        return sourceConfig;
    }

    public boolean isAutoHeightForCard() {
        return isAutoHeightForCard;
    }

    public boolean isContextMenu() {
        return isContextMenu;
    }

    public boolean isHideCardShadow() {
        return isHideCardShadow;
    }

    public boolean isHideThumb() {
        return isHideThumb;
    }

    public boolean isReportSpam() {
        return isReportSpam;
    }

    private boolean isReportSpam;

    public boolean isShapeRound() {
        return isShapeRound;
    }

    private  boolean isShapeRound;

    public void setHideCardShadow(boolean hideCardShadow) {
        isHideCardShadow = hideCardShadow;
    }
    public void setHideThumb(boolean hideThumb) {
        isHideThumb = hideThumb;
    }
    public void setReportSpam(boolean reportSpam) {
        isReportSpam = reportSpam;
    }

    /**
     * A null jsonObject skips every block below and leaves the field defaults; context is needed
     * for the dark-theme check and the dp-to-pixel conversion.
     */
    public CardConfig(Context context, JSONObject jsonObject) {
        try {
            status = true;
        } catch (Exception ex) {
            status = false;
        }
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        if (jsonObject != null)
            {
                try {
                    // Dark theme wins over the JSON; in light theme a missing "bg" key makes
                    // getString throw, which lands in the white fallback.
                    if (Helper.getInstance().isDarkTheme(context))
                        cardBgColor = "#121212";
                    else
                        cardBgColor = jsonObject.getString("bg");
                } catch (Exception ex) {
                    if (Helper.getInstance().isDarkTheme(context))
                        cardBgColor = "#121212";
                    else
                        cardBgColor = "#FFFFFF";
                }
                try {
                    if (Helper.getInstance().isDarkTheme(context))
                        listingMenuColor = "#121212";
                    else
                        listingMenuColor = jsonObject.getString("menu_c");
                } catch (Exception ex) {
                    if (Helper.getInstance().isDarkTheme(context))
                        listingMenuColor = "#121212";
                    else
                        listingMenuColor = "#FFFFFF";
                }
                try {
                    cardTypeForiPad = jsonObject.getString("type");
                } catch (Exception ex) {
                    cardTypeForiPad = "titleThenImage";
                }
                // Only the integer 1 counts as round; a missing key gives 0.
                isShapeRound = jsonObject.optInt("sr") == 1;
                try {
                    cardTypeForiPhone = jsonObject.getString("type");
                } catch (Exception ex) {
                    cardTypeForiPhone = "titleThenImage";
                }

                try {
                    scaleTypeForImage = jsonObject.getString("scale_type_image");
                } catch (Exception ex) {
                    scaleTypeForImage = "CENTER_CROP";
                }

                try {
                    // For "2,3" this sets portrait 2 and landscape 3. A missing key yields "",
                    // whose split has one part, so both defaults stay. For "2,x" portrait becomes
                    // 2 before parseInt fails on "x", and landscape keeps 2.
                    String[] cardCounts = jsonObject.optString("card_count").split(",");
                    if (cardCounts != null && cardCounts.length >= 2) {
                        cardCountPortrait = Integer.parseInt(cardCounts[0]);
                        cardCountLandscape = Integer.parseInt(cardCounts[1]);
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                try {
                    // Needs four comma-separated integers with no spaces, since parseInt does not
                    // trim; "8,8,8" fills three slots, then index 3 throws and the catch resets
                    // all four to 5dp, so no partial values remain. Entries past the fourth are
                    // ignored.
                    String[] array = jsonObject.getString("m").split(",");
                    margin[0] = Helper.dpToPx(context, Integer.parseInt(array[0]));
                    margin[1] = Helper.dpToPx(context, Integer.parseInt(array[1]));
                    margin[2] = Helper.dpToPx(context, Integer.parseInt(array[2]));
                    margin[3] = Helper.dpToPx(context, Integer.parseInt(array[3]));
                } catch (Exception ex) {
                    margin[0] = Helper.dpToPx(context, 5);
                    margin[1] = Helper.dpToPx(context, 5);
                    margin[2] = Helper.dpToPx(context, 5);
                    margin[3] = Helper.dpToPx(context, 5);
                }
                try {
                    // Same four-part rule and 5dp fallback as the margin.
                    String[] array = jsonObject.getString("p").split(",");
                    padding[0] = Helper.dpToPx(context, Integer.parseInt(array[0]));
                    padding[1] = Helper.dpToPx(context, Integer.parseInt(array[1]));
                    padding[2] = Helper.dpToPx(context, Integer.parseInt(array[2]));
                    padding[3] = Helper.dpToPx(context, Integer.parseInt(array[3]));
                } catch (Exception ex) {
                    padding[0] = Helper.dpToPx(context, 5);
                    padding[1] = Helper.dpToPx(context, 5);
                    padding[2] = Helper.dpToPx(context, 5);
                    padding[3] = Helper.dpToPx(context, 5);
                }
                try {
                    // List-image and detail-image radii below use the same four-part parsing and
                    // 5dp fallback as the margin.
                    String[] array = jsonObject.getString("i_cr").split(",");
                    imageCardRadius[0] = Helper.dpToPx(context, Integer.parseInt(array[0]));
                    imageCardRadius[1] = Helper.dpToPx(context, Integer.parseInt(array[1]));
                    imageCardRadius[2] = Helper.dpToPx(context, Integer.parseInt(array[2]));
                    imageCardRadius[3] = Helper.dpToPx(context, Integer.parseInt(array[3]));
                } catch (Exception ex) {
                    imageCardRadius[0] = Helper.dpToPx(context, 5);
                    imageCardRadius[1] = Helper.dpToPx(context, 5);
                    imageCardRadius[2] = Helper.dpToPx(context, 5);
                    imageCardRadius[3] = Helper.dpToPx(context, 5);
                }
                try {
                    String[] array = jsonObject.getString("d_cr").split(",");
                    imageDetailCardRadius[0] = Helper.dpToPx(context, Integer.parseInt(array[0]));
                    imageDetailCardRadius[1] = Helper.dpToPx(context, Integer.parseInt(array[1]));
                    imageDetailCardRadius[2] = Helper.dpToPx(context, Integer.parseInt(array[2]));
                    imageDetailCardRadius[3] = Helper.dpToPx(context, Integer.parseInt(array[3]));
                } catch (Exception ex) {
                    imageDetailCardRadius[0] = Helper.dpToPx(context, 5);
                    imageDetailCardRadius[1] = Helper.dpToPx(context, 5);
                    imageDetailCardRadius[2] = Helper.dpToPx(context, 5);
                    imageDetailCardRadius[3] = Helper.dpToPx(context, 5);
                }
                try {
                    // Integer dp from "i_s" converted to pixels; 10dp when missing or not numeric.
                    shadowRadius = Helper.dpToPx(context, jsonObject.getInt("i_s"));
                } catch (Exception ex) {
                    shadowRadius = Helper.dpToPx(context, 10);
                }

                try {
                    width = Helper.dpToPx(context, jsonObject.getInt("w"));
                } catch (Exception ex) {
                    width = Helper.dpToPx(context, 320);
                }

                try {
                    height = Helper.dpToPx(context, jsonObject.getInt("h"));
                } catch (Exception ex) {
                    height = Helper.dpToPx(context, 300);
                }
                try {
                    // If "excerpt" is absent, optJSONObject hands null to Helper.optBooleanOne;
                    // any exception from that call leaves the excerpt off.
                    isExcerptEnable = Helper.optBooleanOne(jsonObject.optJSONObject("excerpt"), "s");
                } catch (Exception ex) {
                    isExcerptEnable = false;
                }
                try {
                    // True only when "isCatLabel" is 1.
                    isCategoryLabel = jsonObject.optInt("isCatLabel") == 1;
                } catch (Exception ex) {
                    isCategoryLabel = false;
                }

                try {
                    // When the "excerpt" object is missing, the chained getString throws a
                    // NullPointerException, which the broad catch also handles, giving black text
                    // in light theme.
                    if (Helper.getInstance().isDarkTheme(context))
                        excerptFontColor = "#FFFFFF";
                    else
                        excerptFontColor = jsonObject.optJSONObject("excerpt").getString("fc");

                } catch (Exception ex) {
                    if (Helper.getInstance().isDarkTheme(context))
                        excerptFontColor = "#FFFFFF";
                    else
                        excerptFontColor = "#000000";
                }
                try {
                    // Both excerpt sizes read the same "fs"; the fallbacks 16 and 18 apply only
                    // when it is missing.
                    excerptFontSizeiPhone = jsonObject.optJSONObject("excerpt").getInt("fs");
                } catch (Exception ex) {
                    excerptFontSizeiPhone = 16;
                }
                try {
                    excerptFontSizeiPad = jsonObject.optJSONObject("excerpt").getInt("fs");
                } catch (Exception ex) {
                    excerptFontSizeiPad = 18;
                }
                try {
                    // optString returns an empty string for a missing "ta" key, so "l" is used
                    // only when the whole "excerpt" object is absent.
                    excerptGravity = jsonObject.optJSONObject("excerpt").optString("ta");
                } catch (Exception ex) {
                    excerptGravity = "l";
                }

                try {
                    if (Helper.getInstance().isDarkTheme(context))
                        titleFontColor = "#FFFFFF";
                    else
                        titleFontColor = jsonObject.optJSONObject("t").getString("fc");


                } catch (Exception ex) {
                    if (Helper.getInstance().isDarkTheme(context))
                        titleFontColor = "#FFFFFF";
                    else
                        titleFontColor = "#000000";
                }

                try {
                    titleFontSizeiPhone = jsonObject.optJSONObject("t").getInt("fs");
                } catch (Exception ex) {
                    titleFontSizeiPhone = 18;
                }
                try {
                    titleFontSizeiPad = jsonObject.optJSONObject("t").getInt("fs");
                } catch (Exception ex) {
                    titleFontSizeiPad = 22;
                }
                titleMaxLine = jsonObject.optJSONObject("t") != null ? jsonObject.optJSONObject("t").optInt("ml", 3) : 3;


                try {
                    // Same empty-string versus "l" rule as the excerpt gravity, here for the "t"
                    // object.
                    titleGravity = jsonObject.optJSONObject("t").optString("ta");
                } catch (Exception ex) {
                    titleGravity = "l";
                }
                try {
                    // Same rule again for the "by" object.
                    byLineGravity = jsonObject.optJSONObject("by").optString("ta");
                } catch (Exception ex) {
                    byLineGravity = "l";
                }
                try {
                    // Unlike the excerpt, a failure here leaves the byline on.
                    isByLineEnable = Helper.optBooleanOne(jsonObject.optJSONObject("by"), "s");
                } catch (Exception ex) {
                    isByLineEnable = true;
                }


                try {
                    // byLineColor and byLinePrefixColor read the same "by" "fc" value with the
                    // same fallbacks, so they normally hold one color.
                    if (Helper.getInstance().isDarkTheme(context))
                        byLineColor = "#FFFFFF";
                    else
                        byLineColor = jsonObject.optJSONObject("by").getString("fc");

                } catch (Exception ex) {
                    if (Helper.getInstance().isDarkTheme(context))
                        byLineColor = "#FFFFFF";
                    else
                        byLineColor = "#888888";

                }
                try {
                    byLineFontFamily = jsonObject.optJSONObject("by").getString("fn");
                } catch (Exception ex) {
                    byLineFontFamily = "HelveticaNeue-Light";
                }


                try {
                    bylineFontSizeiPhone = jsonObject.optJSONObject("by").getInt("fs");
                } catch (Exception ex) {
                    bylineFontSizeiPhone = 12;
                }

                try {
                    byLineFontSizeiPad = jsonObject.optJSONObject("by").getInt("fs");
                } catch (Exception ex) {
                    byLineFontSizeiPad = 13;
                }
                try {
                    tapFontSize = jsonObject.optInt("tap_fs");
                } catch (Exception ex) {
                    tapFontSize = 12;
                }

                try {
                    // Dark theme forces black tap text; in light theme a missing "tap_fc" gives an
                    // empty string from optString rather than the white fallback.
                    if (Helper.getInstance().isDarkTheme(context))
                        tapFontColor = "#000000";
                    else
                        tapFontColor = jsonObject.optString("tap_fc");

                } catch (Exception ex) {
                    if (Helper.getInstance().isDarkTheme(context))
                        tapFontColor = "#000000";
                    else
                        tapFontColor = "#ffffff";
                }



                try {
                    byLineAndDateSeprator = jsonObject.optJSONObject("by").getString("sp");
                } catch (Exception ex) {
                    byLineAndDateSeprator = " | ";
                }


                try {
                    if (Helper.getInstance().isDarkTheme(context))
                        byLinePrefixColor = "#FFFFFF";
                    else
                        byLinePrefixColor = jsonObject.optJSONObject("by").getString("fc");

                } catch (Exception ex) {
                    if (Helper.getInstance().isDarkTheme(context))
                        byLinePrefixColor = "#FFFFFF";
                    else
                        byLinePrefixColor = "#888888";
                }

                try {
                    // Corner radius in pixels from "cr" dp, 5dp when missing.
                    cornerRadius = Helper.dpToPx(context, jsonObject.getInt("cr"));
                } catch (Exception ex) {
                    cornerRadius = Helper.dpToPx(context, 5);
                }
                overlay = jsonObject.optInt("overlay_transformation", 0) == 1;
                grayScaleBelow = jsonObject.optInt("grey_scale_below", 1) == 0 ? false : true;
                cardShadow = jsonObject.optInt("cs", 2);


                // The context menu is on unless "is_context_menu" is given as something other than
                // 1.
                isContextMenu = jsonObject.optInt("is_context_menu", 1) == 1;


                try {
                    isShareEnable = Helper.optBooleanOne(jsonObject, "share");
                } catch (Exception ex) {
                    isShareEnable = false;
                }
                try {
                    // Key is spelled "isGalleyIcon"; optBoolean also accepts the strings "true"
                    // and "false", and returns true when the key is absent or unreadable.
                    isGalleryIconEnable = jsonObject.optBoolean("isGalleyIcon", true);
                } catch (Exception ex) {
                    isGalleryIconEnable = true;
                }
                try {
                    isVideoIconEnable = jsonObject.optBoolean("isVideoIcon", true);
                } catch (Exception ex) {
                    isVideoIconEnable = true;
                }

                try {
                    isHideThumb = Helper.optBooleanOne(jsonObject, "is_hide_thumb");
                } catch (Exception ex) {
                    isHideThumb = false;
                }

                // The same "cs" key drives both the shadow level and the hide flag.
                try {
                    // The result depends on how Helper.optBooleanOne reads the integer shadow
                    // level stored in "cs".
                    isHideCardShadow = Helper.optBooleanOne(jsonObject, "cs");
                } catch (Exception ex) {
                    isHideCardShadow = false;
                }
                // Empty string when "list_style" is missing.
                listStyle = jsonObject.optString("list_style");

                try {
                    sharingIcon = jsonObject.getString("sharingIcon");
                } catch (Exception ex) {
                    sharingIcon = "";
                }

                try {
                    // Unlike most flags, a failure here leaves the date label shown.
                    isDateLabelEnable = Helper.optBooleanOne(jsonObject.optJSONObject("date"), "s");
                } catch (Exception ex) {
                    isDateLabelEnable = true;
                }

                try {
                    if (Helper.getInstance().isDarkTheme(context))
                        dateFontColor = "#FFFFFF";
                    else
                        dateFontColor = jsonObject.optJSONObject("date").getString("fc");

                } catch (Exception ex) {
                    if (Helper.getInstance().isDarkTheme(context))
                        dateFontColor = "#FFFFFF";
                    else
                        dateFontColor = "#FF5600";
                }


                try {
                    isCardLabelEnable = Helper.optBooleanOne(jsonObject, "isCardLabelEnable");
                } catch (Exception ex) {
                    isCardLabelEnable = false;
                }

                try {
                    // Read from a top-level key, unlike the date color and sizes, which come from
                    // the "date" object.
                    dateFontFamily = jsonObject.getString("dateFontFamily");
                } catch (Exception ex) {
                    dateFontFamily = "HelveticaNeue-Light";
                }

                try {
                    dateFontSizeiPhone = jsonObject.optJSONObject("date").getInt("fs");
                } catch (Exception ex) {
                    dateFontSizeiPhone = 12;
                }

                try {
                    dateFontSizeiPad = jsonObject.optJSONObject("date").getInt("fs");
                } catch (Exception ex) {
                    dateFontSizeiPad = 13;
                }
                try {
                    excerptFontFamily = jsonObject.getString("excerptFontFamily");
                } catch (Exception ex) {
                    excerptFontFamily = "RobotoCondensed-Light";
                }

                // Kept as the raw string, empty when "ir" is missing.
                imageRatio = jsonObject.optString("ir");
                try {
                    isReadTime = jsonObject.optInt("is_read_time", 0) == 1;
                } catch (Exception ex) {
                    isReadTime = false;
                }
                // Only the integer 1 turns on automatic card height.
                isAutoHeightForCard = jsonObject.optInt("is_height_auto") == 1;
                sourceConfig = new CardSourceConfig(jsonObject.optJSONObject("src"));
                // Report-spam defaults to on and is assigned through the same public setter other
                // callers use.
                setReportSpam(jsonObject.optInt("is_report_spam",1) == 1);
            }

    }


    /**
     * Declared after the constructor but filled in it, in pixels from "i_s".
     */
    public float shadowRadius;

    /**
     * Filled from the "by" object; the gravity is "" for a missing "ta", and "l" only when "by"
     * itself is absent.
     */
    public String byLineColor;
    public String byLineGravity;

    /**
     * True only when "isCatLabel" is 1.
     */
    public boolean isCategoryLabel;
}
