/*
 * Loads a volume's page metadata as Resource objects. The constructor resolves cache paths for
 * CurrentVolume's id and gets the JSON text from the cached file, or by saving the given response
 * through RemoteTextLoader. It decrypts the text when it does not look like plain JSON, then
 * parses it, and getPageMetas returns the list. Each page entry becomes a Resource holding its
 * key, page number, levels object and clips array.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Resource;
import com.android.viewerlib.download.CacheDirUtil;
import com.android.viewerlib.download.RemoteTextLoader;
import com.android.viewerlib.utility.Logger;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class VolumePageMetaLoader {

	private Context context;
	private ArrayList<Resource> pageMetas;

	public VolumePageMetaLoader(Context context, JSONObject object) {

		Logger.info("com.ralvotor.app.v3.loader.VolumePageMetaLoader", " constractor :: starts");

		this.context = context;
		Logger.info("com.ralvotor.app.v3.loader.VolumePageMetaLoader", "VolumePageMetaLoader api res >>" + object);

		String sdVolumeId = CurrentVolume.getVolumeId();
		// Its return value is not used, so sdVolumeId below is still the id from CurrentVolume.
		CachePaths.normalizeVolumeId(sdVolumeId);
		String saveFileName = CachePaths.getSdPageMetaName();
		String pageMetaPath = CachePaths.getSdPageMetaPath(CurrentVolume.getVolumeId());

		String decryptedText = buildPageMetaJson(this.context, object, sdVolumeId, saveFileName, pageMetaPath);

		// With no text, pageMetas stays null, which PageMetaListTask treats as failure.
		if (decryptedText == null) {
			return;
		}

		this.parseResponse(decryptedText);

	}

	public void parseResponse(String decryptedText) {

		// Set before parsing, so a false status or a parse error yields an empty list rather than
		// null.
		this.pageMetas = new ArrayList<Resource>();

		try {
			JSONObject response = new JSONObject(decryptedText);
			Boolean status = response.getBoolean("status");
			if (status == false) {
				return;
			}

			JSONObject data = response.getJSONObject("data");

			this.pageMetas = parsePageMetaList(data);

		} catch (Exception e) {
			Logger.info("com.ralvotor.app.v3.loader.VolumePageMetaLoader", e.toString());
		}
	}

	public static Resource parsePageMeta(JSONObject jsonObject) {

		Resource pageMeta = null;

		try {
			pageMeta = new Resource();
			pageMeta.setName(jsonObject.getString("key"));
			pageMeta.setKey(jsonObject.getString("pagenum"));
			pageMeta.setData(jsonObject.getJSONObject("levels"));
			pageMeta.setItems(jsonObject.getJSONArray("clips"));

		} catch (Exception e) {
			Logger.error("com.ralvotor.app.v3.loader.VolumePageMetaLoader", "getPageMetaByJsonObj :: outer exception==" + e.toString());
		}

		Logger.info("com.ralvotor.app.v3.loader.VolumePageMetaLoader", " getPageMetaByJsonObj::end");

		return pageMeta;
	}

	public static ArrayList<Resource> parsePageMetaList(JSONObject jsonObj) {

		ArrayList<Resource> pageMetaList = new ArrayList<Resource>();
		JSONObject _temp = null;

		try {

			// Keys are read as "1", "2" and so on up to the object's length, so a gap in the
			// numbering throws and ends the loop with the pages read so far. For example, keys 1,
			// 2 and 4 give two pages.
			for (int e = 1; e <= jsonObj.length(); e++) {
				_temp = jsonObj.getJSONObject(e + "");
				Resource pm = parsePageMeta(_temp);
				// A missing field still yields a partly filled Resource, because the Resource is
				// created before its fields are read, so it is still added.
				if (pm != null)
					pageMetaList.add(pm);
			}

		} catch (Exception e) {
			Logger.error("com.ralvotor.app.v3.loader.VolumePageMetaLoader", "getPageMetaListByJsonArray :: outer exception==" + e.toString());
		}

		Logger.info("com.ralvotor.app.v3.loader.VolumePageMetaLoader", " getPageMetaListByJsonArray::end  return count=" + pageMetaList.size());

		return pageMetaList;
	}

	public String buildPageMetaJson(Context context, JSONObject pageMetas, String sdVolId, String saveFilename, String pageMetaPath) {

		File loadedFile = CacheDirUtil.getCachedFile(context, pageMetaPath);
		String decryptedText;

		if (loadedFile != null) {
			decryptedText = Helper2.getFileDigest(loadedFile);
			Logger.info("encrypt already saved >> ", decryptedText);
		} else {
			if (pageMetas == null)
				return null;
			RemoteTextLoader dl = new RemoteTextLoader(context, sdVolId, saveFilename);

			decryptedText = dl.load(pageMetas.toString());
		}

		if (decryptedText == null) {
			return decryptedText;
		}

		String containsStatus = decryptedText.toLowerCase();
		// Text containing "status" in any letter case is taken as plain JSON; anything else is
		// decrypted with the key from getSecretKey.
		if (containsStatus.contains("status")) {
			// not encrypted
		} else {
			decryptedText = Helper2.decryptDes(decryptedText, Helper2.getSecretKey(context).toString());
		}

		return decryptedText;

	}

	public ArrayList<Resource> getPageMetas() {
		return pageMetas;
	}

}
