// Stand-in for the cocos2d-x engine's activity (no registry serves the engine): its content is a
// FrameLayout, and it makes itself Cocos2dxHelper's activity when created.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        Cocos2dxHelper.sActivity = this;
    }

    public FrameLayout getMFrameLayout() {
        return mFrameLayout;
    }
}
