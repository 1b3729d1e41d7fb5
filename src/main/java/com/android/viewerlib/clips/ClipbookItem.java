/*
 * Holds one clipbook's id, name and already-added flag as ClipbookLoader.parseClipbook fills them,
 * and declares Serializable and Parcelable so instances can be handed between components.
 */
package com.android.viewerlib.clips;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClipbookItem implements Serializable, Parcelable
{

    private static final long serialVersionUID = 1L;
    private String            clipbookId;
    private String            name;
    /**
     * Boxed Boolean, so it is null until set; unboxing it in a condition while still null throws
     * NullPointerException.
     */
    private Boolean           alreadyAdded;

    public Boolean getAlreadyAdded()
    {
        return alreadyAdded;
    }

    public String getClipbookId()
    {
        return clipbookId;
    }

    public String getName()
    {
        return name;
    }

    public void setAlreadyAdded(Boolean alreadyAdded)
    {
        this.alreadyAdded = alreadyAdded;
    }

    public void setCategoryId(String string)
    {}

    public void setCategoryName(String string)
    {}

    public void setClipbookId(String clipbookId)
    {
        this.clipbookId = clipbookId;
    }

    public void setDescription(String description)
    {}

    public void setLatestClipThumbUrl(String string)
    {}

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSlug(String string)
    {}

    public void setTotalClips(String string)
    {}

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

}
