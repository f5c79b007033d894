// Stand-in for Firebase Cloud Messaging, which needs Google's push server: FirebaseMessaging. Topic
// subscriptions are kept in a set that can be read back.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Set<String> subscribedTopics = new HashSet<String>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Only records the topic; no server subscription happens, so no topic message ever arrives.
     */
    public void subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
    }

    /** Read-back: the topics subscribed to so far. */
    public Set<String> getSubscribedTopics() {
        return subscribedTopics;
    }
}
