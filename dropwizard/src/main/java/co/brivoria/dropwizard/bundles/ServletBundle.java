/*
 * Dropwizard bundle that, at startup, adds up to three servlet filters according to flags in the
 * configuration: an HTTPS redirect filter, a cache control filter built from the configured
 * expiry, and Jetty's cross-origin filter. Each filter is registered for every path, and they are
 * registered in that order.
 */
package co.brivoria.dropwizard.bundles;

import co.brivoria.dropwizard.assets.DevelopmentAssetServlet;
import co.brivoria.dropwizard.configuration.BazoConfiguration;
import co.brivoria.dropwizard.filter.SslRedirectFilter;
import co.brivoria.dropwizard.filter.cache.CacheControlFilter;

import com.google.common.base.Charsets;

import io.dropwizard.ConfiguredBundle;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;

import org.eclipse.jetty.servlets.CrossOriginFilter;

/**
 * A Dropwizard bundle which configures Servlet Filters as required
 *
 * @param <T>
 *            The configuration type
 */
public class ServletBundle<T extends BazoConfiguration> implements ConfiguredBundle<T> {

    /**
     * Does nothing; all setup happens in run, which receives the parsed configuration.
     */
    @Override
    public void initialize(Bootstrap<?> bootstrap) {
    }

    @Override
    public void run(T configuration, Environment environment) {
        // Add HTTPS Redirect Filter if necessary
        if (configuration.isSslFilter()) {
            // Mapped for direct client requests only, not forwards, includes or errors; true
            // places the mapping after any mappings already declared in the descriptor.
            environment.servlets().addFilter("SslRedirectFilter", new SslRedirectFilter())
                    .addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");
        }

        // Add Cache Control Filter if necessary
        if (configuration.getCacheExpiry() != null) {
            environment.servlets()
                    .addFilter("CacheControlFilter", new CacheControlFilter(configuration.getCacheExpiry()))
                    .addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");

        }

        // Add CORS Filter if necessary
        if (configuration.isCorsFilter()) {
            addCorsFilter(environment);
        }
    }

    private void addCorsFilter(Environment environment) {
        // Unlike the other two filters, this one is registered by class, so the container creates
        // the instance and passes it the init parameters set below.
        final FilterRegistration.Dynamic cors = environment.servlets().addFilter("CORS", CrossOriginFilter.class);
        // Any origin is allowed, without credentials, and only the listed headers and methods pass
        // the CORS checks.
        cors.setInitParameter(CrossOriginFilter.ALLOWED_ORIGINS_PARAM, "*");
        cors.setInitParameter(CrossOriginFilter.ALLOW_CREDENTIALS_PARAM, "false");
        cors.setInitParameter(CrossOriginFilter.ALLOWED_HEADERS_PARAM, "X-Requested-With,Content-Type,Accept,Origin");
        cors.setInitParameter(CrossOriginFilter.ALLOWED_METHODS_PARAM, "OPTIONS,GET,PUT,POST,DELETE,HEAD");
        // Mapped for every dispatcher type, so forwarded, included and error dispatches also pass
        // through the cross-origin checks.
        cors.addMappingForUrlPatterns(EnumSet.allOf(DispatcherType.class), true, "/*");
    }

    private DevelopmentAssetServlet provideDevelopmentAssetServlet() {
        return new DevelopmentAssetServlet("src/main/webapp/", "/", "index.html", Charsets.UTF_8);
    }
}
