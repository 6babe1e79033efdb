/*
 * Adapts a per-item content-type lambda to lookup by index, and an out-of-range index throws.
 */
package com.example.ui.schedule

class ItemsContentTypeFactory<T, R>(
    private val contentType: (T) -> R,
    private val items: List<T>,
) : Function1<Int, R> {
    override fun invoke(index: Int): R = contentType.invoke(items[index])
}
