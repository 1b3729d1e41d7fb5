/*
 * Lists the chapters held in the static EpubViewerActivity.chapters, highlights the chapter named
 * by the "current_page" extra, and returns the tapped row index to the viewer.
 * EpubViewerActivity.chapters must be filled before this screen opens, because the adapter reads
 * it for every count and row. A tap finishes with RESULT_OK and "Clicked Topic". The back key
 * finishes with no result set.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.R;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.utility.LastReadDocument;

public class EpubChapterListActivity extends Activity {


	private Context context;

	private void finishActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_right);
	}

	private int currentPage;
	private String userToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent determinant = getIntent();
		context = this;

		// current_page is 1-based, so page 3 highlights row index 2. The default 0 matches no row,
		// so nothing is highlighted.
		currentPage = determinant.getIntExtra(
				"current_page", 0);

		Bundle extras = determinant.getExtras();

		this.setContentView(R.layout.epubviewer_tableofcontents);

		userToken = Helper2.getSessionId(context);
		
		ListView toc = (ListView) this.findViewById(R.id.toc);
		ChapterListAdapter chapteradp = new ChapterListAdapter(
				EpubChapterListActivity.this);

		toc.setDividerHeight(1);
		toc.setAdapter(chapteradp);
		toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				// The row index is sent as a string, e.g. the first chapter gives "0", one less
				// than the number shown beside it.
				intent.putExtra("Clicked Topic", position + "");

				setResult(RESULT_OK, intent);				

				Helper2.trackEvent(context, "Toc", "selected", "EpubChapterListActivity", 0);


				EpubChapterListActivity.this.finish();
				EpubChapterListActivity.this.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_right);

			}
		});

		LastReadDocument ldocument = (LastReadDocument) extras
				.getSerializable("document");

		String userToken = null;

		// The local userToken is set only when a session id exists; both branches below build the
		// same screen name from the "document" extra.
		if ( this.userToken!=null) {

			userToken = ViewerSettings.getInstance().getAuthToken(context);
		}

		String actName = null;

		if (userToken!=null) {
			actName = "Epubviewer : TOC : " + ldocument.getTitleId()
					+ " : " + ldocument.getTitleName()
					+" #AppVersion : "+Helper2.getAppVersion(getApplicationContext());
		}
		else
		{
			actName = "Epubviewer : TOC : " + ldocument.getTitleId() + " : "
					+ ldocument.getTitleName()
					+" #AppVersion : "+Helper2.getAppVersion(getApplicationContext());
		}
		Helper2.trackScreenView(context, actName);


	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back finishes through finishActivity without calling setResult, so the caller gets the
		// default cancelled result with no data.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// do nothing
			break;
		case KeyEvent.KEYCODE_BACK:
			this.finishActivity();
			return true;

		default:
			return super.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);

	}

	protected class ChapterListAdapter extends BaseAdapter {
		private Context context;

		public ChapterListAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return EpubViewerActivity.chapters.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions; the click listener uses the position directly.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View chptertemplate = convertView;

			// A fresh row is inflated on every call instead of reusing convertView, so the
			// highlight background set below never carries over to another row. Reusing views
			// would need that background reset for each row.
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			chptertemplate = inflater.inflate(R.layout.epubviewer_adapterlayout,
					parent, false);

			((TextView) chptertemplate.findViewById(R.id.tv_chapter_name))
					.setText(EpubViewerActivity.chapters.get(position).getName() + "");
			((TextView) chptertemplate.findViewById(R.id.tv_chapter_no))
					.setText((position + 1) + ".");
			// highlight the chapter currently being read
			if (position == (currentPage - 1)) {
				((LinearLayout) chptertemplate
						.findViewById(R.id.ll_chapter_container))
						.setBackgroundResource(R.drawable.epubtoc_selectedstyle);
			}
			return chptertemplate;
		}
	}

}
