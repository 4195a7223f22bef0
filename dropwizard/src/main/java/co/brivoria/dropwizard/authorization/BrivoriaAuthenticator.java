/*
 * Implements the ESAPI Authenticator contract with one working operation: generateStrongPassword()
 * logs an info message and hands off to the injected StrongPasswordGenerator, returning its result
 * unchanged. Every other method, including logins, user lookup, password hashing and strength
 * checks, throws UnsupportedOperationException, so callers can use this class only as a password
 * source. The generator is fixed at construction and is the only state shared across calls.
 */
package co.brivoria.dropwizard.authorization;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.owasp.esapi.Authenticator;
import org.owasp.esapi.User;
import org.owasp.esapi.errors.AuthenticationException;
import org.owasp.esapi.errors.EncryptionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrivoriaAuthenticator implements Authenticator {
	
	private static final Logger logger = LoggerFactory.getLogger(BrivoriaAuthenticator.class);
	
	/**
	 * Set once by the constructor and never reassigned; no null check is made, so a null generator
	 * surfaces as a NullPointerException on the first generateStrongPassword() call.
	 */
	private StrongPasswordGenerator strongPasswordGenerator;
	
	public BrivoriaAuthenticator(StrongPasswordGenerator strongPasswordGenerator) {
		this.strongPasswordGenerator = strongPasswordGenerator;
	}

	/**
	 * Clearing the current user throws, as do getCurrentUser and setCurrentUser, so this class
	 * keeps no current-user state.
	 */
	@Override
	public void clearCurrent() {
		throw new UnsupportedOperationException("Not implemented as no use case for setting current user.");
	}

	@Override
	public User login() throws AuthenticationException {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public User login(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public boolean verifyPassword(User user, String password) {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void logout() {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public User createUser(String accountName, String password1, String password2) throws AuthenticationException {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public String generateStrongPassword() {
		// Only the event is logged, never the generated value, so passwords stay out of log
		// output.
		logger.info("Generating strong password.");
		return strongPasswordGenerator.generatePassword();
	}

	/**
	 * This overload does not fall back to the no-argument version; it throws even though the
	 * generator is available.
	 */
	@Override
	public String generateStrongPassword(User user, String oldPassword) {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void changePassword(User user, String currentPassword, String newPassword, String newPassword2) throws AuthenticationException {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public User getUser(long accountId) {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public User getUser(String accountName) {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public Set getUserNames() {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public User getCurrentUser() {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void setCurrentUser(User user) {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public String hashPassword(String password, String accountName) throws EncryptionException {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void removeUser(String accountName) throws AuthenticationException {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void verifyAccountNameStrength(String accountName) throws AuthenticationException {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void verifyPasswordStrength(String oldPassword, String newPassword, User user) throws AuthenticationException {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * Account existence cannot be queried through this class, so callers that need it must use
	 * another Authenticator.
	 */
	@Override
	public boolean exists(String accountName) {
		throw new UnsupportedOperationException("Not implemented");
	}	
}
