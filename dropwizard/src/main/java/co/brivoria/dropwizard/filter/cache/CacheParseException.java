/*
 * Unchecked exception for a cache expiry string that could not be parsed.
 */
package co.brivoria.dropwizard.filter.cache;

public class CacheParseException extends RuntimeException {

    public CacheParseException(String message) {
        super(message);
    }
}
