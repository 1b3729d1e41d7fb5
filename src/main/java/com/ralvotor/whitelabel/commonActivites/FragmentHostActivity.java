/*
 * Subclasses call hostFragment from onCreate to set the shared layout, toolbar and title, and to
 * place their fragment in the frame. Up navigation returns RESULT_OK and finishes.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.newindianexpress.R;

/** A screen that shows one fragment under a toolbar with its title (saved articles, My Feed, the language picker). */
public abstract class FragmentHostActivity extends BaseActivity {

    protected void hostFragment(Bundle savedInstanceState, Fragment fragment, String title, boolean showUp) {
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.fragmentHostToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUp);
            getSupportActionBar().setTitle(title);
        }
        // Runs only on first creation. After recreation the FragmentManager restores the earlier
        // fragment, and the instance passed in goes unused. commitNow attaches it synchronously.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHostFrame, fragment).commitNow();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // A caller waiting for a result sees RESULT_OK only when the reader leaves through Up.
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
