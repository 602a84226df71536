package binders

import app.ui.adapter.StringItemAdapter
import listeners.ItemSelectListener

/** The "show more" row of a workout's intro list (StringItemAdapter's row). */
class StringItemBinder(listener: ItemSelectListener<String>) : StringItemAdapter(listener)
