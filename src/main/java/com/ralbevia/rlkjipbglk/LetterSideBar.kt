/*
 * Vertical letter index bar that splits its height into 22 equal slots. When a touch lands on a
 * new slot, the bar tells the listener the letter, shows that letter in the overlay TextView and
 * redraws with it in bold. Lifting the finger clears the selection and hides the overlay.
 * Selection only changes while a listener is set; the overlay is optional.
 */
package com.ralbevia.rlkjipbglk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class LetterSideBar : View {
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; onDraw reads it.
     */
    var touched = false

    companion object {
        private val LETTERS = arrayOf(
            "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
            "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"
        )
    }

    private var listener: OnLetterChangedListener? = null
    private var overlay: TextView? = null
    /**
     * -1 means no letter is selected; otherwise it indexes LETTERS and that letter is drawn bold.
     */
    private var currentIndex = -1
    private val paint = Paint()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    fun setOnLetterChangedListener(listener: OnLetterChangedListener?) {
        this.listener = listener
    }

    fun setOverlay(view: TextView?) {
        overlay = view
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y
        val oldIndex = currentIndex

        val listener = listener

        // Maps the vertical touch position to a letter index
        val newIndex = (y / height * LETTERS.size).toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                touched = true
                // Comparing with the previous index fires the callback once per slot change, not
                // on every event.
                if (oldIndex != newIndex && listener != null) {
                    if (newIndex in LETTERS.indices) {
                        listener.onLetterChanged(LETTERS[newIndex])
                        currentIndex = newIndex
                        invalidate()
                        overlay?.let {
                            it.visibility = VISIBLE
                            it.text = LETTERS[newIndex]
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (oldIndex != newIndex && listener != null) {
                    if (newIndex in LETTERS.indices) {
                        listener.onLetterChanged(LETTERS[newIndex])
                        currentIndex = newIndex
                        invalidate()
                        overlay?.let {
                            it.visibility = VISIBLE
                            it.text = LETTERS[newIndex]
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                touched = false
                // Resetting to -1 lets the next ACTION_DOWN on the same letter fire the callback
                // again.
                currentIndex = -1
                invalidate()
                overlay?.visibility = GONE
            }
            else -> {}
        }
        return true
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (touched)
            canvas.drawColor(Color.TRANSPARENT)

        // This is integer division, so any remainder is left empty at the bottom; a height of 440
        // gives 20 px slots.
        val singleHeight = height / LETTERS.size
        for (i in LETTERS.indices) {
            paint.textSize = resources.getDimension(R.dimen.d_14)
            paint.color = Color.parseColor("#666666")
            paint.isAntiAlias = true
            if (i == currentIndex) {
                paint.color = Color.parseColor("#666666")
                paint.isFakeBoldText = true
            }
            // Each letter is centred horizontally, with its baseline at the bottom of its slot: y
            // = 20 for "A" and 40 for "B" when slots are 20 px.
            canvas.drawText( LETTERS[i], width / 2 - paint.measureText(LETTERS[i]) / 2, (singleHeight * i + singleHeight).toFloat(), paint)
            // Clears the bold flag so it does not carry over to the next letter.
            paint.reset()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    interface OnLetterChangedListener {
        fun onLetterChanged(letter: String)
    }
}
