/*
 * Shows one row per Clip, sizing each thumbnail from a column width computed once from the screen
 * and loading the image with Picasso. Tapping a thumbnail opens RWClipGalleryActivity with the
 * whole list and the tapped position. The delete icon asks for confirmation and then posts a
 * delete request. The adapter passes itself as the ApiCallback, so the outcome reaches onSuccess2
 * or onError2, where a success removes the row saved in pendingDeletePosition and refreshes the
 * list.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.ViewerBools;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.network.ApiCallback;
import com.android.viewerlib.network.ApiClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipListAdapter extends BaseAdapter implements ApiCallback
{
	/**
	 * Read by getCount and getView and handed as a whole to the gallery intent, so replacing it
	 * changes what every row and the gallery see.
	 */
	public ArrayList<Clip> clips;
	private Context context;
	public int columnWidth;
	private Boolean showDeleteButton = false;
	/**
	 * Set by confirmDelete and read by onSuccess2; only one value is kept, so a second
	 * confirmation before the first response arrives overwrites it.
	 */
	private int pendingDeletePosition;
	public static class ViewHolder
	{
		private int position;
		private TextView titleView, volumeView, titleTypeView;
		private ImageView thumbView;
		private ImageView deleteButton;
		private TextView dateView;
	}

	public ClipListAdapter(Context context, ArrayList<Clip> clips, Boolean showDeleteButton)
	{
		this.context = context;
		this.clips = clips;
		// context must be assigned first, because computeColumnWidth casts it to Activity to read
		// the display size.
		this.columnWidth = computeColumnWidth();
		this.showDeleteButton = showDeleteButton;
	}
	private void deleteClip(String id) {

		// build http query
		ApiClient apiClient = new ApiClient(context, this);
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			// If this block throws, the request is still posted with whatever entries were added
			// before the failure.
			params.put("session_key", Helper2.getSessionId(context));
			params.put("clip_id", id);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		apiClient.postRequest(UrlProvider.getBaseUrl() +"v1/clip/delete",
				"delete.clip.volley.tag", params);
		
	}


	// scales the clip's height to the column width
	private int computeItemHeight(Clip clip) {
		// Worked case with columnWidth 480 and x0=0.1, x1=0.6, y0=0.2, y1=0.5:
		// 470*0.3*(480/(300*0.5)) = 141*3.2 = 451.2, returned as 451.
		int imgHeight=470;
		double newH, x1, y1, y0, x0;
		// Coordinates are stored as strings; a non-numeric value throws NumberFormatException
		// here, which escapes out of getView.
		y1=Double.parseDouble(clip.getY1());
		y0=Double.parseDouble(clip.getY0());
		x1=Double.parseDouble(clip.getX1());
		x0=Double.parseDouble(clip.getX0());
		newH=((double)imgHeight)*(y1-y0)*(((double)columnWidth)/(300*(x1-x0)));
		return (int)newH;
	}
	private int computeColumnWidth() {
		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int width = metrics.widthPixels;
		int colWidth;
		// This boolean resource picks 3 columns when true and 2 otherwise.
		boolean grid =  context.getResources().getBoolean(ViewerBools.isTablet);

		int numCols = (grid ? 3 : 2);
		// Phone with width 1080: (1080 - (2*5+30)*3)/2 = (1080-120)/2 = 480; tablet with width
		// 1600: (1600 - 45*4)/3 = 473 after integer division.
		colWidth = (width - (numCols * 5 + 30) * (numCols + 1)) / numCols;

		return colWidth;
	}
	private void confirmDelete(final String id, final int position) {
		// Saved before the dialog opens because the delete response arrives later, without a
		// position.
		pendingDeletePosition = position;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("Delete Clip");

		// Setting Icon to Dialog
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

		// Setting Message
		alertDialog.setMessage("Are you sure you want to delete clip ");

		// Empty handler; the dialog dismisses itself and nothing is sent.
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Helper2.trackEvent(context, "clip-delete:", "clicked", "MyClipsActivity", 0);
						deleteClip(id);
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}
	/**
	 * Only swaps the reference; the caller has to call notifyDataSetChanged for the rows to
	 * update.
	 */
	public void setClips(ArrayList<Clip> clips2) {
		this.clips = clips2;

	}

	@Override
	public int getCount()
	{
		return clips.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final Clip clip=clips.get(position);
		View view = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row and holder are built for every position, so no state carries over between
		// recycled rows.
		view = inflater.inflate(LayoutResources.clip_list_item, null);
		{

			final View itemView = view;
			String thumbUrl = clip.getThumbUrl();
			final ViewHolder holder = new ViewHolder();
			holder.position = position;
			holder.titleView = (TextView) view.findViewById(ViewerIds.tvTitle);
			holder.deleteButton = (ImageView) view
					.findViewById(ViewerIds.ivDelete);
			holder.volumeView = (TextView) view.findViewById(ViewerIds.tvVolume);
			holder.thumbView = (ImageView) view.findViewById(ViewerIds.ivClipThumb);

			holder.titleTypeView = (TextView) view
					.findViewById(ViewerIds.tvTitleType);
			holder.dateView = (TextView) view.findViewById(ViewerIds.tvClipDate);
			holder.titleView.setText(clip.getTitleName());
			holder.volumeView.setText(clip.getVolumeName());
			holder.titleTypeView.setText(clip.getTitleType());
			holder.dateView.setText(Helper2.getRelativeTime(clip.getCreated()));
			holder.thumbView = (ImageView) view.findViewById(ViewerIds.ivClipThumb);
			
			holder.thumbView.requestLayout();

			// Without the flag the icon keeps whatever visibility the layout gives it.
			if (showDeleteButton) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			int imgHeight = computeItemHeight(clip);
			RelativeLayout rlClipThumb=(RelativeLayout)view.findViewById(ViewerIds.rlClipThumb);
			LinearLayout.LayoutParams parms;
			// The container and the image view both get columnWidth by the height from
			// computeItemHeight, so the row keeps the clip's aspect ratio.
			parms = new LinearLayout.LayoutParams(
					columnWidth,
					imgHeight);
			parms.gravity = Gravity.CENTER;
			rlClipThumb.setLayoutParams(parms);
			rlClipThumb.setGravity(Gravity.CENTER);
			ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
			params.height = imgHeight;
			params.width = columnWidth;
			holder.thumbView.setLayoutParams(params);


			double y1, y0, xSpan, ySpan;
			y1=Double.parseDouble(clip.getY1().toString());
			y0=Double.parseDouble(clip.getY0().toString());
			xSpan=Double.parseDouble(clip.getX1().toString())-Double.parseDouble(clip.getX0().toString());
			ySpan=y1-y0;
			// very small clips load the original image instead of the thumbnail
			thumbUrl = (xSpan*ySpan*100.0 < (xSpan>ySpan?5:10))?(String)(clip.getOriginalUrl()):(String)(thumbUrl);

			Picasso.with(context).load(thumbUrl).into(holder.thumbView,new Callback() {
				@Override
				public void onSuccess() {
					// The progress bar is hidden only on success; after a load error it stays
					// visible.
					itemView.findViewById(ViewerIds.pbProgress).setVisibility(View.GONE);
				}
				@Override
				public void onError() {
				}
			});

			holder.thumbView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					Intent intent = new Intent(ClipListAdapter.this.context,RWClipGalleryActivity.class);
					// The whole list plus the tapped index is sent so the gallery can start at
					// this clip.
					intent.putParcelableArrayListExtra("cliplist", clips);
					intent.putExtra("position", position);
					ClipListAdapter.this.context.startActivity(intent);
				}
			});
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// position is captured when the row is bound and later used as the removal
					// index.
					confirmDelete(clip.getId(), position);
				}
			});
		}
		return view;
	}
	@Override
	public void onPrepare()
	{
	}
	@Override
	public void onSuccess2(JSONObject response, String volley_tag)
	{
		if (response == null) {
			Toast.makeText(context, "Error in deleting clip.Please try later.",Toast.LENGTH_SHORT).show();
		} else {

			try {
				if (!response.has("status") || !response.getBoolean("status")) {
					Toast.makeText(context, "Error in deleting clip.Please try later.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "Clip deleted", Toast.LENGTH_SHORT).show();

					// Removes by index, so it relies on the list not having shifted since
					// confirmDelete saved the position.
					clips.remove(pendingDeletePosition);
					notifyDataSetChanged();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onError2(VolleyError error, String volley_tag)
	{
		// Network failures show the same message as a false status and leave the list untouched.
		Toast.makeText(context, "Error in deleting clip.Please try later.",Toast.LENGTH_SHORT).show();

	}
}
