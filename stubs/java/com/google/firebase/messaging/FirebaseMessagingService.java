// Stand-in for Firebase Cloud Messaging's service base (com.google.firebase:firebase-messaging, not served here).
// Without Google Play services no message arrives by itself: the host (or a test) delivers a RemoteMessage by
// calling onMessageReceived on the service, and a new registration token through onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
