/*
 * Servlet filter that stamps every response with caching headers and then passes the request down
 * the chain. The expiry string is parsed once in the constructor into milliseconds, and both
 * headers reuse that value. Cache-Control carries it as max-age in seconds, and Expires as an
 * absolute time that far after the moment of the request. init and destroy do nothing.
 */
package co.brivoria.dropwizard.filter.cache;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.joda.time.MutableDateTime;

public class CacheControlFilter implements Filter {

    public CacheControlFilter(String cacheExpiryString) {
        // Parsing here means a malformed value throws CacheParseException when the filter is
        // built, not on each request.
        expiryInMilliseconds = CacheStringParser.stringToMilliseconds(cacheExpiryString);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest request,
                         ServletResponse response,
                         FilterChain chain)
            throws IOException, ServletException {

        HttpServletResponse httpResponse = (HttpServletResponse) response;
        // Headers are set before calling the chain so they are in place before downstream code can
        // commit the response.
        addCacheHeaders(httpResponse);
        chain.doFilter(request, response);
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    /*
     ****************
     * PRIVATE
     ****************
     */

    long expiryInMilliseconds;

    private void addCacheHeaders(HttpServletResponse httpResponse) {
        httpResponse.setHeader("Cache-Control", getCacheControlString());
        httpResponse.setHeader("Expires", getExpiresString());
    }

    private String getCacheControlString() {
        // max-age is given in seconds
        return "public, max-age=" + (expiryInMilliseconds / 1000);
    }

    private String getExpiresString() {
        // Computed per request: for "7 days" this adds 604800000 ms to the current time.
        MutableDateTime dateTime = MutableDateTime.now();
        dateTime.add(expiryInMilliseconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyy HH:mm:ss zzz", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(dateTime.toDate());
    }

    private long currentTimeInMillis() {
        return new Date().getTime();
    }
}
