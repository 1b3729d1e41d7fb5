/*
 * Full-screen host for the polls feature. It slides in from the bottom, reports the screen to
 * analytics, and places a PollsFragment into its frame layout, handing over the launching intent's
 * extras unchanged as the fragment's arguments. Leaving through the system back action slides the
 * screen down again, while the toolbar back icon just finishes the activity.
 */
package com.ralvotor.whitelabel.polls;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;

import java.util.ArrayList;

public class PollsActivity extends BaseActivity {

    ArrayList<PollModel> resultGroups = new ArrayList<>();
    ArrayList<PollInfo> results = new ArrayList<>();
    private Context context;

    /**
     * Calls super first so the activity finishes, then replaces the default exit transition with
     * the slide-down animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polls);
        overridePendingTransition(R.anim.bottom_up, R.anim.nothing);
        // Must run before the analytics call below, because initViews assigns the context field
        // that getInstance receives.
        initViews();
        AnalyticsTracker.getInstance(context).trackSectionName("Poll Screen");
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("screen")) {
                    String screen = extras.getString("screen");
                }

                if (extras.containsKey("position")) {
                    int itemPosition = extras.getInt("position");
                    itemPosition = extras.getInt("position");
                }
                if (extras.containsKey("pollId")) {
                    String id = extras.getString("pollId");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same extras bundle, which may be null, becomes the fragment's arguments, so
        // PollsFragment sees every key the caller put on the intent.
        Bundle bundle = getIntent().getExtras();
        Fragment fragment = new PollsFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes anything already in frame_layout, and the tag lets the fragment be
        // looked up later by name.
        fragmentTransaction.replace(R.id.frame_layout, fragment, "Polls Fragment").commit();
    }

    private void initViews() {
        context = this;
        AlarmReceiver mAlarmReceiver = new AlarmReceiver();
        ImageView toolbar_back_button = findViewById(R.id.backIV);
        toolbar_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
