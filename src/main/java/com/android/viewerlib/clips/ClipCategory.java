/*
 * Serializable holder for one clip category's numeric id and display name, filled through setters
 * after construction, as ClipCategoryLoader.parseCategories does.
 */
package com.android.viewerlib.clips;

import java.io.Serializable;

public class ClipCategory implements Serializable
{

    private static final long serialVersionUID = 1L;
    private int               id;
    private String            name;

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}
