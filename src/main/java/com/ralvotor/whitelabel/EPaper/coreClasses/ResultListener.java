/*
 * Callback taking a list of clips when results arrive or update.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.util.ArrayList;

public interface ResultListener {
    void onResultsReceived(ArrayList<Clip> clips);
    void onResultsUpdated(ArrayList<Clip> clips);
}
