/*
 * Holds an account identifier alongside a second identifier; equality is by reference.
 */
package app.account

class AccountBinding(
    val accountId: String,
    val id: String,
)
