package com.google.android.ump

/** Stand-in for UMP's debug settings (a test geography and devices); kept as given. */
class ConsentDebugSettings(val debugGeography: Int = 0, val testDeviceHashedIds: List<String> = emptyList())
