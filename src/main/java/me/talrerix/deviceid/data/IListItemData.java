package me.talrerix.deviceid.data;

/**
 * The all item in list view just needs implement this interface.
 * 列表中的資訊資料只需要實作這個介面，然後丟進去 Adapter 裡面即可.
 */
public interface IListItemData
{

}
