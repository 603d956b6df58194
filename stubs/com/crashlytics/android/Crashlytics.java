// Stand-in for Crashlytics (crash-report service), written for this project: only the members the app calls.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit
{
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core)
    {
        this.core = core;
    }

    public CrashlyticsCore getCore()
    {
        return core;
    }

    public static class Builder
    {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core)
        {
            this.core = core;
            return this;
        }

        public Crashlytics build()
        {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
