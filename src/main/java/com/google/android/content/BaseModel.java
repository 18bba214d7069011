package com.google.android.content;

/** A model stored as one value, with its default value and the key of its device. */
public abstract class BaseModel {
    public abstract String getDefaultValue();

    public abstract String getDeviceKey();
}
