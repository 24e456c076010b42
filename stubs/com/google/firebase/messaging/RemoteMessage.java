// Stand-in for a Firebase push message (com.google.firebase.messaging.RemoteMessage): the data
// that the message carries.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

/**
 * Every extra becomes data as text, whereas Firebase's own getData leaves out its reserved keys
 * such as from.
 */
public class RemoteMessage {
    private final Map<String, String> mData = new TreeMap<>();

    //-------------------------------------------------------------------------
    public RemoteMessage(Bundle extras) {
        if (extras == null) return;
        for (String key : extras.keySet()) {
            mData.put(key, String.valueOf(extras.get(key)));
        }
    }

    //-------------------------------------------------------------------------
    public Map<String, String> getData() {
        return mData;
    }
}
