package com.talrarex.security.authentication;

/**
 * Sign-in to the program.
 */
public final class AuthenticationInterceptor {

	private AuthenticationInterceptor() { }

	/**
	 * How a user signed in: by the stored password, by a domain's directory, or by the universal
	 * password.
	 */
	public enum LoginType {
		PASSWORD,
		DOMAIN,
		UNIVERSAL_PASSWORD
	}
}
