/*
 * Wraps a single value in a new Bundle under one shared key and reads it back, so each put returns
 * a fresh bundle holding exactly one entry and each get reads that same key.
 */
package com.evrirex.ui_mvplibrary.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One value per Bundle, under one fixed key, so a bundle made by one class can be read by
 * another. Every get accepts a null Bundle and then returns 0 or null.
 */
public class BundleUtils {

    /**
     * Shared by every type, so a bundle read with the wrong getter gives that getter's default (0
     * or null) rather than the stored value.
     */
    private static final String KEY = "evrirex_bundle_data";

    public static Bundle putSerializable(Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, value);
        return bundle;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSerializable(Bundle bundle) {
        // The cast is unchecked: a wrong T fails with ClassCastException only where the caller
        // assigns the result.
        return bundle == null ? null : (T) bundle.getSerializable(KEY);
    }

    public static Bundle putInt(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, value);
        return bundle;
    }

    public static int getInt(Bundle bundle) {
        // An absent key also gives 0, so 0 cannot tell a stored zero from no value at all.
        return bundle == null ? 0 : bundle.getInt(KEY);
    }

    public static Bundle putLong(long value) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY, value);
        return bundle;
    }

    public static long getLong(Bundle bundle) {
        return bundle == null ? 0 : bundle.getLong(KEY);
    }

    public static Bundle putString(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        return bundle;
    }

    public static String getString(Bundle bundle) {
        return bundle == null ? null : bundle.getString(KEY);
    }

    public static Bundle putParcelable(Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY, value);
        return bundle;
    }

    public static <T extends Parcelable> T getParcelable(Bundle bundle) {
        return bundle == null ? null : bundle.<T>getParcelable(KEY);
    }
}
