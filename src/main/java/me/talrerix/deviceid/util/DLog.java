package me.talrerix.deviceid.util;

import android.util.Log;

/**
 * This is Log Class of the project
 * <p>
 * <br/>
 */
public class DLog {

    /**
     * This is MAIN_TAG property... <br/>
     * <br/>
     * see<br/>
     * {@link #v(String, String)}<br/>
     * {@link #d(String, String)}<br/>
     * {@link #i(String, String)}<br/>
     * {@link #w(String, String, Throwable)}<br/>
     * {@link #e(String, String, Throwable)} <br/>
     */
    private static final String MAIN_TAG = "DEV_ID";

    /**
     * The Boolean of CRASHLYTICS_LOG_ON... This is final Boolean property...
     * Logging is done only when this is false.
     * <br/>
     * <br/>
     * see<br/>
     * {@link #v(String, String)}<br/>
     * {@link #d(String, String)}<br/>
     * {@link #i(String, String)}<br/>
     * {@link #w(String, String, Throwable)}<br/>
     * {@link #e(String, String, Throwable)} <br/>
     */
    private static final boolean CRASHLYTICS_LOG_ON = !AppConfig.TEST_MODE;

    /**
     * This is version property... The default version is "unknwon"... <br/>
     * <br/>
     * see<br/>
     * {@link #v(String, String)}<br/>
     * {@link #d(String, String)}<br/>
     * {@link #i(String, String)}<br/>
     * {@link #w(String, String, Throwable)}<br/>
     * {@link #e(String, String, Throwable)} <br/>
     */
    private static String version = "unknwon";

    /**
     * This is Static Method... A setting app version method...... <br/>
     *
     * @param ver a version of .apk
     */
    public static void setVersion(String ver) {
        // The "v" is added here, so pass the bare version. "1.2" is stored as "v1.2", while "v1.2"
        // would become "vv1.2".
        version = "v" + ver;
    }

    /**
     * This is Static Method... Return app version...... <br/>
     *
     * @return a appversion String
     */
    public static String getVersion() {
        // Includes the "v" prefix, or the default text if setVersion was never called.
        return version;
    }

    /**
     * This is Static Method... Write verbose log... <br/>
     * Logs only if CRASHLYTICS_LOG_ON is false... <br/>
     * <br/>
     * see<br/>
     * {@link #setVersion(String)}<br/>
     * {@link #d(String, String)}<br/>
     * {@link #i(String, String)}<br/>
     * {@link #w(String, String, Throwable)}<br/>
     * {@link #e(String, String, Throwable)} <br/>
     *
     * @param className a name of this class(this string)
     * @param msg       message of Log String
     */
    public static void v(String className, String msg) {
        // With TEST_MODE false, this flag is true and the call does nothing. When logging is on,
        // the line is tagged DEV_ID. After setVersion("1.2"), className "Main" and msg "started"
        // produce "[v1.2]Main:started".
        if (!CRASHLYTICS_LOG_ON) {
            Log.v(MAIN_TAG, "[" + version + "]" + className + ":" + msg);
        }
    }

    /**
     * This is Static Method... Write debug log... <br/>
     * Logs only if CRASHLYTICS_LOG_ON is false... <br/>
     * <br/>
     * see<br/>
     * {@link #setVersion(String)}<br/>
     * {@link #v(String, String)}<br/>
     * {@link #i(String, String)}<br/>
     * {@link #w(String, String, Throwable)}<br/>
     * {@link #e(String, String, Throwable)} <br/>
     *
     * @param className a name of this class(this string)
     * @param msg       message of Log String
     */
    public static void d(String className, String msg) {
        if (!CRASHLYTICS_LOG_ON) {
            Log.d(MAIN_TAG, "[" + version + "]" + className + ":" + msg);
        }
    }

    /**
     * This is Static Method... Write info log... <br/>
     * Logs only if CRASHLYTICS_LOG_ON is false... <br/>
     * <br/>
     * see<br/>
     * {@link #setVersion(String)}<br/>
     * {@link #v(String, String)}<br/>
     * {@link #d(String, String)}<br/>
     * {@link #w(String, String, Throwable)}<br/>
     * {@link #e(String, String, Throwable)} <br/>
     *
     * @param className a name of this class(this string)
     * @param msg       message of Log String
     */
    public static void i(String className, String msg) {
        if (!CRASHLYTICS_LOG_ON) {
            Log.i(MAIN_TAG, "[" + version + "]" + className + ":" + msg);
        }
    }

    /**
     * This is Static Method... Write warn log... <br/>
     * Logs only if CRASHLYTICS_LOG_ON is false... <br/>
     * <br/>
     * see<br/>
     * {@link #setVersion(String)}<br/>
     * {@link #v(String, String)}<br/>
     * {@link #d(String, String)}<br/>
     * {@link #i(String, String)}<br/>
     * {@link #e(String, String, Throwable)} <br/>
     *
     * @param className a name of this class(this string)
     * @param msg       message of Log String
     * @param tr        Throwable of ERROR Values
     */
    public static void w(String className, String msg, Throwable tr) {
        if (!CRASHLYTICS_LOG_ON) {
            // The throwable is passed to Log, so its stack trace is printed after the message.
            Log.w(MAIN_TAG, "[" + version + "]" + className + ":" + msg, tr);
        }
    }

    /**
     * This is Static Method... Write error log... <br/>
     * Logs only if CRASHLYTICS_LOG_ON is false... <br/>
     * <br/>
     * see<br/>
     * {@link #setVersion(String)}<br/>
     * {@link #v(String, String)}<br/>
     * {@link #d(String, String)}<br/>
     * {@link #i(String, String)}<br/>
     * {@link #w(String, String, Throwable)} <br/>
     *
     * @param className a name of this class(this string)
     * @param msg       message of Log String
     * @param tr        Throwable of ERROR Values
     */
    public static void e(String className, String msg, Throwable tr) {
        if (!CRASHLYTICS_LOG_ON) {
            // Same line format as d, followed by the throwable's stack trace.
            Log.e(MAIN_TAG, "[" + version + "]" + className + ":" + msg, tr);
        }
    }
}
