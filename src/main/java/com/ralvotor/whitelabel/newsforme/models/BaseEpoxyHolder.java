package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;

public abstract class BaseEpoxyHolder extends EpoxyHolder {

    // Binds the ButterKnife-annotated fields of this holder to the item view.
    @Override
    @CallSuper
    protected void bindView(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
