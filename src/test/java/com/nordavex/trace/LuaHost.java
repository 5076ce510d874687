/*
 * Robolectric harness that feeds Frightening.motoristLonelyRumple from a file, with Lua handler id
 * 1. Each non-blank line is trimmed and split at its first space. For example, "102 gem|cb" sends
 * code 102 with "gem|cb", and "101" alone sends "". A code that is not an integer throws and ends
 * the run.
 */
package com.nordavex.trace;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: plays the part of the engine and its Lua scripts, and no more. Under Robolectric it
// starts the app (Application and engine activity from the manifest), registers a Lua handler, and
// sends each "code param" line of the file named by -Dcalls through motoristLonelyRumple, running
// the UI thread after each; the engine's bridge prints what Lua gets back.
@RunWith(RobolectricTestRunner.class)
public class LuaHost {
    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        Frightening.correctHyphen("onJava", 1);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank()) {
                String[] call = line.trim().split(" ", 2);
                Frightening.motoristLonelyRumple(Integer.parseInt(call[0]), call.length > 1 ? call[1] : "");
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
