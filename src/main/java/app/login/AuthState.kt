/*
 * Login session values; isValid needs both userId and token non-empty and ignores isAuth.
 */
package app.login

data class AuthState(
    var userId: String? = null,
    var token: String? = null,
    var isAuth: Boolean = false,
) {
    fun isValid(): Boolean {
        return !userId.isNullOrEmpty() && !token.isNullOrEmpty()
    }

    override fun toString(): String {
        return "LoginAuthBean(userId=$userId, token=$token, isAuth=$isAuth)"
    }
}
