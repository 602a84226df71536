package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

/**
 * Controller for the [SavedStateRegistry].
 *
 * Controller takes an [owner] and handles saving and restoring logic for the [savedStateRegistry].
 */
class SavedStateController private constructor(private val owner: SavedStateOwner) {
  /** Registry whose state this controller attaches, restores and saves. */
  val savedStateRegistry: SavedStateRegistry = SavedStateRegistry()

  /**
   * Set by attach(), so performRestore attaches only when attach() has not run yet.
   */
  private var restored = false

  /**
   * Registers a [Recreator] on the owner's lifecycle and attaches the [savedStateRegistry] to it.
   *
   * The owner's lifecycle must still be in its initialization stage.
   */
  fun attach() {
    val lifecycle = owner.lifecycle
    // The Recreator has to be registered before the lifecycle moves past INITIALIZED, so any later
    // call throws.
    if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
      throw IllegalStateException(
        "Restarter must be created only during owner's initialization stage"
      )
    }
    lifecycle.a(Recreator(owner))
    savedStateRegistry.performAttach(lifecycle)
    restored = true
  }

  /**
   * Perform restoration of the saved state previously saved into the state by [performSave].
   *
   * Attaches first if that has not happened yet; fails once the owner is at least started.
   */
  fun performRestore(bundle: Bundle?) {
    if (!restored) {
      attach()
    }
    val lifecycle = owner.lifecycle
    // Restoring is rejected once the owner is STARTED or later, because the state must be in place
    // before then.
    check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) { "performRestore cannot be called when owner is ${lifecycle.currentState}" }
    savedStateRegistry.f(bundle)
  }

  /**
   * Saves state into a Bundle.
   */
  fun performSave(outBundle: Bundle) {
    savedStateRegistry.g(outBundle)
  }

  companion object {
    /**
     * Create a new [SavedStateController] for the given [SavedStateOwner].
     */
    @JvmStatic
    fun create(owner: SavedStateOwner): SavedStateController {
      return SavedStateController(owner)
    }
  }
}
