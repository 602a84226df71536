package app.base

import core.BaseActivity

class WorkoutActivity : BaseActivity()
