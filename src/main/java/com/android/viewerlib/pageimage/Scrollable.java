/*
 * Draws a page's link hotspots as a view layer. On every draw it first passes the visible clip
 * rectangle and its own size to the hosting viewer activity. It then scales each link's fractional
 * rectangle to the view size and fills it with translucent black, centring a play icon on video
 * links and a gallery icon on gallery links. Links are fetched from PluginLinkLoader once and
 * cached per instance while the result is non-empty.
 */
package com.android.viewerlib.pageimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.viewerlib.DrawableRes;
import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.LinkItem;

import java.util.ArrayList;

public class Scrollable extends View
 {

	    private Context context;
	    private ImageViewerActivity imageViewer;
	    private PdfViewerActivity pdfViewer;
	    private int pageNo = 0;
	    
	    private ArrayList<LinkItem> linkArrlist =new ArrayList<LinkItem>();
	   
	    private float relX0,relY0,relX1,relY1,left,top,right,bottom;
	    private Bitmap play,gallery;
	    /**
	     * While false, onDraw reports the clip to pdfViewer; imageViewer is used only when this is
	     * true.
	     */
	    private Boolean imageMode = false;
	    
	    public Scrollable(Context context, int _pageNo)
	    {
	        super(context);
	        this.context = context;
	        // The context must be a PdfViewerActivity, or this cast throws ClassCastException.
	        pdfViewer = (PdfViewerActivity)context;
	        this.pageNo = _pageNo;
	        // Both icons are decoded once here rather than on each draw.
	        play = BitmapFactory.decodeResource(getResources(), DrawableRes.play);
	        gallery = BitmapFactory.decodeResource(getResources(), DrawableRes.gallery_icon);
	    }

	    @Override
	    protected void onDraw(Canvas canvas)
	    {
	      try
	      {
	    	Rect b1;
	    	b1 = canvas.getClipBounds();
	    	// Passes the visible clip bounds together with the view's full width and height to
	    	// whichever viewer is active.
	    	if(imageMode)
	    		imageViewer.storeClipRect(b1, getWidth(), getHeight());
	    	else
	    		pdfViewer.setCropRect(b1, getWidth(), getHeight());
	      
	        // Loads once and keeps the result; a page with no links is reloaded on each draw,
	        // since its list stays empty.
	        if(linkArrlist.size()==0)
            {
                linkArrlist = PluginLinkLoader.load(context, pageNo);
            }
	        if(linkArrlist.size()>0)
            {
	        	for(int l = 0; l < linkArrlist.size(); l++)
	        	{
	                relX0 = Float.parseFloat(linkArrlist.get(l).getX0());
	                relY0 = Float.parseFloat(linkArrlist.get(l).getY0());
	                relX1 = Float.parseFloat(linkArrlist.get(l).getX1());
	                relY1 = Float.parseFloat(linkArrlist.get(l).getY1());
	                // link coordinates are relative to the view size
	                left = (float) relX0*getWidth() ;
					top = (float) relY0*getHeight() ;
					right = (float) relX1*getWidth() ;
					bottom = (float) relY1*getHeight() ;
	                
							Paint paint = new Paint();

							// #60000000 is ARGB black with alpha 0x60, about 38% opaque; the Paint
							// keeps its default fill style, so the whole rectangle is shaded.
							paint.setColor(Color.parseColor("#60000000"));
							paint.setStrokeWidth(3);
							canvas.drawRect(left, top, right, bottom, paint);
							
					if(linkArrlist.get(l).getType().equals("youtube-link") || linkArrlist.get(l).getType().equals("upload_video"))
	                {
						Paint paint1 = new Paint();
						float x_coor = (right-left)/2;
						x_coor=x_coor+left;
						float y_coor = (bottom-top)/2;
						y_coor=y_coor+top;
						float msg_w = play.getWidth();
						float msg_h = play.getHeight();
						
						// (x + (x - w)) / 2 equals x - w/2, which centres the icon; e.g. a centre
						// of 400 and a 48 px icon put its left edge at 376.
						msg_w = (x_coor+(x_coor-msg_w))/2;
						msg_h = (y_coor+(y_coor-msg_h))/2;
						
						canvas.drawBitmap(play, msg_w , msg_h  , paint1);
	                }
	                if(linkArrlist.get(l).getType().equals("gallery"))
	                {
					
						Paint paint1 = new Paint();
						float x_coor = (right-left)/2;
						x_coor=x_coor+left;
						float y_coor = (bottom-top)/2;
						y_coor=y_coor+top;
						float msg_w = gallery.getWidth();
						float msg_h = gallery.getHeight();
						
						msg_w = (x_coor+(x_coor-msg_w))/2;
						msg_h = (y_coor+(y_coor-msg_h))/2;
						
						canvas.drawBitmap(gallery, msg_w , msg_h  , paint1);
	                	
	                }
	            }
            }
	      }
	      catch(Exception e)
	      {
	    	  
	      }
	        // Runs even when the try block stops early: any exception there, such as a coordinate
	        // that does not parse, is caught and ignored, leaving the remaining links undrawn.
	        super.onDraw(canvas);
	    }

	    /**
	     * dx is negated before the check, so a positive dx asks whether the view can scroll toward
	     * its left, the negative direction.
	     */
	    public boolean canScrollInDirection(int dx) {
	        return canScrollHorizontally(-dx);
	    }
	}
