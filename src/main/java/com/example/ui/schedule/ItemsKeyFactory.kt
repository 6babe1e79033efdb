/*
 * Turns a per-item key lambda into key lookup by list index.
 */
package com.example.ui.schedule

class ItemsKeyFactory<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
