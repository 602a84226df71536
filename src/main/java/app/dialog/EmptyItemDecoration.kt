/*
 * RecyclerView decoration that overrides nothing, so it adds no offsets or drawing.
 */
package app.dialog

import androidx.recyclerview.widget.RecyclerView

class EmptyItemDecoration :
    RecyclerView.ItemDecoration()
