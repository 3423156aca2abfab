package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's AdView: no ad is fetched. Once MobileAds is initialized, loadAd
 * shows a plain placeholder, one solid amber box with the word "Ad".
 */
public class AdView extends FrameLayout
{
    public AdView(Context context)
    {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest)
    {
        if(MobileAds.applicationId == null || getChildCount() > 0)
        {
            return;
        }
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
        placeholder.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
