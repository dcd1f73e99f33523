// Stand-in for the AppsFlyer SDK's AppsFlyerLib (analytics, not served): the members the app calls, as no-ops.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
    }

    public void setUseHTTPFalback(boolean useHttp) {
    }

    public void setCustomerUserId(String id) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
