package Va

/** One row of a progress list: its title text and how many of [total] steps are done. */
class ProgressItem(val text: String, val current: Int, val total: Int)
