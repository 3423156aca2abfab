/*
 * Checks the general tab, page 1, which lists build details and a running uptime. Build fields are
 * set through ShadowBuild before the activity starts, and uptime is driven by advancing
 * Robolectric's SystemClock, then giving the real timer thread time to post its refresh to the
 * main looper. upTimeTimers spots the timer by its thread name UP_TIME_TIMER. Each activity test
 * compares against the timers alive beforehand to prove that exactly one new timer exists and that
 * it stops once the activity is destroyed.
 */
package me.talrerix.deviceid;

import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import me.talrerix.deviceid.manager.DeviceIdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GeneralTabTest
{
    private static String value(MainActivity activity, int titleId)
    {
        return Screen.value(Screen.row(activity, 1, titleId));
    }

    /** The live uptime timer threads; other tests' activities may leave theirs running. */
    private static Set<Thread> upTimeTimers()
    {
        // Thread.getAllStackTraces is used only for its key set, which holds every live thread.
        Set<Thread> timers = new HashSet<>();
        for(Thread thread : Thread.getAllStackTraces().keySet())
        {
            if(thread.getName().equals("UP_TIME_TIMER"))
            {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** Moves the clock on, then lets the timer, which ticks in real time, post its refresh. */
    private static void waitForUptimeTick(Duration elapsed) throws InterruptedException
    {
        ShadowSystemClock.advanceBy(elapsed);
        // Real time must pass because the timer thread sleeps on the wall clock; the main looper
        // is then idled to run the refresh it posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOneTimerEndsOnDestroy(ActivityController<MainActivity> controller, Set<Thread> earlier)
            throws InterruptedException
    {
        // Removing the earlier threads leaves only timers started by this test's activity, so a
        // leftover timer from another test cannot make the count wrong.
        Set<Thread> timers = upTimeTimers();
        timers.removeAll(earlier);
        assertEquals(1, timers.size());
        controller.pause().stop().destroy();
        Thread timer = timers.iterator().next();
        // join waits up to 2 seconds; a timer still alive after that means destroy did not stop
        // it.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void listsBuildDetailsAndRefreshesUptimeUntilDestroyed() throws InterruptedException
    {
        ShadowBuild.setModel("Pixel X");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setDevice("xdevice");
        ShadowBuild.setBoard("xboard");
        ShadowBuild.setHardware("xhardware");
        ShadowBuild.setBrand("acmebrand");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setRadioVersion("radio-1.2");
        // Build.DISPLAY is set directly on the static field with ReflectionHelpers.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "AP3A.241005.015");
        Set<Thread> earlier = upTimeTimers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("Pixel X", value(activity, R.string.general_model_info_title));
        assertEquals("Acme", value(activity, R.string.general_manufacturer_info_title));
        assertEquals("xdevice", value(activity, R.string.general_device_info_title));
        assertEquals("xboard", value(activity, R.string.general_board_info_title));
        assertEquals("xhardware", value(activity, R.string.general_hardware_info_title));
        assertEquals("acmebrand", value(activity, R.string.general_brand_info_title));
        // The test leaves the SDK level alone, so the version row combines the release "15" with
        // the codename of the level the runner uses, and the API level row below is expected to
        // read 35.
        assertEquals("15 (VANILLA_ICE_CREAM)", value(activity, R.string.general_android_version_info_title));
        assertEquals("35", value(activity, R.string.general_api_level_info_title));
        assertEquals("AP3A.241005.015", value(activity, R.string.general_build_number_info_title));
        assertEquals("radio-1.2", value(activity, R.string.general_radio_version_info_title));
        assertTrue(value(activity, R.string.general_kernel_info_title).startsWith("Linux "));
        // The clock has not been advanced yet, so uptime reads zero.
        assertEquals("0:00:00", value(activity, R.string.general_up_time_info_title));

        // 3723 seconds is 1 hour, 2 minutes and 3 seconds, shown as 1:02:03.
        waitForUptimeTick(Duration.ofSeconds(3723));
        assertEquals("1:02:03", value(activity, R.string.general_up_time_info_title));

        assertOneTimerEndsOnDestroy(controller, earlier);
    }

    @Test
    public void uptimeKeepsOneTimerWhenTheTabViewIsCreatedAgain() throws InterruptedException
    {
        Set<Thread> earlier = upTimeTimers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment general = Screen.page(activity, 1);
        // Detaching and reattaching destroys and recreates the tab's view, so its view creation
        // runs a second time.
        manager.beginTransaction().detach(general).commitNow();
        manager.beginTransaction().attach(general).commitNow();

        waitForUptimeTick(Duration.ofSeconds(5));
        // The refreshed uptime must still show, and assertOneTimerEndsOnDestroy then proves the
        // second view creation left one timer, not two.
        assertEquals("0:00:05", value(activity, R.string.general_up_time_info_title));

        assertOneTimerEndsOnDestroy(controller, earlier);
    }

    @Test
    public void uptimeIsHoursMinutesSecondsWithHoursNotWrapped()
    {
        // 100 hours and 61 seconds is 100:01:01: hours are not wrapped at 24, and 61 seconds carry
        // into 1 minute and 1 second.
        ShadowSystemClock.advanceBy(Duration.ofHours(100).plusSeconds(61));
        assertEquals("100:01:01", DeviceIdManager.getUpTimeInfo());
    }
}
