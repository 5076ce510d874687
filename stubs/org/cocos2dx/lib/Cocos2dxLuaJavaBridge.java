// Stand-in for the cocos2d-x engine's Lua-Java bridge (no registry serves the engine): hands the
// string to the Lua side by printing it as one line with the handler's number, and keeps the line.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        String line = "lua " + luaFunctionId + " <- " + value;
        System.out.println(line);
        calls.add(line);
        return 0;
    }
}
