/*
 * Runs on the main looper and passes each message it receives to every registered callback in
 * registration order. The callbacks' return values are ignored, so no listener stops the others.
 */
package com.solladex.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Main-looper handler that hands every message to the registered listeners (the live pages).
 */
public class GlobalHandler extends Handler {
    private final List<Handler.Callback> mListeners = new ArrayList<>();

    public GlobalHandler() {
        super(Looper.getMainLooper());
    }

    public void addListener(Handler.Callback l) {
        // Registering the same listener twice is a no-op, so it never gets one message twice.
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeListener(Handler.Callback l) {
        mListeners.remove(l);
    }

    @Override
    public void handleMessage(Message msg) {
        // Iterating over a copy lets a listener add or remove listeners inside handleMessage
        // without a ConcurrentModificationException.
        for (Handler.Callback l : new ArrayList<>(mListeners)) {
            l.handleMessage(msg);
        }
    }
}
