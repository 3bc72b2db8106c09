/*
 * Wraps the header-token map that a token fetch yields for its callers.
 */
package account.flows

data class AuthToken(val token: HashMap<String, String>)
