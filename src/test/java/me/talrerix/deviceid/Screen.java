package me.talrerix.deviceid;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: lays the window out as the screen would, and finds a tab's list and its rows.
 */
public class Screen
{
    public static void layout(FragmentActivity activity)
    {
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /** The fragment that the tab pager holds for the given page. */
    public static Fragment page(FragmentActivity activity, int page)
    {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_tab_view_pager + ":" + page);
    }

    public static ListView list(FragmentActivity activity, int page)
    {
        layout(activity);
        return page(activity, page).getView().findViewById(R.id.list_view);
    }

    /** The row of the page whose title is the given string, or null. */
    public static View row(FragmentActivity activity, int page, int titleId)
    {
        ListView list = list(activity, page);
        for(int i = 0; i < list.getChildCount(); i++)
        {
            TextView title = list.getChildAt(i).findViewById(R.id.title_text_view);
            if(title != null && title.getText().toString().equals(activity.getString(titleId)))
            {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The value text that the row shows. */
    public static String value(View row)
    {
        return ((TextView)row.findViewById(R.id.device_info_data_text_view)).getText().toString();
    }
}
