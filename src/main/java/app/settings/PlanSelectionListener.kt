package app.settings

interface PlanSelectionListener {
    fun onUnitSelected(unit: Int)
    fun onItemClick()
}
