/*
 * Stand-in for the push-notification client library (GCM). It keeps a local registration in the
 * app's shared preferences instead of talking to a push server.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static SharedPreferences store(final Context context) {
        return context.getSharedPreferences("push_registration", Context.MODE_PRIVATE);
    }

    /** Checks that the device can receive push messages. */
    public static void checkDevice(final Context context) {
        if (context == null) {
            throw new IllegalStateException("no context");
        }
    }

    /** Checks that the app is set up for push messages. */
    public static void checkManifest(final Context context) {
        checkDevice(context);
    }

    /** The current registration id, or "" when not registered. */
    public static String getRegistrationId(final Context context) {
        return store(context).getString("registration_id", "");
    }

    /** Registers for the given sender ids. */
    public static void register(final Context context, final String... senderIds) {
        final String id = senderIds[0] + ":" + UUID.randomUUID();
        store(context).edit().putString("registration_id", id).commit();
    }

    /** Drops the registration. */
    public static void unregister(final Context context) {
        store(context).edit().remove("registration_id").commit();
    }
}
