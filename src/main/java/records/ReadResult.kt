package records

/** The ids Health Connect gave the records it stored, in the order they were sent. */
class ReadResult(val recordIds: List<String>)
