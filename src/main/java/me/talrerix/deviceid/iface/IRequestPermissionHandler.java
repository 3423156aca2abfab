/*
 * Declares two no-argument callbacks, requestAccessWifiState and requestReadPhoneState, whose
 * behaviour is left entirely to implementers.
 */
package me.talrerix.deviceid.iface;

public interface IRequestPermissionHandler {
    void requestAccessWifiState();

    void requestReadPhoneState();
}
