/*
 * Lists notification setting labels, each with a switch, and stores each switch change in
 * SharedPreferences under a key picked by matching the label text. Binding sets the label,
 * attaches a listener that recolours the switch and saves, and then restores the checked state
 * from preferences. Because the listener is attached first, a state change made while restoring
 * also reaches saveSetting. Switch colours come from loadColors, which reads the design
 * configuration and theme into adapter fields shared by every row.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class NotificationSettingsAdapter extends RecyclerView.Adapter<NotificationSettingsAdapter.SettingsViewHolder> {

    /**
     * Labels are compared case-insensitively against "Sound", "Vibration" and the night label;
     * that match picks both the preference key and the special two-line text.
     */
    private ArrayList<String> items;
    private int layoutId;
    private Activity activity;
    /**
     * Shared by all rows and overwritten on every loadColors call.
     */
    private int thumbColor;
    private int trackColor;
    private SharedPreferences preferences;


    /**
     * The first parameter, though named adapter, is the activity, used for resources and
     * configuration.
     */
    public NotificationSettingsAdapter(NotificationControlActivity adapter, int selectable_list, ArrayList<String> settings, SharedPreferences preferences) {
        this.activity = adapter;
        this.items = settings;
        this.layoutId = selectable_list;
        this.preferences = preferences;
    }

    @Override
    public void onBindViewHolder(final SettingsViewHolder holder, final int position) {
        // The stored label is only matched here; the text actually shown for the night row is a
        // different two-line string.
        if(items.get(position).equalsIgnoreCase("Notifications at night(10 pm to 7 am)")){
            // The time range on the second line is shown in a smaller text size
            Spannable spannable = new SpannableString("Enable notifications at night \n (10 pm to 7 am)");
            // Offsets 32 to 47 (end exclusive) cover "(10 pm to 7 am)" after the newline and
            // space, setting it to 12 density-independent pixels.
            spannable.setSpan(new AbsoluteSizeSpan(12, true), 32, 47,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.label.setText(spannable, TextView.BufferType.SPANNABLE);
        }else{
            holder.label.setText(""+items.get(position));

        }
        // A new listener is set on each bind, so a recycled switch writes to the current position
        // and not the one it last showed.
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applySwitchColors(isChecked, holder.toggle);
                if(holder.toggle.isChecked()){
                    saveSetting(position,true);
                }else{
                    saveSetting(position,false);
                }
            }
        });

        // A missing key defaults to true, so a setting that was never saved shows as enabled.
        if(preferences.getBoolean("IsPushNotoficationVibrationEnabled",true) && items.get(position).equalsIgnoreCase("Vibration") ){
            holder.toggle.setChecked(true);
        }
        if(preferences.getBoolean("IsPushNotoficationSoundEnabled",true) && items.get(position).equalsIgnoreCase("Sound")){
            holder.toggle.setChecked(true);

        }
        if(preferences.getBoolean("ISPUSHNOTIFICATIONNotificationsAtNight",true) && items.get(position).equalsIgnoreCase("Notifications at night(10 pm to 7 am)")){
            holder.toggle.setChecked(true);

        }else{
            // If the night setting is off or this is not the night row, only position 0 is
            // explicitly unchecked.
            if(position == 0){
                holder.toggle.setChecked(false);
            }
        }
    }

    /**
     * commit() writes synchronously. A label that matches none of the three strings saves nothing.
     */
    private void saveSetting(int position,boolean isEnabled){
        if(items.get(position).equalsIgnoreCase("Sound")){
            preferences.edit().putBoolean("IsPushNotoficationSoundEnabled",isEnabled).commit();
        }else if(items.get(position).equalsIgnoreCase("Vibration")){
            preferences.edit().putBoolean("IsPushNotoficationVibrationEnabled",isEnabled).commit();
        }else if(items.get(position).equalsIgnoreCase("Notifications at night(10 pm to 7 am)")){
            preferences.edit().putBoolean("ISPUSHNOTIFICATIONNotificationsAtNight",isEnabled).commit();
        }
    }
    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        SettingsViewHolder viewHolder = new SettingsViewHolder(view, activity);
        return viewHolder;

    }

    @Override
    public int getItemCount() {

        if (items.size() > 0 ) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * A non-static inner class, so its constructor can call the adapter's loadColors and
     * applySwitchColors.
     */
    public class SettingsViewHolder extends RecyclerView.ViewHolder{

        private Activity activity;
        private TextView label;
        Switch toggle ;

        public SettingsViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            label= (TextView) itemView.findViewById(R.id.item);
            toggle = (Switch) itemView.findViewById(R.id.item_iconIV);
            // Colours are loaded before the first tint so the initial look matches the design.
            loadColors();
            applySwitchColors(toggle.isChecked(),toggle);
            // INVISIBLE hides the category icon but keeps its space in the row layout.
            itemView.findViewById(R.id.categoryIconIV).setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Tints the thumb and track with MULTIPLY. Unchecked switches always use gray and light gray,
     * whatever the design. loadColors runs first on each call, so a theme change is picked up on
     * the next toggle.
     */
    private void applySwitchColors(boolean isChecked, Switch toggle) {
        loadColors();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int thumbColor= isChecked ? this.thumbColor : Color.GRAY;
            int trackColor=isChecked ? this.trackColor : Color.LTGRAY;
            toggle.getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
            toggle.getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Dark theme gives a white thumb and gray track. A "#FFFFFF" toolbar uses the switch colour
     * resources. Any other toolbar uses the status bar colour for the thumb and the toolbar colour
     * for the track. If the design is null or anything throws, the previous field values are kept,
     * which are 0 before the first successful load.
     */
    public void loadColors() {
        try {
            Design design = null;
            try {
                design = AppConfiguration.getInstance(activity).design;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (design != null) {
                if (Helper.getInstance().isDarkTheme(activity)) {
                    thumbColor=Color.WHITE;
                    trackColor=Color.GRAY;
                } else if(design.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF")){
                    thumbColor=activity.getResources().getColor(R.color.switch_color_thumb);
                    trackColor=activity.getResources().getColor(R.color.switch_color_track);
                }else
                {
                    thumbColor=Helper.getStatusBarColor(activity,design);

                    trackColor=Color.parseColor(design.toolbarConfig.toolbarColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
