// Stand-in for the Cocos2d-x engine's script bridge: there is no script engine here.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    // Logs the script, so a run can read what the game would receive.
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
