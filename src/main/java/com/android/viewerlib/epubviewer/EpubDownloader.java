/*
 * Fetches and caches the epub book file for one book id. loadBook drives the flow: it ensures the
 * "<id>/epub" directory, then gets the download URL from the remote JSON API through fetchJsonUrl
 * or from the cached JSON file. It then calls downloadEpub, which saves the book under a hashed
 * name. Failures return null or false and set errorMessage on the owning EpubViewerActivity.
 * epubDir is shared state that loadBook sets, so fetchJsonUrl and downloadEpub write into it only
 * after loadBook has assigned it.
 */
package com.android.viewerlib.epubviewer;

import android.content.Context;

import com.android.viewerlib.utility.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EpubDownloader {

	private boolean downloaded = false;
	private String userToken;
	private EpubViewerActivity activity;
	private File epubDir;
	private String epubDirName;
	private String epubFilePath = null;
	private String bookId;
	private String logTag = "com.ralvotor.app.epubviewer.EpubDownloader";
	private Context context;
	/**
	 * When true, fetchJsonUrl returns the URL without writing the JSON cache file, so a later
	 * loadBook again finds no cache and fetches remotely.
	 */
	private boolean returnUrlOnly = false;

	public EpubDownloader(EpubViewerActivity activity, String bookId,
			boolean returnUrlOnly) {
		this.activity = activity;
		this.bookId = bookId;
		context = activity;

		userToken = com.android.viewerlib.api.Helper2
				.getSessionId(activity);
		this.returnUrlOnly = returnUrlOnly;
	}

	public String fetchJsonUrl(String jsonUrl) {

		String result = null;
		JSONObject resultJson;
		String bookUrl = null;


		// With a session id the request is a POST carrying session_key; without one it is a plain
		// fetch.
		if (userToken != null) {

			Logger.trace(logTag, "userToken>>>>>> present");
			ArrayList paramList = new ArrayList(1);

			paramList.add(new BasicNameValuePair("session_key", userToken));

			Logger.info(logTag,"URL requested:" + jsonUrl);
			result = com.android.viewerlib.download.ApiPoster.post(jsonUrl, paramList);

		}


		else {
			Logger.info(logTag,"URL requested:" + jsonUrl);
			result = com.android.viewerlib.download.ApiPoster.fetch(jsonUrl);
		}

		Logger.info(logTag,"JSON := " + result);


			try {
				
				// The response must be a JSON object with a boolean "status" and, when that is
				// true, a string "url". A missing key or a non-JSON body goes to the JSONException
				// branch.
				resultJson = new JSONObject(result);
				boolean status = resultJson.getBoolean("status");
				if (status) {

					bookUrl = resultJson.getString("url");
					if (bookUrl!= null) {
						if (returnUrlOnly) {
							return bookUrl;
						} else {
							// store the URL into the book directory and return it
							Logger.info(logTag, "Loaded Json from Remote");

							// The cache file is named from the hashed book id plus ".json", and it
							// holds only the URL text, not the whole response.
							String jsonName = EpubCacheUtils
									.hashBookId(bookId) + ".json";
							
							java.io.File downloadedFile = new java.io.File(epubDir, jsonName);

							if (downloadedFile.exists())
								Logger.info(logTag,"Got stream jsonfile.exists ==");
							else
								Logger.info(logTag,"Got stream jsonfile.exists not exists");
							Logger.info("", "" + downloadedFile.getAbsolutePath());

							java.io.FileOutputStream fileOutput;
							fileOutput = new java.io.FileOutputStream(
									downloadedFile);

							Logger.info(logTag,"Got stream");

							fileOutput.write(bookUrl.getBytes());
							Logger.info(logTag,"Wrote Json");

							return bookUrl;
						}
					} else {
						activity.errorMessage = "Unable to Download!";
						return null;
					}

				} else {
					activity.errorMessage = "Unable to Download!";
					return null;
				}


			} catch (JSONException e) {

				activity.errorMessage = "Unable to Download!";
				Logger.info(logTag,""+e.getMessage());
				return null;
			} catch (IOException e) {
				activity.errorMessage = "Unable to write on external storage!!";
				Logger.info("", "IOException=="+e.toString());

				return null;
			}
	}

	public String downloadEpub(String epub_url) {
		String epuburl = epub_url;
		try {

			URL url = new URL(epuburl);

			// Both names come from the same hash of the book id. Data is written under the .temp
			// name first and renamed to .rwb only after the full body is saved.
			String sqliteName = EpubCacheUtils.hashBookId(this.bookId) + ".rwb";
			String downfileName = EpubCacheUtils.hashBookId(this.bookId) + ".temp";
			// open the URL connection.
			Logger.info(logTag,"DOWNLOADING  " + url);
			URLConnection conn = url.openConnection();
			Logger.info(logTag,"DOWNLOADING:- Opened Connection");

			// buffered input for faster reading and writing.
			
			BufferedInputStream input = new BufferedInputStream(
					conn.getInputStream());
			Logger.info(logTag,"DOWNLOADING:- Got Input Stream");

			ByteArrayOutputStream outpt = new ByteArrayOutputStream();
			Logger.info(logTag,"DOWNLOADING:- Got Byte Output Stream");

			java.io.File downloadedFile = new java.io.File(epubDir,
					downfileName);

			// writing the file to device.

			java.io.FileOutputStream fileOutput;
			fileOutput = new java.io.FileOutputStream(downloadedFile);
			Logger.info(logTag,"DOWNLOADING:- Writting to File");
			// Buffer for reading and writing files
			byte[] buffer = new byte[1024];
			int n = -1;
			// The whole response is read into memory in 1024-byte chunks before anything is
			// written, so memory use grows with the book size.
			while ((n = input.read(buffer)) != -1) {
				outpt.write(buffer, 0, n);
			}

			fileOutput.write(outpt.toByteArray());
			outpt.close();
			fileOutput.close();

			java.io.File downLoadedFile = new java.io.File(epubDir,
					sqliteName);

			// move the finished temp file to its final name
			downloadedFile.renameTo(downLoadedFile);

			Logger.info(logTag,"DOWNLOAD Success at:" + downLoadedFile.getAbsolutePath());
			// Returns the .rwb path, which loadBook stores as epubFilePath.
			return downLoadedFile.getAbsolutePath();

		} catch (IOException e) {

			activity.errorMessage = "Unable to Download!!";
			Logger.info("", e.toString());

		}

		return null;
	}

	public String getEpubFilePath() {
		return epubFilePath;
	}

	public boolean loadBook() {



		// A null result means this book has no JSON cache file yet, which selects the remote fetch
		// branch.
		File foundJsonFile = EpubCacheUtils.getJsonCacheFile(context, bookId);
		
		// Even json is not downloaded
		if (foundJsonFile == null) {
			
			this.epubDirName = this.bookId + "/epub";
			this.epubDir = EpubCacheUtils.getOrCreateDir(context,
					this.epubDirName);
			if (this.epubDir == null) {
				activity.errorMessage = "Unable to write on external storage!";
				return false;
			}

			// download json
			String requestedJsonUrl = com.ralvotor.whitelabel.publisher.PublisherHost.of("https://www.bookstore.example/read/pagesapi/epub/book/") + bookId;
			Logger.info(logTag,"Url requested for JSON := " + requestedJsonUrl);

			String jsonUrl = this.fetchJsonUrl(requestedJsonUrl);
			Logger.trace(logTag,"Url returned from JSON :=>>> " + jsonUrl);
			
			// Without a URL no download is tried, epubFilePath stays null and loadBook returns
			// false; fetchJsonUrl has already set the error message.
			if(jsonUrl != null)
				this.epubFilePath = this.downloadEpub(jsonUrl);
			
			if (this.epubFilePath != null) {
				downloaded = true;
			}
		} else {
			// json file is already present
			Logger.info(logTag,"Json Exists!!!!");

			this.epubDirName = this.bookId + "/epub";
			this.epubDir = EpubCacheUtils.getOrCreateDir(context,
					this.epubDirName);
			
			// The value Helper2.getFileDigest returns for the cached file is used as the download
			// URL.
			String jsonUrl = com.android.viewerlib.api.Helper2.getFileDigest(foundJsonFile);
			Logger.info(logTag,"Url Loaded!!!!");
			
			if(jsonUrl != null)
				this.epubFilePath = this.downloadEpub(jsonUrl);
			else
				activity.errorMessage = "Unable to Read from external storage!";
			
			if (this.epubFilePath != null) {
				downloaded = true;
			}
			
		}

		// downloaded is only ever set to true, so once a load succeeds, later calls on the same
		// instance also return true.
		return downloaded;
	}

}
