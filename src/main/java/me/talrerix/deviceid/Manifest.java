/*
 * Declares the app's push message permission name as a constant string.
 */
package me.talrerix.deviceid;

public final class Manifest
{

    public static final class permission
    {
        /**
         * 推送通知的訊息權限.
         */
        public static final String C2D_MESSAGE = "me.talrerix.deviceid.permission.C2D_MESSAGE";
    }

}
