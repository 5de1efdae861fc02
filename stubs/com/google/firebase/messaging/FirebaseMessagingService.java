/* Stand-in for the push messaging service: an Android service that logs what it receives. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDeletedMessages() {
        Log.d("FirebaseMessaging", "messages deleted on the server");
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.d("FirebaseMessaging", "message sent at " + message.getSentTime());
    }
}
