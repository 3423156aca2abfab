package me.talrerix.deviceid.data;

//*************************************************************************************************
// N A T I V E _ A D _ I T E M _ D A T A
//*************************************************************************************************
public class NativeAdItemData implements IListItemData
{

}
