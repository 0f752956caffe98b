/*
 * Holds one menu entry's type code, name and icon id in public fields and returns them through
 * BoxItemImpl.
 */
package com.obtalio.record.data.javabean;

import com.obtalio.record.data.javaanno.MenuBoxType;
import com.obtalio.record.data.javaimpl.BoxItemImpl;

public class MenuBoxItem implements BoxItemImpl {

    public String mItemName;
    public @MenuBoxType
    int mItemType;
    public int mIconId;

    /**
     * Leaves the icon id at 0 by delegating to the three-argument constructor.
     */
    public MenuBoxItem(@MenuBoxType int itemType, String itemName){
        this(itemType, itemName, 0);
    }

    public MenuBoxItem(@MenuBoxType int itemType, String itemName, int iconId){
        mItemType = itemType;
        mItemName = itemName;
        mIconId = iconId;
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public String getItemName() {
        return mItemName;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
