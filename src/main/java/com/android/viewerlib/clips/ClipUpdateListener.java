/*
 * Callbacks for a refresh request and for delivering an updated clip list.
 */
package com.android.viewerlib.clips;

import java.util.ArrayList;

public abstract interface ClipUpdateListener {
	void onRefresh();

	void onClipsUpdated(ArrayList<Clip> clips);
}
