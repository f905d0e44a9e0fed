/*
 * Holds the cache key and matches of the cards on screen, and the build counter that
 * BatchRenderStep checks before each batch.
 */
package com.cyrenex.pdede

import android.os.Handler
import unnamed.Match

/**
 * The bulletin's render cache: the key and matches of the cards on screen, and the id of the
 * current card build. Invalidating starts a new id, so a batch of an older build stops.
 */
class RefreshState(private val handler: Handler) {
    var cacheKey: Any? = null
    var renderedMatches: List<Match> = emptyList()
    var nextWorkId = 0

    fun post(step: Runnable) {
        handler.post(step)
    }

    fun invalidate() {
        cacheKey = null
        renderedMatches = emptyList()
        // A step holding the old id returns at its next run, so stale card tasks stop after the
        // batch that is in progress.
        nextWorkId++
    }
}
