/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which the Maven registry here does not serve:
 * only the members the weather card, weather detail and News for Me call. */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra("place");
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent != null ? intent.getIntExtra("status", 13) : 13);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra("mode", mode.name());
            // Only the number of fields goes into the intent; the SDK's builder passes the field
            // list itself.
            intent.putExtra("fields", fields.size());
            return intent;
        }
    }
}
