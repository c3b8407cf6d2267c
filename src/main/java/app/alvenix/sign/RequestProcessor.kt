/*
 * One rewrite step for an outgoing request; it returns the rewritten request.
 */
package app.alvenix.sign

import com.bytedance.pangrowth.net.k3.Request

/**
 * A step that rewrites an outgoing request, e.g. adds the x-tt-alvenix-sign header.
 */
interface RequestProcessor {
    fun sign(request: Request): Request
}
