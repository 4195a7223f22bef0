/*
 * Starts ExampleApplication with sslFilter turned on and checks SslRedirectFilter: a plain http
 * request gets a 302 to the https URL, while the same request with X-Forwarded-Proto: https passes
 * through to the streaming resource.
 */
package co.brivoria.dropwizard.example;

import static org.junit.Assert.assertEquals;

import co.brivoria.dropwizard.configuration.BazoConfiguration;

import io.dropwizard.testing.junit.ConfigOverride;
import io.dropwizard.testing.junit.DropwizardAppRule;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.ClassRule;
import org.junit.Test;

public class SslRedirectTest {

    @ClassRule
    public static final DropwizardAppRule<BazoConfiguration> RULE = new DropwizardAppRule<>(ExampleApplication.class, "example.yml",
            ConfigOverride.config("sslFilter", "true"),
            ConfigOverride.config("server.applicationConnectors[0].port", "0"),
            ConfigOverride.config("server.adminConnectors[0].port", "0"));

    @Test
    public void plainRequestIsRedirectedAndSecureRequestPasses() throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + RULE.getLocalPort() + "/stream?page=2"));

        HttpResponse<String> plain = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(302, plain.statusCode());
        // The Location keeps the host, path and query but no port, although the application
        // listens on a random one.
        assertEquals("https://localhost/stream?page=2", plain.headers().firstValue("Location").get());

        // The header is added to the same builder, so URL and query match the first request.
        HttpResponse<String> forwarded = HttpClient.newHttpClient().send(request.header("X-Forwarded-Proto", "https").build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, forwarded.statusCode());
        assertEquals("Streamed by the example application.\n", forwarded.body());
    }
}
