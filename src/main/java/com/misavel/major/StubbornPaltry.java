package com.misavel.major;

import org.cocos2dx.lib.Cocos2dxHelper;

public class StubbornPaltry {
    private EntirePatina billing;

    public StubbornPaltry() {
        billing = EntirePatina.engaging(Cocos2dxHelper.getActivity());
    }

    public void scepticalLetterGlobe(String productId) {
        billing.refutableRepeatTrifle(productId);
    }

    public void landscapeDistraction() {
    	billing.mercurialLeverage();
    }

    public void presumeAskance(String script) {
    	billing.finished(script);
    }
}
