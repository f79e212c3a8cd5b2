/*
 * Stand-in for the cocos2d-x engine's bridge from Java to Lua (the engine and its Lua scripts are
 * not part of this project). callLuaFunctionWithString hands the text to the Lua function with
 * that handle: here each handle keeps what it received, in order, for the host to read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

    private static final Map<Integer, List<String>> received = new HashMap<>();

    /**
     * Records the text and returns 0, while cocos2d-x calls the Lua function and returns its
     * result.
     */
    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        received(luaFunctionId).add(value);
        return 0;
    }

    /** What the Lua function with this handle has received so far, oldest first. */
    public static synchronized List<String> received(int luaFunctionId) {
        List<String> values = received.get(luaFunctionId);
        if (values == null) {
            values = new ArrayList<>();
            received.put(luaFunctionId, values);
        }
        return values;
    }
}
