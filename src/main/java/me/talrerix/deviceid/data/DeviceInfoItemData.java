package me.talrerix.deviceid.data;

import android.support.annotation.StringRes;

import me.talrerix.deviceid.iface.IRequestPermissionHandler;

/**
 * One row of the info list: a title resource, the value text, and optionally a permission still to
 * be requested plus the handler that asks for it.
 */
public class DeviceInfoItemData implements IListItemData
{
    //*********************************************************************************************
    // M E M B E R
    //*********************************************************************************************
    private int title                           = 0;        // The title resource id
    /**
     * Non-null means the value is not filled yet. setWaitPermission(null, null) clears it after
     * the grant.
     */
    private String waitPermission               = null;     // The permission still to be granted
    private IRequestPermissionHandler handler   = null;     // The handler that requests the permission
    private String infoData                     = null;     // The information string

    //*********************************************************************************************
    // P U B L I C   M E T H O D
    //*********************************************************************************************
    public void setTitle(@StringRes int resourceId)
    {
        title = resourceId;
    }

    @StringRes
    public int getTitleResourceId()
    {
        return title;
    }

    /**
     * The permission and its handler are always set together. Passing nulls marks the row as no
     * longer waiting.
     */
    public void setWaitPermission(String waitForPermission, IRequestPermissionHandler handler)
    {
        this.waitPermission = waitForPermission;
        this.handler        = handler;
    }

    public String getWaitPermission()
    {
        return waitPermission;
    }

    public IRequestPermissionHandler getRequestHandler()
    {
        return handler;
    }

    public void setInfoData(String infoData)
    {
        this.infoData = infoData;
    }

    public String getInfoData()
    {
        return infoData;
    }
}
