/*
 * Holder whose headerTextView is bound to the HeaderTextView with id sectionName.
 */
package com.ralvotor.whitelabel.newsforme.models;

import butterknife.BindView;

import com.ralvotor.whitelabel.newindianexpress.R;

import com.ralvotor.whitelabel.other.Textviews.HeaderTextView;

class HeaderEpoxyModel$Holder extends BaseEpoxyHolder {
    @BindView(R.id.sectionName)
    HeaderTextView headerTextView;
}
