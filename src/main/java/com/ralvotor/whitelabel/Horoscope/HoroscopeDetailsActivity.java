/*
 * On create, loads the day's horoscope and fills signs and names in step, so list row i names
 * signs[i]. It then re-selects any sign whose name appears in quotes in the stored object. Picking
 * a row shows that sign's name, date and prediction, stores the whole sign object under
 * "horoscope_selected_object" and sets RESULT_OK. A failed request leaves the list as it was and
 * shows a no-connection message instead.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.RwPref;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Today's horoscope: the twelve signs of the day's horoscope; the chosen sign's prediction is shown, and the sign's
 * object kept in the preferences of this class ("horoscope_selected_object") for the horoscope card.
 */
public class HoroscopeDetailsActivity extends BaseActivity {
    /**
     * Parallel to names: both lists are cleared and refilled together, so an index into one
     * matches the other.
     */
    final ArrayList<JSONObject> signs = new ArrayList<>();
    final ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView predictionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);
        Toolbar toolbar = findViewById(R.id.horoscopeToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Today's Horoscope");
        }
        predictionView = findViewById(R.id.horoscopePrediction);
        ListView signList = findViewById(R.id.horoscopeSigns);
        // The adapter is built over names itself, so after names changes a notifyDataSetChanged
        // call is enough to refresh the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        signList.setAdapter(adapter);
        signList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes signs directly because the two lists are kept in step.
                showSign(signs.get(position));
            }
        });
        loadHoroscope();
    }

    void loadHoroscope() {
        String url = AppConfiguration.horoscopeUrl + "/token/" + AppConfiguration.getInstance(this).websiteKey;
        ApiClient.getInstance(this).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                signs.clear();
                names.clear();
                try {
                    // On a false status or a parse error the lists stay empty or partly filled,
                    // and the adapter is still notified.
                    if (response != null && response.getBoolean("status")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            signs.add(data.getJSONObject(i));
                            names.add(data.getJSONObject(i).optString("sign"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                String saved = RwPref.getInstance(HoroscopeDetailsActivity.this, HoroscopeDetailsActivity.class.getName())
                        .getString("horoscope_selected_object", "");
                for (JSONObject sign : signs) {
                    // Matches by searching the stored JSON text for the sign name in quotes; for
                    // example, a stored object containing "Leo" re-selects Leo. Every sign that
                    // matches is shown in turn, leaving the last one displayed and stored.
                    if (saved.contains("\"" + sign.optString("sign") + "\"")) showSign(sign);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                predictionView.setText("No Internet Connection");
            }
        }, true, false);
    }

    void showSign(JSONObject sign) {
        // Shown as the sign, the date, a blank line, then the prediction.
        predictionView.setText(sign.optString("sign") + "\n" + sign.optString("date") + "\n\n" + sign.optString("prediction"));
        RwPref pref = RwPref.getInstance(this, HoroscopeDetailsActivity.class.getName());
        pref.putString("horoscope_selected_object", sign.toString());
        pref.apply();
        // Set on every selection, including the automatic one after loading, so leaving this
        // screen reports RESULT_OK whenever any sign was shown.
        setResult(RESULT_OK);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
