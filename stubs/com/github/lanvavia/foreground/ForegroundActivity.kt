// Stand-in for the foreground-service helper library's ForegroundActivity: the transparent screen
// that library opens to bring its service to the front. The app only tells it apart from its own
// screens.
package com.github.lanvavia.foreground

import android.app.Activity

open class ForegroundActivity : Activity()
