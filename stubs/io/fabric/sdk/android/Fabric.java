// Stand-in for Fabric (crash-report service), written for this project: only the members the app calls.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Records the kits it was started with, so tests can see that the app started them.
 */
public final class Fabric
{
    private static final List<Kit> kits = new ArrayList<>();
    private static boolean initialized;

    private Fabric()
    {
    }

    public static synchronized void with(Context context, Kit... startedKits)
    {
        kits.addAll(Arrays.asList(startedKits));
        initialized = true;
    }

    public static synchronized boolean isInitialized()
    {
        return initialized;
    }

    public static synchronized List<Kit> getKits()
    {
        return Collections.unmodifiableList(new ArrayList<>(kits));
    }
}
