/*
 * Menu entry contract: icon id, display name and a MenuBoxType type code.
 */
package com.obtalio.record.data.javaimpl;

import com.obtalio.record.data.javaanno.MenuBoxType;

public interface BoxItemImpl {

    int getIconId();
    String getItemName();
    @MenuBoxType
    int getItemType();
}
