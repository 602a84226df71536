/*
 * Supported login platforms; LoginPrefs stores the enum name and getLoginType parses it back.
 */
package login

enum class LoginType { GOOGLE }
