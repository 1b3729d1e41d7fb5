/*
 * Shows hourly forecasts as compact rows, at most eight, with the min-temperature view hidden.
 * Each bind reformats the item's time string to a 12-hour label and writes "Now" in the first row.
 * It also capitalizes the description and loads the icon with a placeholder. Text turns white when
 * the source tag passed at construction is "WeatherDescription". The item list and the source are
 * fixed for the adapter's life, so new data needs a new adapter.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.model.HourForecast;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.HourlyViewHolder> {



    private Context context;
    String source ;
    private List<HourForecast> items;

    public HourlyAdapter(List<HourForecast> items, Context context,String source) {
        this.items = items;
        this.context = context;
        this.source = source;

    }

    private void attachClickListener(View parent, final int position){
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    @Override
    public void onBindViewHolder(final HourlyViewHolder holder, int position) {
        // A null or empty list leaves item null and the row untouched; getItemCount already
        // returns 0 in that case.
        HourForecast item = null;
        if(items != null && items.size() > 0)
            item = items.get(position);
        if(item != null)
        {
            String timeStamp = "";
            holder.tempMaxView.setText(item.getTemperature());

            timeStamp = item.getTime();

            // The stored time is parsed as day-month-year with a 24-hour clock and printed as a
            // two-digit 12-hour hour plus an AM/PM marker, so 14:00:00 becomes 02 PM.
            SimpleDateFormat format1 = new SimpleDateFormat("hh aa");
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            try {
                // On a ParseException, timeStamp keeps the raw string, and that string is shown
                // unchanged.
                timeStamp = format1.format(format.parse(timeStamp));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (timeStamp != null && !TextUtils.isEmpty(timeStamp)) {

                if (position == 0) {

                    holder.dateView.setText("Now");
                } else
                    holder.dateView.setText(timeStamp);
            }
            String icon = item.iconUrl;

            String description = item.description;
            if (Helper.isNonEmpty(description)) {
                // Only descriptions longer than one character get the first-letter-upper,
                // rest-lower treatment, so LIGHT RAIN becomes Light rain; a one-character
                // description is not set on the view at all.
                if(description.length()>1)
                {
                    description = description.substring(0, 1).toUpperCase() + description.substring(1,description.length()).toLowerCase();
                    holder.descView.setText(description);

                }

            }
            try {
                if (source != null && !TextUtils.isEmpty(source)) {
                    // The match ignores case; any other source, or none, leaves the layout's own
                    // text colors.
                    if (source.equalsIgnoreCase("WeatherDescription")){
                        holder.dateView.setTextColor(Color.parseColor("#ffffff"));
                        holder.tempMaxView.setTextColor(Color.parseColor("#ffffff"));
                        holder.descView.setTextColor(Color.parseColor("#ffffff"));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (icon != null && !TextUtils.isEmpty(icon))

                Picasso.with(context).load(icon).resize(80,80).placeholder(R.drawable.progress_animation)
                        .into(holder.iconView);

            attachClickListener(holder.itemView,position);
        }


    }

    @Override
    public HourlyAdapter.HourlyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forecast_item, parent, false);
        return new HourlyAdapter.HourlyViewHolder(view, context);

    }

    @Override
    public int getItemCount() {
        // A null list gives 0; otherwise the count is capped at eight, so a list of 12 shows 8
        // rows.
        return items == null ? 0 : Math.min(items.size(), 8);
    }

    public class HourlyViewHolder extends RecyclerView.ViewHolder {



        public TextView dateView;
        public ImageView iconView;
        private TextView tempMaxView;
        private TextView descView;


        public HourlyViewHolder( View view, Context context) {
            super(view);

            dateView = (TextView) view.findViewById(R.id.date1);
            iconView = (ImageView) view.findViewById(R.id.icon);
            tempMaxView = (TextView) view.findViewById(R.id.tempmax);
            // The row layout includes a min-temperature view; hourly rows show a single
            // temperature, so that view is hidden.
            View viewT = (View) view.findViewById(R.id.tempmin);
            viewT.setVisibility(View.GONE);
            descView = (TextView) view.findViewById(R.id.desc);

        }

    }
}
