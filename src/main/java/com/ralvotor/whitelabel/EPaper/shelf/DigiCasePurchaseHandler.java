/*
 * Completes a purchase reported by the checkout page. On success it shows a toast, may fetch the
 * purchased case's titles and build a SubscribeTitleHelper for each one, and, when asked, shows a
 * loading dialog and opens ShelfActivity after five seconds. On failure it shows a toast and
 * finishes the calling screen. handlePurchase casts the context to Activity in order to finish it,
 * so callers must pass an Activity.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.logging.Logger;
import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.CategoryResponse;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DigiCasePurchaseHandler {
    private final Context context;
    /**
     * Held only from showLoadingDialog until the delayed dismissal.
     */
    private ProgressDialog progressDialog;

    public DigiCasePurchaseHandler(Context context) {
        this.context = context;
    }

    private void dismissLoadingDialog() {
        if ((progressDialog) != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showLoadingDialog() {
        progressDialog = ProgressDialog.show(context, "", "Adding volume to your shelf please wait...", true);
    }

    private void loadDigiCaseDetail(String id) {
        // The case id is appended as the last path segment; when digicase_id is absent, optString
        // returns an empty id and the URL ends with the segment name.
        String url = AppConfiguration.API_BASE_STAGING + "v1/digicase/detail/digicase_id/" + id;
        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CategoryResponse categoryResponse = new CategoryResponse(response);
                if (categoryResponse.isStatus()) {
                    // Helpers are built only for a successful response with a non-empty title
                    // list; any other response, or a network error, does nothing.
                    if (categoryResponse.getCategory() != null && categoryResponse.getCategory().getTitles() != null && categoryResponse.getCategory().getTitles().size() > 0) {
                        ArrayList<EpaperTitle> digicases = categoryResponse.getCategory().getTitles();
                        for (int i = 0; i < digicases.size(); i++) {
                            String titleId = digicases.get(i).getTitleId();
                            // Each helper is created and never stored, so any work it does has to
                            // start in its constructor.
                            SubscribeTitleHelper subscribeTitleHelper = new SubscribeTitleHelper(context, titleId);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, true, false);
    }

    /**
     * Reads the required status first, so a missing or non-boolean status throws JSONException to
     * the caller before any toast is shown.
     */
    public void handlePurchase(JSONObject jsonObject , boolean showLoading) throws JSONException {
        boolean status = jsonObject.getBoolean("status");
        if (status) {
            String msg = "Purchase successful. Item(s) added to your shelf.";
            Logger.debug("LOG_TAG", msg);
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();

            // The detail fetch runs alongside the 5 s wait below, and navigation does not wait for
            // it to finish.
            if (AppConfiguration.getInstance(context).platFormConfig.shouldSubscribeTitle()) {
                String id = jsonObject.optString("digicase_id");
                loadDigiCaseDetail(id);
            }

            // With showLoading false, the success path neither navigates nor finishes, and the
            // caller stays on screen.
            if (showLoading) {
                showLoadingDialog();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Intent intent = new Intent(context, ShelfActivity.class);
                        intent.putExtra("IS_PURCHASED", true);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        if (handler != null) {
                            Logger.error("handler", "handler remove callback");
                            handler.removeCallbacks(this);
                        }
                    }
                }, 5000);
            }
        } else {
            String msg = "Unable to Purchase.";
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            ((Activity) context).finish();
        }
    }

}
