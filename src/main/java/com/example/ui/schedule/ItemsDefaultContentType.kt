/*
 * A singleton function for places that expect a per-item content-type lambda.
 */
package com.example.ui.schedule

// Default content type for lazy list items: none.
object ItemsDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
