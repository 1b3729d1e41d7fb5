package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class HoroscopeEpoxyModel$Holder_ViewBinding implements Unbinder {

    @UiThread
    public HoroscopeEpoxyModel$Holder_ViewBinding(HoroscopeEpoxyModel.Holder holder, View view) {
        holder.horoscopeLL = butterknife.b.a.b(view,
                R.id.horoscopeLL,
                "field 'horoscopeLL'");
    }
}
