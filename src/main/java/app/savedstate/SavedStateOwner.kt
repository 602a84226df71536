package app.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * A class that stores its UI state into [Bundle] using [savedState API][SavedStateRegistry].
 */
interface SavedStateOwner : LifecycleOwner {
  /**
   * Returns [SavedStateRegistry] which holds a Bundle with the stored state.
   */
  val savedStateRegistry: SavedStateRegistry
}
