package app.cards

import android.view.ViewGroup

/**
 * The home tab's single card below the top one (WorkoutHomeFragment2 hands it the card's view
 * and nothing else; ExposureTracker3 reads the card's buttons and texts for its exposure
 * events). Its callers ask no data of it, so the card shows its layout as it stands.
 */
class SingleCardBinder(val root: ViewGroup?)
