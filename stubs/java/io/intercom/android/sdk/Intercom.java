// Stand-in for the Intercom Android SDK's Intercom client (not the vendor's code): there is no
// chat service here. It keeps what the app hands it, and a call that would open Intercom's UI
// shows a Toast naming what it would open.
package io.intercom.android.sdk;

import android.app.Application;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.intercom.android.sdk.identity.Registration;

/**
 * Each initialize call replaces the single static client and ignores appId and apiKey. The other
 * calls only store or clear fields that the getters read back, and logEvent keeps the event name
 * but drops its metadata.
 */
public class Intercom {

    public enum Visibility { VISIBLE, GONE }

    private static Intercom client;

    private final Application application;
    private String userId;
    private UserAttributes userAttributes;
    private Visibility launcherVisibility = Visibility.VISIBLE;
    private Visibility inAppMessageVisibility = Visibility.VISIBLE;
    private final List<String> loggedEvents = new ArrayList<>();

    private Intercom(Application application) {
        this.application = application;
    }

    public static void initialize(Application application, String appId, String apiKey) {
        client = new Intercom(application);
    }

    public static Intercom client() {
        return client;
    }

    public void registerIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
        userAttributes = registration.getUserAttributes();
    }

    public void updateUser(UserAttributes userAttributes) {
        this.userAttributes = userAttributes;
    }

    public void logout() {
        userId = null;
        userAttributes = null;
    }

    public void logEvent(String eventName, Map<String, ?> metaData) {
        loggedEvents.add(eventName);
    }

    public void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public void setInAppMessageVisibility(Visibility visibility) {
        inAppMessageVisibility = visibility;
    }

    public void displayConversationsList() {
        Toast.makeText(application, "Intercom: conversations list", Toast.LENGTH_SHORT).show();
    }

    public void displayMessageComposer() {
        Toast.makeText(application, "Intercom: message composer", Toast.LENGTH_SHORT).show();
    }

    public String getUserId() {
        return userId;
    }

    public UserAttributes getUserAttributes() {
        return userAttributes;
    }

    public Visibility getLauncherVisibility() {
        return launcherVisibility;
    }

    public Visibility getInAppMessageVisibility() {
        return inAppMessageVisibility;
    }

    public List<String> getLoggedEvents() {
        return loggedEvents;
    }
}
