/*
 * Drives the device ID tab, page 0 of MainActivity, under Robolectric with preset identifiers, and
 * checks its rows, its permission prompts and copy-on-tap. setValues seeds the Android ID, phone
 * identifiers and build fingerprint before each test. Each test then calls start with the
 * permissions it wants granted, so the activity is built only after the seeding. Rows are found by
 * their title string through Screen and tapped through their selector view. answer checks each
 * permission prompt and feeds a result back, and destroy ends the activity after each test.
 */
package me.talrerix.deviceid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.talrerix.deviceid.manager.DeviceIdManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall h2000dp screen lets the list lay out every row as a child view, since Screen.row and
 * the title loop below search only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceIdTabTest
{
    private Application application;
    /**
     * Only start assigns this, so every test must call start or destroy fails on a null
     * controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setValues()
    {
        application = RuntimeEnvironment.getApplication();
        // The tab is expected to show this value upper-cased, as listsEachIdentifierInOrder
        // asserts.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        TelephonyManager telephony = (TelephonyManager)application.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setSimSerialNumber("8991101200003204510");
        shadowOf(telephony).setSubscriberId("310150123456789");
        ShadowBuild.setFingerprint("acme/phone/phone:15/AP3A/1:user/release-keys");
    }

    @After
    public void destroy()
    {
        // Destroying the activity ends per-activity work such as the uptime timer that
        // GeneralTabTest watches.
        controller.pause().stop().destroy();
    }

    private void start(String... granted)
    {
        // Permissions are granted before setup so the activity already holds them when it first
        // fills its rows; with no arguments nothing is granted and permission rows show the
        // waiting message.
        shadowOf(application).grantPermissions(granted);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String value(int titleId)
    {
        // Page 0 is the device ID tab; a title that matches no laid-out row gives a null row and a
        // NullPointerException here.
        return Screen.value(Screen.row(activity, 0, titleId));
    }

    private void tap(int titleId)
    {
        Screen.row(activity, 0, titleId).findViewById(R.id.selector).performClick();
    }

    /** Answers the permission request that the tap started, as Android answers it. */
    private void answer(String permission, int result)
    {
        // The tap is expected to have started Android's permission request activity; the assert
        // checks it asked for exactly this one permission.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(permission),
                Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        if(result == PackageManager.PERMISSION_GRANTED)
        {
            // The grant is applied before the result arrives so that a permission check made while
            // handling the result sees it.
            shadowOf(application).grantPermissions(permission);
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Delivering the request's own intent back with the names and results is the path by which
        // the activity receives the permission answer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void listsEachIdentifierInOrder()
    {
        // The Bluetooth row is expected to read this secure setting; the copy test leaves it unset
        // to get an empty row.
        Settings.Secure.putString(application.getContentResolver(), "bluetooth_address", "00:11:22:AA:BB:CC");
        start(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);

        ListView list = Screen.list(activity, 0);
        List<String> titles = new ArrayList<>();
        for(int i = 0; i < list.getChildCount(); i++)
        {
            TextView title = list.getChildAt(i).findViewById(R.id.title_text_view);
            // Rows without a title view, such as the native ad row, are skipped so only identifier
            // titles are compared.
            if(title != null)
            {
                titles.add(title.getText().toString());
            }
        }
        List<String> expected = new ArrayList<>();
        for(int id : new int[]{R.string.android_device_id_title, R.string.imei_title, R.string.serial_number_title,
                R.string.sim_card_title, R.string.imsi_title, R.string.wifi_mac_address_title,
                R.string.ip_address_v4_title, R.string.ip_address_v6_title, R.string.bluetooth_mac_address_title,
                R.string.build_fingerprint_title})
        {
            expected.add(activity.getString(id));
        }
        assertEquals(expected, titles);

        assertEquals("A1B2C3D4E5F60718", value(R.string.android_device_id_title));
        assertEquals("356938035643809", value(R.string.imei_title));
        // setValues sets no serial, and the row is expected to show the text UNKNOWN.
        assertEquals("UNKNOWN", value(R.string.serial_number_title));
        assertEquals("8991101200003204510", value(R.string.sim_card_title));
        assertEquals("310150123456789", value(R.string.imsi_title));
        // Wi-Fi and IP values are not seeded, so the expected text comes from DeviceIdManager
        // itself, with null read as an empty row.
        assertEquals(text(DeviceIdManager.getWifiMacAddress()), value(R.string.wifi_mac_address_title));
        assertEquals(text(DeviceIdManager.getIPAddress(true)), value(R.string.ip_address_v4_title));
        assertEquals(text(DeviceIdManager.getIPAddress(false)), value(R.string.ip_address_v6_title));
        assertEquals("00:11:22:AA:BB:CC", value(R.string.bluetooth_mac_address_title));
        assertEquals("acme/phone/phone:15/AP3A/1:user/release-keys", value(R.string.build_fingerprint_title));
    }

    /**
     * Maps a null from DeviceIdManager to the empty text a row is expected to show.
     */
    private static String text(String value)
    {
        return value == null ? "" : value;
    }

    @Test
    public void grantedPhoneStateFillsAllThreeRowsAndDenialLeavesThemWaiting()
    {
        // Nothing is granted, so each of the three rows that need READ_PHONE_STATE starts at the
        // waiting message.
        start();
        String waiting = activity.getString(R.string.wait_permission_test_msg);
        int[] phoneRows = {R.string.imei_title, R.string.sim_card_title, R.string.imsi_title};
        for(int titleId : phoneRows)
        {
            assertEquals(waiting, value(titleId));
        }

        tap(R.string.sim_card_title);
        // A denial from the SIM row must leave all three rows waiting, not only the tapped one.
        answer(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        for(int titleId : phoneRows)
        {
            assertEquals(waiting, value(titleId));
        }

        tap(R.string.imsi_title);
        // A grant from a different row of the three fills all three, since they share one
        // permission.
        answer(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
        assertEquals("356938035643809", value(R.string.imei_title));
        assertEquals("8991101200003204510", value(R.string.sim_card_title));
        assertEquals("310150123456789", value(R.string.imsi_title));
    }

    @Test
    public void grantedWifiStateFillsTheWifiRow()
    {
        start();
        // Without ACCESS_WIFI_STATE the Wi-Fi row waits, and tapping it asks for that permission
        // alone.
        assertEquals(activity.getString(R.string.wait_permission_test_msg), value(R.string.wifi_mac_address_title));

        tap(R.string.wifi_mac_address_title);
        answer(Manifest.permission.ACCESS_WIFI_STATE, PackageManager.PERMISSION_GRANTED);
        assertEquals(text(DeviceIdManager.getWifiMacAddress()), value(R.string.wifi_mac_address_title));
    }

    @Test
    public void tapCopiesAValueAndFailsOnAnEmptyOne()
    {
        // Only READ_PHONE_STATE is needed here because the test copies only the IMEI row and the
        // empty Bluetooth row.
        start(Manifest.permission.READ_PHONE_STATE);
        ClipboardManager clipboard = (ClipboardManager)application.getSystemService(Context.CLIPBOARD_SERVICE);

        tap(R.string.imei_title);
        assertEquals("356938035643809", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The success toast carries the copied value inside copy_success_message.
        assertEquals(activity.getString(R.string.copy_success_message, "356938035643809"), ShadowToast.getTextOfLatestToast());

        // No Bluetooth address is set, so that row has no value.
        ShadowToast.reset();
        tap(R.string.bluetooth_mac_address_title);
        assertEquals(activity.getString(R.string.copy_fail_message), ShadowToast.getTextOfLatestToast());
        // The clipboard still holds the IMEI, so a failed copy leaves the earlier clip untouched.
        assertEquals("356938035643809", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
