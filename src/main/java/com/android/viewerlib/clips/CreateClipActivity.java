/*
 * Lets the user save a cropped region of the current page as a clip. onCreate reads the token,
 * viewer type and crop rectangle from the extras, binds the views and starts CategoryLoadTask,
 * which shows the categories as radio buttons. On save, readCropAndPage gathers the values and
 * submitClip posts them. The ApiCallback methods show and dismiss a progress dialog and report the
 * result, and success broadcasts a clip-created action before the screen closes.
 */
package com.android.viewerlib.clips;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.viewerlib.ColorRes;
import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.network.ApiCallback;
import com.android.viewerlib.network.ApiClient;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateClipActivity extends AppCompatActivity implements ApiCallback {
    /**
     * Crop rectangle from the "cord" extra; readCropAndPage copies its four edges into left, top,
     * right and bottom.
     */
    private RectF cropRect;
    /**
     * When present, shows the caption field, turns on its 140-character check and is sent as
     * session_key.
     */
    public String userToken;
    /**
     * Compared with "pdf" to choose how the page key is looked up.
     */
    private String viewerType;
    private float left, top,right, bottom;
    private int categoryId;
    /**
     * pageKey stays null until readCropAndPage finds the page, and submitClip refuses to send
     * while it is null.
     */
    private String categoryName, pageKey, caption = null;
    private Context context;
    public ProgressDialog progressDialog;
    private LinearLayout cancelButton, saveButton;
    private TextView captionLabel, captionEdit;
    private ScrollView categoryScroll;
    public RadioGroup categoryGroup;
    /**
     * Filled by CategoryLoadTask; each radio button's id is its index in this list.
     */
    public ArrayList<ClipCategory> categories;
    private CreateClipActivity activity;
    private ProgressBar progressBar;
    private Toast toast;
    private ApiClient clipRequest;
    public String logTag = "com.ralvotor.app.v3.activity.CreateClipActivity";

    /**
     * Posts the form to v1/clip/create with the tag "CreateClip.Volley", and the reply arrives in
     * onSuccess2 or onError2. It must run after readCropAndPage, which fills the values sent.
     */
    private void submitClip() {

        if (pageKey == null) {
            showToast("Please try later.");
            return;
        }
        String uploadUrl = UrlProvider.getBaseUrl() + "v1/clip/create";
        Logger.log(logTag + " category_name " + categoryName);
        Logger.debugWithTag(logTag, "" + left);
        Logger.debugWithTag(logTag, "" + top);
        Logger.debugWithTag(logTag, "" + right);
        Logger.debugWithTag(logTag, "" + bottom);
        // only whether a session token is present, never its value
        Logger.debugWithTag(logTag, "userToken" + (userToken != null));
        Logger.debugWithTag(logTag, "page_key" + pageKey);

        Logger.debugWithTag(logTag, "caption" + caption);
        Logger.debugWithTag(logTag, "category_id" + categoryId);
        final HashMap<String, String> params = new HashMap<>();
        try {


            params.put("platform", "android");

            // clip rectangle: x0/y0 top-left corner, x1/y1 bottom-right corner
            params.put("x0", "" + left);
            params.put("y0", "" + top);
            params.put("x1", "" + right);
            params.put("y1", "" + bottom);
            params.put("page_key", pageKey);
            // Optional fields are added only when set: session_key with a token, caption when not
            // null, and category_id when not 0.
            if (userToken != null)
                params.put("session_key", userToken);
            if (caption != null)
                params.put("caption", caption);
            if (categoryId != 0)
                params.put("category_id", "" + categoryId);
        } catch (Exception e) {
            Logger.debugWithTag(logTag, e.toString());
        }

        clipRequest = new ApiClient(context, this);
        clipRequest.postRequest(uploadUrl, "CreateClip.Volley", params);
    }

    /**
     * Changes the text of the toast already on screen when there is one; otherwise it makes a new
     * short toast.
     */
    public void showToast(String message) {
        if (toast.getView() != null && toast.getView().isShown())
            toast.setText(message);
        else
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses the progress dialog and picks a message by error type, where the first matching
     * instanceof branch wins and any other type keeps the generic text.
     */
    @Override
    public void onError2(VolleyError error, String tag) {
        Logger.debugWithTag(logTag, "VError >>");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String toastString = "Failed to create clip.Please try later.";
        if (error instanceof NetworkError) {
            toastString = "Sorry, no internet connectivity.";
        } else if (error instanceof ServerError) {
            toastString = "Failed to create clip.Please try later." + "  server error ";
        } else if (error instanceof AuthFailureError) {
            toastString = "Failed to create clip.Please try later." + "  AuthFailureError ";
        } else if (error instanceof ParseError) {
            toastString = "Failed to create clip.Please try later." + "  ParseError ";
        } else if (error instanceof NoConnectionError) {
            toastString = "Failed to create clip.Please try later." + "  NoConnectionError ";
        } else if (error instanceof TimeoutError) {
            toastString = "Failed to create clip.Please try later." + "  TimeoutError ";
        }
        showToast(toastString);

        Logger.debugWithTag(logTag, toastString);
    }

    /**
     * Tells the two buttons apart by comparing the clicked view: cancel closes the screen, and
     * save checks the input and submits it.
     */
    public void onClick(View v) {
        if (v == cancelButton) {
            activity.finish();
        } else if (v == saveButton) {
            Logger.debugWithTag(logTag, " clip save clicked");
            // The caption is read and checked only for signed-in users, whose caption views
            // bindViews made visible; a 141-character caption stops here with a toast.
            if (userToken != null) {
                caption = captionEdit.getText().toString();
                if (caption != null && caption.length() > 140) {
                    Toast.makeText(activity, "Only 140 characters allowed in caption", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Helper2.trackEvent(context, "clip_create", "clicked", "CreateClipActivity", 0);
            // Values are read right before submitting, so the latest radio selection is used.
            if (Helper2.isNetworkAvailable(activity)) {
                readCropAndPage();
                submitClip();
            } else {
                showToast("Sorry, no internet connectivity.");
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.clipdata);

        activity = this;
        context = this;
        toast = new Toast(context);


        Bundle bundle = getIntent().getExtras();
        // Without extras there is no token, viewer type or crop rectangle, so the screen closes at
        // once.
        if (bundle == null) {
            finish();
            return;
        }
        userToken = bundle.getString("userToken");
        viewerType = bundle.getString("viewer_type");
        cropRect = (RectF) bundle.get("cord");

        // Runs after userToken is read, because bindViews uses the token to decide whether the
        // caption views show.
        bindViews();
        // Until the categories arrive, categoryGroup is null and no category can be chosen.
        CategoryLoadTask loadTask = new CategoryLoadTask();
        loadTask.execute();

    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    private void bindViews() {

        cancelButton = (LinearLayout) findViewById(ViewerIds.ll_cancel);
        saveButton = (LinearLayout) findViewById(ViewerIds.ll_save);
        captionLabel = (TextView) findViewById(ViewerIds.tv_caption);
        captionEdit = (TextView) findViewById(ViewerIds.et_caption);
        categoryScroll = (ScrollView) findViewById(ViewerIds.sc_category);
        progressBar = (ProgressBar) findViewById(ViewerIds.progress);
        if (userToken != null) {
            captionLabel.setVisibility(View.VISIBLE);
            captionEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the crop edges and resets the category and page key, then fills them from the current
     * selection and from CurrentVolume. If the page lookup fails, pageKey stays null and a toast
     * is shown, so submitClip then stops.
     */
    private void readCropAndPage() {

        left = cropRect.left;
        top = cropRect.top;
        right = cropRect.right;
        bottom = cropRect.bottom;
        Log.d("clip_create", left + ">" + top + ">" + right + ">" + bottom);
        categoryName = null;
        categoryId = 0;
        pageKey = null;
        if (categoryGroup != null) {
            int selectedId = categoryGroup.getCheckedRadioButtonId();
            View radioButton = categoryGroup.findViewById(selectedId);
            // With no button checked, the lookup finds no child and index is -1, so the category
            // stays unset; otherwise the third button, for example, maps to categories.get(2).
            int index = categoryGroup.indexOfChild(radioButton);
            if (index >= 0) {
                categoryName = categories.get(index).getName();
                categoryId = categories.get(index).getId();
            }
        }
        try {
            // PDF viewers take the last page's text; other viewers use the resource one below the
            // last page number, so last page 5 reads resources.get(4).
            if(viewerType.equalsIgnoreCase("pdf"))
                pageKey = CurrentVolume.getPage(CurrentVolume.getLastPage()).getPageText();
            else
                pageKey = CurrentVolume.getResources().get(CurrentVolume.getLastPage() - 1).getName();
        } catch (RWException e) {
            showToast("Please try later.");
        } catch (Exception e) {
            showToast("Please try later.");
        }


    }


    /**
     * Fetches the categories off the main thread and reports true only for a non-empty list;
     * onPostExecute then builds the buttons on the main thread.
     */
    public class CategoryLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... contexts) {
            Boolean status = false;

            String categoryUrl =UrlProvider.resolveUrl(context)+"v1/clip/getcategories";
            ClipCategoryLoader loader = new ClipCategoryLoader(context
                    , categoryUrl);
            // Checked only once, before the fetch starts.
            if (this.isCancelled()) {
                Logger.debugWithTag(logTag, "task canselled .....returning from backdround>>>>>>>>>>>>>>>");
                return false;
            }
            categories = loader.getCategories();
            if (categories != null && categories.size() > 0)
                status = true;
            return status;
        }

        /**
         * Builds a fresh RadioGroup with one button per category, using the list index as the
         * button id so that a selection maps back to its category.
         */
        public void populateCategories() {


            categoryGroup = new RadioGroup(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 8, 0, 8);

            for (int index = 0; index < categories.size(); index++) {
                RadioButton radioButton = new RadioButton(activity);
                radioButton.setId(index);
                radioButton.setText(categories.get(index).getName());
                radioButton.setTextColor(getResources().getColor(ColorRes.themeTextColor));
                radioButton.setTextSize(16f);

                radioButton.setLayoutParams(params);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, ColorRes.themeTextColor))); //set the color tint list
                }

                radioButton.setHighlightColor(getResources().getColor(ColorRes.themeTextColor));
                categoryGroup.addView(radioButton);
            }
            categoryScroll.addView(categoryGroup);


        }


        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            // On failure, the spinner is hidden and a toast shown only when the network is down;
            // with a network but no categories, the spinner stays visible.
            if (!status) {
                if (!Helper2.isNetworkAvailable(context)) {
                    progressBar.setVisibility(View.GONE);
                    showToast("Sorry, no internet connectivity.");
                }
            }

            if (status) {
                progressBar.setVisibility(View.GONE);
                categoryScroll.setVisibility(View.VISIBLE);
                populateCategories();
            }

        }

    }



    /**
     * Counts the clip as created only when the reply has a true "status" and a "data" object;
     * otherwise it shows the failure toast, and a JSON error is only logged.
     */
    @Override
    public void onSuccess2(JSONObject response, String tag) {

        Logger.debugWithTag(logTag, " VResponse " + response.toString());

        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (response.has("status") && response.getBoolean("status") && response.has("data")) {
                handleCreateResult(response.getJSONObject("data"));
            } else {
                showToast("Failed to create clip.Please try later.");
            }

            return;

        } catch (JSONException e) {
            Logger.debugWithTag(logTag, e.toString());
        }
    }

    /**
     * Shows a spinner dialog that the user cannot cancel; onSuccess2 and onError2 dismiss it.
     */
    @Override
    public void onPrepare() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Creating clip...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Broadcasts clipCreatedAction with the clip id and position 0 when "clipid" is present. A
     * missing "key" throws before the broadcast, yet the activity still finishes, while null data
     * returns without finishing.
     */
    private void handleCreateResult(JSONObject data) {

        Logger.debugWithTag(logTag, "setUpResult :: " + data);


        if (data == null)
            return;

        try {
            if (data.has("clipid")) {
                String clipId = data.getString("clipid");
                data.getString("key");

                Intent clipCreated = new Intent(BroadcastActions.clipCreatedAction);
                clipCreated.putExtra("clip_id", clipId);
                clipCreated.putExtra("position", 0);
                context.sendBroadcast(clipCreated);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        this.activity.finish();

    }
}
