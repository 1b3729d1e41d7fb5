/*
 * Turns a JSON response into a Publication. parseData takes the whole response text and returns
 * early unless its boolean "status" is true. Otherwise it passes the "data" object to
 * parsePublication, whose result replaces this instance's publication. parsePublication reads each
 * key in its own try block, so a missing or ill-typed key skips only that setter and the rest
 * still load. Until parseData succeeds, getPublication returns the empty Publication made by the
 * constructor.
 */
package com.android.viewerlib.core;

import android.content.Context;

import com.android.viewerlib.utility.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class PublicationLoader implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Replaced only by a successful parseData; otherwise stays the constructor's empty instance.
	 */
	private Publication publication = null;

	public PublicationLoader(Context context) {
		String tag = PublicationLoader.class.getName();

		Logger.log(tag, " constractor :: starts");
		publication = new Publication();


	}

	private static void logFieldError(int titleId, String fieldName) {

	}

	/**
	 * Every read is wrapped, so a missing key or wrong type only skips that field. Even a null
	 * data object gives NullPointerExceptions that are each caught, and the result is a
	 * Publication with default values.
	 */
	public static Publication parsePublication(JSONObject data) {
		Publication publication = new Publication();
		int titleId = 0;
		try {

			// The local titleId is set only after the setter call succeeds, so it stays 0 when
			// title_id is missing or not an integer.
			publication.setTitleId(data.getInt("title_id"));
			titleId = data.getInt("title_id");
		} catch (Exception e) {
			logFieldError(titleId, "title_id");
		}

		try {
			publication.setVolumeId(data.getInt("volume_id"));
		} catch (Exception e) {
			logFieldError(titleId, "volume_id");
		}

		try {
			publication.setVolumeName(data.getString("volume_name"));
		} catch (Exception e) {
			logFieldError(titleId, "volume_name");
		}

		try {
			publication.setName(data.getString("name"));
		} catch (Exception e) {
			logFieldError(titleId, "name");
		}

		try {
			publication.setDescription(data.getString("description"));
		} catch (Exception e) {
			logFieldError(titleId, "description");
		}

		try {
			publication.setThumbPath(data.getString("thumbpath"));
		} catch (Exception e) {
			logFieldError(titleId, "thumbpath");
		}
		
		try {
			publication.setCoverImage300(data.getString("coverimage_300"));
		} catch (Exception e) {
			logFieldError(titleId, "coverimage_300");
		}
		
		try {
			publication.setCoverImage600(data.getString("coverimage_600"));
		} catch (Exception e) {
			logFieldError(titleId, "coverimage_600");
		}

		try {
			publication.setPublished(data.getString("published"));
		} catch (Exception e) {
			logFieldError(titleId, "published");
		}

		try {
			publication.setVolDescription(data.getString("vol_description"));
		} catch (Exception e) {
			logFieldError(titleId, "vol_description");
		}

		try {
			publication.setPrice(data.getString("price"));
		} catch (Exception e) {
			logFieldError(titleId, "price");
		}
		
		try {
			publication.setType(data.getString("type"));
		} catch (Exception e) {
			logFieldError(titleId, "type");
		}

		try {
			publication.setCatId(data.getInt("cat_id"));
		} catch (Exception e) {
			logFieldError(titleId, "cat_id");
		}

		try {
			publication.setLangId(data.getInt("lang_id"));
		} catch (Exception e) {
			logFieldError(titleId, "lang_id");
		}

		try {
			// This is the only field with a fallback: without the key, "pdf" is passed.
			if (data.has("volume_content_type")) {
				publication.setVolumeContentType(data.getString("volume_content_type"));
			} else {
				publication.setVolumeContentType("pdf");
			}
		} catch (Exception e) {
			logFieldError(titleId, "volume_content_type");
		}

		try {
			publication.setPid(data.getInt("pid"));
		} catch (Exception e) {
			logFieldError(titleId, "pid");
		}

		try {
			publication.setPname(data.getString("pname"));
		} catch (Exception e) {
			logFieldError(titleId, "pname");
		}

		try {
			publication.setCategory(data.getString("category"));
		} catch (Exception e) {
			logFieldError(titleId, "category");
		}

		try {
			publication.setLanguage(data.getString("language"));
		} catch (Exception e) {
			logFieldError(titleId, "language");
		}

		try {
			publication.setLanguageDisplay(data.getString("language_display"));
		} catch (Exception e) {
			logFieldError(titleId, "language_display");
		}

		try {
			// The rating is read as a string and parsed to float, so a non-numeric string throws
			// NumberFormatException and the field is skipped.
			publication.setRating(Float.parseFloat(data.getString("rating")));
		} catch (Exception e) {
			logFieldError(titleId, "rating");
		}

		try {
			publication.setRateCount(data.getInt("rate_count"));
		} catch (Exception e) {
			logFieldError(titleId, "rate_count");
		}

		try {
			publication.setVolCount(data.getString("vol_count"));
		} catch (Exception e) {
			logFieldError(titleId, "vol_count");
		}

		try {
			publication.setSubscription(data.getBoolean("subscription"));
		} catch (Exception e) {
			logFieldError(titleId, "subscription");
		}

		try {
			// printprice and digitalprice must be JSON objects; they are passed on as their
			// serialized text.
			publication.setPrintPrice(data.getJSONObject("printprice").toString());
		} catch (Exception e) {
			logFieldError(titleId, "printprice");
		}

		try {
			publication.setDigitalPrice(data.getJSONObject("digitalprice").toString());
		} catch (Exception e) {
			logFieldError(titleId, "digitalprice");
		}

		try {
			publication.setSubscriptionType(data.getString("subscription_type"));
		} catch (Exception e) {
			logFieldError(titleId, "subscription_type");
		}

		try {
			// A failure here prints a stack trace instead of going through logFieldError.
			String displayTags = data.getJSONArray("display_tags").toString();
			publication.setDisplayTags(displayTags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		try {
			String deals = data.getJSONObject("deals").toString();
			publication.setDeals(deals);
		} catch (Exception e) {
			logFieldError(titleId, "deals");
		}

		try {
			publication.setIsArchive(data.getString("is_archive"));
		} catch (Exception e) {
			logFieldError(titleId, "is_archive");
		}

		try {
			publication.setArchiveOn(data.getString("archive_on"));
		} catch (Exception e) {
			logFieldError(titleId, "archive_on");
		}

		try {
			publication.setIsDataAvailable(data.getString("is_data_available"));
		} catch (Exception e) {
			logFieldError(titleId, "is_data_available");
		}

		try {
			publication.setDataAvailableFrom(data.getString("data_available_from"));
		} catch (Exception e) {
			logFieldError(titleId, "data_available_from");
		}

		return publication;
	}

	public Publication getPublication() {
		return publication;
	}

	/**
	 * Invalid JSON, or a missing "status" or "data" key, is logged and leaves publication
	 * unchanged. A false status returns without logging.
	 */
	public void parseData(String result) {
		String tag = PublicationLoader.class.getName();
		Logger.log(tag, "parseData :: start");
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			Boolean status = jsonObject.getBoolean("status");
			if (!status) {
				return;
			}

			publication = PublicationLoader.parsePublication(jsonObject
					.getJSONObject("data"));

		} catch (Exception e) {
			Logger.error(tag, "parseData :: outer exception=="
					+ e.toString());
		}
	}

}
