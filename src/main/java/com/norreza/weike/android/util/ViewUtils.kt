/*
 * Small helpers that attach listeners to EditText and TextView. The three focus-based helpers add
 * a SimpleTextWatcher only while the field has focus and remove it on blur. On refocus, each one
 * puts the cursor back using the last text length that watcher recorded. The onInputEnd variants
 * also report the field's text when focus is lost. The remaining helpers add a plain watcher, read
 * text null-safely, or detect taps on the right compound drawable.
 */
package com.norreza.weike.android.util

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView

object ViewUtils {
    // 获得焦点时监听EditText输入变化
    fun onInput(et: EditText, onTextChange: (Editable?) -> Unit) {
        // ref is updated only by the watcher, so text set while unfocused is not recorded. The
        // clamp keeps the selection in range: for example, ref "hello" (5) and a field now holding
        // "hi" give a selection of 2.
        var ref = ""
        val watcher = SimpleTextWatcher { ref = it?.toString() ?: ""; onTextChange.invoke(it) }
        // This replaces any focus listener already on et, so only the last helper applied to a
        // field takes effect.
        et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                et.addTextChangedListener(watcher)
                et.setSelection(ref.length.coerceAtMost(et.length()))
            } else {
                et.removeTextChangedListener(watcher)
            }
        }
    }

    // 监听EditText输入完成（失去焦点时回调）
    fun onInputEnd(et: EditText, onEnd: (String) -> Unit) {
        var ref = ""
        // This watcher only records ref for cursor placement; the callback fires on blur instead.
        val watcher = SimpleTextWatcher { ref = it?.toString() ?: "" }
        et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                et.addTextChangedListener(watcher)
                et.setSelection(ref.length.coerceAtMost(et.length()))
            } else {
                et.removeTextChangedListener(watcher)
                // Passes the field's current text.
                onEnd(getInput(et))
            }
        }
    }
    // 监听EditText输入完成（失去焦点时回调）
    fun onInputEnd(et: EditText, onEnd: (String, Editable?) -> Unit) {
        var ref = ""
        val watcher = SimpleTextWatcher { ref = it?.toString() ?: "" }
        et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                et.addTextChangedListener(watcher)
                et.setSelection(ref.length.coerceAtMost(et.length()))
            } else {
                et.removeTextChangedListener(watcher)
                // Passes the field's current text and Editable.
                onEnd(getInput(et), et.text)
            }
        }
    }

    /**
     * Each call adds another watcher, and none is ever removed here.
     */
    fun TextView.addSimpleTextWatcher(action: (Editable?) -> Unit) {
        addTextChangedListener(SimpleTextWatcher(action))
    }

    fun getInput(et: EditText): String {
        // A null Editable yields an empty string.
        return et.text?.toString() ?: ""
    }

    /** Textview右侧复合图标点击事件 */
    fun TextView.setRightCompoundDrawableClick(action: () -> Unit) {
        setOnTouchListener { _, event ->
            val right = this.compoundDrawables[2]
            if (right != null && event.action == MotionEvent.ACTION_UP &&
                event.x > this.width - right.bounds.width()) {
                action()
            }
            // Returning false leaves the event to the view's own handling, such as focus and
            // cursor placement.
            false
        }
    }

    /**
     * Only afterTextChanged forwards; the other two callbacks are empty.
     */
    class SimpleTextWatcher(val action: (Editable?) -> Unit) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            action(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }
}
