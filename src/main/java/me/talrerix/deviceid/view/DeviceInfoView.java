/*
 * Shows one titled device-info value as a list row and lets the user act on it. updateItemData
 * stores the item and fills the two text views; the click listener reads that same stored item, so
 * clicks before the first update do nothing. A click either asks the item's handler for a pending
 * permission or copies the value to the clipboard with a toast. Each step catches and logs its own
 * exceptions, so a failure leaves the row as it was instead of crashing the list.
 */
package me.talrerix.deviceid.view;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.talrerix.deviceid.R;
import me.talrerix.deviceid.data.DeviceInfoItemData;
import me.talrerix.deviceid.data.IListItemView;
import me.talrerix.deviceid.iface.IRequestPermissionHandler;
import me.talrerix.deviceid.util.DLog;
import me.talrerix.deviceid.util.TypefaceUtil;

/**
 * Device info view
 */

public class DeviceInfoView extends RelativeLayout implements IListItemView<DeviceInfoItemData> {

    private static final String TAG = DeviceInfoView.class.getSimpleName();

    private TextView titleTextView = null;
    private TextView deviceInfoTextView = null;

    /**
     * Set only by updateItemData and read by the click path; stays null until the first non-null
     * item arrives.
     */
    private DeviceInfoItemData deviceInfoData = null;


    public DeviceInfoView(Context context) {
        super(context);
        init();

    }

    public DeviceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        try {
            // Inflating with this as the parent attaches the layout to the view, so the returned
            // root is this view and the lookups below search its children.
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.device_info_view_layout, this);

            titleTextView = rootView.findViewById(R.id.title_text_view);
            deviceInfoTextView = rootView.findViewById(R.id.device_info_data_text_view);

            View selectButton = rootView.findViewById(R.id.selector);
            // Only the selector child receives clicks; the listener field is already assigned here
            // because field initializers run before the constructor body calls init.
            selectButton.setOnClickListener(rootViewClickListener);

            titleTextView.setTypeface(TypefaceUtil.getTypeFace(getContext(), TypefaceUtil.TypefaceType.robotoBold));
            deviceInfoTextView.setTypeface(TypefaceUtil.getTypeFace(getContext(), TypefaceUtil.TypefaceType.robotoRegular));

        }catch (Exception e){
            DLog.e(TAG, "init error !!", e);
        }

    }

    private void clipboardCopyButtonClick(){

        try {

            // A missing item and an empty value both end in the same failure toast, so nothing
            // blank is ever put on the clipboard.
            if (deviceInfoData == null) {
                Toast.makeText(getContext(), R.string.copy_fail_message, Toast.LENGTH_SHORT).show();
            } else {
                final String infoData = deviceInfoData.getInfoData();

                if (TextUtils.isEmpty(infoData)) {
                    Toast.makeText(getContext(), R.string.copy_fail_message, Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("DEVICE_INFO", infoData);
                    clipboard.setPrimaryClip(clip);
                    DLog.d(TAG, "DEVICE_INFO : " + infoData);

                    // The copied value is inserted into the success string resource, so the toast
                    // repeats what was copied.
                    String message = getResources().getString(R.string.copy_success_message, infoData);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                }
            }
        }catch (Exception e){
            DLog.e(TAG, "copy error", e);
        }
    }


    /**
     * Handles clicks on the selector and chooses between a permission request and a copy, based on
     * the stored item.
     */
    private View.OnClickListener rootViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                if (deviceInfoData != null) {



                    String waitPermission = deviceInfoData.getWaitPermission();
                    IRequestPermissionHandler handler = deviceInfoData.getRequestHandler();
                    // A non-null pending permission always blocks copying; only the two
                    // permissions below are passed to the handler, and any other value makes the
                    // click do nothing.
                    if (waitPermission != null) {

                        //권한 요청 처리가 필요한 항목
                        if (waitPermission.equals(Manifest.permission.READ_PHONE_STATE)) {
                            if (handler != null) {
                                handler.requestReadPhoneState();
                            }
                        } else if (waitPermission.equals(Manifest.permission.ACCESS_WIFI_STATE)) {
                            if (handler != null) {
                                handler.requestAccessWifiState();
                            }
                        }

                    } else {
                        //클립보드 복사 버튼 클릭 처리
                        clipboardCopyButtonClick();
                    }
                }
            }catch (Exception e){
                DLog.e(TAG, "on click error", e);
            }
        }
    };



    @Override
    public void updateItemData(DeviceInfoItemData itemData) {

        // A null item is ignored, so the row keeps showing and acting on its previous item.
        if(itemData != null){

            try {
                deviceInfoData = itemData;

                titleTextView.setText(itemData.getTitleResourceId());

                // While a permission is pending, a fixed waiting message replaces the value, which
                // matches the click path asking for the permission instead of copying.
                if(itemData.getWaitPermission() != null) {
                    deviceInfoTextView.setText(R.string.wait_permission_test_msg);
                }else {
                    deviceInfoTextView.setText(itemData.getInfoData());
                }
            }catch (Exception e){
                DLog.e(TAG, "update item data error", e);
            }
        }
    }
}
