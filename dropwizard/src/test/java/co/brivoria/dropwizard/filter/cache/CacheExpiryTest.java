/*
 * Checks how cache expiry strings are handled: CacheStringParser turns a number, one space and a
 * time-unit word into milliseconds, malformed or empty input raises CacheParseException with a
 * message naming the bad part, and ServletBundle.run stops with that exception when the
 * configuration's cacheExpiry cannot be parsed.
 */
package co.brivoria.dropwizard.filter.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import co.brivoria.dropwizard.bundles.ServletBundle;
import co.brivoria.dropwizard.configuration.BazoConfiguration;

import com.codahale.metrics.MetricRegistry;

import io.dropwizard.jackson.Jackson;
import io.dropwizard.setup.Environment;


import org.junit.Test;

public class CacheExpiryTest {

    @Test
    public void malformedExpiryStopsServletBundle() throws Exception {
        BazoConfiguration configuration = Jackson.newObjectMapper().readValue("{\"cacheExpiry\": \"7 dayz\"}", BazoConfiguration.class);
        Environment environment = new Environment("test", Jackson.newObjectMapper(), null, new MetricRegistry(), getClass().getClassLoader());
        try {
            new ServletBundle<BazoConfiguration>().run(configuration, environment);
            fail("7 dayz was accepted");
        } catch (CacheParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("dayz"));
        }
    }

    @Test
    public void parserReadsANumberAndATimeUnit() {
        // 7 × 24 × 60 × 60 × 1000 = 604800000; 1 Day shows that the unit matches without regard to
        // case and in singular form.
        assertEquals(604800000L, CacheStringParser.stringToMilliseconds("7 days"));
        assertEquals(86400000L, CacheStringParser.stringToMilliseconds("1 Day"));
    }

    @Test
    public void parserNamesEachMalformedValue() {
        // Each case breaks the format in a different way: a word for the number, no space, two
        // spaces, a trailing word.
        for (String malformed : new String[] {"seven days", "7days", "7  days", "7 days later"}) {
            try {
                CacheStringParser.stringToMilliseconds(malformed);
                fail(malformed + " was accepted");
            } catch (CacheParseException e) {
                // The message must hold the first space-split token, e.g. seven for seven days,
                // 7days for 7days, and 7 for 7 days later.
                assertTrue(e.getMessage(), e.getMessage().contains(malformed.split(" ")[0]));
            }
        }
        // The empty string and null both have to be reported as empty.
        for (String empty : new String[] {"", null}) {
            try {
                CacheStringParser.stringToMilliseconds(empty);
                fail("an empty value was accepted");
            } catch (CacheParseException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("empty"));
            }
        }
    }
}
