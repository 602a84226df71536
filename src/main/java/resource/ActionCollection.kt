package resource

/** The files a workout day's actions need on the device before it plays. */
class ActionCollection(val fileNames: List<String>)
