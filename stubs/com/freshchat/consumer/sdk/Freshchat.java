// Stand-in for the support-chat SDK: a chat service is not rebuilt; it reaches no server.
package com.freshchat.consumer.sdk;

import android.content.Context;

public class Freshchat {

    /**
     * This returns a new object on every call, unlike the real SDK, whose getInstance returns one
     * shared instance.
     */
    public static Freshchat getInstance(Context context) {
        return new Freshchat();
    }

    public void init(FreshchatConfig config) {
    }
}
