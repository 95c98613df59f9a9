// Stand-in for the platform's analytics service (not rebuilt): logs each login event's outcome.
package com.ld.sdk.statistics;

import android.content.Context;
import android.util.Log;

public class StatisticsManager {
    private static final StatisticsManager instance = new StatisticsManager();
    private int lastRequestId;

    public static StatisticsManager getInstance() {
        return instance;
    }

    public synchronized int startEvent(String eventId, String eventName) {
        Log.i("Statistics", "start " + eventId + " " + eventName);
        // Ids just count up from 1; events only go to the log.
        return ++lastRequestId;
    }

    public void eventSucceeded(int requestId) {
        Log.i("Statistics", "succeeded " + requestId);
    }

    public void eventFailed(Context context, int requestId, String message) {
        Log.i("Statistics", "failed " + requestId + ": " + message);
    }
}
