package event

/** Posted on the event bus when the report's data should be read again; the profile screen refreshes its rows. */
class ReportRefreshEvent
