/*
 * Provides a list row that holds a banner ad. init inflates a layout containing an AdView and
 * immediately requests an ad for it, adding a test device to the request when AppConfig.TEST_MODE
 * is set. The ad loads once, when the view is constructed, and later item binds do not reload it.
 * Errors during inflation or loading are caught and logged.
 */
package me.talrerix.deviceid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.talrerix.deviceid.R;
import me.talrerix.deviceid.data.IListItemView;
import me.talrerix.deviceid.data.NativeAdItemData;
import me.talrerix.deviceid.util.AppConfig;
import me.talrerix.deviceid.util.DLog;

/**
 * 네이티브 광고 뷰
 */

public class NativeAdItemView extends RelativeLayout implements IListItemView<NativeAdItemData> {

    private static final String TAG = NativeAdItemView.class.getSimpleName();

    public NativeAdItemView(Context context) {
        super(context);
        init();
    }

    public NativeAdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeAdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        try {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_item_view_layout, this);

            final AdView bigBannerAdView = rootView.findViewById(R.id.big_banner_ad_view);
            AdRequest.Builder bannerAdBuilder = new AdRequest.Builder();

            if(AppConfig.TEST_MODE){
                bannerAdBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
            }

            // The load is skipped when the layout has no view with this id, so init does not throw
            // in that case.
            if(bigBannerAdView != null) {
                bigBannerAdView.loadAd(bannerAdBuilder.build());
            }
        }catch (Exception e){
            DLog.e(TAG, "init error !!", e);
        }
    }

    /**
     * The bound item is ignored; the row's content comes only from the ad requested in init.
     */
    @Override
    public void updateItemData(NativeAdItemData itemData) {

    }
}
