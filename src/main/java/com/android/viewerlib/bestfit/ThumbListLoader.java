/*
 * Builds the thumbnail Tag list for a volume. It prefers a cached thumb file; otherwise it writes
 * the given response JSON to disk and reads it back. The constructor does all the work, so
 * getThumbList is ready as soon as construction ends.
 */
package com.android.viewerlib.bestfit;

import com.android.viewerlib.download.CacheDirUtil;

import android.content.Context;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.Tag;
import com.android.viewerlib.download.FileDownloader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ThumbListLoader {

	private ArrayList<Tag> thumbs;

	public ThumbListLoader(Context context, JSONObject object, String folderName, String fileName, String thumbsKey, int thumbCount) {
		String txt = loadThumbJson(context, object, folderName, fileName, thumbsKey);

		parseThumbs(txt, thumbCount);
	}

	private void parseThumbs(String text, int thumbCount) {
		try {
			JSONObject jsonObject = new JSONObject(text);
			thumbs = new ArrayList<Tag>();

			// Entries are keyed "1" up to thumbCount, and the first missing or malformed entry
			// throws. The catch keeps the tags read so far: for example, thumbCount 5 with key "3"
			// absent yields two tags.
			for (int i = 0; i < thumbCount; i++) {
				JSONObject object = jsonObject.getJSONObject("" + (i + 1));
				Tag tag = new Tag();
				tag.setSummary(object.getString("key"));
				tag.setValue(object.getString("url"));
				thumbs.add(tag);
			}
		} catch (Exception e) {
		}
	}

	public String loadThumbJson(Context context, JSONObject object, String folderName, String fileName, String thumbsKey) {
		File pdfDir = CacheDirUtil.getCachedFile(context, thumbsKey);
		String txt = null;

		if (pdfDir != null) {
			txt = Helper2.getFileDigest(pdfDir);
		} else {
			try {
				if (object == null)
					return null;
				FileDownloader downloader = new FileDownloader(context, null, folderName, fileName);

				if (downloader.writeStringToFile(object.toString())) {
					// The cache is looked up again under thumbsKey after writing, so text comes
					// back only if the write landed at that path.
					pdfDir = CacheDirUtil.getCachedFile(context, thumbsKey);

					if (pdfDir != null) {
						txt = Helper2.getFileDigest(pdfDir);
					}
				}

			} catch (Exception e) {

			}
		}

		return txt;

	}

	public ArrayList<Tag> getThumbList() {
		return thumbs;
	}
}
