/*
 * Shows one screen, inflated from brief_layout_trip_frag, whose textView2 view finishes the host
 * activity when tapped.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.newindianexpress.R;

public class FirstTabFragment extends Fragment {
    RelativeLayout rootLayout;
    private Activity activity;

    public FirstTabFragment() {
    }

    public static FirstTabFragment newInstance() {
        return new FirstTabFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and its listener attached only on the first call; later calls on
        // the same instance return the stored rootLayout unchanged.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.brief_layout_trip_frag, container, false);
            // The activity is captured at inflation time, so the click closes the activity the
            // fragment was attached to then.
            activity = getActivity();
            rootLayout.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } else {
            System.out.println("called NONO NO CreateView");

        }
        return rootLayout;
    }
}
