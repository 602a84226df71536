package me

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/** The cubic Bezier easing curve through (0,0), the two control points given, and (1,1). */
class BezierInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) :
    Interpolator by PathInterpolator(x1, y1, x2, y2)
