package me.talrerix.deviceid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import me.talrerix.deviceid.R;
import me.talrerix.deviceid.adapter.DeviceInfoAdapter;
import me.talrerix.deviceid.data.DeviceInfoItemData;
import me.talrerix.deviceid.util.DLog;

/**
 * Tab listing the app's own details: its version name.
 */
public class MainTabSettingsFragment extends Fragment
{
    //*********************************************************************************************
    // C L A S S   M E M B E R
    //*********************************************************************************************
    private static final String TAG = MainTabSettingsFragment.class.getSimpleName();    // The class name for log

    //*********************************************************************************************
    // M E M B E R
    //*********************************************************************************************
    private DeviceInfoAdapter adapter = null;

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

            displaySettingsData();

        }catch(Exception e)
        {
            DLog.e(TAG, "on create view error", e);
            rootView = null;
        }

        return rootView;
    }

    //*********************************************************************************************
    // P R I V A T E   M E T H O D
    //*********************************************************************************************
    private void displaySettingsData()
    {
        DeviceInfoItemData infoItemData = new DeviceInfoItemData();
        infoItemData.setTitle(R.string.settings_app_version_title);
        try
        {
            // The version name as the package manager reports it from the manifest.
            infoItemData.setInfoData(getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName);

        }catch(Exception e)
        {
            DLog.e(TAG, "get version name error", e);
        }
        adapter.add(infoItemData);

        adapter.notifyDataSetChanged();
    }
}
