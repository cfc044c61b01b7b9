/*
 * Kotlin-style helpers for text and radio-group listeners.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.RadioGroup
import android.widget.TextView

/**
 * Each call adds another watcher; earlier ones stay attached.
 */
fun TextView.textChangedListener(init: TextChangedListener.() -> Unit) {
    addTextChangedListener(TextChangedListener().apply(init))
}

/** A TextWatcher whose onTextChanged runs the block that [onTextChanged] sets. */
class TextChangedListener : TextWatcher {
    private var textChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    /**
     * Calling this again replaces the earlier block, so only the last one runs.
     */
    fun onTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        textChanged = listener
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        textChanged?.invoke(s, start, before, count)
    }

    /**
     * Before- and after-change events are ignored; only onTextChanged is passed on.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}

/**
 * Replaces any earlier checked-change listener on the group, as setOnCheckedChangeListener does.
 */
fun RadioGroup.onCheckedChange(listener: (RadioGroup?, Int) -> Unit) {
    setOnCheckedChangeListener { group, checkedId -> listener(group, checkedId) }
}
