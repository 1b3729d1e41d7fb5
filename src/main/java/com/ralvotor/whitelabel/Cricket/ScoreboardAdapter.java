/*
 * Renders one innings scorecard as a flat list of RecyclerView rows that all share one layout,
 * choosing the innings by teamKey and each row's content by its position. Rows run as a batting
 * header, one row per batsman with a strike rate, an Extras row and a Total row, followed by a
 * bowling section whose shape depends on mode. bindScoreRow recounts the batters on every bind and
 * uses that count to locate each section, while the row count itself comes from the caller's
 * itemCount. Counters kept in adapter fields are overwritten on each bind and reset when the last
 * row is bound.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.newindianexpress.R;

public class ScoreboardAdapter extends RecyclerView.Adapter<ScoreboardAdapter.ScoreRowHolder> {
    private Context context;
    private CricketMatchData scorecard;
    /**
     * Fixed at construction and returned by getItemCount; bindScoreRow fills nothing at or beyond
     * it, so it must cover every section the innings needs.
     */
    private int itemCount;
    /**
     * One of team1_1, team2_1, team1_2 or team2_2, compared case-insensitively, selecting which
     * innings to show.
     */
    private String teamKey;
    /**
     * batterCount is recomputed at the top of every bind. Mode 0 places the bowler header and
     * bowlers straight after Total, while any other value inserts a Remaining Batsman row first.
     * The two bowler indices carry only the last computed index between binds.
     */
    int batterCount = 0, mode = 0, bowlerIndex = 0, altBowlerIndex = -1;

    public ScoreboardAdapter(Context context, CricketMatchData scorecard, int itemCount, String teamKey, int mode) {
        this.context = context;
        this.scorecard = scorecard;
        this.itemCount = itemCount;
        this.teamKey = teamKey;
        this.mode = mode;
    }

    @Override
    public ScoreRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; bindScoreRow restyles it according to position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scoreboard_layout, parent, false);
        return new ScoreRowHolder(view);
    }

    /**
     * Fills one row of the given innings. Any exception, such as an index beyond the batsmen or
     * bowlers list, is printed, and the row keeps whatever was already set.
     */
    private void bindScoreRow(CricketMatchData.Innings inn, ScoreRowHolder holder, int position) {
        try {
            // Counts the batsmen whose strike rate is not NaN; this many rows are shown as
            // batsmen, taken from the start of the list. For example, 11 batsmen with 6 non-NaN
            // rates give batsman rows at positions 1 to 6, Extras at 7 and Total at 8.
            batterCount = 0;
            for (int i = 0; i < inn.batsmen.size(); i++) {
                if (!Double.isNaN(inn.batsmen.get(i).getStrikeRate()))
                    batterCount++;
            }
            // Holders are recycled, so columns hidden and the width widened by the Extras, Total
            // or Remaining Batsman rows are restored before each bind; strikeRateWidth is the
            // width captured when the holder was created.
            holder.runsTV.setVisibility(View.VISIBLE);
            holder.ballsTV.setVisibility(View.VISIBLE);
            holder.foursTV.setVisibility(View.VISIBLE);
            holder.sixesTV.setVisibility(View.VISIBLE);
            holder.strikeRateTV.setVisibility(View.VISIBLE);
            holder.strikeRateTV.getLayoutParams().width = holder.strikeRateWidth;
            if (position < itemCount) {
                // Header row: a highlighted background, black bold 14sp column labels and no
                // dismissal line.
                if (position == 0) {

                    holder.scoreRow.setBackgroundColor(Color.parseColor("#B1C6FC"));
                    holder.runsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.ballsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.foursTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.sixesTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.strikeRateTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.nameTV.setTextSize(14);
                    holder.runsTV.setTextSize(14);
                    holder.ballsTV.setTextSize(14);
                    holder.foursTV.setTextSize(14);
                    holder.sixesTV.setTextSize(14);
                    holder.strikeRateTV.setTextSize(14);
                    holder.runsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.ballsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.foursTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.sixesTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                    holder.strikeRateTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));

                    holder.outDescTV.setVisibility(View.GONE);
                    holder.nameTV.setText("Batsman");
                    holder.runsTV.setText("R");
                    holder.ballsTV.setText("B");
                    holder.foursTV.setText("4s");
                    holder.sixesTV.setText("6s");
                    holder.strikeRateTV.setText("SR");

                } else if (position > 0 &&
                        position <= batterCount) {
                    // Batsman rows start at position 1, so position 1 maps to list index 0.
                    int low = position - 1;

                    holder.outDescTV.setVisibility(View.VISIBLE);
                    holder.nameTV.setText(inn.batsmen.get(low).getName());
                    holder.runsTV.setText(inn.batsmen.get(low).getRuns() + "");
                    holder.ballsTV.setText(inn.batsmen.get(low).getBalls() + "");
                    holder.foursTV.setText(inn.batsmen.get(low).getFours() + "");
                    holder.sixesTV.setText(inn.batsmen.get(low).getSixes() + "");
                    // Shows 0.0 for a NaN rate, since this row indexes the list by position rather
                    // than by which batsmen were counted.
                    if (Double.isNaN(inn.batsmen.get(low).getStrikeRate()))
                        holder.strikeRateTV.setText("0.0");
                    else
                        holder.strikeRateTV.setText(inn.batsmen.get(low).getStrikeRate() + "");
                    // An empty dismissal text means the batsman is still in, so it is shown as not
                    // out.
                    if (inn.batsmen.get(low).getOutDesc().equalsIgnoreCase(""))
                        holder.outDescTV.setText("not out");
                    else
                        holder.outDescTV.setText(inn.batsmen.get(low).getOutDesc());

                    // Stripes rows by list index: the first batsman row is white, the second
                    // littleDarkWhite, and so on.
                    if (low % 2 == 0) {
                        holder.scoreRow.setBackgroundColor(context.getResources().getColor(R.color.white));
                    } else {
                        holder.scoreRow.setBackgroundColor(context.getResources().getColor(R.color.littleDarkWhite));
                    }

                } else if (position == batterCount + 1) {
                    // Extras row: only the name and the widened, right-aligned last column are
                    // shown, for example 12, b 1, lb 4, w 6, nb 1.
                    holder.outDescTV.setVisibility(View.GONE);
                    holder.runsTV.setVisibility(View.GONE);
                    holder.ballsTV.setVisibility(View.GONE);
                    holder.foursTV.setVisibility(View.GONE);
                    holder.sixesTV.setVisibility(View.GONE);

                    holder.nameTV.setText("Extras");
                    // Layout widths are in pixels: 500 here and 400 for the Total row.
                    holder.strikeRateTV.getLayoutParams().width = 500;
                    holder.strikeRateTV.setGravity(Gravity.RIGHT);
                    holder.strikeRateTV.setText(inn.getExtras() +
                            ", b " + inn.getBye() +
                            ", lb " + inn.getLegBye() +
                            ", w " + inn.getWide() +
                            ", nb " + inn.getNb()
                    );

                } else if (position == batterCount + 2) {
                    holder.outDescTV.setVisibility(View.GONE);
                    holder.runsTV.setVisibility(View.GONE);
                    holder.ballsTV.setVisibility(View.GONE);
                    holder.foursTV.setVisibility(View.GONE);
                    holder.sixesTV.setVisibility(View.GONE);

                    // Total row: runs-wickets (overs), for example 287-7 (50.0).
                    holder.nameTV.setText("Total");
                    holder.strikeRateTV.getLayoutParams().width = 400;
                    holder.strikeRateTV.setGravity(Gravity.RIGHT);
                    holder.strikeRateTV.setText(inn.getRuns() + "-" + inn.getWickets() + " (" + inn.getOvers() + ")");
                } else if (position == batterCount + 3) {
                    // Mode 0 puts the bowler header directly after Total, and draws it only when
                    // the innings has bowlers.
                    if (mode == 0) {
                        if (inn.bowlers.size() > 0) {
                            holder.scoreRow.setBackgroundColor(Color.parseColor("#B1C6FC"));
                            holder.runsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.ballsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.foursTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.sixesTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.strikeRateTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.nameTV.setTextSize(14);
                            holder.runsTV.setTextSize(14);
                            holder.ballsTV.setTextSize(14);
                            holder.foursTV.setTextSize(14);
                            holder.sixesTV.setTextSize(14);
                            holder.strikeRateTV.setTextSize(14);
                            holder.runsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.ballsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.foursTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.sixesTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.strikeRateTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));

                            holder.outDescTV.setVisibility(View.GONE);
                            holder.nameTV.setText("Bowler");
                            holder.runsTV.setText("O");
                            holder.ballsTV.setText("M");
                            holder.foursTV.setText("R");
                            holder.sixesTV.setText("W");
                            holder.strikeRateTV.setText("ER");
                        }
                    } else {
                        // Other modes use this row to list, in list order, the batsmen with a NaN
                        // strike rate and zero balls.
                        holder.outDescTV.setVisibility(View.VISIBLE);
                        holder.runsTV.setVisibility(View.GONE);
                        holder.ballsTV.setVisibility(View.GONE);
                        holder.foursTV.setVisibility(View.GONE);
                        holder.sixesTV.setVisibility(View.GONE);
                        holder.strikeRateTV.setVisibility(View.GONE);
                        holder.nameTV.setText("Remaining Batsman");

                        String players = "";
                        for (int i = 0; i < inn.batsmen.size(); i++) {
                            // After the pre-decrement, loop is size minus one, so only a match at
                            // the last list index is written without a trailing separator; for
                            // example, B and C unbatted as the last two entries give B, C.
                            int loop = inn.batsmen.size();
                            if (Double.isNaN(inn.batsmen.get(i).getStrikeRate()) && inn.batsmen.get(i).getBalls() == 0) {
                                if (i == --loop)
                                    players = players + inn.batsmen.get(i).getName();
                                else
                                    players = players + inn.batsmen.get(i).getName() + ", ";
                            }
                        }
                        holder.outDescTV.setText(players);
                    }
                } else if (position == batterCount + 4) {
                    // Mode 0: the first bowler, list index 0, directly under the header.
                    if (mode == 0) {
                        if (inn.bowlers.size() > 0) {
                            holder.outDescTV.setVisibility(View.GONE);
                            holder.nameTV.setText(inn.bowlers.get(0).getName());
                            holder.runsTV.setText(inn.bowlers.get(0).getOvers());
                            holder.ballsTV.setText(inn.bowlers.get(0).getMaiden() + "");
                            holder.foursTV.setText(inn.bowlers.get(0).getRuns() + "");
                            holder.sixesTV.setText(inn.bowlers.get(0).getWickets() + "");
                            holder.strikeRateTV.setText(inn.bowlers.get(0).getEconomy() + "");
                        }
                    } else {
                        // Other modes: the bowler header, one row later because of the Remaining
                        // Batsman row.
                        if (inn.bowlers.size() > 0) {
                            holder.scoreRow.setBackgroundColor(Color.parseColor("#B1C6FC"));
                            holder.runsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.ballsTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.foursTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.sixesTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.strikeRateTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.nameTV.setTextSize(14);
                            holder.runsTV.setTextSize(14);
                            holder.ballsTV.setTextSize(14);
                            holder.foursTV.setTextSize(14);
                            holder.sixesTV.setTextSize(14);
                            holder.strikeRateTV.setTextSize(14);
                            holder.runsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.ballsTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.foursTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.sixesTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
                            holder.strikeRateTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));

                            holder.outDescTV.setVisibility(View.GONE);
                            holder.nameTV.setText("Bowler");
                            holder.runsTV.setText("O");
                            holder.ballsTV.setText("M");
                            holder.foursTV.setText("R");
                            holder.sixesTV.setText("W");
                            holder.strikeRateTV.setText("ER");
                        }
                    }
                } else if (position > batterCount + 4 && position < itemCount) {
                    if (mode == 0) {
                        if (inn.bowlers.size() > 0) {
                            // Mode 0 offsets by 4; with batterCount 6, the first bowler is at
                            // position 10, and position 11 shows bowler index 11 - 6 - 4 = 1.
                            bowlerIndex = position - batterCount - 4;
                            holder.outDescTV.setVisibility(View.GONE);
                            holder.nameTV.setText(inn.bowlers.get(bowlerIndex).getName());
                            holder.runsTV.setText(inn.bowlers.get(bowlerIndex).getOvers());
                            holder.ballsTV.setText(inn.bowlers.get(bowlerIndex).getMaiden() + "");
                            holder.foursTV.setText(inn.bowlers.get(bowlerIndex).getRuns() + "");
                            holder.sixesTV.setText(inn.bowlers.get(bowlerIndex).getWickets() + "");
                            holder.strikeRateTV.setText(inn.bowlers.get(bowlerIndex).getEconomy() + "");

                            if (bowlerIndex % 2 == 0) {
                                holder.scoreRow.setBackgroundColor(context.getResources().getColor(R.color.white));
                            } else {
                                holder.scoreRow.setBackgroundColor(context.getResources().getColor(R.color.littleDarkWhite));
                            }
                        }
                    } else {
                        // Other modes offset by 5 because the header sits one row later; with
                        // batterCount 6, position 11 shows bowler index 11 - 6 - 5 = 0.
                        altBowlerIndex = position - batterCount - 5;
                        holder.outDescTV.setVisibility(View.GONE);
                        holder.nameTV.setText(inn.bowlers.get(altBowlerIndex).getName());
                        holder.runsTV.setText(inn.bowlers.get(altBowlerIndex).getOvers());
                        holder.ballsTV.setText(inn.bowlers.get(altBowlerIndex).getMaiden() + "");
                        holder.foursTV.setText(inn.bowlers.get(altBowlerIndex).getRuns() + "");
                        holder.sixesTV.setText(inn.bowlers.get(altBowlerIndex).getWickets() + "");
                        holder.strikeRateTV.setText(inn.bowlers.get(altBowlerIndex).getEconomy() + "");

                        // Uses the same white and littleDarkWhite striping as the batsmen, keyed
                        // by bowler index.
                        if (altBowlerIndex % 2 == 0) {
                            holder.scoreRow.setBackgroundColor(context.getResources().getColor(R.color.white));
                        } else {
                            holder.scoreRow.setBackgroundColor(context.getResources().getColor(R.color.littleDarkWhite));
                        }
                    }

                    // last row bound: reset the row counters for the next pass
                    if (position == itemCount - 1) {
                        // Reached only when the last row falls in the bowler range; each of these
                        // fields is also reassigned before its next use.
                        bowlerIndex = 0;
                        altBowlerIndex = -1;
                        batterCount = 0;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ScoreRowHolder holder, int position) {
        // Picks the innings by teamKey; an unmatched key binds nothing, and the holder keeps its
        // previous content.
        if (teamKey.equalsIgnoreCase("team1_1")) {
            bindScoreRow(scorecard.team1Innings1, holder, position);
        } else if (teamKey.equalsIgnoreCase("team2_1")) {
            bindScoreRow(scorecard.team2Innings1, holder, position);
        } else if (teamKey.equalsIgnoreCase("team1_2")) {
            bindScoreRow(scorecard.team1Innings2, holder, position);
        } else if (teamKey.equalsIgnoreCase("team2_2")) {
            bindScoreRow(scorecard.team2Innings2, holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the caller, not from the size of the innings data.
        return itemCount;
    }

    /**
     * Caches the row's views together with the strike-rate column's inflated width.
     */
    public class ScoreRowHolder extends RecyclerView.ViewHolder {
        public TextView nameTV;
        public TextView outDescTV;
        public TextView runsTV;
        public TextView ballsTV;
        public TextView foursTV;
        public TextView sixesTV;
        public TextView strikeRateTV;
        public RelativeLayout scoreRow;
        public int strikeRateWidth;

        public ScoreRowHolder(View itemView) {
            super(itemView);

            nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            outDescTV = (TextView) itemView.findViewById(R.id.outDescTV);
            runsTV = (TextView) itemView.findViewById(R.id.runsTV);
            ballsTV = (TextView) itemView.findViewById(R.id.ballsTV);
            foursTV = (TextView) itemView.findViewById(R.id.foursTV);
            sixesTV = (TextView) itemView.findViewById(R.id.sixesTV);
            strikeRateTV = (TextView) itemView.findViewById(R.id.strikeRateTV);
            // Captured before any bind changes it, so bindScoreRow can restore the width after the
            // Extras or Total rows widen the column.
            strikeRateWidth = strikeRateTV.getLayoutParams().width;
            scoreRow = (RelativeLayout) itemView.findViewById(R.id.scoreRL);
        }
    }
}
