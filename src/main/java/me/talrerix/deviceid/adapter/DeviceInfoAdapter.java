/*
 * Adapts a list of mixed rows for a ListView: each device info row gets its own DeviceInfoView,
 * while the native ad row reuses one NativeAdItemView built with the adapter. getItemViewType and
 * getViewTypeCount let the ListView keep recycled views apart by kind, so a view handed back to
 * getView matches its row's kind and only needs rebinding through IListItemView.updateItemData.
 * The fragments fill the adapter with add and insert, then call notifyDataSetChanged.
 */
package me.talrerix.deviceid.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import me.talrerix.deviceid.data.DeviceInfoItemData;
import me.talrerix.deviceid.data.IListItemData;
import me.talrerix.deviceid.data.IListItemView;
import me.talrerix.deviceid.data.NativeAdItemData;
import me.talrerix.deviceid.util.DLog;
import me.talrerix.deviceid.view.DeviceInfoView;
import me.talrerix.deviceid.view.NativeAdItemView;

public class DeviceInfoAdapter extends ArrayAdapter<IListItemData>
{

    //*********************************************************************************************
    // C L A S S   M E M B E R
    //*********************************************************************************************
    private static final String TAG = DeviceInfoAdapter.class.getSimpleName();

    //*********************************************************************************************
    // M E M B E R
    //*********************************************************************************************
    private NativeAdItemView nativeAdItemView = null;

    //*********************************************************************************************
    // C O N S T R U C T O R
    //*********************************************************************************************
    public DeviceInfoAdapter(@NonNull Context context)
    {
        // The resource id -1 is never inflated, since getView below builds every row view itself
        // and never calls the superclass version.
        super(context, -1);

        // The ad view is made once, up front, and the ad row is given this same view whenever it
        // needs a new one.
        nativeAdItemView = new NativeAdItemView(context);
    }

    //*********************************************************************************************
    // O V E R R I D E   M E T H O D
    //*********************************************************************************************
    @Override
    public int getItemViewType(int position)
    {
        // Type numbers must stay below getViewTypeCount, so the two known row kinds map to 0 and
        // 1.
        IListItemData data = getItem(position);

        if(data instanceof DeviceInfoItemData)
        {
            return 0;
        }else if(data instanceof NativeAdItemData)
        {
            return 1;
        }

        // ListView's ignore type, so rows of any other class are never recycled.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // A view is created only when the ListView has none of this type to recycle; otherwise the
        // recycled one is rebound below.
        if(convertView == null)
        {
            IListItemData data = getItem(position);
            if(data instanceof DeviceInfoItemData)
            {
                convertView = new DeviceInfoView(getContext());
            }else if(data instanceof NativeAdItemData)
            {
                convertView = nativeAdItemView;
            }
        }

        try
        {
            // Any exception thrown while binding is logged, and the view is still returned.
            if( convertView instanceof IListItemView)
            {
                ( (IListItemView)convertView).updateItemData(getItem(position));
            }

        }catch(Exception e)
        {
            DLog.e(TAG, "get view error", e);
        }

        return convertView;
    }
}
