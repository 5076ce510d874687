// Stand-in for the AppsFlyer SDK's conversion listener (no registry serves the SDK).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> map);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> map);

    void onAttributionFailure(String errorMessage);
}
