/*
 * Binds a list of ForecastDay objects to vertical forecast rows, one per day. Each row shows a
 * weekday name computed from the day's timestamp, an icon that Picasso loads from the
 * openweathermap image path built from the icon code, whole-degree max and min in °C, and the main
 * condition text. All text uses a font loaded from the app's assets. Every bind reads the list
 * through the public field, so callers refill or replace it and then set the adapter again.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.DailyViewHolder> {

    /**
     * Holds the caller's list itself; getItemCount and every bind read it directly.
     */
    public ArrayList<ForecastDay> forecastDays;
    Context context;

    public DailyAdapter(ArrayList<ForecastDay> forecastDays, Context context) {
        this.forecastDays = forecastDays;
        this.context = context;
    }

    @Override
    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forecast_item_vertical, parent, false);
        return new DailyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DailyViewHolder holder, int position) {
        holder.position = position;
        String iconUrl = "http://openweathermap.org/img/w/" + forecastDays.get(position).getIcon() + ".png";
        Typeface weatherFont = Typeface.createFromAsset(context.getAssets(), "fonts/weatherfont.ttf");
        // The timestamp is in seconds, so multiplying by 1000 gives the milliseconds Date expects;
        // "EEEE" then yields the full weekday name in the device's default locale and time zone.
        // The Long must be non-null because it is unboxed here.
        Date date = new Date(forecastDays.get(position).getTimestamp() * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        String formattedDate = sdf.format(date);

        String max = Integer.toString(forecastDays.get(position).getMaxTemp());
        String min = Integer.toString(forecastDays.get(position).getMinTemp());
        Picasso.with(context).load(iconUrl).resize(80,80).into(holder.iconView);
        // Row 0 is labelled Tomorrow instead of a weekday, because
        // WeatherDescription.parseForecast removes the first entry before it builds this adapter.
        if (position == 0) {
            holder.dateView.setText("Tomorrow");
            holder.dateView.setTypeface(weatherFont);
        } else {
            holder.dateView.setText(formattedDate);
            holder.dateView.setTypeface(weatherFont);
        }
        holder.maxView.setText(max + "°C");
        holder.maxView.setTypeface(weatherFont);
        holder.minView.setText(min + "°C");
        holder.minView.setTypeface(weatherFont);
        holder.descView.setText(forecastDays.get(position).getMain());
        holder.descView.setTypeface(weatherFont);
    }

    @Override
    public int getItemCount() {
        return forecastDays.size();
    }


    public static class DailyViewHolder extends RecyclerView.ViewHolder{

        public TextView dateView;
        public ImageView iconView;
        public TextView maxView;
        public TextView minView;
        public TextView descView;
        public int position;

        public DailyViewHolder(View view){
            super(view);
            dateView = view.findViewById(R.id.date1);
            iconView = view.findViewById(R.id.icon);
            maxView = view.findViewById(R.id.tempmax);
            minView = view.findViewById(R.id.tempmin);
            descView = view.findViewById(R.id.desc);
        }
    }
}
