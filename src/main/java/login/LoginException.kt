/*
 * Exception for login failures; LoginManager logs a login_error event only for this type.
 */
package login

class LoginException : Exception {
  constructor(message: String) : super(message)

  constructor(message: String, cause: Throwable) : super(message, cause)
}
