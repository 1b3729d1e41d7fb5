/*
 * Static helpers for the viewer library: density and screen-width bucketing, relative-time text,
 * hashing and DES string encryption, Firebase and tracker event logging, file-tree deletion and
 * sizing, JSON request shaping, image-URL rewriting, and pass-throughs to ViewerSettings and
 * CacheDirUtil. Static fields cache results across calls. The display metrics and density bucket
 * are computed once on first use and shared by getDpi and getDisplayMetrics. The analytics
 * instance is created by the first logged event, and getPackageName returns only what
 * loadPackageName last stored. loadImage hands the actual drawing to ImageLoadRunnable on the main
 * thread.
 */
package com.android.viewerlib.api;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.download.CacheDirUtil;
import com.android.viewerlib.utility.AnalyticsTracker;
import com.android.viewerlib.utility.Constants;
import com.android.viewerlib.utility.DeviceInfo;
import com.android.viewerlib.utility.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper Class
 */
public class Helper2 {

	private static Helper2 instance;
	/**
	 * Filled once by getDisplayMetrics, also reached through getDpi, and never refreshed, so later
	 * display changes are not reflected.
	 */
	private static DisplayMetrics displayMetrics;
	/**
	 * Zero means not yet computed; getDpi fills it on its first call and returns the cached value
	 * afterward.
	 */
	private static int dpiBucket;
	/**
	 * Set only by loadPackageName; null until that has run.
	 */
	private static String packageName;
	/**
	 * Created lazily by the first logAnalyticsEvent call and reused for every later event.
	 */
	private static FirebaseAnalytics analytics;
	public static boolean debugMode = false;

	public static SecretKey getSecretKey(Context context){
        return CacheDirUtil.getSecretKey(context);
    }

	public static int getDpi(Context context) {
		// The bucket is chosen once. The exact densityDpi check runs first, so a 213 dpi display
		// keeps 213; otherwise density picks the bucket, e.g. density 3.0 gives 266, 1.75 gives
		// 160 and 0.75 gives 80.
		if (dpiBucket == 0) {
			displayMetrics = getDisplayMetrics(context);
			if (displayMetrics.densityDpi == 213) {
				dpiBucket = 213;
			} else if (displayMetrics.density >= 2.5) {
				dpiBucket = 266;
			} else if (displayMetrics.density >= 2) {
				dpiBucket = 213;
			} else if (displayMetrics.density >= 1.5) {
				dpiBucket = 160;
			} else if (displayMetrics.density >= 1) {
				dpiBucket = 106;
			} else {
				dpiBucket = 80;
			}
		}
		return dpiBucket;
	}



	/**
	 * Expects a UTC timestamp in yyyy-MM-dd HH:mm:ss form and returns a span relative to now;
	 * returns an empty string if the text cannot be parsed.
	 */
	public static CharSequence getRelativeTime(String seconds) {

		CharSequence timeAgo = "";
		try {
			String DATE_FORMAT_1 = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat indianFormat = new SimpleDateFormat(DATE_FORMAT_1, Locale.ENGLISH);
			indianFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date parseDate = indianFormat.parse(seconds);

			// Formats the parsed instant in the device zone and parses it back in that same zone,
			// which for ordinary local times yields the same instant that was read as UTC.
			SimpleDateFormat indianFormat2 = new SimpleDateFormat(DATE_FORMAT_1, Locale.ENGLISH);
			indianFormat2.setTimeZone(TimeZone.getDefault());
			parseDate = indianFormat2.parse(indianFormat2.format(parseDate));

			long startDate = parseDate.getTime();
			long currentDate = System.currentTimeMillis();
			// SECOND_IN_MILLIS is the minimum resolution, so spans under a minute are reported in
			// seconds.
			timeAgo = DateUtils.getRelativeTimeSpanString(startDate, currentDate, DateUtils.SECOND_IN_MILLIS);

		} catch (ParseException e) {

		}
		return timeAgo;
	}


	/**
	 * Dashes become underscores, the result is cut to 30 characters, and then every character
	 * other than letters, digits and underscore is dropped, so the output can be shorter than 30;
	 * e.g. "my-event!" becomes "my_event".
	 */
	public static String sanitizeEventName(String key) {
		// replace - with _
		// Truncate Event keys to 30 characters
		// Remove unsupported Event keys characters
		return key.replace("-", "_").substring(0, Math.min(30, key.length())).replaceAll("[^A-Za-z0-9_]", "");
	}

	public static String getAppPathSegment() {
		return "/" + ViewerSettings.getInstance().getAppKey() + "/";
	}

	/**
	 * Hashes the text's bytes in the platform default charset with the named algorithm, looked up
	 * in upper case, and returns lowercase hex, or null if the algorithm is unknown.
	 */
	public static String digestHex(String plainText, String type) {

		try {
			MessageDigest m;

			m = MessageDigest.getInstance(type.toUpperCase());

			byte[] digest = m.digest(plainText.getBytes());
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// The & binds before the |, and OR-ing in 0x100 forces three hex digits so that
				// substring(1, 3) keeps a zero-padded pair; e.g. byte 0x0A gives "10a" and then
				// "0a".
				hexString.append(Integer.toHexString(0xFF & digest[i] | 0x100).substring(1, 3));
			}

			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static boolean isDebuggable(Context context) {

		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
			// The &= writes the masked value back into appinfo.flags, which this method does not
			// read again; only the FLAG_DEBUGGABLE bit decides the result.
			return (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (NameNotFoundException e) {
			// not found: treated as not debuggable
		}
		return false;
	}

	/**
	 * Check if a service is running
	 * 
	 * @param context
	 *            Context
	 * @param serviceClass
	 *            Service to check
	 * @return boolean - true if running
	 */
	public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for the whole list, and matching is by fully qualified class
		// name.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// True whenever the system reports an active network; its connected state is not examined.
		boolean isConnected = activeNetworkInfo != null;

		return isConnected;
	}


	public static void loadImage(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        // Null or empty URLs are ignored, so the progress bar is left as it is.
        if(url==null || url.isEmpty()) return;
		if (url.contains("http://")) {
			url = url.replace("http://", "https://");
		}
		// Picasso's into() must run on the main thread, so the load is posted to the main looper
		// and happens later, even when this is called from the main thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new ImageLoadRunnable(context, url, imageView, progressBar));
	}

	public static String getFileChecksum(Context context, File file) {
		return CacheDirUtil.getFileChecksum(context,file);
	}

    public static String getFileDigest(File file) {
		return CacheDirUtil.getFileDigest(file);
	}

	/**
	 * Stores the package name for later getPackageName calls and also returns it.
	 */
	public static String loadPackageName(Context context) {
		packageName = context.getPackageName();
		return packageName;
	}


	/**
	 * The four descriptive fields go into the bundle under fixed keys, with value widened to long,
	 * and the event name is passed through sanitizeEventName first.
	 */
	public static void logAnalyticsEvent(Context context, String eventName, String category, String action, String label, int value) {

		if (analytics == null) {
			analytics = FirebaseAnalytics.getInstance(context);
		}
		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putString("action", action);
		bundle.putString("label", label);
		bundle.putLong("value", value);

		eventName = sanitizeEventName(eventName);

		analytics.logEvent(eventName, bundle);

	}

	public static void trackEvent(Context context, String category, String action, String label, int value) {
		try {
			// The tracker receives a value of 0, while the Firebase event below receives the
			// caller's value.
			AnalyticsTracker.sendEvent(category, action, label, 0);
			// The arguments shift by one: category becomes the event name, action the category,
			// label the action, and the label is empty. An exception from either call is printed
			// rather than thrown.
			logAnalyticsEvent(context, category, action, label, "", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackScreenView(Context context, String screenName) {
		try {
			AnalyticsTracker.sendPageView(screenName);
			// Logged as a Firebase event named screenview whose category carries the screen name
			// behind an E-PAPER| prefix.
			logAnalyticsEvent(context, "screenview", "E-PAPER|" + screenName, "", "", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}


	public static boolean hasStoragePermissions(Context context) {
		int permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		int permission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// 0 is PackageManager.PERMISSION_GRANTED; both the read and the write permission must be
		// granted.
		return permission1 == 0 && permission2 == 0;
	}




	/**
	 * Deletes depth first, so a directory's children are removed before its own delete runs.
	 * Delete results are only logged, never returned.
	 */
	public static void deleteRecursively(String dirPath) {

		File dir = new File(dirPath);
		if (dir.isDirectory()) {
			String[] children = dir.list();
			int len = children.length;
			if (len > 0) {
				for (int i = 0; i < children.length; i++) {
					File file = new File(dir, children[i]);
					deleteRecursively(file.getAbsolutePath());
				}
			}
			Logger.debugWithTag("com.android.viewerlib.helper.Helper", "deleted ext Dir ::" + dir.getAbsolutePath());
			dir.delete();
		} else {
			Logger.debugWithTag("com.android.viewerlib.helper.Helper", "deleted ext File ::" + dir.getAbsolutePath());
			dir.delete();
		}
	}

	public static void deleteCacheFile(Context context, String name) {
		// The name is resolved against the app cache directory; the delete result is ignored, so a
		// missing file raises no error.
		File file = new File(context.getCacheDir().getAbsolutePath(), name);
		file.delete();
	}


	/**
	 * Reverses encryptDes. The key's UTF-8 bytes build a DES key, and DESKeySpec reads the first 8
	 * bytes and rejects shorter keys. The input is then Base64-decoded, decrypted, and the
	 * plaintext bytes are turned into a String.
	 */
	public static String decryptDes(String encrString, String key) {

		try {
			// Create a Key
			DESKeySpec desKeySpec = new DESKeySpec((key).getBytes("UTF8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

			byte[] encrypted = Base64.decode(encrString, Base64.DEFAULT);

			// Initialize the cipher for decryption
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			// Decrypt the ciphertext
			byte[] decryptedBytes = cipher.doFinal(encrypted);

			return new String(decryptedBytes);

		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encrString; // returns the input unchanged if any exception arises
	}

	/**
	 * Returns true only if every entry and the root itself were deleted. It stops at the first
	 * child that fails, leaving the rest in place, and returns false for null.
	 */
	public static boolean deleteFileTree(File fileOrDirectory) {
		boolean status = true;
		if (fileOrDirectory != null) {
			if (fileOrDirectory.isDirectory()) {
				String[] children = fileOrDirectory.list();
				for (int i = 0; i < children.length; i++) {
					// status is still true here because any false returns at once, so this amounts
					// to the child's own result.
					status = status && deleteFileTree(new File(fileOrDirectory, children[i]));
					if (!status)
						return false;
				}
			}
		}
		return fileOrDirectory != null && fileOrDirectory.delete();
	}

	public static int dpToPx(Context context, int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5, which rounds to 28.
		int px = Math.round(dp * metrics.density);
		return px;
	}

	/**
	 * Key handling matches decryptDes. The UTF-8 cleartext is encrypted and returned as Base64
	 * with DEFAULT flags, which add line breaks. On any exception the plain input comes back
	 * unchanged.
	 */
	public static String encryptDes(String plainString, String key) {

		try {
			// Create a Key
			DESKeySpec desKeySpec = new DESKeySpec((key).getBytes("UTF8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

			// Our cleartext
			byte[] cleartext = plainString.getBytes("UTF8");

			// Initialize the cipher for encryption
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);

			// Encrypt the cleartext
			byte[] encryptedText = cipher.doFinal(cleartext);

			return Base64.encodeToString(encryptedText, Base64.DEFAULT);

		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return plainString;
	}

	public static String extractYoutubeId(String url) {
		String videoID = "error";
		// The lookbehind requires one of the listed prefixes, and the match runs until #, & or ?,
		// e.g. .../watch?v=abc123&t=5 yields abc123. With no match the literal "error" is
		// returned.
		String regex = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
		Pattern compiledPattern = Pattern.compile(regex);
		Matcher matcher = compiledPattern.matcher(url);
		if (matcher.find()) {
			videoID = matcher.group();
		}
		return videoID;
	}

	public static String buildRequestJson(String jsonString) {
		String result = null;

		try {
			JSONObject resultObj = new JSONObject();
			JSONObject params = new JSONObject(jsonString);

			// A missing mode or data field, or a data element without key, throws JSONException,
			// and the method then returns null.
			String mode = params.getString("mode");

			// Only the exact string all maps to a; any other mode maps to s.
			if (mode.equals("all")) {
				resultObj.put("mode", "a");
			} else {
				resultObj.put("mode", "s");
			}

			JSONArray data = params.getJSONArray("data");
			JSONArray dataArray = new JSONArray();

			// Keeps only the key field of each page, e.g.
			// {"mode":"all","data":[{"key":"p1","n":2}]} becomes
			// {"mode":"a","data":[{"key":"p1"}]}.
			for (int i = 0; i < data.length(); i++) {
				JSONObject page = data.getJSONObject(i);
				JSONObject pageData = new JSONObject();
				pageData.put("key", page.getString("key"));
				dataArray.put(pageData);
			}
			resultObj.put("data", dataArray);
			result = resultObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}


	public static String getAppVersion(Context context) {

		PackageManager manager = context.getPackageManager();
		String versionName = null;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

			versionName = info.versionName;
		} catch (Exception e) {

			Logger.error("com.android.viewerlib.helper.Helper", "getAppVersion :: Exception==" + e.toString());
		}
		// Null when the package lookup fails.
		return versionName;

	}

	public static String toWebpUrl(String imgUrl) {
        // A null URL, or one without a dot, is returned unchanged.
        if(imgUrl==null) return imgUrl;
		String url = imgUrl;
		try {
            if(url.lastIndexOf(".")==-1) return imgUrl;
			// The extension runs from the last dot to the end, so a query after it, as in
			// a.png?x=1, prevents a match.
			String ext = url.substring(url.lastIndexOf(".")).toLowerCase();
			// PNG URLs are wrapped only when fullscreen is enabled and JPEG ones only when dark
			// mode is enabled. The original URL is URL-encoded onto the query of the address
			// returned by PublisherHost.of.
			if (ext.equalsIgnoreCase(".png") && ViewerSettings.getInstance().getFullscreenEnabled()) {
				url = com.ralvotor.whitelabel.publisher.PublisherHost.of("https://webpcache.images.example/index.php?in=") + URLEncoder.encode(url, "UTF-8");
			} else if ((ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".jpeg")) && ViewerSettings.getInstance().getDarkModeEnabled()) {
				url = com.ralvotor.whitelabel.publisher.PublisherHost.of("https://webpcache.images.example/index.php?in=") + URLEncoder.encode(url, "UTF-8");
			}
		} catch (UnsupportedEncodingException e1) {
		}

		return url;
	}

	public static String getApiKey(Context context){
		return ViewerSettings.getInstance().getCollectionId(context);
	}

	public static String getApiSecret(Context context){
		return ViewerSettings.getInstance().getCollectionToken(context);
	}

	public static String getConstantValue() {
		return Constants.defaultValue;
	}

	public static String getDeviceId(Context context) {
		try {
			DeviceInfo deviceInfo = new DeviceInfo(context);
			return deviceInfo.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static long getDirectorySize(File dir) {
		long size = 0;
		// Returns 0 for null or missing paths and a plain file's own length for non-directories.
		if (dir == null || !dir.exists()) {
			Logger.info("showDownloadStat", "file not exist or null");
			return size;
		}

		if (!dir.isDirectory()) {
			Logger.info("showDownloadStat", "file not directory.returning file lenght");
			return dir.length();
		}

		// Walks breadth first with the list as a queue; directories that vanished or list as null
		// or empty are skipped.
		List<File> dirlist = new LinkedList<File>();
		dirlist.add(dir);
		while (!dirlist.isEmpty()) {
			File dirCurrent = dirlist.remove(0);
			if (!dirCurrent.exists()) {
				continue;
			}
			File[] fileList = dirCurrent.listFiles();
			if (fileList == null || fileList.length == 0) {
				continue;
			}
			for (File f : fileList) {
				// Every entry's length is added, directories included, and each directory is then
				// queued for its children.
				size += f.length();
				if (f.isDirectory())
					dirlist.add(f);
			}
		}
		return size;
	}

	/**
	 * Get singleton instance
	 *
	 * @return The instance
	 */
	public static Helper2 getInstance() {
		// Created on the first call and returned unchanged afterward.
		if (instance == null) {
			instance = new Helper2();
		}
		return instance;
	}

	private static byte[] md5(byte[] bytes) {

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

	}

	/**
	 * Reads the 16 MD5 bytes of the key, taken in the default charset, as a signed
	 * two's-complement number. abs drops the sign before printing in base 36, so the result has no
	 * minus sign, and it is shorter when the high digits are zero.
	 */
	public static String hashToBase36(String key) {
		byte[] b = md5(key.getBytes());
		return new BigInteger(b).abs().toString(36);
	}

	public static String getPackageName(){
	    return packageName;
    }

    /** The library's folder under the app's cache dir. */
    public static String getCacheSubDir() {
        return "/" + ViewerSettings.getInstance().getPackageDirName() + "/";
    }

    public static String getSessionId(Context context){
	    return ViewerSettings.getInstance().getRwToken(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context){
        // Measured from the default display on the first call; later calls return the same object
        // whatever context is passed.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static int getScreenWidthBucket(int screenWidth) {
        // Widths of 1920 and up give 4, widths from 1280 to 1919 give 3, and anything smaller
        // gives 2; e.g. 1500 gives 3.
        int screenWidthBucket = 2;
        if(screenWidth>=1920){
            screenWidthBucket = 4;
        } else if(screenWidth>=1280){
            screenWidthBucket = 3;
        } else {
            screenWidthBucket = 2;
        }
        return screenWidthBucket;
    }
}
