// Stand-in for the AppsFlyer SDK (an attribution service no registry serves): no network; each call
// it gets is printed as one line and kept.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public final List<String> calls = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    private void say(String line) {
        System.out.println("AppsFlyer " + line);
        calls.add(line);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        say("init " + devKey);
        return this;
    }

    public void start(Context context) {
        say("start");
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        say("registerValidatorListener");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        say("logEvent " + eventName + " " + eventValues);
    }
}
