package push

/** The FCM preferences, where the token worker keeps the token. */
typealias FcmTokenStore = app.fcm.FCMPref
