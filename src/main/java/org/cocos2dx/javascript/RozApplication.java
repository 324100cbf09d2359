/*
 * Application subclass that initializes the Freshchat SDK at process start, before any activity
 * opens, with camera capture off, gallery selection and response expectation on, and the
 * msdk.in.freshchat.com domain set.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;

public class RozApplication extends Application {
    
    private static final String TAG = RozApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();

        FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID",
                "YOUR_FRESHCHAT_APP_KEY");
        freshchatConfig.setCameraCaptureEnabled(false);
        freshchatConfig.setGallerySelectionEnabled(true);
        freshchatConfig.setResponseExpectationEnabled(true);
        freshchatConfig.setDomain("msdk.in.freshchat.com");
        Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);

        Log.i(TAG, "=>>>>>>>>>>> Fresh chat init.");
    }
}
