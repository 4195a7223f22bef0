/*
 * Servlet filter that sends a request made over plain http to the https URL of the same host, path
 * and query string. A secure request, also one that a proxy marks with X-Forwarded-Proto: https,
 * which Dropwizard's connector turns into a secure request, passes down the chain.
 */
package co.brivoria.dropwizard.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SslRedirectFilter implements Filter {

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request,
                         ServletResponse response,
                         FilterChain chain)
            throws IOException, ServletException {

        HttpServletRequest httpRequest = (HttpServletRequest) request;
        if (httpRequest.isSecure()) {
            chain.doFilter(request, response);
        } else {
            ((HttpServletResponse) response).sendRedirect(getHttpsUrl(httpRequest));
        }
    }

    @Override
    public void destroy() {
    }

    /*
     ****************
     * PRIVATE
     ****************
     */

    private String getHttpsUrl(HttpServletRequest request) {
        // The port is left out, so the browser takes the default https port.
        String url = "https://" + request.getServerName() + request.getRequestURI();
        String query = request.getQueryString();
        return query == null ? url : url + "?" + query;
    }
}
