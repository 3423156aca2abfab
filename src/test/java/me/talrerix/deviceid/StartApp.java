/*
 * Each tab is selected in turn, laid out through Screen.list, its title and value pairs are
 * printed to standard output, and the window is drawn into a bitmap. NATIVE graphics mode makes
 * the drawing produce real pixels for the PNG.
 */
package me.talrerix.deviceid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs MainActivity in Robolectric as Android would, shows each tab in turn, prints
 * its rows and writes a PNG of the screen for each tab under target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        // setup takes the activity through create, start and resume so the tabs and their lists
        // exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.main_tab_layout);
        View decor = activity.getWindow().getDecorView();
        for(int page = 0; page < tabLayout.getTabCount(); page++)
        {
            tabLayout.getTabAt(page).select();
            System.out.println("== " + activity.getTitle() + " / " + tabLayout.getTabAt(page).getText());
            ViewGroup list = Screen.list(activity, page);
            for(int i = 0; i < list.getChildCount(); i++)
            {
                TextView title = list.getChildAt(i).findViewById(R.id.title_text_view);
                TextView value = list.getChildAt(i).findViewById(R.id.device_info_data_text_view);
                // A row without a title view is the ad row, printed as a marker.
                System.out.println(title == null ? "[ad]" : title.getText() + ": " + value.getText());
            }
            // The decor view's size is valid here because Screen.list has just measured and laid
            // it out to the screen's pixel size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws and the run
            // stops at this tab.
            try(FileOutputStream out = new FileOutputStream("target/tab-" + page + ".png"))
            {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        activity.finish();
    }
}
