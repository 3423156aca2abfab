/*
 * Builds the general tab: a ListView backed by DeviceInfoAdapter is filled with build and system
 * details from DeviceIdManager, plus a native ad row at a random position. The first row, the
 * device uptime, is kept in a field and refreshed every second by a Timer started in onCreateView
 * and cancelled in onDestroy. The timer task rewrites that row's text on the timer thread and
 * posts notifyDataSetChanged to the UI thread, since list views may only be touched there.
 */
package me.talrerix.deviceid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Timer;
import java.util.TimerTask;

import me.talrerix.deviceid.R;
import me.talrerix.deviceid.adapter.DeviceInfoAdapter;
import me.talrerix.deviceid.data.DeviceInfoItemData;
import me.talrerix.deviceid.data.NativeAdItemData;
import me.talrerix.deviceid.manager.DeviceIdManager;
import me.talrerix.deviceid.util.DLog;

public class MainTabGeneralFragment extends Fragment
{
    //*********************************************************************************************
    // C L A S S   M E M B E R
    //*********************************************************************************************
    private static final String TAG = MainTabGeneralFragment.class.getSimpleName();    // The class name for log

    //*********************************************************************************************
    // M E M B E R
    //*********************************************************************************************
    private DeviceInfoAdapter adapter = null;
    /**
     * Points at the uptime row of the newest list; the timer task writes to it from its own
     * thread.
     */
    private DeviceInfoItemData upTimeDeviceInfo = null;
    private Timer upTimeTimer = null;
    /**
     * Runs on the Timer's background thread, not on the UI thread.
     */
    private TimerTask upTimeTimerTask = new TimerTask()
    {
        @Override
        public void run()
        {

            // Catching here matters: an exception escaping run would end the Timer thread and
            // cancel every later tick, including one from getActivity() returning null once the
            // fragment is detached.
            try
            {
                // Both are null until onCreateView has built the list, so ticks before that do
                // nothing.
                if(upTimeDeviceInfo != null && adapter != null)
                {
                    upTimeDeviceInfo.setInfoData(DeviceIdManager.getUpTimeInfo());

                    // refresh the list on the ui thread
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                adapter.notifyDataSetChanged();

                            }catch(Exception e)
                            {
                                DLog.e(TAG, "run on ui thread error", e);
                            }
                        }
                    });

                }

            }catch(Exception e)
            {
                DLog.e(TAG, "up time timer task error", e);
            }

        }
    };

    //*********************************************************************************************
    // O V E R R I D E   M E T H O D
    //*********************************************************************************************
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView       = null;

        try
        {
            // inflate main view
            rootView = inflater.inflate(R.layout.main_tab_info_list_fragment_layout, container, false);

            ListView listView = rootView.findViewById(R.id.list_view);

            adapter = new DeviceInfoAdapter(getContext());

            listView.setAdapter(adapter);

            displayDeviceInfoData();

            // Rows are added before the timer starts, so upTimeDeviceInfo is already set when the
            // first tick comes, one second later.
            startUptimeTimer();

        }catch(Exception e)
        {
            DLog.e(TAG, "on create view error", e);
            // On failure the error is logged and no view is returned, so the tab shows nothing
            // instead of a partial list.
            rootView = null;
        }

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancelling here stops the background ticks once the fragment goes away; the view may be
        // rebuilt many times before this runs.
        stopUptimeTimer();
    }

    //*********************************************************************************************
    // P R I V A T E   M E T H O D
    //*********************************************************************************************
    private void startUptimeTimer()
    {
        try
        {
            // A named timer thread, created on the first start and kept when the view is created
            // again, as the task can be scheduled only once; the task updates the newest row.
            if(upTimeTimer == null)
            {
                upTimeTimer = new Timer("UP_TIME_TIMER");
                // Fixed-delay scheduling: the first tick comes after 1000 ms, and each later one
                // is timed from the previous run's actual start, so a late tick pushes the
                // following ones back.
                upTimeTimer.schedule(upTimeTimerTask, 1000, 1000);
            }

        }catch(Exception e)
        {
            DLog.e(TAG, "start uptime timer error", e);
        }
    }

    private void stopUptimeTimer()
    {
        try
        {
            // cancel drops any pending ticks; if onCreateView never started the timer, upTimeTimer
            // is null and the resulting exception is only logged.
            upTimeTimer.cancel();

        }catch(Exception e)
        {
            DLog.e(TAG, "stop uptime timer error", e);
        }
    }

    private void displayDeviceInfoData()
    {
        // The uptime row comes first and is the one row the timer refreshes; its first value is
        // read here so it shows before the first tick.
        DeviceInfoItemData infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_up_time_info_title);
        infoItemData.setInfoData(DeviceIdManager.getUpTimeInfo());
        adapter.add(infoItemData);
        upTimeDeviceInfo = infoItemData;

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_model_info_title);
        infoItemData.setInfoData(DeviceIdManager.getModelInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_manufacturer_info_title);
        infoItemData.setInfoData(DeviceIdManager.getManufacturerInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_device_info_title);
        infoItemData.setInfoData(DeviceIdManager.getDeviceInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_board_info_title);
        infoItemData.setInfoData(DeviceIdManager.getBoardInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_hardware_info_title);
        infoItemData.setInfoData(DeviceIdManager.getHardwareInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_brand_info_title);
        infoItemData.setInfoData(DeviceIdManager.getBrandInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_android_version_info_title);
        infoItemData.setInfoData(DeviceIdManager.getAndroidVersionInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_api_level_info_title);
        infoItemData.setInfoData(DeviceIdManager.getAPILevelInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_build_number_info_title);
        infoItemData.setInfoData(DeviceIdManager.getBuildNumberInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_radio_version_info_title);
        infoItemData.setInfoData(DeviceIdManager.getRadioVersionInfo());
        adapter.add(infoItemData);

        infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.general_kernel_info_title);
        infoItemData.setInfoData(DeviceIdManager.getKernelInfo());
        adapter.add(infoItemData);

        // Twelve rows exist by now, so the ad goes in among them.
        addNativeAdItemData();

        adapter.notifyDataSetChanged();
    }

    /**
     * Same placement rule as in the device ID tab, over twelve rows: Math.random() of 0.537 gives
     * 53, and 53 % 12 = 5, so the ad becomes the sixth row; the index is at most 11, so the ad
     * never lands after the last row.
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

}
