// Stand-in for Firebase Remote Config's value (see FirebaseRemoteConfig).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() { return value; }

    public boolean asBoolean() {
        return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on");
    }

    public long asLong() {
        // A default that is not a number gives 0 here, while Firebase throws
        // IllegalArgumentException.
        try { return Long.parseLong(value); } catch (NumberFormatException e) { return 0L; }
    }

    public int getSource() { return source; }
}
