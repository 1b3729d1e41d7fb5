/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which the Maven registry here does not serve:
 * only the members the weather card, weather detail and News for Me call. */
package com.google.android.libraries.places.widget;

import android.app.Activity;

/** The place search screen; it answers with RESULT_OK and the place in the extra "place", or RESULT_ERROR. */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
}
