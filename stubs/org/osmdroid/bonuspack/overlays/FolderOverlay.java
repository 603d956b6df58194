// Stand-in for OSMBonusPack overlays, written for this project: only the members the app calls, handed on to osmdroid's own overlays.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;

public class FolderOverlay extends org.osmdroid.views.overlay.FolderOverlay
{
    public FolderOverlay(Context context)
    {
        super(context);
    }
}
