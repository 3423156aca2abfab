/*
 * Checks MainActivity's frame: the action bar title, three tabs bound to a three-page pager, the
 * banner and native ad views, row fonts, the settings tab's version row and the double back press
 * to exit. A fresh activity is built before each test and destroyed after it. Pages and rows are
 * found through Screen, which lays the window out before searching. An ad view counts as shown
 * when loadAd has added its single "Ad" text view, which happens only after MobileAds has been
 * initialized with an app id.
 */
package me.talrerix.deviceid;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import me.talrerix.deviceid.util.TypefaceUtil;
import me.talrerix.deviceid.view.NativeAdItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest
{
    /**
     * Rebuilt for each test so no test sees another's tab, toast or back-press state.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start()
    {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void destroy()
    {
        controller.pause().stop().destroy();
    }

    @Test
    public void startShowsTitleThreeTabsOverThePagerAndTheBanner()
    {
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        TabLayout tabLayout = activity.findViewById(R.id.main_tab_layout);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals(activity.getString(R.string.main_tab_device_id), tabLayout.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.main_tab_general), tabLayout.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.main_tab_settings), tabLayout.getTabAt(2).getText());
        ViewPager viewPager = activity.findViewById(R.id.main_tab_view_pager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertAdShown(activity.findViewById(R.id.banner_ad_view));
    }

    @Test
    public void tappingATabShowsItsPageAndSwipingSelectsItsTab()
    {
        TabLayout tabLayout = activity.findViewById(R.id.main_tab_layout);
        ViewPager viewPager = activity.findViewById(R.id.main_tab_view_pager);
        ((ViewGroup)tabLayout.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, viewPager.getCurrentItem());
        viewPager.setCurrentItem(1);
        // Moving the pager directly must select the matching tab, the reverse of the tap above.
        assertEquals(1, tabLayout.getSelectedTabPosition());
    }

    @Test
    public void backShowsTheHintThenClosesWithinTwoSeconds() throws InterruptedException
    {
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_back_preesed_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // MainActivity reads the wall clock, which Robolectric leaves running.
        Thread.sleep(2100);
        ShadowToast.reset();
        // After 2.1 seconds the earlier press has expired, so this press only shows the hint
        // again.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_back_preesed_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second press straight after the hint finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdRowsShowAnAd()
    {
        // Pages 0 and 1, the device ID and general tabs, must each hold exactly one native ad row.
        for(int page = 0; page < 2; page++)
        {
            ListView list = Screen.list(activity, page);
            int ads = 0;
            for(int i = 0; i < list.getChildCount(); i++)
            {
                if(list.getChildAt(i) instanceof NativeAdItemView)
                {
                    assertAdShown(list.getChildAt(i).findViewById(R.id.big_banner_ad_view));
                    ads++;
                }
            }
            assertEquals(1, ads);
        }
    }

    @Test
    public void rowsUseRobotoBoldTitlesAndRobotoRegularValues()
    {
        View row = Screen.row(activity, 1, R.string.general_model_info_title);
        Typeface bold = TypefaceUtil.getTypeFace(activity, TypefaceUtil.TypefaceType.robotoBold);
        Typeface regular = TypefaceUtil.getTypeFace(activity, TypefaceUtil.TypefaceType.robotoRegular);
        assertNotNull(bold);
        assertNotNull(regular);
        // The two fonts must differ, or the assertSame checks below could not tell titles from
        // values.
        assertFalse(bold.equals(regular));
        // assertSame needs the text view to hold the very instance TypefaceUtil returns, not an
        // equal font.
        assertSame(bold, ((TextView)row.findViewById(R.id.title_text_view)).getTypeface());
        assertSame(regular, ((TextView)row.findViewById(R.id.device_info_data_text_view)).getTypeface());
    }

    @Test
    public void settingsTabShowsTheManifestVersionName()
    {
        ((TabLayout)activity.findViewById(R.id.main_tab_layout)).getTabAt(2).select();
        // Selecting the third tab shows page 2, so its fragment has a view to search.
        View row = Screen.row(activity, 2, R.string.settings_app_version_title);
        // The row is expected to hold the manifest's version name, which the settings fragment
        // reads from the package manager.
        assertEquals("1.0", Screen.value(row));
    }

    /**
     * One child reading "Ad" is what loadAd adds once MobileAds has an app id, so this also proves
     * the activity initialized MobileAds and loaded the ad.
     */
    private static void assertAdShown(AdView adView)
    {
        assertEquals(1, adView.getChildCount());
        assertEquals("Ad", ((TextView)adView.getChildAt(0)).getText().toString());
    }
}
