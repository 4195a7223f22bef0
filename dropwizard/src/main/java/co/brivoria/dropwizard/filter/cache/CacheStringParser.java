/*
 * Converts a cache expiry string, a number and a time unit separated by one space, into
 * milliseconds. stringToMilliseconds rejects empty input, splits on a single space, resolves the
 * unit through TimeUnit names and parses the number as a long. Each failure becomes a
 * CacheParseException whose message quotes the offending text.
 */
package co.brivoria.dropwizard.filter.cache;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class CacheStringParser {

    public static long stringToMilliseconds(String cacheExpiryString) {
        if (StringUtils.isEmpty(cacheExpiryString)) {
            throw emptyStringError();
        }

        // Splitting on one space means "7  days" gives ["7", "", "days"] and fails the length
        // check, as does a leading space; trailing spaces are dropped by split.
        String[] splitCacheExpiryString = cacheExpiryString.split(" ");
        if (splitCacheExpiryString.length != 2) {
            throw invalidStringLength(cacheExpiryString);
        }

        // The unit is checked before the number, so input wrong in both reports the unit error.
        TimeUnit timeUnit = getCacheTimeUnit(splitCacheExpiryString[1]);
        long cacheExpiryValue = getCacheExpiryValue(splitCacheExpiryString[0]);

        // "7 days" gives 7 * 86400000 = 604800000; TimeUnit.toMillis saturates at Long.MAX_VALUE
        // instead of overflowing.
        return timeUnit.toMillis(cacheExpiryValue);
    }

    /*
     ****************
     * PRIVATE
     ****************
     */

    private static CacheParseException emptyStringError() {
        return new CacheParseException("The cacheExpiry value is empty, please ensure the value is not empty. A common format is '7 days'");
    }

    private static CacheParseException invalidStringLength(String cacheExpiryString) {
        return new CacheParseException("The cacheExpiry is not formatted correctly. Example correct formatting would be '7 days', you used: '" + cacheExpiryString + "'");
    }

    private static TimeUnit getCacheTimeUnit(String timeUnitString) {
        try {
            return stringToTimeUnit(timeUnitString);
        } catch (IllegalArgumentException e) {
            throw invalidTimeUnit(timeUnitString);
        }
    }

    private static CacheParseException invalidTimeUnit(String timeUnitString) {
        return new CacheParseException("The TimeUnit for the cacheExpiry was incorrect, ensure it was spelt correctly: " + timeUnitString);
    }

    private static long getCacheExpiryValue(String expiryValueString) {
        try {
            // Long.valueOf accepts a leading minus sign, so "-1 days" parses to a negative value.
            return Long.valueOf(expiryValueString);
        } catch (NumberFormatException e) {
            throw invalidCacheValue(expiryValueString);
        }
    }

    private static CacheParseException invalidCacheValue(String expiryValueString) {
        return new CacheParseException("The cache expiry value was invalid, make sure it is a valid number: " + expiryValueString);
    }

    private static TimeUnit stringToTimeUnit(String cacheTimeUnitString) {
        // Upper-casing and appending a missing S map "day", "Day" and "days" all to DAYS; an
        // unknown name makes valueOf throw IllegalArgumentException, which getCacheTimeUnit
        // converts.
        String timeUnitString = cacheTimeUnitString.toUpperCase();

        if (!timeUnitString.endsWith("S")) {
            timeUnitString = timeUnitString + "S";
        }
        return TimeUnit.valueOf(timeUnitString);
    }
}
