/*
 * Lets a row view redraw itself from the item data of its list position.
 */
package me.talrerix.deviceid.data;

public interface IListItemView<DATA extends IListItemData>
{
    void updateItemData(DATA data);
}
