/*
 * Describes one toolbar entry with its display fields, a linked Category and nested sub-actions.
 * The sub-actions are kept twice: as the raw JSONArray and as a list of SubActionsToolbarModel
 * objects. setSubAction keeps the two in step by parsing every array it is given. Several fields
 * are public and also have getters and setters, so they can be written either way.
 */
package com.ralvotor.whitelabel.entity;

import java.util.ArrayList;

import org.json.JSONArray;

public class ToolbarModel
{
    public String action;

    public String icon;

    public String key;

    public int menuId;

    public int order;

    private JSONArray subAction;

    /**
     * Null until setSubAction or setSubActionsToolbarModel is called; setting the list directly
     * does not update subAction.
     */
    private ArrayList<SubActionsToolbarModel> subActionsToolbarModel;

    public String title;

    public String toolTipMessage;

    public Category toolbarCatObject;

    private String webLink;

    private void parseSubAction(JSONArray array)
    {
        ArrayList<SubActionsToolbarModel> list = new ArrayList<>();

        // A null or empty array yields an empty list, never null, so a call to setSubAction always
        // leaves a non-null list.
        if ((array != null) && (array.length() > 0))
        {
            for (int i = 0; i < array.length(); i++)
            {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed on to the SubActionsToolbarModel constructor.
                list.add(new SubActionsToolbarModel(array.optJSONObject(i)));
            }
        }

        setSubActionsToolbarModel(list);
    }

    public String getAction()
    {
        return this.action;
    }

    public String getIcon()
    {
        return this.icon;
    }

    public String getKey()
    {
        return this.key;
    }

    public int getMenuId()
    {
        return this.menuId;
    }

    public int getOrder()
    {
        return this.order;
    }

    public JSONArray getSubAction()
    {
        return this.subAction;
    }

    public ArrayList<SubActionsToolbarModel> getSubActionsToolbarModel()
    {
        return this.subActionsToolbarModel;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getToolTipMessage()
    {
        return this.toolTipMessage;
    }

    public Category getToolbarCatObject()
    {
        return this.toolbarCatObject;
    }

    public String getWebLink()
    {
        return this.webLink;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setMenuId(int menuId)
    {
        this.menuId = menuId;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public void setSubAction(JSONArray subAction)
    {
        this.subAction = subAction;
        // The parsed list is rebuilt on every call, replacing any list set earlier.
        parseSubAction(subAction);
    }

    public void setSubActionsToolbarModel(ArrayList<SubActionsToolbarModel> subActionsToolbarModel)
    {
        this.subActionsToolbarModel = subActionsToolbarModel;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setToolTipMessage(String toolTipMessage)
    {
        this.toolTipMessage = toolTipMessage;
    }

    public void setToolbarCatObject(Category toolbarCatObject)
    {
        this.toolbarCatObject = toolbarCatObject;
    }

    public void setWebLink(String webLink)
    {
        this.webLink = webLink;
    }
}
