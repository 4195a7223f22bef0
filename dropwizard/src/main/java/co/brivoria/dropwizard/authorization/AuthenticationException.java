/*
 * Checked exception that carries two texts: a user message kept in its own field, and a log
 * message passed to Exception as the detail message, with an optional cause.
 */
package co.brivoria.dropwizard.authorization;

public class AuthenticationException extends Exception {

    private static final long serialVersionUID = 1L;
    private final String userMessage;

    protected AuthenticationException() {
        this.userMessage = "";
    }

    public AuthenticationException(String userMessage, String logMessage) {
        super(logMessage);
        this.userMessage = userMessage;
    }

    public AuthenticationException(String userMessage, String logMessage, Throwable cause) {
        super(logMessage, cause);
        this.userMessage = userMessage;
    }

}
