package app.base3

/** Root of the credential request handlers ([AbstractBase]); it holds nothing of its own. */
abstract class Base
