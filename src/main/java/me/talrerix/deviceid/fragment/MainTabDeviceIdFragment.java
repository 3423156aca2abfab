/*
 * Builds the device identifier tab: a ListView backed by DeviceInfoAdapter is filled with one row
 * per identifier read from DeviceIdManager, plus a native ad row at a random position. Rows
 * needing READ_PHONE_STATE or ACCESS_WIFI_STATE are left empty, holding the missing permission and
 * this fragment as handler, when that permission is not held yet. Through the
 * IRequestPermissionHandler methods the fragment asks for the permission, and
 * onRequestPermissionsResult fills the waiting rows in place through the fields kept for them,
 * then refreshes the list.
 */
package me.talrerix.deviceid.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import me.talrerix.deviceid.R;
import me.talrerix.deviceid.adapter.DeviceInfoAdapter;
import me.talrerix.deviceid.data.DeviceInfoItemData;
import me.talrerix.deviceid.data.NativeAdItemData;
import me.talrerix.deviceid.iface.IRequestPermissionHandler;
import me.talrerix.deviceid.manager.DeviceIdManager;
import me.talrerix.deviceid.util.DLog;

//*************************************************************************************************
// M A I N _ T A B _ D E V I C E _ I D _ F R A G M E N T
//*************************************************************************************************
public class MainTabDeviceIdFragment extends Fragment implements IRequestPermissionHandler
{
    //*********************************************************************************************
    // C L A S S   M E M B E R
    //*********************************************************************************************
    private static final String TAG = MainTabDeviceIdFragment.class.getSimpleName();    // The class name for log
    /**
     * Shared by both permission requests; the result handler tells them apart by the permission
     * name, not by this code.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;

    //*********************************************************************************************
    // M E M B E R
    //*********************************************************************************************
    private DeviceInfoAdapter adapter = null;

    // permission data
    private DeviceInfoItemData imeiItemData        = null;
    /**
     * These rows, with imeiItemData above, are kept as fields so that a later grant can fill them
     * in place without rebuilding the list.
     */
    private DeviceInfoItemData imsiItemData        = null;
    private DeviceInfoItemData wifiItemData        = null;
    private DeviceInfoItemData simCardItemData     = null;

    //*********************************************************************************************
    // O V E R R I D E   M E T H O D
    //*********************************************************************************************
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = null;
        try
        {
            // inflate main layout
            rootView = inflater.inflate(R.layout.main_tab_info_list_fragment_layout, container, false);

            ListView listView = rootView.findViewById(R.id.list_view);

            // A new adapter is made for each created view, and the permission row fields point
            // into this adapter's rows.
            adapter = new DeviceInfoAdapter(getContext());

            listView.setAdapter(adapter);

            displayDeviceInfoData();

        }catch(Exception e)
        {
            DLog.e(TAG, "on create view error", e);
            // If any step fails, the error is logged and no view is returned, so the tab shows
            // nothing instead of a partial list.
            rootView = null;
        }

        return rootView;
    }


    //*********************************************************************************************
    // P R I V A T E   M E T H O D
    //*********************************************************************************************
    private boolean checkReadPhoneStatePermission()
    {
        // Starts as true, so below API 23, where permissions are granted at install, and when the
        // check throws, the rows are read directly.
        boolean permissionGot = true;

        try
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
                if(hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED)
                {
                    permissionGot = false;
                }
            }
        }catch(Exception e)
        {
            DLog.e(TAG, "check read phone permission error", e);
        }

        return permissionGot;
    }

    /**
     * Same rule as checkReadPhoneStatePermission, applied to ACCESS_WIFI_STATE, which gates the
     * Wi-Fi MAC address row.
     */
    private boolean checkAccessWifiStatePermission()
    {
        boolean permissionGot = true;

        try
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                int hasAccessWifiStatePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_WIFI_STATE);
                if(hasAccessWifiStatePermission != PackageManager.PERMISSION_GRANTED)
                {
                    permissionGot = false;
                }
            }
        }catch(Exception e)
        {
            DLog.e(TAG, "check read phone permission error", e);
        }

        return permissionGot;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are left to the superclass call above.
        if(requestCode == PERMISSIONS_REQUEST_CODE)
        {
            try
            {
                // Both request methods ask for one permission each, so only the first entry is
                // read; an empty result, as when the request is interrupted, changes nothing.
                if(permissions.length > 0)
                {
                    String permission = permissions[0];
                    int result = grantResults[0];
                    if(permission != null)
                    {
                        // On a denial neither branch runs, so the rows keep their pending
                        // permission and handler unchanged.
                        if(permission.equals(Manifest.permission.ACCESS_WIFI_STATE) && result == PackageManager.PERMISSION_GRANTED)
                        {
                            // The pending permission is cleared so that the row no longer counts
                            // as waiting once it holds a value.
                            wifiItemData.setWaitPermission(null, null);
                            wifiItemData.setInfoData(DeviceIdManager.getWifiMacAddress());
                            // The list draws from the item data, so it must be told the data
                            // changed for the new value to appear.
                            adapter.notifyDataSetChanged();

                        }else if(permission.equals(Manifest.permission.READ_PHONE_STATE) && result == PackageManager.PERMISSION_GRANTED)
                        {
                            // One READ_PHONE_STATE grant fills all three rows that waited on it:
                            // IMEI, SIM card serial and IMSI.
                            imeiItemData.setWaitPermission(null, null);
                            imeiItemData.setInfoData(DeviceIdManager.getIMEIString(getContext()));
                            simCardItemData.setWaitPermission(null, null);
                            simCardItemData.setInfoData(DeviceIdManager.getSimCardSerialNumber(getContext()));
                            imsiItemData.setWaitPermission(null, null);
                            imsiItemData.setInfoData(DeviceIdManager.getIMSIString(getContext()));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }catch(Exception e)
            {
                DLog.e(TAG, "on request permission result error", e);
            }
        }
    }

    //*********************************************************************************************
    // P R I V A T E   M E T H O D
    //*********************************************************************************************
    private void displayDeviceInfoData()
    {
        // Both checks run once before any row is built, so every row reads the same permission
        // state.
        boolean hasReadPhoneState       = checkReadPhoneStatePermission();  // check read phone state permission
        boolean hasAccessWifiState      = checkAccessWifiStatePermission(); // check access wifi state permission

        // Rows are added in display order; this Android ID row needs no permission, so it is
        // filled right away.
        DeviceInfoItemData infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.android_device_id_title);
        infoItemData.setInfoData(DeviceIdManager.getAndroidId(getContext()));
        adapter.add(infoItemData);

        imeiItemData = new DeviceInfoItemData();
        imeiItemData.setTitle(R.string.imei_title);
        if(hasReadPhoneState)
        {
            imeiItemData.setInfoData(DeviceIdManager.getIMEIString(getContext()));

        }else
        {
            // Passing this fragment as handler gives the row a way to reach requestReadPhoneState;
            // the info stays null until a grant.
            imeiItemData.setWaitPermission(Manifest.permission.READ_PHONE_STATE, this);
        }
        adapter.add(imeiItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.serial_number_title);
        infoItemData.setInfoData(DeviceIdManager.getSerialNumber());
        adapter.add(infoItemData);

        simCardItemData = new DeviceInfoItemData();
        simCardItemData.setTitle(R.string.sim_card_title);
        if(hasReadPhoneState)
        {
            simCardItemData.setInfoData(DeviceIdManager.getSimCardSerialNumber(getContext()));

        }else
        {
            simCardItemData.setWaitPermission(Manifest.permission.READ_PHONE_STATE, this);
        }
        adapter.add(simCardItemData);

        imsiItemData = new DeviceInfoItemData();
        imsiItemData.setTitle(R.string.imsi_title);
        if(hasReadPhoneState)
        {
            imsiItemData.setInfoData(DeviceIdManager.getIMSIString(getContext()));

        }else
        {
            imsiItemData.setWaitPermission(Manifest.permission.READ_PHONE_STATE, this);
        }
        adapter.add(imsiItemData);

        wifiItemData = new DeviceInfoItemData();
        wifiItemData.setTitle(R.string.wifi_mac_address_title);
        if(hasAccessWifiState)
        {
            wifiItemData.setInfoData(DeviceIdManager.getWifiMacAddress());

        }else
        {
            wifiItemData.setWaitPermission(Manifest.permission.ACCESS_WIFI_STATE, this);
        }
        adapter.add(wifiItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.ip_address_v4_title);
        // true is passed for the row titled IPv4 and false for the IPv6 row.
        infoItemData.setInfoData(DeviceIdManager.getIPAddress(true));
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.ip_address_v6_title);
        infoItemData.setInfoData(DeviceIdManager.getIPAddress(false));
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.bluetooth_mac_address_title);
        infoItemData.setInfoData(DeviceIdManager.getBluetoothMacAddress(getContext()));
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.build_fingerprint_title);
        infoItemData.setInfoData(DeviceIdManager.getBuildFingerprint());
        adapter.add(infoItemData);

        // Ten rows exist by now, so the ad goes in among them.
        addNativeAdItemData();

        adapter.notifyDataSetChanged();
    }

    /**
     * The ad row's index is a random number from 0 to 99 taken modulo the row count. With the ten
     * rows above and Math.random() giving 0.537, 53 % 10 = 3, so the ad becomes the fourth row;
     * index 10 is never drawn, so the ad never ends up last.
     */
    private void addNativeAdItemData()
    {
        try
        {
            if(adapter != null)
            {
                int count = adapter.getCount();

                // random index
                int index = (int)(Math.random() * 100) % count;

                // insert ad item
                adapter.insert(new NativeAdItemData(), index);
            }

        }catch(Exception e)
        {
            DLog.e(TAG, "add native ad item data error", e);
        }
    }

    //*********************************************************************************************
    // P U B L I C   M E T H O D
    //*********************************************************************************************
    @Override
    public void requestReadPhoneState()
    {
        try
        {
            // The answer comes back to onRequestPermissionsResult with PERMISSIONS_REQUEST_CODE
            // and READ_PHONE_STATE as its first permission.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_CODE);

        }catch(Exception e)
        {
            DLog.e(TAG, "request read phone state error", e);
        }


    }

    @Override
    public void requestAccessWifiState()
    {
        try
        {
          // Same flow as requestReadPhoneState, for the Wi-Fi MAC address row.
          requestPermissions(new String[]{Manifest.permission.ACCESS_WIFI_STATE}, PERMISSIONS_REQUEST_CODE);

        }catch(Exception e)
        {
            DLog.e(TAG, "request access wifi state error", e);
        }

    }
}
