package app.ads4

/** The illustration of a [RemoteWorkout]; nothing reads its parts, so it names none. */
class AdOrderBuilder
