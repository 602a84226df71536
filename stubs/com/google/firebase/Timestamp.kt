package com.google.firebase

import java.util.Date

/** Stand-in for Firebase's Timestamp (outside code): a point in time, read back as a Date. */
class Timestamp(private val date: Date) {
    fun toDate(): Date = Date(date.time)
}
