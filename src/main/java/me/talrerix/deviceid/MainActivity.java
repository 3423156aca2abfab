package me.talrerix.deviceid;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import me.talrerix.deviceid.adapter.MainTabAdapter;
import me.talrerix.deviceid.util.AppConfig;
import me.talrerix.deviceid.util.DLog;

//*************************************************************************************************
// M A I N _ A C T I V I T Y
//*************************************************************************************************
public class MainActivity extends AppCompatActivity
{
    //*********************************************************************************************
    // P R I V A T E   M E M B E R
    //*********************************************************************************************
    private static final String TAG = MainActivity.class.getSimpleName();   // The class name for log
    /**
     * Window in milliseconds: a second back press within 2000 ms of the first finishes the
     * activity.
     */
    private static final int DELAY_EXIT = 2000; // The delay time for exit
    /**
     * Kept so the hint toast can be cancelled when the activity finishes on the second press.
     */
    private Toast toast = null; // The toast message box
    private TabLayout tabLayout                         = null; // The tab layout object
    private ViewPager viewPager                         = null; // The view pager object
    private MainTabAdapter mainTabPagerAdapter          = null; // The main tab pager adapter
    private AdView bannerAdView                         = null; // The banner view of admob

    /**
     * Switches the view pager page when a tab is selected.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener()
    {

        @Override
        public void onTabSelected(TabLayout.Tab tab)
        {
            // viewPager is assigned in onCreate before this listener is registered, so the check
            // only matters if a tab event comes earlier.
            if(viewPager != null)
            {
                // Tab index and pager page are the same number because tabs are added in the
                // adapter's page order.
                viewPager.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab)
        {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab)
        {

        }
    };

    /**
     * Zero means no earlier press, so the first back press always shows the hint.
     */
    private long lastBackPressTime = 0L; // The time of the last back press

    //*********************************************************************************************
    // P R O T E C T E D   M E T H O D
    //*********************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Any failure while building the screen is logged instead of crashing, so the screen may
        // be left partly set up.
        try
        {
            setContentView(R.layout.activity_main);

            // get the support action bar
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null)
            {
                supportActionBar.setTitle(R.string.app_name);
            }

            // init admob
            MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));

            // get the tab layout object
            tabLayout = findViewById(R.id.main_tab_layout);

            // get the view pager object
            viewPager = findViewById(R.id.main_tab_view_pager);

            bannerAdView = findViewById(R.id.banner_ad_view);

            // add tabs
            tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_device_id));
            // Tab order must match MainTabAdapter positions 0, 1, 2 (device id, general,
            // settings).
            tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_general));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_settings));

            // create tab pager adapter
            mainTabPagerAdapter = new MainTabAdapter(this, getSupportFragmentManager());

            // set pager adapter to view pager
            viewPager.setAdapter(mainTabPagerAdapter);

            // add page change listenr
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // set off screen page limit
            viewPager.setOffscreenPageLimit(3);

            // add on tab selected listener
            tabLayout.addOnTabSelectedListener(tabSelectedListener);

            // Runs last so bannerAdView is already looked up; a load failure is logged inside and
            // does not abort onCreate.
            admobBannerLoad();

        }catch(Exception e)
        {
            DLog.e(TAG, "on create error", e);
        }
    }

    /**
     * Builds a banner ad request, marks the test device in test mode, and loads it into the banner
     * view; errors are only logged.
     */
    private void admobBannerLoad()
    {
        try
        {
            // create request builder
            AdRequest.Builder bannerAdBuilder = new AdRequest.Builder();

            // check test mode
            if(AppConfig.TEST_MODE)
            {
                bannerAdBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
            }

            // load banner ad
            if(bannerAdView != null)
            {
                // The ad is loaded only when the layout has a banner view.
                bannerAdView.loadAd(bannerAdBuilder.build());
            }

        }catch(Exception e)
        {
            DLog.e(TAG, "admob banner load error", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Forwarding to super lets the support library hand the result on to the fragment that
        // made the request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // Example: a first press at 10000 ms stores 10000. A press at 11500 gives 10000 <
            // 9500, false, so the activity finishes. A press at 12500 gives 10000 < 10500, true,
            // so the hint shows again and the window restarts.
            if (lastBackPressTime < System.currentTimeMillis() - DELAY_EXIT)
            {
                toast = Toast.makeText(this, R.string.main_back_preesed_message, Toast.LENGTH_SHORT);
                toast.show();
                lastBackPressTime = System.currentTimeMillis();
            }
            else
            {
                if (toast != null)
                {
                    toast.cancel();
                }
                finish();
            }
        }catch(Exception e)
        {
            DLog.e(TAG, "on back pressed error", e);
        }
    }

}
