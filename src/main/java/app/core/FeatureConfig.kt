package app.core

/** Settings of the storage features; FeatureFlags gives none. */
class FeatureConfig
