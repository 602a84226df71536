package app.base

internal open class WorkoutHelper
