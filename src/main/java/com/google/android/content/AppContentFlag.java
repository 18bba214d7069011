/*
 * Holds one flag's key and its on/off state, each with a getter and setter. enabled is false until
 * it is set.
 */
package com.google.android.content;

/** A named content flag of the AppTimestamp. */
public class AppContentFlag {
    private String key;
    private boolean enabled;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
