/* Stand-in for a push message: only its sent time (milliseconds since the epoch). */
package com.google.firebase.messaging;

public class RemoteMessage {
    private final long sentTime;

    public RemoteMessage(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getSentTime() {
        return sentTime;
    }
}
