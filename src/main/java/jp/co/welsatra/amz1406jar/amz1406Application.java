/*
 * Application subclass that starts the AppsFlyer SDK each time the process creates the
 * application, then begins tracking. The conversion listener's four callbacks are empty, so
 * attribution data and failure messages are discarded.
 */
package jp.co.welsatra.amz1406jar;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class amz1406Application extends Application {

    public amz1406Application(){
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppsFlyer start
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {}

            @Override
            public void onInstallConversionFailure(String errorMessage) {}

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {}

            @Override
            public void onAttributionFailure(String errorMessage) {}
        };

        // init on the shared instance runs before startTracking, and both use the same singleton
        // and the application context.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
}
