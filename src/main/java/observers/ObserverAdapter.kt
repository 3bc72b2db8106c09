package observers

import androidx.lifecycle.Observer

/** Observer that hands each value to its callback; kind tells which screen callback it wraps. */
class ObserverAdapter(val kind: Int, private val delegate: Any) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        if (delegate is Observer<*>) {
            (delegate as Observer<Any?>).onChanged(value)
        } else {
            (delegate as (Any?) -> Any?).invoke(value)
        }
    }
}
