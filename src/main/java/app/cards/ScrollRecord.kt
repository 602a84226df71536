package app.cards

/** A card list's record of what has been scrolled into view; ExposureTracker's empty-report hook takes one (and is handed none). */
class ScrollRecord
