// Stand-in for the AppsFlyer SDK's in-app purchase validator listener (no registry serves the SDK).
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String errorMessage);
}
