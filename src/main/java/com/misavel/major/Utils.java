/*
 * Provides three static helpers. getCommand maps a numeric code to a string through a JSON object.
 * readAsset reads a whole asset as UTF-8 text through PermutationVendor's context. showWebView
 * lays a page with a close button over the engine's frame. showWebView posts its work to the UI
 * thread, so it returns before the view appears.
 */
package com.misavel.major;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fdas.rgs.dvgq.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Returns the string under key String.valueOf(i), or "vicarPresage" when that key is absent or
     * its value is empty. For example, with {"104":"excursion"}, i 104 gives "excursion" and i 99
     * gives "vicarPresage". It throws JSONException if script is not a JSON object.
     */
    public static String getCommand(int i, String script) throws JSONException {
        JSONObject jsonObject = new JSONObject(script);
        String url = "";
        String key = String.valueOf(i);
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String index = (String) iterator.next();
            if (index.equals(key)) {
                url = jsonObject.getString(key);
            }
        }
        return "".equals(url) ? "vicarPresage" : url;
    }

    /**
     * A null path gives null, and any read failure gives "". Callers therefore see a failed read
     * the same as an empty asset.
     */
    public static String readAsset(String assetPath) {
        if (assetPath == null) {
            return null;
        }
        AssetManager am = PermutationVendor.getCurrentContext().getAssets();
        try {
            InputStream is = am.open(assetPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] bytes = baos.toByteArray();
            return new String(bytes, "utf-8");
        } catch (IOException e) {
        }
        return "";
    }

    /**
     * Each call inflates and adds a new overlay, and that overlay's button removes only itself.
     */
    public static void showWebView(String url) {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            // The view is inflated with no parent, so it shows only once addView attaches it at
            // the end of this block.
            final LinearLayout llayout = (LinearLayout)View.inflate(Cocos2dxHelper.getActivity(), R.layout.equitable, null);
            WebView webView = llayout.findViewById(R.id.beleaguer);
            Button btn = llayout.findViewById(R.id.bereftImprovised);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.loadUrl(url);
            webView.requestFocus();
            // Setting a WebViewClient keeps later link navigation inside this view instead of
            // handing it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.setBackgroundColor(Color.WHITE);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            btn.setOnClickListener(v -> {
                // The frame is looked up again at click time and must be the one the overlay was
                // added to.
                FrameLayout layout = ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).getMFrameLayout();
                if (layout != null && llayout != null){
                    layout.removeView(llayout);
                    llayout.destroyDrawingCache();
                }
            });
            ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).getMFrameLayout().addView(llayout);
        });
    }
}
