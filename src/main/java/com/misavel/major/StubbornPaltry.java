package com.misavel.major;

import org.cocos2dx.lib.Cocos2dxHelper;

public class StubbornPaltry {
    private BillingManager billing;

    public StubbornPaltry() {
        billing = BillingManager.getInstance(Cocos2dxHelper.getActivity());
    }

    public void scepticalLetterGlobe(String productId) {
        billing.purchase(productId);
    }

    public void landscapeDistraction() {
    	billing.init();
    }

    public void presumeAskance(String script) {
    	billing.finished(script);
    }
}
