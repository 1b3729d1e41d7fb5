/*
 * Binds one poll's options into a RecyclerView list, showing each option's text and optional
 * image. When result data exists for the poll, each row also gets a gradient progress bar and a
 * percentage from the matching entry in the result groups. Taps toggle selection up to a maximum,
 * keeping a comma-terminated string of selected option ids that is sent to the SelectionListener
 * after every change. Rows are also marked from a list of existing results, and disabled when the
 * voted option appears there or the poll's end date has passed. Bar and highlight colors come from
 * the polls configuration's gradient list, which must hold at least two parsable colors.
 */
package com.ralvotor.whitelabel.polls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PollsAdapter extends RecyclerView.Adapter<PollsAdapter.OptionViewHolder> {


    /**
     * Number of options currently selected in this list. Each tap compares it with maxSelections,
     * and every deselect decrements it.
     */
    private int selectedCount = 0;
    private Context context;
    private ArrayList<PollOption> options;
    private ArrayList<PollInfo> results;
    private ArrayList<PollModel> resultGroups;
    /**
     * Index into resultGroups of the entry that holds this poll's result percentages. That entry's
     * options are read at the same row position as the options here, so both lists must share one
     * order.
     */
    private int questionPosition;
    private SelectionListener listener;
    private boolean showImages;
    private int maxSelections;
    private String votedOptionId;
    /**
     * Selected option ids, each followed by a comma, e.g. "12,15,". It is empty when nothing is
     * selected.
     */
    private String selectedIds = "";
    private String endDate;
    private String screenType;

    public PollsAdapter(Context context, ArrayList<PollOption> options, boolean showImages, int maxSelections, SelectionListener listener,
                        ArrayList<PollInfo> finalPollResults, String voted_option_id, ArrayList<PollModel> poll_results,
                        int actulPos, String end_date, String screenType) {
        this.context = context;
        this.options = options;
        this.showImages = showImages;
        this.maxSelections = maxSelections;
        this.results = finalPollResults;
        this.votedOptionId = voted_option_id;
        this.resultGroups = poll_results;
        this.questionPosition = actulPos;
        this.endDate = end_date;
        this.screenType = screenType;
        this.listener = listener;
    }

    // Utility method to create a progress drawable
    private static Drawable createProgressDrawable(Context context_, int startColor, int endColor) {
        ShapeDrawable backgroundShape = new ShapeDrawable();
        backgroundShape.getPaint().setStyle(Paint.Style.FILL);
        backgroundShape.getPaint().setColor(context_.getResources().getColor(android.R.color.transparent));

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor}
        );
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(Helper.dpToPx(context_, 8.0f));
        // The gradient sits in a horizontal ClipDrawable anchored left, so as the ProgressBar
        // raises the drawable's level, the bar is revealed from the left in proportion to
        // progress. The transparent shape layered above it leaves the gradient visible.
        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        return new LayerDrawable(new Drawable[]{clipDrawable, backgroundShape});
    }

    /**
     * Only acts when the configuration lists at least two colors; otherwise the view keeps its
     * current background. The shader is rebuilt on each resize using the view's width at that
     * moment. The stops 0 and 0.5 blend the first color into the second across the left half and
     * leave the right half in the second color.
     */
    private void applyGradientBackground(View view, PollsConfig config_) {
        List<String> gradientColors = config_.colorListGradient;

        if (gradientColors != null && gradientColors.size() > 1) {
            int startColor = Color.parseColor(gradientColors.get(0));
            int endColor = Color.parseColor(gradientColors.get(1));

            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    width = view.getWidth();
                    return new LinearGradient(0, 0, width, 0,
                            new int[]{startColor, endColor},
                            new float[]{0.0f, 0.5f},
                            Shader.TileMode.REPEAT
                    );
                }
            };

            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(shaderFactory);
            view.setBackground(paintDrawable);
        }
    }

    private void deselectOption(RelativeLayout optionLL, TextView optionTV, TextView percentageTV,
                                ProgressBar progressBar, int position) {
        // Prepending a comma makes every id comma-bounded, so the match cannot hit part of a
        // longer id. With selectedIds "12,15," and id 12, ",12,15," becomes ",15," and
        // substring(1) leaves "15,".
        selectedIds = ("," + selectedIds).replace("," + options.get(position).getId() + ",", ",").substring(1);
        listener.onSelectionChanged(selectedIds);
        optionLL.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        optionLL.setSelected(false);
        optionTV.setTextColor(ContextCompat.getColor(context, R.color.black));
        percentageTV.setTextColor(ContextCompat.getColor(context, R.color.black));
        // Restores the unselected gradient bar and this option's result percentage in place of the
        // selected drawable.
        updateProgress(progressBar, position);
        selectedCount--;
    }

    private void bindClickListener(RelativeLayout optionLL, TextView optionTV, TextView percentageTV,
                                   ProgressBar progressBar, int position) {
        optionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below the limit a tap toggles the option. Once selectedCount reaches
                // maxSelections, taps can only deselect, so with maxSelections 1 the current
                // choice must be tapped off before another can be picked.
                if (selectedCount < maxSelections) {
                    if (optionLL.isSelected()) {
                        deselectOption(optionLL, optionTV, percentageTV, progressBar, position);
                    } else {
                        // Appends the id with its trailing comma, keeping the format that
                        // deselectOption expects.
                        selectedIds += options.get(position).getId() + ",";
                        listener.onSelectionChanged(selectedIds);
                        applyGradientBackground(optionLL, AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig);
                        optionLL.setSelected(true);
                        optionTV.setTextColor(ContextCompat.getColor(context, R.color.white));
                        percentageTV.setTextColor(ContextCompat.getColor(context, R.color.white));
                        // The selected row switches to the progress_bar_selected drawable.
                        // Deselecting swaps it back through updateProgress.
                        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_selected));
                        selectedCount++;
                    }
                } else {
                    if (optionLL.isSelected()) {
                        deselectOption(optionLL, optionTV, percentageTV, progressBar, position);
                    }
                }
            }
        });
    }

    private void updateProgress(ProgressBar progressBar, int position) {
        progressBar.setProgress(0);
        List<String> gradientColors = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient;
        progressBar.setProgressDrawable(createProgressDrawable(context, Color.parseColor(gradientColors.get(0)), Color.parseColor(gradientColors.get(1))));
        // The percentage string is cut at the first dot, so "42.7" sets progress 42. With no
        // result data for this poll, the bar is set to 0.
        progressBar.setProgress(Integer.parseInt(
                (resultGroups != null && resultGroups.size() > 0 && resultGroups.get(questionPosition).options != null &&
                        resultGroups.get(questionPosition).options.size() > 0 ?
                        resultGroups.get(questionPosition).options.get(position).getPercentage().split("\\.")[0] : "0"))
        );
    }

    @Override
    public int getItemCount() {
        // Share-card screens show at most the first four options; other screens show all of them.
        if (screenType.equalsIgnoreCase("share_card") && options.size() > 4) {
            return 4;
        } else {
            return options.size();
        }
    }

    /**
     * Shared by all rows, not kept per row. Only the first row bound with result data animates its
     * bar, and later binds set the value directly. While the flag stays true, rows matched in
     * results also refresh their bar through updateProgress.
     */
    boolean firstBind = true;

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        try {
            holder.optionText.setText(options.get(position).getValue());
            // Results appear only when the group at questionPosition has options; otherwise the
            // percentage and bar are hidden. Any exception in this block, such as a percentage
            // that Integer.parseInt rejects, is logged and binding continues.
            if (resultGroups != null && resultGroups.size() > 0 && resultGroups.get(questionPosition).options != null &&
                    resultGroups.get(questionPosition).options.size() > 0) {
                holder.percentText.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);

                List<String> gradientColors = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient;
                holder.progressBar.setProgress(0);
                holder.progressBar.setProgressDrawable(createProgressDrawable(context, Color.parseColor(gradientColors.get(0)), Color.parseColor(gradientColors.get(1))));
                String progressValue = resultGroups.get(questionPosition).options.get(position).getPercentage().split("\\.")[0];
                String percentValue = resultGroups.get(questionPosition).options.get(position).getPercentage();
                if (firstBind) {
                    firstBind = false;
                    int factor = Integer.parseInt(progressValue);
                    // Animates the progress property from its current value, just reset to 0, up
                    // to the integer percentage.
                    ObjectAnimator animation = ObjectAnimator.ofInt(holder.progressBar, "progress", factor);
                    animation.start();
                } else {
                    holder.progressBar.setProgress(Integer.parseInt(progressValue));
                }
                holder.percentText.setText(percentValue + " " + "%");

            } else {
                holder.percentText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An image loads only when images are enabled and the option has a non-empty image URL.
        // Glide shows the placeholder while it loads and caches the result on disk.
        if (showImages) {
            holder.optionImage.setVisibility(View.VISIBLE);

            if (Helper.isNonEmpty(options.get(position).getImage())) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                requestBuilder.load(options.get(position).getImage());
                requestBuilder.placeholder(R.drawable.placeholder_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                holder.optionImage.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                            }
                        });
            }
        } else {
            holder.optionImage.setVisibility(View.GONE);
        }


        // Each result whose label contains this option's id marks the row with a left bar in the
        // first gradient color and resets it to the unselected colors. A result whose label equals
        // votedOptionId disables the row being bound, whichever option that row shows.
        if (results != null && results.size() > 0) {
            for (int j = 0; j < results.size(); j++) {
                if (results.get(j).getLabel().contains(options.get(position).getId())) {
                    holder.leftBar.setVisibility(View.VISIBLE);
                    List<String> gradientColors = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient;
                    holder.leftBar.setBackgroundColor(Color.parseColor(gradientColors.get(0)));
                    holder.optionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    holder.optionText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.percentText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    if (firstBind) {
                        updateProgress(holder.progressBar, position);
                    }
                }
                if (results.get(j).getLabel().equalsIgnoreCase(votedOptionId)) {
                    holder.optionLayout.setEnabled(false);
                }
            }
        }

        try {
            // A past end date disables the row. A ParseException from the date check is logged and
            // leaves the row's enabled state as it was.
            if (Helper.isNonEmpty(endDate) && Helper.isPastDate(endDate)) {
                holder.optionLayout.setEnabled(false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A disabled optionLL does not deliver clicks, so the checks above stop selection on that
        // row even though the listener is attached.
        bindClickListener(holder.optionLayout, holder.optionText, holder.percentText, holder.progressBar, position);
    }


    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.options_layout, parent, false);
        return new OptionViewHolder(view);
    }

    /**
     * Replaces the result list used by later binds. Rows already shown change only when they are
     * bound again.
     */
    void setResults(ArrayList<PollInfo> results) {
        this.results = results;
    }

    /**
     * Giving each position its own view type means RecyclerView reuses a holder only at the same
     * position. Selection state stored on one row's views therefore never shows up on another
     * option.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Interface to notify the selection changes
    public interface SelectionListener {
        void onSelectionChanged(String selectedIds);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView optionText, percentText;
        ImageView optionImage;
        RelativeLayout optionLayout;
        ProgressBar progressBar;
        View leftBar;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.optionTV);
            percentText = itemView.findViewById(R.id.percentageTV);
            optionImage = itemView.findViewById(R.id.optionIV);
            optionLayout = itemView.findViewById(R.id.optionLL);
            progressBar = itemView.findViewById(R.id.progressBar);
            leftBar = itemView.findViewById(R.id.leftBar);

        }
    }
}
