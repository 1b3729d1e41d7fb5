/*
 * Builds ViewPager pages for top stories, each showing the title and category name, with a click
 * that opens the story according to its post type. Videos and unmatched types go through
 * Helper.openStoryDetail, labelled "Top Stories-" plus the activity's class name. Photos start
 * PhotoGalleryActivity; when multi-gallery is on, a filtered story list goes to StoryHolder and
 * the tapped story's index in it is passed as "pos". instantiateItem inflates a page and adds it
 * to the pager, destroyItem removes it, and the page view itself serves as the page key.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.StoryHolder;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class TopStoriesPagerAdapter extends PagerAdapter {

        private Context context;
        private LinearLayout container;
        private ArrayList<NewsStory> stories;
        private Activity activity;


    /**
     * The context is cast to Activity here, so passing any other Context throws
     * ClassCastException.
     */
    public TopStoriesPagerAdapter(Context context, ArrayList<NewsStory> imagetitles,LinearLayout container) {
            this.context = context;
            stories = imagetitles;
            this.container = container;
            this.activity = (Activity)context;
        }


        /**
         * Inflates one page for the story at pos; if inflation throws, the stack trace is printed
         * and null is returned.
         */
        private View createPage(final int pos) {
            final NewsStory story = stories.get(pos);
            LayoutInflater inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = null;
            try {
                // The stored container is used only for layout params, because attachToRoot is
                // false; instantiateItem adds the page to the pager.
                v = inflater.inflate(R.layout.top_stories, container, false);
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }

            TextView titletv = v.findViewById(R.id.titleTV);
            TextView categorytv = v.findViewById(R.id.categoryTV1);

            titletv.setText(stories.get(pos).getTitle());
            categorytv.setText(stories.get(pos).categoryName);
            final View finalV = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Helper.isNetworkAvailable(context)) {
                        // Post types are compared ignoring case; the "videos" branch and the
                        // default branch make the same openStoryDetail call.
                        if(story.postType.equalsIgnoreCase("videos")){
                            Helper.openStoryDetail(activity, stories, pos,2,null,1,"Top Stories".concat("-").concat(activity.getClass().getSimpleName()));
                        }else if(story.postType.equalsIgnoreCase("photos")){
                            Intent intent = new Intent(context,PhotoGalleryActivity.class);
                            intent.putExtra("post", story);
                            // With multi-gallery on, only news, video and photo stories are kept,
                            // so stories [news, photos, ads] with the photo story tapped give
                            // [news, photos] and an index of 1.
                            if(AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery){
                                ArrayList<NewsStory> newsStories = new ArrayList<>();
                                ArrayList<NewsStory> gStories = stories;
                                for (int i = 0; i < gStories.size(); i++) {
                                    NewsStory mStory = gStories.get(i);
                                    if (mStory.postType.equalsIgnoreCase("news") || mStory.postType.equalsIgnoreCase("videos")
                                            || mStory.postType.equalsIgnoreCase("photos") || story.postType.equalsIgnoreCase("astro")) {
                                        newsStories.add(mStory);
                                    }
                                }

                                // indexOf relies on NewsStory equality and returns -1 if the
                                // tapped story is not in the filtered list.
                                int index = story != null ? newsStories.indexOf(story) : 0;
                                // The filtered list is stored in StoryHolder before the gallery
                                // starts, and only the index is sent as an extra.
                                StoryHolder.setStories(newsStories);
                                intent.putExtra("pos", index);
                            }else{
                                // Without multi-gallery, the gallery opens at index 0 with only
                                // this story.
                                intent.putExtra("pos",0);
                            }
                            intent.putExtra("title",story.title);
                            context.startActivity(intent);

                        }else {
                            Helper.openStoryDetail(activity, stories, pos,2,null,1,"Top Stories".concat("-").concat(activity.getClass().getSimpleName()));
                        }

                    } else {
                        try {
                            Snackbar.make(finalV, "No Internet Connection",
                                    Snackbar.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();

                            e.printStackTrace();
                        }


                    }
                }
            });
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return stories.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Page identity is a reference comparison, because instantiateItem returns the page
            // view itself as the key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v = createPage(position);
            container.addView(v);
            return v;
        }

    }
