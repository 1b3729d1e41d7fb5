/*
 * Keeps one process-wide clip rectangle and clip point; each setter replaces the stored reference,
 * null included, until the next call.
 */
package com.android.viewerlib.clips

import android.graphics.Point
import android.graphics.Rect

object ClipState {
    /**
     * Stays null until setClipRect runs.
     */
    private var clipRect: Rect? = null
    private var clipPoint: Point? = null

    fun getClipPoint(): Point? {
        return ClipState.clipPoint
    }

    fun getClipRect(): Rect? {
        return ClipState.clipRect
    }

    fun setClipPoint(point: Point?) {
        ClipState.clipPoint = point
    }

    fun setClipRect(rect: Rect?) {
        ClipState.clipRect = rect
    }
}
