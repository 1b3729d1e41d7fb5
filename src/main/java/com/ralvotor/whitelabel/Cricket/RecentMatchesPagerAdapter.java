/*
 * Builds one card view per recent match for a ViewPager, filling series, format, team names,
 * status, flags and scores from the CricketMatchItem list given at construction. The pager calls
 * instantiateItem, which inflates and fills a card through createItemView and adds it to the
 * pager's container; destroyItem removes it again. isViewFromObject can compare by identity
 * because the page key returned is the view itself. Flag images load asynchronously through Glide
 * in loadFlag. The list is held by reference, so its size at each getCount call sets the page
 * count.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.ArrayList;

public class RecentMatchesPagerAdapter extends PagerAdapter {

    /**
     * Used for the inflater, the Glide requests and the resources when building cards.
     */
    Context context;
    /**
     * Passed as the parent when inflating so the card's layout params are resolved against it; the
     * card is not attached to it, since the pager's own container receives the card.
     */
    RelativeLayout container;
    /**
     * Held by reference; each page position indexes this list directly.
     */
    private ArrayList<CricketMatchItem> matches;

    public RecentMatchesPagerAdapter(Context context, ArrayList<CricketMatchItem> matches, RelativeLayout container) {
        this.context = context;
        this.matches = matches;
        this.container = container;
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, as returned from instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createItemView(position);
        // The pager relies on the adapter to attach the page here before the same view is returned
        // as its key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Counterpart of instantiateItem: the key is the view, so it can be cast and detached
        // directly.
        container.removeView((View) object);
    }

    /**
     * Inflates a fresh card on every call, with no reuse, and stores the holder as the view's tag.
     * Any exception while filling from the match is printed, and the card is returned with
     * whatever fields were set before the failure.
     */
    private View createItemView(int position) {
        MatchCardHolder holder;

        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new MatchCardHolder();

        View tmpView;

        tmpView = li.inflate(R.layout.recent_matches, this.container, false);

        holder.statusTV = (TextView) tmpView.findViewById(R.id.statusTV);
        holder.formatTV = (TextView) tmpView.findViewById(R.id.formatTV);
        holder.seriesTV = (TextView) tmpView.findViewById(R.id.seriesTV);
        holder.team1NickName = (TextView) tmpView.findViewById(R.id.team1NickNameTV);
        holder.team2NickName = (TextView) tmpView.findViewById(R.id.team2NickNameTV);
        holder.displayStatusTV = (TextView) tmpView.findViewById(R.id.displayStatusTV);
        holder.team1ScoreTV = (TextView) tmpView.findViewById(R.id.team1Score);
        holder.team2ScoreTV = (TextView) tmpView.findViewById(R.id.team2Score);
        holder.team1Flag = (ImageView) tmpView.findViewById(R.id.team1IV);
        holder.team2Flag = (ImageView) tmpView.findViewById(R.id.team2IV);

        tmpView.setTag(holder);

        try {
            CricketMatchItem match = matches.get(position);

            // Shows the format upper-cased, then the match label; for example, format odi and
            // match 2nd give ODI - 2nd.
            holder.formatTV.setText(match.getFormat().toUpperCase() + " - " + match.getMatch());
            holder.seriesTV.setText(match.getSeries());
            holder.team1NickName.setText(match.getTeam1Nick());
            holder.team2NickName.setText(match.getTeam2Nick());

            // A null display status clears the field rather than leaving any earlier text.
            if (match.getDisplayStatus() != null) {
                holder.displayStatusTV.setText(match.getDisplayStatus());
            } else {
                holder.displayStatusTV.setText("");
            }

            // Only started and notstarted are matched, case-insensitively; any other status,
            // including unknown values, shows Completed.
            if (match.getStatus().equalsIgnoreCase("started"))
                holder.statusTV.setText("Live");
            else if (match.getStatus().equalsIgnoreCase("notstarted"))
                holder.statusTV.setText("Upcoming");
            else
                holder.statusTV.setText("Completed");

            // The flag URL is the host path plus the lower-cased team nick and .png, so a nick of
            // IND ends the URL in ind.png.
            loadFlag(com.ralvotor.whitelabel.publisher.PublisherHost.of("https://static.example/read/flags/") + match.getTeam1Nick().toLowerCase() + ".png", holder.team1Flag);
            loadFlag(com.ralvotor.whitelabel.publisher.PublisherHost.of("https://static.example/read/flags/") + match.getTeam2Nick().toLowerCase() + ".png", holder.team2Flag);

            // Inning 1 shows each team's score as runs-wickets (overs), for example 250-6 (50.0),
            // and zero runs blanks that team's score. The innings entry is read at the card's own
            // position.
            if (match.getInning().equals("1")) {
                if (match.getTeam1Innings().get(position).getRuns() != 0) {
                    holder.team1ScoreTV.setText(match.getTeam1Innings().get(position).getRuns() + "-" + match.getTeam1Innings().get(position).getWickets() + " (" + match.getTeam1Innings().get(position).getOvers() + ")");
                } else {
                    holder.team1ScoreTV.setText("");
                }

                if (match.getTeam2Innings().get(position).getRuns() != 0) {
                    holder.team2ScoreTV.setText(match.getTeam2Innings().get(position).getRuns() + "-" + match.getTeam2Innings().get(position).getWickets() + " (" + match.getTeam2Innings().get(position).getOvers() + ")");
                } else {
                    holder.team2ScoreTV.setText("");
                }
            } else if (match.getInning().equals("2")) {
                // Inning 2 joins both innings' runs, for example 300 & 150, or shows the
                // first-innings runs alone when the second innings has zero.
                if (match.getTeam1Innings().get(position).getRuns() != 0 && match.getTeam1SecondInnings().get(position).getRuns() != 0) {
                    holder.team1ScoreTV.setText(match.getTeam1Innings().get(position).getRuns() + " & " + match.getTeam1SecondInnings().get(position).getRuns());
                } else if (match.getTeam1SecondInnings().get(position).getRuns() == 0 && match.getTeam1Innings().get(position).getRuns() != 0) {
                    holder.team1ScoreTV.setText(match.getTeam1Innings().get(position).getRuns() + "");
                }

                if (match.getTeam2SecondInnings().get(position).getRuns() != 0 && match.getTeam2Innings().get(position).getRuns() != 0) {
                    holder.team2ScoreTV.setText(match.getTeam2Innings().get(position).getRuns() + " & " + match.getTeam2SecondInnings().get(position).getRuns());
                } else if (match.getTeam2SecondInnings().get(position).getRuns() == 0 && match.getTeam2Innings().get(position).getRuns() != 0) {
                    holder.team2ScoreTV.setText(match.getTeam2Innings().get(position).getRuns() + "");
                } else {
                    holder.team2ScoreTV.setText("");
                }
            } else {
                // Any other inning value blanks both scores.
                holder.team1ScoreTV.setText("");
                holder.team2ScoreTV.setText("");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tmpView;
    }

    /**
     * Loads imgURL as a bitmap, showing the default placeholder while loading and on error, and
     * caching both source and decoded results on disk. A null or empty URL starts no request and
     * leaves the image view as it was.
     */
    private void loadFlag(String imgURL, final ImageView imageView) {

        try {
            if (imgURL != null && !TextUtils.isEmpty(imgURL)) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();

                requestBuilder.load(imgURL);
                requestBuilder.placeholder(R.drawable.placeholder_default_image)
                        .error(R.drawable.placeholder_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                // Wraps the bitmap with the context's resources so the drawable is
                                // scaled for the screen density.
                                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds the card's child views so that createItemView looks each one up only once.
     */
    class MatchCardHolder {
        private TextView statusTV;
        private TextView formatTV;
        private TextView seriesTV;
        private TextView team1NickName;
        private TextView team2NickName;
        private TextView displayStatusTV;
        private TextView team1ScoreTV;
        private TextView team2ScoreTV;
        private ImageView team1Flag;
        private ImageView team2Flag;
    }
}
