/*
 * Feeds a drawer's ExpandableListView from a copy of the category list. Each group is a top-level
 * category, and its children are its subCategories unless the config shows sub-menus as tabs.
 * Colors, font sizes and the gradient flag come from the menu config loaded in the constructor.
 * selectedIndices picks the highlighted group and child. Group rows are inflated fresh on each
 * call and bound by bindGroupView, which sets the title, the expand toggle and an icon chosen by
 * category type. When showSignInHeader is true, group 0 is instead bound by bindSignInHeader as a
 * profile header for the current Firebase user, and a tap on it goes to OnHeaderClickListener.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.icons.font.drawable.FontAwesome;
import lib.icons.font.drawable.FontIconDrawable;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NavigationMenuAdapter extends BaseExpandableListAdapter {

    /**
     * When gradientStatus is true, rows that are not selected get a transparent background instead
     * of colorForMenu.
     */
    GradientConfig gradientConfig = null;
    /**
     * Callback fired when the sign-in header row is tapped.
     */
    interface OnHeaderClickListener {
        void onHeaderClick();
    }

    /**
     * Set to false in the constructor; when true, group position 0 is drawn with the sign-in
     * header layout instead of a normal category row.
     */
    private boolean showSignInHeader;
    /**
     * Index 0 is the selected group and index 1 the selected child, so the array needs at least
     * two elements. It is stored by reference, so changes the caller makes show up on the next
     * bind.
     */
    public int[] selectedIndices;
    private ArrayList<Category> categories;
    Context context;

    private RelativeLayout profileParentLayout;

    private TextView nameTextView, loginLogoutButton;

    private OnHeaderClickListener listener;

    private MenuConfig menuConfig;
    /**
     * When true, some category types use bundled drawable resources instead of tinted font icons.
     */
    private boolean settingsIconFromRes = false;

    private FontIconDrawable defaultProfileIcon;

    private ImageView profileImage;

    public NavigationMenuAdapter(Context context, ArrayList<Category> categories,int[] selectedIndices, OnHeaderClickListener listener) {
        // ArrayList.clone makes a shallow copy: adding or removing items in the caller's list
        // later does not change the adapter, but the Category objects themselves are shared.
        this.categories = (ArrayList<Category>) categories.clone();

        showSignInHeader = false;

        this.listener = listener;
        this.selectedIndices = selectedIndices;
        this.context = context;
        try{
            // Both fields are still null here, so the config is always read. A failure is only
            // logged and leaves both fields null.
            if (gradientConfig==null|| menuConfig==null){
                menuConfig = AppConfiguration.getInstance(this.context).design.menuConfig;
                gradientConfig = menuConfig.gradientConfig;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Stays false unless a features config is present.
        if(AppConfiguration.getInstance(this.context).platFormConfig.featuresConfig!=null){
            settingsIconFromRes = AppConfiguration.getInstance(this.context).platFormConfig.featuresConfig.isSettingsIconFromRes();
        }
    }

    private void notifyListener() {
        if(listener != null) listener.onHeaderClick();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (Category) categories.get(groupPosition).subCategories.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All ids are 0, which is why hasStableIds returns false.
        return 0;
    }

    /**
     * Reuses convertView, so every bind sets the text color and the background in both branches;
     * otherwise a recycled row would keep the highlight from an earlier position.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        Category obj = (Category) categories.get(groupPosition).subCategories.get(childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_item_child,
                    parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.menuTextView);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.categoryIcon);

        // The leading spaces indent child titles under their group title.
        tv.setText("   " + obj.Name);
        try{
            // A missing subMenuConfig is only logged, and the text keeps the layout's size.
            tv.setTextSize(menuConfig.subMenuConfig.fontSizeMobile);
        }catch (Exception e){
            e.printStackTrace();
        }

        tv.setTextColor(Color.parseColor(menuConfig.colorForMenuText));
        // A child is highlighted only when both its group and child positions match the selection.
        if (groupPosition == selectedIndices[0]
                && childPosition == selectedIndices[1]) {

            tv.setTextColor(Color.parseColor(menuConfig.highlightedMenuTextColor));
            convertView.setBackgroundColor(Color.parseColor(menuConfig.colorForDrawerSelector));

        } else {

            tv.setTextColor(Color.parseColor(menuConfig.colorForMenuText));

            if(gradientConfig != null && gradientConfig.gradientStatus){
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }else {
                convertView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            }

        }

        // An empty icon string hides the image; otherwise Picasso loads the URL and shows the
        // placeholder while loading and on error.
        if (!obj.icon.equalsIgnoreCase("")) {
            imgIcon.setVisibility(View.VISIBLE);

            Picasso.with(context).load(obj.icon).error(R.drawable.placeholder_default_image).
                    placeholder(R.drawable.placeholder_default_image).into(imgIcon);
        } else {
            imgIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With sub-menus shown as tabs, every group reports zero children, so no group can expand
        // and bindGroupView hides the toggle.
        if(AppConfiguration.getInstance(context).design.menuConfig.isSubMenuAsTabsEnabled)
            return 0;
        else
            return categories.get(groupPosition).subCategories.size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return (Category) categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * convertView is ignored and a row is inflated on each call, since group 0 may need a
     * different layout than the other groups.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Category obj = (Category) categories.get(groupPosition);

        View view = null;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout root's own layout params are not applied.
        if (showSignInHeader && groupPosition == 0)
            view = inflater.inflate(R.layout.nav_sigin_layout_epaper, null);
        else
            view = inflater.inflate(R.layout.drawer_list_item, null);

        if (showSignInHeader && groupPosition == 0) {
            bindSignInHeader(groupPosition, isExpanded, view, (ExpandableListView) parent, obj);
        }
        else {
            bindGroupView(groupPosition, isExpanded, view, (ExpandableListView) parent, obj);
        }

        return view;
    }

    /**
     * Binds a normal category row. The type-specific icon checks come after the URL icon, so a
     * matching type replaces any icon loaded from obj.icon.
     */
    private void bindGroupView(final int groupPosition,final boolean isExpanded, View view, final ExpandableListView listView, Category obj) {
        final TextView titleTV = (TextView) view.findViewById(R.id.menuTextView);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.categoryIcon);
        ImageView imgExpandCollapse = (ImageView) view
                .findViewById(R.id.iconExpandCollapse);

        LinearLayout iconExpandLL = (LinearLayout) view.findViewById(R.id.iconExpandLL);


        if(Helper.isNonEmpty(obj.Name)) {
            titleTV.setText(obj.Name);
        }

        try{
            titleTV.setTextSize(menuConfig.fontSizeMobile);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Only groups that have children get a clickable expand/collapse toggle.
        if (getChildrenCount(groupPosition) != 0) {

            HomeConfig homeConfig = null;
            try {
                homeConfig = AppConfiguration.getInstance(context).design.homeConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The home entry hides its expand toggle when the sub-home is rendered
            boolean isSubHomeShown = groupPosition == (showSignInHeader ? 1 : 0) && homeConfig != null && homeConfig.status && homeConfig.renderSubHome;
            // The home entry is group 1 when the sign-in header takes group 0, and group 0
            // otherwise.
            if(isSubHomeShown) {
                iconExpandLL.setVisibility(View.GONE);
            } else {
                iconExpandLL.setVisibility(View.VISIBLE);
            }
            // Uses the isExpanded value from the time this row was bound to choose between
            // collapsing and expanding the group, with animation when expanding.
            iconExpandLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded)
                        listView.collapseGroup(groupPosition);
                    else
                        listView.expandGroup(groupPosition, true);
                }
            });

            // A down caret marks an expanded group and a right caret a collapsed one, both tinted
            // with the menu text color.
            if (isExpanded) {
                FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_caret_down);
                icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
                icon.setActionBarSize();
                imgExpandCollapse
                        .setImageDrawable(icon);
            } else {
                FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_caret_right);
                icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
                icon.setActionBarSize();
                imgExpandCollapse
                        .setImageDrawable(icon);
            }
        } else {
            // INVISIBLE keeps the toggle's space, so titles of groups without children stay
            // aligned with those that have a toggle.
            iconExpandLL.setVisibility(View.INVISIBLE);
        }

        titleTV.setTextColor(Color.parseColor(menuConfig.colorForMenuText));

        // Only the group index is compared, so a group row is highlighted whenever one of its
        // children is the current selection too.
        if (groupPosition == selectedIndices[0]) {
            titleTV.setTextColor(Color.parseColor(menuConfig.highlightedMenuTextColor));
            view.setBackgroundColor(Color.parseColor(menuConfig.colorForDrawerSelector));

        } else {
            titleTV.setTextColor(Color.parseColor(menuConfig.colorForMenuText));
            if(gradientConfig != null && gradientConfig.gradientStatus){
                view.setBackgroundColor(Color.TRANSPARENT);
            }else{
                view.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            }
        }


        if (!obj.icon.equalsIgnoreCase("")) {
            imgIcon.setVisibility(View.VISIBLE);
            Picasso.with(context).load(obj.icon).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(imgIcon);
        }
        else {
            imgIcon.setVisibility(View.GONE);
        }

        // Types are compared case-insensitively, each in its own if. A row whose type matches one
        // of these strings gets that fixed icon, shown even when obj.icon was empty.
        if(obj.type.equalsIgnoreCase("epaper")){
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_newspaper_o);
            icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
            icon.setActionBarSize();
            imgIcon.setImageDrawable(icon);
        }
        if (obj.type.equalsIgnoreCase("Notifications")) {
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_bell_o);
            icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
            icon.setActionBarSize();
            // With settingsIconFromRes set, the bundled drawable is shown instead of the tinted
            // font icon.
            if(settingsIconFromRes) {
                imgIcon.setImageResource(R.drawable.ic_notification);
            } else {
                imgIcon.setImageDrawable(icon);
            }
        }

        if (obj.type.equalsIgnoreCase("Weather")){
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_cloud);
            icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
            icon.setActionBarSize();
            imgIcon.setImageDrawable(icon);
        }

        if (obj.type.equalsIgnoreCase("Recent Stories")){
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_archive);
            icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
            icon.setActionBarSize();
            imgIcon.setImageDrawable(icon);
        }

        if (obj.type.equalsIgnoreCase("favorite")) {
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_bookmark_o);
            icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
            icon.setActionBarSize();
            if(settingsIconFromRes) {
                imgIcon.setImageResource(R.drawable.ic_bookmarks);
            } else {
                imgIcon.setImageDrawable(icon);
            }
        }
        if (obj.type.equalsIgnoreCase("settings")) {
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_cog);
            icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
            icon.setActionBarSize();
            if(settingsIconFromRes) {
                imgIcon.setImageResource(R.drawable.ic_settings);
            } else {
                imgIcon.setImageDrawable(icon);
            }
        }
        if (obj.type.equalsIgnoreCase("language")) {
            imgIcon.setVisibility(View.VISIBLE);
            MaterialIcons icon = MaterialIcons.md_language;
            // mutate() gives this drawable its own state, so the color filter does not tint other
            // users of the same resource.
            Drawable drawable = context.getResources().getDrawable(R.drawable.change_language);
            drawable.mutate().setColorFilter(Color.parseColor(menuConfig.colorForMenuText), PorterDuff.Mode.SRC_ATOP);

            if(settingsIconFromRes) {
                imgIcon.setImageResource(R.drawable.ic_language);
            } else {
                imgIcon.setImageDrawable(drawable);
            }

        }

        if (obj.type.equalsIgnoreCase("popularNews")) {
            imgIcon.setVisibility(View.VISIBLE);
            MaterialIcons icon = MaterialIcons.md_trending_up;
            IconDrawable iconDrawable = new IconDrawable(context, icon).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
            if(settingsIconFromRes) {
                imgIcon.setImageResource(R.drawable.ic_settings);
            } else {
                imgIcon.setImageDrawable(iconDrawable);
            }
        }

        if (obj.type.equalsIgnoreCase("userFeed")) {
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_feed);
            icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
            icon.setActionBarSize();
            if(settingsIconFromRes) {
                imgIcon.setImageResource(R.drawable.ic_my_news);
            } else {
                imgIcon.setImageDrawable(icon);
            }
        }
        if (obj.type.equalsIgnoreCase("login")) {
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_user);
            icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
            icon.setActionBarSize();
            if(settingsIconFromRes) {
                imgIcon.setImageResource(R.drawable.ic_settings);
            } else {
                imgIcon.setImageDrawable(icon);
            }
        }
        if (obj.type.equalsIgnoreCase("poll")) {
            imgIcon.setVisibility(View.VISIBLE);
            IconDrawable icon = new IconDrawable(context, MaterialIcons.md_poll).color(Color.parseColor(menuConfig.colorForMenuText)).actionBarSize();
            if(settingsIconFromRes) {
                imgIcon.setImageResource(R.drawable.ic_settings);
            } else {
                imgIcon.setImageDrawable(icon);
            }
        }
        if (obj.type.equalsIgnoreCase("goodnews")) {
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_smile_o);
            icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
            icon.setActionBarSize();
            if(settingsIconFromRes) {
                imgIcon.setImageResource(R.drawable.ic_good_news);
            } else {
                imgIcon.setImageDrawable(icon);
            }
        }

        // A title of "Login" (any case) picks the sign-in icon; any other title picks the sign-out
        // icon, both for the font icon and for the bundled resource.
        if (obj.type.equalsIgnoreCase("ssologin")) {
            imgIcon.setVisibility(View.VISIBLE);
            FontIconDrawable icon;
            if (obj.Name.equalsIgnoreCase("Login")) {
                icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_sign_in);
                icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
                icon.setActionBarSize();

            } else {
                icon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_sign_out);
                icon.setColor(Color.parseColor(menuConfig.colorForMenuText));
                icon.setActionBarSize();
            }
            if(settingsIconFromRes) {
                if (obj.Name.equalsIgnoreCase("Login")) {
                    imgIcon.setImageResource(R.drawable.ic_login);
                } else {
                    imgIcon.setImageResource(R.drawable.ic_logout);
                }
            } else {
                imgIcon.setImageDrawable(icon);
            }
        }

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row can be selected.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Reads fields that bindSignInHeader sets, so it must only run after that binding. A signed-in
     * Firebase user gets a welcome line with their display name, their photo loaded by Glide (or
     * the default icon when there is no photo URL) and a "Logout" label. With no user, a guest
     * message, the default icon and a "Login" label are shown.
     */
    private void updateUserHeader() {
        nameTextView.setVisibility(View.VISIBLE);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user != null) {

            Helper.getPrefString(context, "USER_DATA", "USER_DISPLAY_NAME");
            String photoUrl = null;
            if (user.getPhotoUrl()!=null) {
                photoUrl = user.getPhotoUrl().toString();
            }
            String displayName = "Welcome "+user.getDisplayName();
            nameTextView.setText(displayName);
            nameTextView.setTextSize(15);

            if (Helper.isNonEmpty(photoUrl)) {
                Glide.with(context).load(photoUrl).into(profileImage);
            } else {
                profileImage.setImageDrawable(defaultProfileIcon);
            }

            loginLogoutButton.setText("Logout");
        } else {

            String displayName = "Welcome Guest, login to sync your shelf across devices.";
            nameTextView.setText(displayName);
            nameTextView.setTextSize(15);

            loginLogoutButton.setText("Login");
            profileImage.setImageDrawable(defaultProfileIcon);
        }
    }

    /**
     * Stores the header's views in fields for updateUserHeader and builds defaultProfileIcon
     * before calling it, because updateUserHeader may show that icon.
     */
    private void bindSignInHeader(final int groupPosition, final boolean isExpanded, View view, ExpandableListView listView, Category category) {
        profileParentLayout = (RelativeLayout) view.findViewById(R.id.userProfileParentRL);
        profileParentLayout.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
        nameTextView = (TextView) view.findViewById(R.id.name);
        nameTextView.setTextColor(Color.parseColor(menuConfig.colorForMenuText));
        loginLogoutButton = (TextView) view.findViewById(R.id.login_logoutBT);
        View borderView = (View) view.findViewById(R.id.borderView);

        loginLogoutButton.setTextColor(Color.parseColor(menuConfig.colorForMenuText));

        profileImage = (ImageView) view.findViewById(R.id.img_profile);

        borderView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenuText));

        defaultProfileIcon = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_user);
        defaultProfileIcon.setColor(Color.parseColor(menuConfig.colorForMenuText));
        defaultProfileIcon.setSize(75);

        updateUserHeader();

        // A tap anywhere on the header forwards to the listener through notifyListener, which does
        // nothing when no listener was given.
        profileParentLayout.setOnClickListener((v) -> {
            notifyListener();
        });



    }
}
