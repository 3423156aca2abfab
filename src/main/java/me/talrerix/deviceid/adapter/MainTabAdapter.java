package me.talrerix.deviceid.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import me.talrerix.deviceid.fragment.MainTabDeviceIdFragment;
import me.talrerix.deviceid.fragment.MainTabGeneralFragment;
import me.talrerix.deviceid.fragment.MainTabSettingsFragment;

/**
 * Supplies the three main tab pages. Positions must match the order of the tabs added in
 * MainActivity.
 */
public class MainTabAdapter extends FragmentPagerAdapter
{
    //*********************************************************************************************
    // C L A S S   M E M B E R
    //*********************************************************************************************
    private static final String TAG = MainTabAdapter.class.getSimpleName();

    /**
     * Positions 0 to 2 must stay in step with getCount() and the tab order.
     */
    private static final int MAIN_TAB_DEVICE_ID = 0;    // The device id tab fragment
    private static final int MAIN_TAB_GENERAL   = 1;    // The general tab fragment
    private static final int MAIN_TAB_SETTINGS  = 2;    // The settings tab fragment

    //*********************************************************************************************
    // M E M B E R
    //*********************************************************************************************
    private Context context = null; // The context object

    //*********************************************************************************************
    // C O N S T R U C T O R
    //*********************************************************************************************
    public MainTabAdapter(Context context, FragmentManager fm)
    {
        // FragmentPagerAdapter keeps created fragments in the manager, so getItem runs only the
        // first time a position is needed.
        super(fm);

        this.context = context;
    }


    //*********************************************************************************************
    // O V E R R I D E   M E T H O D
    //*********************************************************************************************
    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position the tab position
     */
    @Override
    public Fragment getItem(int position)
    {
        // Any position outside 0 to 2 returns null.
        Fragment fragment = null;

        if(position == MAIN_TAB_DEVICE_ID)
        {
            fragment = new MainTabDeviceIdFragment();
        }else if(position == MAIN_TAB_GENERAL)
        {
            fragment = new MainTabGeneralFragment();
        }else if(position == MAIN_TAB_SETTINGS)
        {
            fragment = new MainTabSettingsFragment();
        }

        return fragment;
    }

    @Override
    public int getCount()
    {
        // Must equal the number of tabs and the position constants above.
        return 3;
    }
}
