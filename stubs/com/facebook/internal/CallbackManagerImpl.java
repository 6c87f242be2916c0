package com.facebook.internal;

import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's CallbackManagerImpl: passes a result to the callback registered
 * for its request code.
 */
public final class CallbackManagerImpl implements CallbackManager {

    private static final String TAG = "CallbackManagerImpl";

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        Log.i(TAG, "registerCallback: requestCode = " + requestCode);
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        // A request code with nothing registered gives false here, whereas the real class then
        // tries its static callbacks.
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
