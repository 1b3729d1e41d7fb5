/*
 * Callbacks that ClipListTask uses for a first load or a refresh.
 */
package com.android.viewerlib.clips;

import java.util.ArrayList;

public abstract interface ClipListListener {

	void onClipsLoaded(ArrayList<Clip> clips);

	void onClipsRefreshed(ArrayList<Clip> clips);
}
