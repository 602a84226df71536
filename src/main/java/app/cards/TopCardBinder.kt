package app.cards

import android.view.ViewGroup

/**
 * The home tab's top card slot (WorkoutHomeFragment2 hands it the slot's view and nothing
 * else). Its callers ask no data of it and read nothing back, so the slot shows its layout as
 * it stands.
 */
class TopCardBinder(val root: ViewGroup?)
