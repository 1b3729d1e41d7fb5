/*
 * Pager adapter that builds one full-screen page per clip in a shared list. Each page shows the
 * clip's image, title, volume, relative creation time and caption. instantiateItem inflates the
 * page, fills its views and wires three click actions. The title sends a broadcast to open the
 * publication, the add button opens the clipbook picker after network and login checks, and the
 * image opens a viewer with the image URL. The view-holding fields are overwritten on every page
 * built, so after each call they refer to the most recently inflated page, not to the page the
 * user is looking at.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.constants.AppSpecific;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.utility.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClipPagerAdapter extends PagerAdapter
{

    private static String          logTag   = "com.ralvotor.app.v3.adapter.ClipAdapter";
    private ArrayList<Clip>        clips    = new ArrayList<Clip>();
    private Context                context;
    private TextView               titleView;
    private TextView               volumeView;
    private TextView               dateView;
    private TextView               descView;
    private LayoutInflater         inflater;
    private Button                 addButton;
    private RelativeLayout         imageContainer;
    private LinearLayout           metaLayout;
    /**
     * Same object as context but typed as the gallery activity; it is used to get the inflater
     * service, show toasts and start the login screen.
     */
    private RWClipGalleryActivity gallery;

    public ClipPagerAdapter(RWClipGalleryActivity context, ArrayList<Clip> clipitemlist, String tag)
    {
        this.gallery = context;
        this.context = context;
        // Keeps the caller's list object itself, so getCount reports its current size; callers
        // changing the list must notify the adapter.
        this.clips = clipitemlist;
    }

    private void logMetaHeight()
    {
        // Reads the metaLayout field at call time, which is the one set by the instantiateItem
        // call just before.
        ViewTreeObserver vto = metaLayout.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {

                // Removing the listener first makes the measurement run once per page instead of
                // on every later layout pass.
                metaLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Scales the measured height by display density and truncates it to int; the value
                // is only logged.
                float heightDp = metaLayout.getMeasuredHeight() * context.getResources().getDisplayMetrics().density;
                int height = (int) heightDp;
                Logger.debugWithTag(logTag, "clip meta height >>" + height);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The object is the view returned by instantiateItem, so this cast needs the
        // clip_fullscreen layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount()
    {
        return clips.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // clip and url are final so each listener below captures this page's clip, even though the
        // view fields are reused for later pages.
        final Clip clip = clips.get(position);
        Logger.debugWithTag(logTag, " instantiateItem position = " + position);
        final String url = clips.get(position).getOriginalUrl();
        Logger.debugWithTag(logTag, "clip url>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + url);

        inflater = (LayoutInflater) gallery.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(LayoutResources.clip_fullscreen, container, false);

        final ImageView imageView = (ImageView) itemView.findViewById(ViewerIds.imgWebDisplay);
        imageContainer = (RelativeLayout) itemView.findViewById(ViewerIds.rl_clipimage);
        metaLayout = (LinearLayout) itemView.findViewById(ViewerIds.ll_clip_meta);

        descView = (TextView) itemView.findViewById(ViewerIds.tvClipDesc);
        addButton = (Button) itemView.findViewById(ViewerIds.btn_addtoclipbook);
        // Read from the global settings each time a page is built, so a change affects only pages
        // instantiated afterwards.
        if (ViewerSettings.getInstance().getClipbookEnabled())
        {
            addButton.setVisibility(View.VISIBLE);
        }
        else
        {
            addButton.setVisibility(View.GONE);
        }
        titleView = (TextView) itemView.findViewById(ViewerIds.tvTitle);
        volumeView = (TextView) itemView.findViewById(ViewerIds.tvVolume);
        dateView = (TextView) itemView.findViewById(ViewerIds.tvDate);

        // The progress indicator is hidden only on success; on a load error it stays visible over
        // the empty image.
        Picasso.with(context).load(url).into(imageView, new Callback()
        {

            @Override
            public void onError()
            {

            }

            @Override
            public void onSuccess()
            {
                itemView.findViewById(ViewerIds.pbProgressFull).setVisibility(View.GONE);
            }
        });

        Logger.debugWithTag(logTag, " clip caption >>>>" + clip.getCaption() + "    " + clip.getTitleName());
        // A caption is shown only if it is non-null, non-empty and not the text "null" in any
        // case, so "NULL" is hidden too; otherwise descView keeps its layout's default visibility.
        if (clip.getCaption() != null && !clip.getCaption().isEmpty() && !clip.getCaption().equalsIgnoreCase("null"))
        {
            descView.setVisibility(View.VISIBLE);
            descView.setText(clip.getCaption());
        }
        titleView.setText(clip.getTitleName());
        volumeView.setText(clip.getVolumeName());

        CharSequence relativeTime = Helper2.getRelativeTime(clip.getCreated());
        dateView.setText(relativeTime);

        titleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Logger.debugWithTag(logTag, "opening title screen>>");
                // Opening the title is done by broadcast with the publication id, so some receiver
                // registered for this action has to handle it.
                Intent intent = new Intent(AppSpecific.VIEW_MAGAZINE_TITLE);
                intent.putExtra("publication_id", clip.getTitleId());
                context.sendBroadcast(intent);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Checks run in order: no network shows a toast and stops; no session id shows a
                // toast and opens the configured login activity; only then does the picker open.
                if (!Helper2.isNetworkAvailable(context))
                {
                    Helper2.showToast(gallery, "Sorry, no internet connectivity.");
                    return;
                }

                if (Helper2.getSessionId(context) == null)
                {
                    Helper2.showToast(gallery, "Please login to add clip to clipbook.");
                    Intent intent = new Intent(gallery, ViewerSettings.getInstance().getLoginClass());
                    gallery.startActivity(intent);
                    return;
                }

                Logger.debugWithTag(logTag, "opening clipbook list pop up>>");
                Intent intent = new Intent(context, RWClipbookListPopupActivity.class);
                intent.putExtra("clip_id", clip.getId());
                context.startActivity(intent);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Logger.debugWithTag(logTag, "opening clip webview>>");
                Intent intent = new Intent(context, RWClipImageActivity.class);
                intent.putExtra("clip_image_url", url);
                context.startActivity(intent);
            }
        });
        // The page has to be attached to the container before it is returned, as PagerAdapter
        // requires of instantiateItem.
        container.addView(itemView);

        // Registered after the view is attached, so the listener fires on the next layout pass
        // with a real measured height.
        logMetaHeight();

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }
}
