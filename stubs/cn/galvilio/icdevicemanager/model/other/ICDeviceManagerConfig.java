// Stand-in for the device SDK's manager configuration (the SDK is not served).
package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

public class ICDeviceManagerConfig {
    public Context context;
}
