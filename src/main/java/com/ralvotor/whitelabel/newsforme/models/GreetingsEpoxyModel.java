/*
 * Epoxy row that shows a greeting chosen from the device's local hour. The text is picked again on
 * every bind, so a row bound before noon and rebound after noon changes its text.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ralvotor.whitelabel.newindianexpress.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.entity.Category;

import java.util.Calendar;

public abstract class GreetingsEpoxyModel extends EpoxyModelWithHolder<GreetingsEpoxyModel.GreetingsHolder> {

    /**
     * Not read by bind.
     */
    public Category category;

    @Override
    public void bind(@NonNull GreetingsHolder holder) {
        super.bind(holder);

        try {
            Calendar cal = Calendar.getInstance();
            // HOUR_OF_DAY runs from 0 to 23 in the default time zone, so the four ranges below
            // cover every hour. For example, 11 gives "Good Morning!", 15 gives "Good Afternoon!",
            // 19 gives "Good Evening!" and 20 gives "Good Night!".
            int timeOfDay = cal.get(Calendar.HOUR_OF_DAY);

            if (timeOfDay >= 0 && timeOfDay < 12) {
                holder.greetingsTextView.setText("Good Morning!");
            } else if (timeOfDay >= 12 && timeOfDay < 16) {
                holder.greetingsTextView.setText("Good Afternoon!");
            } else if (timeOfDay >= 16 && timeOfDay < 20) {
                holder.greetingsTextView.setText("Good Evening!");
            } else if (timeOfDay >= 20 && timeOfDay < 24) {
                holder.greetingsTextView.setText("Good Night!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Epoxy saves and restores this row's view state across rebinds.
     */
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    static class GreetingsHolder extends BaseEpoxyHolder {

        @BindView(R.id.greetingsTextView)
        TextView greetingsTextView;
    }
}
