/*
 * Hosts the game on Android and routes platform events to NativeBridge. Activity results go first
 * to the a_2 photo helper and then to the bridge. The back key goes only to the bridge. a_2
 * reports each photo's outcome back through the Listener methods here, because this activity is
 * both its host and its listener.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.a.a.a.a_2;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements a_2.Listener {

    private a_2 takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKWrapper.getInstance().init(this);
        takePhoto = new a_2(this, this);
        NativeBridge.initTakPhoto(takePhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        takePhoto.onActivityResult(requestCode, resultCode, data);
        NativeBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here and the
        // script decides what back does.
        NativeBridge.onBackPressed();
    }

    // The upload blocks until the server replies, so it runs off the main thread.
    @Override
    public void onSuccess(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeBridge.onTakePhotoSuccess(path);
            }
        }).start();
    }

    @Override
    public void onFail(String message) {
        NativeBridge.onTakePhotoFail(message);
    }
}
