/*
 * Routes messages from Lua to Java handlers. The dispatcher config asset is read once and cached,
 * and Utils.getCommand maps the callback id to a command name. That name picks the action: echo
 * the message back to Lua, a BillingService call, an AppsFlyer event through
 * PermutationVendor.logEvent, or a web view. Replies reach Lua through the handler stored by
 * correctHyphen, so correctHyphen must be called before recline is used.
 */
package com.nordavex.trace;

import com.misavel.major.BillingService;
import com.misavel.major.Constants;
import com.misavel.major.PermutationVendor;
import com.misavel.major.Utils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Frightening {

    private static int luaHandler ;
    private static String configJson;

    /*
     * 以 "code|||msg|||param" 的格式回调 lua
     * */
    public static void recline(int code, String msg, int param) {
        // For example, code 7, a null msg and param 0 send "7||||||0".
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler,
                String.valueOf(code) + "|||"
                        + (msg == null ? "" : msg) + "|||"
                        + String.valueOf(param) );
    }

    /**
     * 接收来自lua的消息，按配置文件中的映射选择处理方式
     */
    public static void motoristLonelyRumple(int callbackFunc, String param) {

        // Every exception, from the config read, billing or a handler, is printed and swallowed,
        // so Lua gets no error reply.
        try {
            // If the read returns null, it is tried again on the next call.
            if (configJson == null){
                configJson = Utils.readAsset(Constants.CUST_DISPATCHER);
            }
            String cmd = Utils.getCommand(callbackFunc, configJson);
            if (cmd != null) {
                if (cmd.equals("vicarPresage")) {
                    // Echoes the incoming string back to Lua under the same callback id, with
                    // param 0.
                    recline(callbackFunc, param, 0);
                } else if (cmd.equals("reclusive")) {
                    ServiceHolder.service.purchase(param);
                } else if (cmd.equals("scoundrel")) {
                    ServiceHolder.service.init();
                } else if (cmd.equals("objectNurse")) {
                    ServiceHolder.service.finished(param);
                } else if (cmd.equals("excursion")) {
                    PermutationVendor.logEvent(param);
                } else if (cmd.equals("paranoia")) {
                    Utils.showWebView(param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void correctHyphen(String name, int handler) {
        // The name argument is ignored. Only the handler is kept, and a later call replaces it.
        Frightening.luaHandler = handler;
    }


    /**
     * The BillingService is created only when a billing command first touches
     * ServiceHolder.service, and class initialization makes that happen once.
     */
    private static class ServiceHolder {
        private static BillingService service = new BillingService();
    }

}
