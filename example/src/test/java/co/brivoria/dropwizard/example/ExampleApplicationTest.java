/*
 * Starts ExampleApplication once for the class with example.yml and both connectors on port 0,
 * then checks over real HTTP what the library adds: the streaming resource, cache headers, CORS
 * preflight answers and assets read from disk. A last test checks the parsed configuration and
 * builds a BrivoriaConfiguration from YAML held in a string. example.yml and assets are relative
 * paths, so the tests must run from the example module's folder.
 */
package co.brivoria.dropwizard.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.brivoria.dropwizard.configuration.BazoConfiguration;
import co.brivoria.dropwizard.configuration.BrivoriaConfiguration;

import io.dropwizard.configuration.ConfigurationFactory;
import io.dropwizard.jackson.Jackson;
import io.dropwizard.testing.junit.ConfigOverride;
import io.dropwizard.testing.junit.DropwizardAppRule;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.validation.Validation;

import org.junit.ClassRule;
import org.junit.Test;

public class ExampleApplicationTest {

    @ClassRule
    public static final DropwizardAppRule<BazoConfiguration> RULE = new DropwizardAppRule<>(ExampleApplication.class, "example.yml",
            ConfigOverride.config("server.applicationConnectors[0].port", "0"),
            ConfigOverride.config("server.adminConnectors[0].port", "0"));

    /**
     * A new HttpClient for each call; the body is decoded as a string.
     */
    private static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpRequest.Builder request(String path) {
        // RULE.getLocalPort gives the application port that was actually bound, since the override
        // asked for port 0.
        return HttpRequest.newBuilder(URI.create("http://localhost:" + RULE.getLocalPort() + path));
    }

    @Test
    public void streamingResourceWritesItsBody() throws Exception {
        HttpResponse<String> response = send(request("/stream"));

        assertEquals(200, response.statusCode());
        assertEquals("Streamed by the example application.\n", response.body());
    }

    @Test
    public void responsesCarryCacheHeaders() throws Exception {
        HttpResponse<String> response = send(request("/stream"));

        // 604800 seconds is 7 × 86400, the 7 days of cacheExpiry that the configuration test reads
        // from example.yml.
        assertEquals("public, max-age=604800", response.headers().firstValue("Cache-Control").get());
        // Expires is an HTTP date in whole seconds, so it is compared with now plus 7 days within
        // a margin of one minute.
        long expires = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(response.headers().firstValue("Expires").get()).getTime();
        long expected = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7);
        assertTrue(Math.abs(expires - expected) < TimeUnit.MINUTES.toMillis(1));
    }

    @Test
    public void corsPreflightIsAnswered() throws Exception {
        // A preflight is an OPTIONS request with Origin and Access-Control-Request-Method; the
        // origin must come back as sent.
        HttpResponse<String> response = send(request("/stream")
                .method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                .header("Origin", "http://client.example.org")
                .header("Access-Control-Request-Method", "PUT"));

        assertEquals("http://client.example.org", response.headers().firstValue("Access-Control-Allow-Origin").get());
        assertEquals("OPTIONS,GET,PUT,POST,DELETE,HEAD", response.headers().firstValue("Access-Control-Allow-Methods").get());
        assertEquals("X-Requested-With,Content-Type,Accept,Origin", response.headers().firstValue("Access-Control-Allow-Headers").get());
        // With no Allow-Credentials header, browsers send no cookies on the cross-origin request.
        assertFalse(response.headers().firstValue("Access-Control-Allow-Credentials").isPresent());
    }

    @Test
    public void developmentAssetsComeFromTheFolderOnDisk() throws Exception {
        // Resolved against the working directory, the same folder the asset servlet reads from.
        Path file = Paths.get("assets", "edited.txt");
        try {
            Files.write(file, "first".getBytes(StandardCharsets.UTF_8));
            assertEquals("first", send(request("/assets/edited.txt")).body());
            // Rewriting the file between two requests, with no restart, shows that each request
            // reads the disk again.
            Files.write(file, "second".getBytes(StandardCharsets.UTF_8));
            HttpResponse<String> edited = send(request("/assets/edited.txt"));
            assertEquals("second", edited.body());
            // txt gets text/plain from the servlet context, and as a text type it carries the
            // servlet's UTF-8 charset.
            assertEquals("text/plain; charset=UTF-8", edited.headers().firstValue("Content-Type").get());
        } finally {
            // Deleted in finally so that a failed assertion does not leave the file in the assets
            // folder.
            Files.delete(file);
        }
        assertEquals(404, send(request("/assets/edited.txt")).statusCode());
        // A folder path is answered with that folder's index.html.
        HttpResponse<String> index = send(request("/assets/"));
        assertEquals(new String(Files.readAllBytes(Paths.get("assets", "index.html")), StandardCharsets.UTF_8), index.body());
    }

    @Test
    public void configurationsReadTheirYaml() throws Exception {
        BazoConfiguration bazo = RULE.getConfiguration();
        assertEquals("7 days", bazo.getCacheExpiry());
        // example.yml turns CORS on and SSL off; SslRedirectTest turns the SSL filter on with an
        // override.
        assertTrue(bazo.isCorsFilter() && !bazo.isSslFilter());
        assertEquals(2525, bazo.getSmtp().getPort());
        assertEquals("admin@localhost", bazo.getSmtp().getTo().get(0));
        assertEquals("jdbc:postgresql://localhost:5432/example", bazo.getDataSourceFactory().getUrl());

        // The YAML is held in a string; the provider below returns it for any path, and brivoria
        // is the prefix for system-property overrides.
        String yaml = "developmentMode: true\ncacheExpiry: 1 day\nsmtp:\n  host: mail.example.org\n  threshold: WARN\n"
                + "database:\n  driverClass: org.postgresql.Driver\n  url: jdbc:postgresql://db/brivoria\n  user: brivoria\n";
        BrivoriaConfiguration brivoria = new ConfigurationFactory<>(BrivoriaConfiguration.class,
                Validation.buildDefaultValidatorFactory().getValidator(), Jackson.newObjectMapper(), "brivoria")
                .build(path -> new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8)), "brivoria.yml");
        assertTrue(brivoria.isDevelopmentMode());
        assertEquals("1 day", brivoria.getCacheExpiry());
        assertEquals("mail.example.org", brivoria.getSmtp().getHost());
        // Level's toString gives the level name, so WARN in the YAML reads back as WARN.
        assertEquals("WARN", brivoria.getSmtp().getThreshold().toString());
        assertEquals("jdbc:postgresql://db/brivoria", brivoria.getDataSourceFactory().getUrl());
    }
}
