/*
 * Shows the bookmark list passed in by the epub viewer and hands a possibly edited list back as
 * the activity result. A tap opens a bookmark and a long press offers to delete it. The list
 * arrives as the serializable extra "bkmrklist", and the adapter reads the activity's bookmarks
 * field directly, so a removal shows once notifyDataSetChanged runs. Both exits return the current
 * list and the changed flag: a tap adds the chosen index with RESULT_OK, and the back key finishes
 * with result code 0.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.R;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EpubBookMarkDisplayActivity extends Activity {

	private ArrayList<BookMark> bookmarks;
	private Context context;
	private String userToken;
	private static String logTag = "com.ralvotor.app.v3.epubviewer.EpubBookMarkDisplayActivity";
	/**
	 * Set once any bookmark is removed and never reset; it is returned as "Changed Flag" so the
	 * caller knows the list differs from the one it sent.
	 */
	private boolean changed = false;

	private void finishWithResult() {
		Intent intent1 = new Intent();
		// Pass BookMarks ArrayList to epub ViewerActivity
		intent1.putExtra("bkmrklist", bookmarks);
		intent1.putExtra("Changed Flag", changed);

		// Code 0 equals Activity.RESULT_CANCELED, which tells a plain back exit apart from a
		// selection (RESULT_OK plus "Clicked Bookmark").
		setResult(0, intent1);
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent determinant = getIntent();
		// onCreate expects the launching intent to carry "bkmrklist" (an ArrayList of BookMark)
		// and "document" (a LastReadDocument) as extras.
		Bundle extras = determinant.getExtras();
		context = this;
		// Get BookMarks ArrayList from epub ViewerActivity
		bookmarks = (ArrayList<BookMark>) extras
				.getSerializable("bkmrklist");

		this.setContentView(R.layout.epubviewer_bookmarkdisplay);

		userToken = Helper2.getSessionId(context);

		 ListView bkmrks = (ListView)
		 this.findViewById(R.id.toc);
		 BookmarkListAdapter bkmrkadp = new
		 BookmarkListAdapter(EpubBookMarkDisplayActivity.this);
		
		 bkmrks.setDividerHeight(1);
		 bkmrks.setAdapter(bkmrkadp);
		 bkmrks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
		 @Override
		 public void onItemClick(AdapterView<?> parent, View view, int position,
		 long id) {
		 Logger.verboseWithTag(logTag, "clicked::pos "+position);
		 Intent intent = new Intent();
		 // Pass BookMarks ArrayList to epub ViewerActivity
		 intent.putExtra("bkmrklist", bookmarks);
		 // The index is sent as a string, e.g. tapping the first row sends "0". It points into the
		 // list returned alongside it, which already reflects any deletions.
		 intent.putExtra("Clicked Bookmark", position + "");
		 intent.putExtra("Changed Flag", changed);
		 setResult(RESULT_OK, intent);	
		 
		 Helper2.trackEvent(context, "Bookmark", "selected", "EpubBookMarkDisplayActivity", 0);
		 EpubBookMarkDisplayActivity.this.finish();
		 EpubBookMarkDisplayActivity.this.overridePendingTransition(
		 R.anim.slide_in_right,
		 R.anim.slide_out_right);
		 }
		 });
		
		
		bkmrks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
                Logger.verboseWithTag(logTag, "long clicked::pos "+position);
                // The adapter is captured here so the dialog callback can refresh the list after a
                // removal.
                final BookmarkListAdapter adapter = bkmrkadp;
				

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						EpubBookMarkDisplayActivity.this);
				alertDialogBuilder.setTitle("Remove bookmark");
				alertDialogBuilder.setCancelable(true);
				// The positive button is labelled Cancel and only dismisses the dialog; removal is
				// wired to the negative button below.
				alertDialogBuilder.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialogBuilder.setNegativeButton("Remove",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Removes the long-pressed row by index; later rows shift up by
								// one, so their number labels change when the list refreshes.
								bookmarks.remove(position);
						
									adapter.notifyDataSetChanged();
								
									changed = true;

									
							Helper2.trackEvent(context, "Bookmark-delete-dialog", "deleted", "EpubBookMarkDisplayActivity", 0);


							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				
				Helper2.trackEvent(context, "Bookmark-delete-dialog", "open", "EpubBookMarkDisplayActivity", 0);


				// Returning true consumes the long press, so the tap listener does not also open
				// the bookmark.
				return true;
			}
		});


		LastReadDocument ldocument = (LastReadDocument) extras
				.getSerializable("document");

		String userToken = null;

		if ( this.userToken!=null) {

			// The local userToken shadows the field; it is filled from ViewerSettings only when a
			// session id exists.
			userToken = ViewerSettings.getInstance().getAuthToken(context);
		}

		String actName = null;

		// Both branches build the same screen name, "Epubviewer : Bookmarks : <title id> : <title
		// name> #AppVersion : <version>".
		if (userToken!=null) {
			actName = "Epubviewer : Bookmarks : " + ldocument.getTitleId()
					+ " : " + ldocument.getTitleName()
					+" #AppVersion : "+Helper2.getAppVersion(getApplicationContext());
		}
		else
		{
			actName = "Epubviewer : Bookmarks : " + ldocument.getTitleId()
					+ " : " + ldocument.getTitleName() +" #AppVersion : "+Helper2.getAppVersion(getApplicationContext());
		}
		Helper2.trackScreenView(context, actName);



	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Home falls through to the default handling. Back returns the list and flag through
		// finishWithResult and consumes the event.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// do nothing
			break;
		case KeyEvent.KEYCODE_BACK:
			this.finishWithResult();
			return true;

		default:
			return super.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);

	}

	protected class BookmarkListAdapter extends BaseAdapter {
		private Context context;

		public BookmarkListAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			// Counts the activity's own list, so the row count follows removals once
			// notifyDataSetChanged is called.
			return bookmarks.size();

		}

		@Override
		public Object getItem(int position) {
			// Rows carry no item or id; both listeners work from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View bktemplate = convertView;
			// A row is inflated only when no recycled view is offered. Every text field is set
			// below, so a reused row keeps no stale values.
			if (bktemplate == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				bktemplate = inflater.inflate(R.layout.epubviewer_bookmark,
						parent, false);
			}
			((TextView) bktemplate
					.findViewById(R.id.tv_epubbookmarklocationname))
					.setText(bookmarks.get(position).getLocation() + "");
			((TextView) bktemplate.findViewById(R.id.tv_epubbookmarkname))
					.setText(bookmarks.get(position).getName() + "");
			((TextView) bktemplate.findViewById(R.id.tv_epubbookmarkno))
					.setText((position + 1) + ".");

			Logger.debugWithTag(logTag,"name::"+bookmarks.get(position).getName());
			Date date = bookmarks.get(position).getDate();

			// Formats the date as abbreviated month, two-digit day and four-digit year; the time
			// below uses a 12-hour clock with an AM/PM marker.
			String dateform = "LLL dd, yyyy ";
			String date_Format = new SimpleDateFormat(dateform).format(date);

			((TextView) bktemplate.findViewById(R.id.tv_epubbookmarkdate))
					.setText("Bookmarked on: " + date_Format);

			((TextView) bktemplate.findViewById(R.id.tv_epubbookmarktime))
					.setText(" At: "
							+ new SimpleDateFormat("hh:mm aa").format(date));
			return bktemplate;
		}
	}

}
