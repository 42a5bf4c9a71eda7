package com.ralbevia.rlkjipbglk

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] pixels between neighbouring items: half of it on each side of every item.
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A space of 16 gives 8 px on each side: 16 between items and 8 at the list edges.
        outRect.set(space / 2, space / 2, space / 2, space / 2)
    }
}
