/*
 * Carries an account identifier and a second identifier; not a data class, so no value equality.
 */
package app.account

class AccountRef(
    val accountId: String,
    val id: String,
)
