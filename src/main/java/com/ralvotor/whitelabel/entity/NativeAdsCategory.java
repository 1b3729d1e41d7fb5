/*
 * Marks a Category subclass as the native-ads kind by setting both designType and type to
 * "nativeads".
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

public class NativeAdsCategory extends Category
{
    public String designType = "nativeads";

    public String type = "nativeads";

    public NativeAdsCategory(Context context) {}
}
