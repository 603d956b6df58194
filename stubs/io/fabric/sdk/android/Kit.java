// Stand-in for Fabric (crash-report service), written for this project: only the members the app calls.
package io.fabric.sdk.android;

public abstract class Kit
{
}
