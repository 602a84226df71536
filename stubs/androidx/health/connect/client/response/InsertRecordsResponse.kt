package androidx.health.connect.client.response

/** Stand-in for Health Connect's insert answer (host service, not served): the new records' ids, in order. */
class InsertRecordsResponse(val recordIdsList: List<String>)
