/*
 * Drives the e-paper home menu RecyclerView with row kinds chosen by each item's view type. Type 2
 * is a sign-in header built from the session in UserPrefs, and any other type is a menu row with a
 * title and an optional Font Awesome icon; type 1 rows are drawn as section headers.
 * onCreateViewHolder picks the layout and HomeViewHolder looks up only that layout's views, so
 * onBindViewHolder must branch on the same type. Row taps go to the ItemClickListener, and login
 * or logout taps go to the ActionListener. Both listeners are set through setters after
 * construction and are only read when a tap happens.
 */
package com.ralvotor.whitelabel.EPaper.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AvatarView;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;

import java.util.ArrayList;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    private ItemClickListener itemClickListener;
    private ArrayList<HomeActivity.HomeItem> items;
    private ActionListener actionListener;
    private Activity activity;
    /**
     * Created once from the activity and read on every bind of the header, so the header reflects
     * the session as it is when the row is rebound.
     */
    private final UserPrefs sessionManager;

    public HomeAdapter(HomeActivity activity, ArrayList<HomeActivity.HomeItem> items) {
        this.items = items;
        this.activity = activity;
        this.sessionManager = new UserPrefs(activity);
    }

    /**
     * Receives the tapped view, its adapter position at tap time and the full item list.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int position, ArrayList<HomeActivity.HomeItem> items);
    }

    public interface ActionListener {
        void onLoginClick(View v, int position, ArrayList<HomeActivity.HomeItem> items);

        void onLogoutClick(View v, int position, ArrayList<HomeActivity.HomeItem> items);
    }


    /**
     * Holder for both row kinds; only the fields belonging to the layout for viewType are
     * assigned, and the rest stay null.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText;
        private RelativeLayout profileLayout;
        private ImageView iconView;
        private AvatarView avatarView;
        private Button loginButton;
        private TextView nameText;
        private TextView websiteText;
        private LinearLayout parentLayout;
        private Activity activity;

        public HomeViewHolder(View itemView, Activity activity, int viewType) {
            super(itemView);
            // The whole row forwards taps to itemClickListener, the sign-in header included.
            itemView.setOnClickListener(this);

            this.activity = activity;
            if (viewType == 2) {
                nameText = (TextView) itemView.findViewById(R.id.name);
                websiteText = (TextView) itemView.findViewById(R.id.website);
                loginButton = (Button) itemView.findViewById(R.id.login_logoutBT);
                avatarView = (AvatarView) itemView.findViewById(R.id.img_profile);
                profileLayout = (RelativeLayout) itemView.findViewById(R.id.userProfileParentRL);
            } else {
                titleText = (TextView) itemView.findViewById(R.id.titleTV);
                iconView = (ImageView) itemView.findViewById(R.id.item_iconIV);
                parentLayout = (LinearLayout) itemView.findViewById(R.id.parentLL);
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position when tapped, not the position it had
            // when bound.
            itemClickListener.onItemClick(view, getAdapterPosition(), items);
        }
    }


    @Override
    public void onBindViewHolder(final HomeViewHolder holder, final int position) {

        // Same type that onCreateViewHolder used, so the header fields exist only in the type 2
        // branch.
        int layoutViewType = getItemViewType(position);


        if (layoutViewType == 2) {

            String sessionKey = sessionManager.getSessionKey();

            // Default person icon at 75dp, applied to the avatar only in the guest case.
            IconDrawable fid = new IconDrawable(activity, FontAwesomeIcons.fa_user);
            fid.color(activity.getResources().getColor(R.color.colorOnSurface));
            fid.sizeDp(75);

            holder.nameText.setVisibility(View.VISIBLE);

            // A null or empty session key is treated as a guest.
            if (sessionKey != null && !sessionKey.equalsIgnoreCase("")) {

                String name = "";

                // Shows the stored email when it is non-empty, otherwise the mobile number.
                if (Helper.isNonEmpty(sessionManager.getEmail()))
                    name = sessionManager.getEmail();
                else name = sessionManager.getMobile();

                String profileImage = sessionManager.getProfileImage();

                holder.nameText.setText(name);
                holder.nameText.setTextSize(17);

                // The avatar's name and picture are only set in logged-in mode; otherwise the
                // avatar keeps whatever it showed before.
                if (sessionManager.isLoggedInMode()) {
                    holder.avatarView.setUserFullName(sessionManager.getFirstName() + " " + sessionManager.getLastName());
                    holder.avatarView.setUserAvatarUrl(sessionManager.getProfileImage());
                }

                holder.loginButton.setText("Logout");
            } else {

                holder.nameText.setText("Welcome Guest, login to sync your shelf across devices.");
                holder.nameText.setTextSize(15);

                holder.loginButton.setText("Login");

                holder.avatarView.setImageDrawable(fid);

            }
            // Decides by the button's current label: "Login" matches "login" case-insensitively
            // and goes to onLoginClick, while "Logout" goes to onLogoutClick. The labels set above
            // and this check must stay in step.
            holder.loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.loginButton.getText().toString().equalsIgnoreCase("login")) {
                        // position is the one captured at bind time.
                        actionListener.onLoginClick(view, position, items);
                    } else {
                        actionListener.onLogoutClick(view, position, items);
                    }
                }
            });
            holder.profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the profile area only asks for login when not in logged-in mode;
                    // otherwise the tap does nothing.
                    if(!sessionManager.isLoggedInMode()){
                        actionListener.onLoginClick(view, position, items);
                    }
                }
            });

        } else {

            holder.titleText.setText(items.get(position).getTitle());

            FontAwesomeIcons fontIconCode = items.get(position).getIcon();

            // Items without an icon hide the icon view, so only the title shows.
            if (fontIconCode != null) {
                holder.iconView.setVisibility(View.VISIBLE);
                IconDrawable fid = new IconDrawable(activity, fontIconCode);
                fid.color(activity.getResources().getColor(R.color.colorOnSurface));

                fid.actionBarSize();
                holder.iconView.setImageDrawable(fid);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            // Type 1 rows are styled as section headers, with bold black 17sp text on a light grey
            // background; other rows get 17sp text on the theme background colour.
            if (layoutViewType == 1) {
                holder.titleText.setTypeface(null, Typeface.BOLD);
                holder.titleText.setTextColor(Color.BLACK);
                holder.titleText.setTextSize(17);
                holder.parentLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
            } else {
                holder.titleText.setTextSize(17);
                holder.parentLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorBackground));
            }

        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Must match the type check in HomeViewHolder so the looked-up view ids exist in the
        // inflated layout.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_sigin_layout_epaper, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epaper_slider, parent, false);
        }
        return new HomeViewHolder(view, activity, viewType);

    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null here.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields type 0; otherwise the item at position decides the row kind.
        return items != null && items.size() > 0 ? items.get(position).getViewType() : 0;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
