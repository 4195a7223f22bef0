/*
 * Single-method contract through which BazoAuthenticator obtains a new password string.
 */
package co.brivoria.dropwizard.authorization;

public interface StrongPasswordGenerator {

    public String generatePassword();
}
