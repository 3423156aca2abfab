/*
 * Holds TEST_MODE; DLog writes output only when it is true.
 */
package me.talrerix.deviceid.util;

public class AppConfig {
    public static final Boolean TEST_MODE = false;
}
