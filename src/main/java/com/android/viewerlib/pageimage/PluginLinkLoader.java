package com.android.viewerlib.pageimage;

import android.content.Context;

import com.android.viewerlib.bestfit.CachePaths;
import com.android.viewerlib.bestfit.PerPdfPluginLoader;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.LinkItem;

import java.util.ArrayList;

/** Reads the downloaded plugin (hot-spot) file of a page of the current volume. */
public class PluginLinkLoader {
    public static ArrayList<LinkItem> load(Context context, int pageNum) {
        String pluginFile = CachePaths.getPluginPouncePageFile(CurrentVolume.getVolumeId(), pageNum);
        return new PerPdfPluginLoader(context, pluginFile).getLinks();
    }
}
