/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which the Maven registry here does not serve:
 * only the members the weather card, weather detail and News for Me call. */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
