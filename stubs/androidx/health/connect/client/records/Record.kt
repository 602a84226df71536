package androidx.health.connect.client.records

/** Stand-in for a Health Connect record (host service, not served). */
interface Record
