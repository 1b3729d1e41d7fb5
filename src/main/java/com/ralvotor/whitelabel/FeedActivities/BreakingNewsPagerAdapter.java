/*
 * Binds a list of breaking-news stories to pages of a ViewPager, one page per story, each showing
 * the story's message as a tappable title. instantiateItem inflates and adds a page, styles it
 * from the platform's breaking-news config when one loads, and sets a click handler. Tapping a
 * title opens the story by id, a URL in WebViewActivity, or a dialog showing the message, in that
 * order of preference.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.BreakingNewsConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class BreakingNewsPagerAdapter extends PagerAdapter {

    /**
     * Stories indexed by page position; instantiateItem reads the entry at the requested position.
     */
    final ArrayList<BreakingNewsStory> stories;
    /**
     * Taken from the list size once in the constructor, so items added to or removed from the list
     * later do not change the page count.
     */
    private int count;
    private Context context;

    public BreakingNewsPagerAdapter(Context context, ArrayList<BreakingNewsStory> stories) {
        this.context = context;
        this.stories = stories;
        count = stories.size();
    }

    /**
     * Opens the URL inside the app's WebViewActivity, passing it as the "url" extra.
     */
    private void openUrl(Context context, String url) {
        Intent intent=new Intent(context, WebViewActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    // callback method to check the current
    // view is our object we have created
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // remove View
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Inflates without attaching, then adds the page to the container with full-size params, and
     * returns the view itself as the page key that isViewFromObject compares.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.breaking_news_pager_item, container, false);
        final BreakingNewsStory story = stories.get(position);
        TextView titleTV = itemView.findViewById(R.id.titleName);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleTV.setText(story.getMessage());
        container.addView(itemView, params);

        titleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postId = story.getPost_id();
                String message = story.getMessage();
                String url = story.getUrl();
                // A post id of "0" counts as no id. The cast to Activity means this handler needs
                // an Activity context.
                if(postId != null && !TextUtils.isEmpty(postId) && !postId.equalsIgnoreCase("0")){
                    Helper.openStoryById((Activity) context, postId, true,"","breaking_news_ticker");
                }else if(Helper.isNonEmpty(url)){
                    openUrl(context, url);
                }else if(message !=null && !TextUtils.isEmpty(message)){
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("" + context.getResources().getString(R.string.app_name));
                    alert.setMessage(message);
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                }
            }
        });
        // Any exception while reading the config is printed and leaves it null, so the page keeps
        // the layout's own colours and text size.
        BreakingNewsConfig breakingNewsConfig = null;
        try {
           breakingNewsConfig = AppConfiguration.getInstance(context).platFormConfig.breakingNewsConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (breakingNewsConfig != null) {
            titleTV.setTextColor(Color.parseColor(breakingNewsConfig.messageFontColor));
            titleTV.setTextSize(breakingNewsConfig.messageFontSize);
            itemView.setBackgroundColor(Color.parseColor(breakingNewsConfig.messageBackColor));
        }
        return itemView;
    }
}
