package lib.icons.font.drawable;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;

/**
 * Stand-in for the font-icon library's FontAwesome code list (the app imports it under about twelve
 * package names; callers are to import this one). Each code names its Font Awesome glyph in the real
 * Iconify FontAwesome module (com.joanzapata.iconify:android-iconify-fontawesome).
 */
public class FontAwesome {

    public enum FontIconCodes {
        fa_archive(FontAwesomeIcons.fa_archive),
        fa_bell(FontAwesomeIcons.fa_bell),
        fa_bell_o(FontAwesomeIcons.fa_bell_o),
        fa_bookmark(FontAwesomeIcons.fa_bookmark),
        fa_bookmark_o(FontAwesomeIcons.fa_bookmark_o),
        fa_caret_down(FontAwesomeIcons.fa_caret_down),
        fa_caret_right(FontAwesomeIcons.fa_caret_right),
        fa_cloud(FontAwesomeIcons.fa_cloud),
        fa_cog(FontAwesomeIcons.fa_cog),
        fa_feed(FontAwesomeIcons.fa_feed),
        fa_hacker_news(FontAwesomeIcons.fa_hacker_news),
        fa_info_circle(FontAwesomeIcons.fa_info_circle),
        fa_newspaper_o(FontAwesomeIcons.fa_newspaper_o),
        fa_refresh(FontAwesomeIcons.fa_refresh),
        fa_search(FontAwesomeIcons.fa_search),
        fa_share(FontAwesomeIcons.fa_share),
        fa_share_alt(FontAwesomeIcons.fa_share_alt),
        fa_share_square_o(FontAwesomeIcons.fa_share_square_o),
        fa_sign_in(FontAwesomeIcons.fa_sign_in),
        fa_sign_out(FontAwesomeIcons.fa_sign_out),
        fa_sliders(FontAwesomeIcons.fa_sliders),
        fa_smile_o(FontAwesomeIcons.fa_smile_o),
        fa_spinner(FontAwesomeIcons.fa_spinner),
        fa_sun_o(FontAwesomeIcons.fa_sun_o),
        fa_thumbs_down(FontAwesomeIcons.fa_thumbs_down),
        fa_thumbs_up(FontAwesomeIcons.fa_thumbs_up),
        fa_user(FontAwesomeIcons.fa_user);

        final FontAwesomeIcons icon;

        FontIconCodes(FontAwesomeIcons icon) {
            this.icon = icon;
        }
    }
}
