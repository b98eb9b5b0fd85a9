/*
 * Contract for items that can be marked selected and expose a numeric id.
 */
package com.telnono.ui.adapter;

public interface SelectableItem {
    void setSelected(boolean isSelected);
    long getId();
}
