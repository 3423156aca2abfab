/*
 * Gathers identifiers and descriptive facts about the running device: hardware addresses,
 * telephony IDs, secure settings, Build properties, a kernel string and uptime. Each comes from
 * its own static method that returns a String or null. The methods share no state beyond the log
 * tag, so they can be called in any order. Every method that reads something wraps the read in a
 * try block, logs any exception through DLog and returns null instead of throwing. Methods taking
 * a Context return null at once when it is null. Kernel information is the only path that starts a
 * native process, through getExecText.
 */
package me.talrerix.deviceid.manager;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import me.talrerix.deviceid.util.DLog;

public class DeviceIdManager {

    /**
     * Passed as the className argument to every DLog call, so each message carries this class's
     * simple name.
     */
    private final static String TAG = DeviceIdManager.class.getSimpleName();

    // 블루투스 MAC Address
    public static String getBluetoothMacAddress(Context context) {
        String result = null;
        if (context != null) {
            try {
                // Reads the raw secure setting keyed "bluetooth_address" and returns it as stored,
                // with no formatting or case change; the setting itself may be null.
                result = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
                DLog.d(TAG, "bluetooth mac address : " + result);
            } catch (Exception e) {
                DLog.e(TAG, "get bluetooth mac address error", e);
                result = null;
            }
        }
        return result;
    }

    /**
     * Get IP address from first non-localhost interface
     * 
     * @param useIPv4 true=return ipv4, false=return ipv6
     * @return address or null
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are walked in the order NetworkInterface reports
            // them, and the first non-loopback address of the requested family wins, so with
            // several active interfaces the result depends on that order.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            // Example: "fe80::1a2b%wlan0" has '%' at index 10, so substring(0, 10)
                            // keeps "fe80::1a2b", which is returned as "FE80::1A2B"; an address
                            // without '%' is only upper-cased.
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop
                                                                 // ip6 zone
                                                                 // suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            DLog.e(TAG, "get ip address error", ex);
        }

        // Reached when no address of the requested family exists or enumeration threw; for
        // instance, with useIPv4 false on an IPv4-only network the result is null.
        return null;
    }

    @Deprecated
    public static String getWifiMacAddress(Context context) {
        String result = null;
        if (context != null) {
            try {
                // A null manager or null connection info makes the next lines throw, and the catch
                // leaves result null.
                WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = manager.getConnectionInfo();
                // Returned exactly as the platform reports it, without the upper-case colon
                // formatting the no-argument overload applies.
                result = wifiInfo.getMacAddress();
            } catch (Exception e) {
                DLog.e(TAG, "get wifi mac address error", e);
            }
        }
        return result;
    }

    /**
     * Returns MAC address of the "wlan0" (Wifi) interface.
     * 
     * @return mac address or null if the interface is not found
     */
    public static String getWifiMacAddress() {
        String result = null;
        try {
            // interfaceName is fixed and non-null, so the name check below applies on every pass
            // and each interface not named wlan0 (case-insensitive) is skipped.
            String interfaceName = "wlan0";
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // If wlan0 has no hardware address, the search ends with null rather than going on
                // to other interfaces.
                if (mac == null)
                    return result;
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two upper-case hex digits and a colon, and %X prints a
                // negative byte in unsigned form; bytes 0x02, 0xAB and -1 give "02:AB:FF:" before
                // the trailing colon is cut.
                for (byte aMac : mac)
                    buf.append(String.format("%02X:", aMac));
                // Guards the delete for an empty hardware address, which yields an empty string
                // rather than null.
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                result = buf.toString();
                break;
            }
        } catch (Exception e) {
            DLog.e(TAG, "get wifi mac access error", e);
        }
        // Null when no interface is named wlan0, when it has no hardware address, or when
        // enumeration threw.
        return result;
    }

    /** 4) SIM CARD Serial Number(SIM 카드 일련번호) : */
    public static String getSimCardSerialNumber(Context context) {
        String result = null;
        if (context != null) {
            try {
                // If the telephony service is unavailable, getSystemService gives null and the
                // next call throws, which the catch turns into a null result.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any exception here, such as a SecurityException when the phone-state permission
                // is not granted, is caught below and yields null.
                result = telephonyManager.getSimSerialNumber();
                DLog.d(TAG, "sim serial number : " + result);
            } catch (Exception e) {
                DLog.e(TAG, "get sim card serial number error", e);
                result = null;
            }
        }
        return result;
    }

    /** 5) IMSI(해당 스마트폰의 USIM, SIM별 고유하게 할당된 번호) : */
    public static String getIMSIString(Context context) {
        String result = null;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                result = telephonyManager.getSubscriberId();
                DLog.d(TAG, "imsi : " + result);
            } catch (Exception e) {
                DLog.e(TAG, "get imsi string error", e);
                result = null;
            }
        }
        return result;
    }

    /** 6) IMEI (GSM), MEID/ESN (CDMA) : READ_PHONE_STATE 권한 필요. */
    public static String getIMEIString(Context context) {
        String result = null;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                result = telephonyManager.getDeviceId();
                DLog.d(TAG, "imei : " + result);
            } catch (Exception e) {
                DLog.e(TAG, "get imei string error", e);
                result = null;
            }
        }
        return result;
    }

    /** ANDROID_ID 를 대문자로 반환한다. */
    public static String getAndroidId(Context context) {
        String result = null;
        if (context != null) {
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                DLog.d(TAG, "android id : " + androidId);
                // A null ANDROID_ID makes toUpperCase throw, which the catch logs, and result
                // stays null; "a1b2c3" is returned as "A1B2C3".
                result = androidId.toUpperCase();
            } catch (Exception e) {
                DLog.e(TAG, "get android id error", e);
            }
        }
        return result;
    }

    /** 시리얼 번호를 대문자로 반환한다. */
    public static String getSerialNumber() {
        String result = null;
        try {
            String serialNumber = Build.SERIAL;
            DLog.d(TAG, "serial number : " + serialNumber);
            // As with ANDROID_ID, a null value throws on toUpperCase and ends as null.
            result = serialNumber.toUpperCase();
        } catch (Exception e) {
            DLog.e(TAG, "get serial number error", e);
            result = null;
        }
        return result;
    }

    /**
     * Like the other Build getters that follow, returns the static field unchanged, or null if
     * reading or logging it throws.
     */
    public static String getBuildFingerprint() {
        String result = null;
        try {
            result = Build.FINGERPRINT;
            DLog.d(TAG, "build fingerprint : " + result);
        } catch (Exception e) {
            DLog.e(TAG, "get build fingerprint error", e);
            result = null;
        }
        return result;
    }

    public static String getModelInfo() {
        String result = null;
        try {
            result = Build.MODEL;
            DLog.d(TAG, "model : " + result);
        } catch (Exception e) {
            DLog.e(TAG, "get model error", e);
            result = null;
        }
        return result;
    }

    public static String getManufacturerInfo() {
        String result = null;
        try {
            result = Build.MANUFACTURER;
            DLog.d(TAG, "manufacturer : " + result);
        } catch (Exception e) {
            DLog.e(TAG, "get manufacturer error", e);
            result = null;
        }
        return result;
    }

    public static String getDeviceInfo() {
        String result = null;
        try {
            result = Build.DEVICE;
            DLog.d(TAG, "device : " + result);
        } catch (Exception e) {
            DLog.e(TAG, "get device error", e);
            result = null;
        }
        return result;
    }

    public static String getBoardInfo() {
        String result = null;
        try {
            result = Build.BOARD;
            DLog.d(TAG, "board : " + result);
        } catch (Exception e) {
            DLog.e(TAG, "get board error", e);
            result = null;
        }
        return result;
    }

    public static String getHardwareInfo() {
        String result = null;
        try {
            result = Build.HARDWARE;
            DLog.d(TAG, "hardware : " + result);
        } catch (Exception e) {
            DLog.e(TAG, "get hardware error", e);
            result = null;
        }
        return result;
    }

    public static String getBrandInfo() {
        String result = null;
        try {
            result = Build.BRAND;
            DLog.d(TAG, "brand : " + result);
        } catch (Exception e) {
            DLog.e(TAG, "get brand error", e);
            result = null;
        }
        return result;
    }

    public static String getAndroidVersionInfo() {
        String result = null;
        try {
            result = Build.VERSION.RELEASE;
            DLog.d(TAG, "release : " + result);
            // Scans the public constants of Build.VERSION_CODES for the one whose value equals the
            // running API level and appends its name; release "9" on API level 28 becomes "9 (P)".
            Field[] fields = Build.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                String codeName = field.getName();
                int value = -1;
                try {
                    // The fields are static, so the object argument is ignored; a field that
                    // cannot be read as an int keeps -1, which never equals SDK_INT, and the loop
                    // moves on.
                    value = field.getInt(new Object());
                } catch (Exception e) {
                }
                // Stops at the first match in getFields order, which reflection does not
                // guarantee; with no match the bare release string is returned.
                if (value == Build.VERSION.SDK_INT) {
                    result = result + " (" + codeName + ")";
                    break;
                }
            }
        } catch (Exception e) {
            DLog.e(TAG, "get release error", e);
            result = null;
        }
        return result;
    }

    public static String getAPILevelInfo() {
        String result = null;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            DLog.d(TAG, "sdkInt : " + sdkInt);
            // Returned as decimal text, so API level 28 gives "28".
            result = String.valueOf(sdkInt);
        } catch (Exception e) {
            DLog.e(TAG, "get sdkInt error", e);
            result = null;
        }
        return result;
    }

    public static String getBuildNumberInfo() {
        String result = null;
        try {
            result = Build.DISPLAY;
            DLog.d(TAG, "display : " + result);
        } catch (Exception e) {
            DLog.e(TAG, "get display error", e);
            result = null;
        }
        return result;
    }

    public static String getRadioVersionInfo() {
        String result = null;
        try {
            // The platform returns null when the radio version is not known, and that null is
            // passed straight through.
            result = Build.getRadioVersion();
            DLog.d(TAG, "radioVersion : " + result);
        } catch (Exception e) {
            DLog.e(TAG, "get radioVersion error", e);
            result = null;
        }
        return result;
    }

    public static String getKernelInfo() {
        String result = null;
        try {
            // The fallback runs only when uname yields null, meaning starting or reading it threw
            // or it printed nothing; because getExecText reads the error stream on a non-zero
            // exit, a failing uname returns its first error line instead.
            result = getExecText("uname -s -m -r");
            if (result == null) {
                result = getExecText("cat /proc/version");
            }
        } catch (Exception e) {
            DLog.e(TAG, "get kernel info error", e);
            result = null;
        }
        return result;
    }

    // Runs the command and returns the first line of its output (or of its error output on failure)
    private static String getExecText(String commandText) {
        String result = null;
        Process process = null;
        try {
            // Runtime.exec(String) splits the command on whitespace and runs it directly without a
            // shell, so pipes, quotes or redirection in commandText are not interpreted.
            process = Runtime.getRuntime().exec(commandText);
            InputStream inputStream;
            // waitFor blocks until the process exits, and only then is a stream chosen and read:
            // stdout for exit code 0, stderr otherwise.
            if (process.waitFor() == 0) {
                inputStream = process.getInputStream();
            } else {
                inputStream = process.getErrorStream();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 1024);
            // Only the first line is kept, and readLine gives null for an empty stream; uname
            // printing "Linux 4.14.0 aarch64" returns exactly that line.
            result = reader.readLine();
            reader.close();
        } catch (Exception e) {
            DLog.e(TAG, "get exec text error", e);
            result = null;
        } finally {
            // Destroying the process also closes its three streams, read or not.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    public static String getAndroidRuntimeInfo() {
        // Returns a fixed label rather than a value read from the device.
        return "ANDROID_RUNTIME";
    }

    public static String getUpTimeInfo() {
        String result = null;
        try {
            // elapsedRealtime counts milliseconds since boot including deep sleep, so time spent
            // asleep is part of the uptime.
            long upTimeMillis = SystemClock.elapsedRealtime();
            int seconds = (int) (upTimeMillis / 1000) % 60;
            int minutes = (int) ((upTimeMillis / (1000 * 60)) % 60);
            // Hours are not wrapped at 24, so whole days fold into the hour field; 90,061,000 ms
            // gives 25 hours, 1 minute and 1 second, formatted "25:01:01".
            int hours = (int) (upTimeMillis / (1000 * 60 * 60));

            result = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } catch (Exception e) {
            DLog.e(TAG, "get up time info error", e);
            result = null;
        }
        return result;
    }

    // BOOTLOADER 자체를 식별하는 방법이 있는가?
    public static String getBootloaderInfo() {
        // Like getAndroidRuntimeInfo, a constant label.
        return "BOOTLOADER";
    }

}
