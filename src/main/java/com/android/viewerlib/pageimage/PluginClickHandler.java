/*
 * Turns a tap on a viewer page into a link action. The tapped point becomes a fraction of the page
 * size using the shared Flags offsets and page dimensions, and is compared with each link
 * rectangle that PluginLinkLoader returns for that page. A matching link's type picks the activity
 * call (jump to a page, open a URL, play a YouTube link, open a video or open a gallery), followed
 * by a tracking event through Helper2. Both entry points share one static link list and reload it
 * on each tap.
 */
package com.android.viewerlib.pageimage;

import android.util.DisplayMetrics;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.LinkItem;
import com.android.viewerlib.utility.Flags;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

public class PluginClickHandler
{

    /**
     * Shared by both handlers; each call empties it and replaces it with the links loaded for the
     * tapped page, so it holds the links of the most recently tapped page.
     */
    private static ArrayList<LinkItem> linkArrlist =new ArrayList<LinkItem>();
    
    /**
     * Takes raw touch coordinates in view pixels and the current page number; each link's
     * X0/Y0/X1/Y1 strings must parse as floats and are read as fractions of the page width and
     * height.
     */
    public static void handlePdfClick(PdfViewerActivity p, int _pageNo, float x_raw, float y_raw)
    {
	    // Emptying the list first makes the size check below pass, so the page's links are
	    // reloaded from PluginLinkLoader on every tap rather than reused from an earlier page.
	    if(linkArrlist!=null)
			linkArrlist.clear();
					if (linkArrlist.size()==0) 
					{
						Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  linkArrlist nulll");
						linkArrlist =PluginLinkLoader.load(p, _pageNo);
					} 
					// A page with no links ends the method here, with no action and no tracking
					// event.
					if (linkArrlist.size()>0) 
					{
						Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  enter else");
						
						
						DisplayMetrics displaymetrics = new DisplayMetrics();
						p.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
						// Only the screen height is used: it chooses between tolerant matching
						// with vertical centring and exact matching with no centring.
						float h = displaymetrics.heightPixels;
						Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  dv_width=="+h);
	
							// screen taller than the page: match with a tolerance around the touch point
							if(h>Flags.pageHeight)
							{
								float relative_height =0 ;
								
								if(h>Flags.pageHeight)
								{
									// The page sits centred vertically, so half the spare height
									// lies above it; e.g. a 1920 px screen and a 1600 px page give
									// 160 px to subtract from the touch y.
									relative_height = (h - Flags.pageHeight)/2;
								}
								Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height=="+relative_height);
								
								float _relative_x;
								float _relative_y;
								double _relative_x_top_rand;
								double _relative_x_bottom_rand;
								double _relative_y_top_rand;
								double _relative_y_bottom_rand;
								
								// Touch position plus scroll offset, divided by the page size,
								// gives a page fraction; e.g. x_raw 300, offsetX 100 and pageWidth
								// 800 give 0.5, and y_raw 500, offsetY 0, relative_height 160 and
								// pageHeight 1600 give 340/1600 = 0.2125.
								_relative_x = (x_raw+Flags.offsetX)/Flags.pageWidth;
								_relative_y = (y_raw+Flags.offsetY-relative_height)/Flags.pageHeight;
								Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x="+_relative_x+" , relative_y="+_relative_y);
								
								// The touch grows into a box reaching 0.07 of the page on each
								// side, e.g. x from 0.43 to 0.57 for x 0.5, so a link matches when
								// its rectangle overlaps that box, not only when it contains the
								// point.
								_relative_x_top_rand = _relative_x+0.07;
								_relative_x_bottom_rand = _relative_x-0.07;
								
								_relative_y_top_rand= _relative_y+0.07;
								_relative_y_bottom_rand= _relative_y-0.07;
								
								Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", "after checkPluginClick >>>  relative_x+0.03="+_relative_x_top_rand+">>relative_x-0.03="+_relative_x_bottom_rand
										+", relative_y+0.3="+_relative_y_top_rand+", relative_y-0.03="+_relative_y_bottom_rand);
								//---------arraylist of coordinate and url-----
								for(int i=0;i<linkArrlist.size();i++)
								{
									
									float x0_coor = Float.parseFloat(linkArrlist.get(i).getX0());
									float y0_coor = Float.parseFloat(linkArrlist.get(i).getY0());
									float x1_coor = Float.parseFloat(linkArrlist.get(i).getX1());
									float y1_coor = Float.parseFloat(linkArrlist.get(i).getY1());
									
									Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor"+x0_coor+" "+y0_coor+"  "+x1_coor+"  "+y1_coor);
									LinkItem item=null;
									// Overlap test: the link's left edge lies at or left of the
									// box's right edge, its right edge at or right of the box's
									// left edge, and the same holds on y.
									if(x0_coor<=_relative_x_top_rand && _relative_x_bottom_rand<=x1_coor && 
											y0_coor<=_relative_y_top_rand && _relative_y_bottom_rand<=y1_coor)
									{
										Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
										Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor"+x0_coor+" "+y0_coor+"  "+x1_coor+"  "+y1_coor);
										item =linkArrlist.get(i);
										Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno=="+item.getValue());
									}
									// every matching link is handled
									if(item!=null)
									{
										
										// Types are compared as exact strings; an unrecognised
										// type triggers no action but is still tracked below.
										if (item.getType().equals("dest")) 
										{
											// A dest value must be a decimal page number or
											// parseInt throws NumberFormatException, which is not
											// caught here; showPager then displays the page just
											// set.
											p.setCurrentPage(Integer.parseInt( item.getValue()));
											p.showPager();
										} 
										else if (item.getType().equals("uri")) 
										{
											p.openUrl(item.getValue());
											
										} 
										else if (item.getType().equals("youtube-link")) 
										{
											p.playYoutube(item.getValue());
										} 
										else if (item.getType().equals("upload_video")) 
										{
											p.openVideo(item.getValue());
										}	
										else if (item.getType().equals("gallery")) 
										{
											Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
											p.openGallery(item.getItems());
										}
										
										// This branch puts the volume id, page and link type in
										// the action argument, whereas the exact-match branch
										// packs them into the category and sends a fixed clicked
										// action.
										Helper2.trackEvent(p, "Plugin : ",CurrentVolume.getVolumeId()+" : "+_pageNo+" : "+ item.getType(), "PdfViewerActivity", 0);
									}
								}
							}
							else
							{
								// Reached when the screen is no taller than the page, so the test
								// below never holds and relative_height stays 0, leaving the touch
								// y unshifted.
								float relative_height =0 ;
								
								
								if(h>Flags.pageHeight)
								{
									relative_height = (h - Flags.pageHeight)/2;
								}
								Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height=="+relative_height);
								
								float _relative_x;
								float _relative_y;
								
								_relative_x = (x_raw+Flags.offsetX)/Flags.pageWidth;
								_relative_y = (y_raw+Flags.offsetY-relative_height)/Flags.pageHeight;
								
								Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x="+_relative_x+" , relative_y="+_relative_y);
								for(int i=0;i<linkArrlist.size();i++)
								{
									
									float x0_coor = Float.parseFloat(linkArrlist.get(i).getX0());
									float y0_coor = Float.parseFloat(linkArrlist.get(i).getY0());
									float x1_coor = Float.parseFloat(linkArrlist.get(i).getX1());
									float y1_coor = Float.parseFloat(linkArrlist.get(i).getY1());
									Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor"+x0_coor+" "+y0_coor+"  "+x1_coor+"  "+y1_coor);
									LinkItem item=null;
									// Exact test: the point must fall inside the link rectangle,
									// edges included, with no tolerance.
									if(x0_coor<=_relative_x && _relative_x<=x1_coor && 
											y0_coor<=_relative_y && _relative_y<=y1_coor)
									{
										Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
										item =linkArrlist.get(i);
										Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno=="+item.getValue());
									}
									if(item!=null)
									{
										String category="Plugin : "+CurrentVolume.getVolumeId()+" : "+_pageNo+" : "+ item.getType();
										if (item.getType().equals("dest")) 
										{
											p.setCurrentPage(Integer.parseInt( item.getValue()));
											p.showPager();
										
										} 
										else if (item.getType().equals("uri")) 
										{
											p.openUrl(item.getValue());
											
										} 
										else if (item.getType().equals("youtube-link")) 
										{
											p.playYoutube(item.getValue());
											
										} 
										else if (item.getType().equals("upload_video")) 
										{
											p.openVideo(item.getValue());
										}
										else if (item.getType().equals("gallery")) 
										{
											Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
											p.openGallery(item.getItems());
										}
										
										
										Helper2.trackEvent(p, category, "clicked", "PdfViewerActivity", 0);
									}
								}
							}
						}
					}
    
    /**
     * Same conversion as the PDF path, but the page is taken as unshifted: relative_height is
     * fixed at 0 and the display metrics are only logged, and matching always uses the 0.07
     * tolerance box.
     */
    public static void handleImageClick(ImageViewerActivity p, int _pageNo, float x_raw, float y_raw)
    {
	    	if(linkArrlist!=null)
	    		linkArrlist.clear();
    		if (linkArrlist.size()==0) 
    		{
    			Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  linkArrlist nulll");
    			linkArrlist =PluginLinkLoader.load(p, _pageNo);
    		} 
    		if (linkArrlist.size()>0) 
    		{
    			Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  enter else");
    			
    			
    			DisplayMetrics displaymetrics = new DisplayMetrics();
    			p.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    			Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  dv_width=="+displaymetrics.heightPixels);
    			
    			{
    				float relative_height =0 ;
    				
    				Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height=="+relative_height);
    				
    				float _relative_x;
    				float _relative_y;
    				double _relative_x_top_rand;
    				double _relative_x_bottom_rand;
    				double _relative_y_top_rand;
    				double _relative_y_bottom_rand;
    				
    				_relative_x = (x_raw+Flags.offsetX)/Flags.pageWidth;
    				_relative_y = (y_raw+Flags.offsetY-relative_height)/Flags.pageHeight;
    				Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x="+_relative_x+" , relative_y="+_relative_y);
    				
    				// match with a tolerance around the touch point
    				_relative_x_top_rand = _relative_x+0.07;
    				_relative_x_bottom_rand = _relative_x-0.07;
    				
    				_relative_y_top_rand= _relative_y+0.07;
    				_relative_y_bottom_rand= _relative_y-0.07;
    				// Declared outside the loop, so each match overwrites the previous one and the
    				// loop ends holding the last match.
    				LinkItem item=null;
    				//---------arraylist of coordinate and url-----
    				for(int i=0;i<linkArrlist.size();i++)
    				{
    					
    					float x0_coor = Float.parseFloat(linkArrlist.get(i).getX0());
    					float y0_coor = Float.parseFloat(linkArrlist.get(i).getY0());
    					float x1_coor = Float.parseFloat(linkArrlist.get(i).getX1());
    					float y1_coor = Float.parseFloat(linkArrlist.get(i).getY1());
    					
    					Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor"+x0_coor+" "+y0_coor+"  "+x1_coor+"  "+y1_coor);
    					
    					if(x0_coor<=_relative_x_top_rand && _relative_x_bottom_rand<=x1_coor && 
    							y0_coor<=_relative_y_top_rand && _relative_y_bottom_rand<=y1_coor)
    					{
    						Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
    						item =linkArrlist.get(i);
    						Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno=="+item.getValue());
    					}
    				}
    				// only the last matching link is handled
    				if(item!=null)
    				{
    					
    					if (item.getType().equals("dest")) 
    					{
    						// On the image viewer a dest jump calls refreshPager instead of
    						// showPager, and YouTube links go to playYoutubeVideo.
    						p.setCurrentPage(Integer.parseInt( item.getValue()));
    						p.refreshPager();
    					} 
    					else if (item.getType().equals("uri")) 
    					{
    						p.openUrl(item.getValue());
    						
    					} 
    					else if (item.getType().equals("youtube-link")) 
    					{
    						p.playYoutubeVideo(item.getValue());
    					}
    					else if (item.getType().equals("upload_video")) 
    					{
    						p.openVideo(item.getValue());
    					}	
    					else if (item.getType().equals("gallery")) 
    					{
    						Logger.log("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
    						p.openGallery(item.getItems());
    					}
    					
    					// At most one tracking event per tap here, since at most one link is acted
    					// on.
    					Helper2.trackEvent(p, "Plugin:", CurrentVolume.getVolumeId()+" : "+_pageNo+" : "+ item.getType(), "PdfViewerActivity", 0);
    				}
    			}
    		}
    }
    
}
