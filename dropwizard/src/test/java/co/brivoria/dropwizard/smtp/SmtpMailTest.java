/*
 * Starts a Wiser SMTP server on a free port before each test and stops it after, then checks two
 * paths that send through it: DefaultSmtpLogAppenderBundle mailing an error log event to each
 * configured recipient, and SmtpEmailSender sending one HTML message. The configuration is parsed
 * from JSON, so SmtpConfiguration's property names are exercised too. smtpConfiguration reads the
 * running server's port, so it only works after startSmtpServer.
 */
package co.brivoria.dropwizard.smtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.brivoria.dropwizard.configuration.BazoConfiguration;
import co.brivoria.dropwizard.services.email.SmtpEmailSender;

import com.codahale.metrics.MetricRegistry;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.dropwizard.jackson.Jackson;
import io.dropwizard.setup.Environment;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

public class SmtpMailTest {

    private final ObjectMapper objectMapper = Jackson.newObjectMapper();
    private Wiser wiser;

    @Before
    public void startSmtpServer() throws Exception {
        // Binding port 0 makes the system choose a free port; the socket is closed again at once
        // so Wiser can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            wiser = new Wiser(socket.getLocalPort());
        }
        wiser.setHostname("localhost");
        wiser.start();
    }

    @After
    public void stopSmtpServer() {
        wiser.stop();
    }

    @Test
    public void errorLogIsMailedWhenEnabled() throws Exception {
        // Once the bundle has run, an ERROR event from an ordinary SLF4J logger is enough to send
        // mail, and ERROR passes the WARN threshold in the configuration.
        runBundle(true);
        LoggerFactory.getLogger(SmtpMailTest.class).error("Disk is full");

        // Delivery is polled for rather than assumed to be done at once.
        waitForMessages(2);
        assertEquals(2, wiser.getMessages().size());
        for (WiserMessage message : wiser.getMessages()) {
            assertEquals("app@example.org", message.getEnvelopeSender());
            assertEquals("Application error", message.getMimeMessage().getSubject());
            String data = new String(message.getData(), StandardCharsets.UTF_8);
            // The log format %level %msg%n renders the event as ERROR Disk is full, which must
            // appear in the raw message.
            assertTrue(data, data.contains("ERROR Disk is full"));
        }
        // One message per address in the to list, in list order: ops first, then dev.
        assertEquals("ops@example.org", wiser.getMessages().get(0).getEnvelopeReceiver());
        assertEquals("dev@example.org", wiser.getMessages().get(1).getEnvelopeReceiver());
    }

    @Test
    public void nothingIsMailedWhenDisabled() throws Exception {
        runBundle(false);
        LoggerFactory.getLogger(SmtpMailTest.class).error("Disk is full");

        // A fixed two-second pause gives an appender time to deliver, since there is no message to
        // wait for.
        Thread.sleep(2000);
        assertEquals(0, wiser.getMessages().size());
    }

    @Test
    public void emailSenderSendsHtmlMail() throws Exception {
        // No polling here: the assertions right after the call expect the message to be delivered
        // by the time sendMail returns.
        new SmtpEmailSender(smtpConfiguration(false)).sendMail("app@example.org", "jane@example.org", "Welcome", "<p>Hello Jane</p>");

        assertEquals(1, wiser.getMessages().size());
        WiserMessage message = wiser.getMessages().get(0);
        MimeMessage mimeMessage = message.getMimeMessage();
        assertEquals("jane@example.org", message.getEnvelopeReceiver());
        assertEquals("Welcome", mimeMessage.getSubject());
        String data = new String(message.getData(), StandardCharsets.UTF_8);
        // The raw data is searched so that both the text/html content type and the body are seen.
        assertTrue(data, data.contains("text/html") && data.contains("<p>Hello Jane</p>"));
    }

    private void runBundle(boolean enabled) throws Exception {
        BazoConfiguration configuration = new BazoConfiguration();
        configuration.setSmtp(smtpConfiguration(enabled));
        Environment environment = new Environment("test", objectMapper, null, new MetricRegistry(), getClass().getClassLoader());
        new DefaultSmtpLogAppenderBundle<BazoConfiguration>().run(configuration, environment);
    }

    private SmtpConfiguration smtpConfiguration(boolean enabled) throws Exception {
        // enabled goes in as a bare true or false and the port as a number, so the built string
        // stays valid JSON.
        return objectMapper.readValue("{\"enabled\": " + enabled + ", \"host\": \"localhost\", \"port\": " + wiser.getServer().getPort()
                + ", \"startTLS\": true, \"from\": \"app@example.org\", \"to\": [\"ops@example.org\", \"dev@example.org\"]"
                + ", \"subject\": \"Application error\", \"threshold\": \"WARN\""
                + ", \"logFormat\": \"%level %msg%n\"}", SmtpConfiguration.class);
    }

    /**
     * Returns once count messages have arrived, or after 100 polls of 100 ms, which is 10 seconds;
     * the caller's size assertion then reports a timeout.
     */
    private void waitForMessages(int count) throws InterruptedException {
        for (int i = 0; i < 100 && wiser.getMessages().size() < count; i++) {
            Thread.sleep(100);
        }
    }
}
