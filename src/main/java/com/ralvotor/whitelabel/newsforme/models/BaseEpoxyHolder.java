package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.ButterKnife;

import com.airbnb.epoxy.q;

public abstract class BaseEpoxyHolder extends q {

    // Binds the ButterKnife-annotated fields of this holder to the item view.
    @Override
    @CallSuper
    protected void a(View itemView) {
        ButterKnife.a(this, itemView);
    }
}
