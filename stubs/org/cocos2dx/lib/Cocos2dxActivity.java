// Stand-in for the Cocos2d-x engine's activity: the engine is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The engine's real activity creates its GL surface view in onCreate, but this one adds nothing to
 * Activity except runOnGLThread.
 */
public class Cocos2dxActivity extends Activity {

    // There is no GL thread here: the work runs on the UI thread.
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
