/*
 * Receives Firebase Cloud Messaging callbacks: deleted-message notices go straight to the base
 * class, and an incoming message reaches the base handler only when its send time is past a fixed
 * cutoff.
 */
package nordavo.minesweeper.classes.application.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Messages sent before this point in time are ignored
        if (message.getSentTime() > 1530023077777L) super.onMessageReceived(message);
    }
}
