package app.base

class WorkoutActivity : BaseActivity()
