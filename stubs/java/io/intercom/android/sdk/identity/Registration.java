// Stand-in for the Intercom Android SDK's Registration (not the vendor's code): the user id and
// attributes a user is registered with.
package io.intercom.android.sdk.identity;

import io.intercom.android.sdk.UserAttributes;

public class Registration {

    private String userId;
    private UserAttributes userAttributes;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withUserAttributes(UserAttributes userAttributes) {
        this.userAttributes = userAttributes;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public UserAttributes getUserAttributes() {
        return userAttributes;
    }
}
