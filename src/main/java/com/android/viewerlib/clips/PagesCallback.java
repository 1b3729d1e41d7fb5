/*
 * Callback that receives a loaded list of ClipbookItem pages.
 */
package com.android.viewerlib.clips;

import java.util.ArrayList;

public abstract interface PagesCallback {
	void onPagesLoaded(ArrayList<ClipbookItem> pages);
}
