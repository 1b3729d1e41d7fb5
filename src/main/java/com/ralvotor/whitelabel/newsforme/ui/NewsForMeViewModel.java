/*
 * Holds no state; the fragment obtains it through ViewModelProviders.
 */
package com.ralvotor.whitelabel.newsforme.ui;

import androidx.lifecycle.ViewModel;

public class NewsForMeViewModel extends ViewModel {
}
