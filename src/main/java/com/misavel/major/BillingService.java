/*
 * Forwards purchase, init and finished to the BillingManager singleton bound to the engine's
 * activity. purchase's argument becomes BillingManager's "productId|extra" callbackId.
 */
package com.misavel.major;

import org.cocos2dx.lib.Cocos2dxHelper;

public class BillingService {
    private BillingManager billing;

    public BillingService() {
        billing = BillingManager.getInstance(Cocos2dxHelper.getActivity());
    }

    public void purchase(String productId) {
        billing.purchase(productId);
    }

    public void init() {
    	billing.init();
    }

    public void finished(String productId) {
    	billing.finished(productId);
    }
}
