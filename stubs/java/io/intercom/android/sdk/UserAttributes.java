// Stand-in for the Intercom Android SDK's UserAttributes (not the vendor's code): holds the
// custom attributes the app sets through its Builder.
package io.intercom.android.sdk;

import java.util.Map;

public class UserAttributes {

    private final Map<String, ?> customAttributes;

    private UserAttributes(Map<String, ?> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public Map<String, ?> getCustomAttributes() {
        return customAttributes;
    }

    public static class Builder {

        private Map<String, ?> customAttributes;

        public Builder withCustomAttributes(Map<String, ?> customAttributes) {
            this.customAttributes = customAttributes;
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(customAttributes);
        }
    }
}
