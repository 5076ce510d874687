/*
 * Starts AppsFlyer attribution when the app process starts and keeps the application instance in a
 * static field. Its conversion, attribution and purchase-validation listeners are all empty, so
 * their results are received and dropped. logEvent turns a pipe-delimited string into an AppsFlyer
 * event, optionally with a map of string values. It uses the stored context, so it relies on
 * onCreate having run first.
 */
package com.misavel.major;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PermutationVendor extends Application {

    private static Context mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        // getCurrentContext returns null until this line runs, and logEvent passes that value
        // straight to AppsFlyer.
        mContext = this;
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {

            }

            @Override
            public void onConversionDataFail(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        };
        //init
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this);
        //start
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerInAppPurchaseValidatorListener validatorListener = new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {

            }

            @Override
            public void onValidateInAppFailure(String errorMessage) {

            }
        };
        //inapp verification
        AppsFlyerLib.getInstance().registerValidatorListener(this, validatorListener);
    }

    public static Context getCurrentContext(){
        return mContext;
    }

    public static void logEvent(String script) {

        // The split is on a literal pipe. "0|level_up" logs level_up with no values, and
        // "0|buy|{"price":3}" logs buy with {price="3"}. Any other first field is ignored, fields
        // after the third are dropped, and "0|" yields only ["0"], so nothing is logged.
        String[] eventInfo = script.split("\\|");
        String eventType = eventInfo[0];
        if (eventType.equals("0")) {
            if (eventInfo.length == 2) {
                AppsFlyerLib.getInstance().logEvent(getCurrentContext(), eventInfo[1], null);
            } else if (eventInfo.length > 2) {
                try {
                    // A malformed third field only prints a stack trace, and the event is not
                    // logged at all.
                    JSONObject jsonObject = new JSONObject(eventInfo[2]);
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    Iterator it = jsonObject.keys();
                    while(it.hasNext()) {
                        String eventName = (String)it.next();
                        // getString turns every JSON value into its string form, so numbers and
                        // nested objects reach AppsFlyer as text.
                        String eventValueItem = jsonObject.getString(eventName);
                        eventValue.put(eventName, eventValueItem);
                    }
                    AppsFlyerLib.getInstance().logEvent(getCurrentContext(), eventInfo[1], eventValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
