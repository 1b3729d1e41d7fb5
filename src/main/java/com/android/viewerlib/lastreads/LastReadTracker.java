/*
 * Wraps a Context to report last-read deletions through Helper2.trackEvent and to return every
 * stored LastReadDocument.
 */
package com.android.viewerlib.lastreads;

import android.content.Context;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.utility.LastReadDocument;

import java.util.ArrayList;

public class LastReadTracker {
	
	private Context context;

	public LastReadTracker(Context context) {
		this.context = context;
	}



	/**
	 * The label depends only on the list size: two or more ids give "delete-multiple", exactly one
	 * gives "delete:singles", and an empty list keeps "delete". The ids themselves are not sent.
	 */
	public void sendDeleteEvent(ArrayList<String> volumeIdList) {
		String deleteLabel = "delete";
		
		if (volumeIdList.size() > 1) {
			deleteLabel = deleteLabel + "" + "-multiple";
		} else if (volumeIdList.size() == 1) {
			deleteLabel = deleteLabel + "" + ":singles";
		}

		Helper2.trackEvent(context, deleteLabel, "clicked", "LastreadActivity", 0);
	}

	public ArrayList<LastReadDocument> getLastReads() {
		return LastReadDocument.getAllDocuments();
	}

}
