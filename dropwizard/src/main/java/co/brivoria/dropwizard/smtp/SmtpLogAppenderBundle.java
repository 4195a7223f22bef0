/*
 * A Dropwizard bundle that, when SMTP logging is enabled, mails log events to configured
 * recipients. Its run method reads the settings through the subclass's getConfiguration. It then
 * builds a started logback SMTPAppender with a layout and threshold filter, wraps it
 * asynchronously and attaches it to the root logger.
 */
package co.brivoria.dropwizard.smtp;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.filter.ThresholdFilter;
import ch.qos.logback.classic.net.SMTPAppender;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.spi.FilterAttachable;

import io.dropwizard.Configuration;
import io.dropwizard.ConfiguredBundle;
import io.dropwizard.logging.AbstractAppenderFactory;
import io.dropwizard.logging.DropwizardLayout;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import org.slf4j.LoggerFactory;

public abstract class SmtpLogAppenderBundle<T extends Configuration>
    extends AbstractAppenderFactory
    implements ConfiguredBundle<T> {

  public SMTPAppender buildSMTPAppender(
      SmtpConfiguration smtpConfig,
      LoggerContext context) {

    // The layout is built and started first so the appender gets a ready formatter.
    DropwizardLayout formatter = buildLogFormatter(smtpConfig, context);

    SMTPAppender appender = new SMTPAppender();
    appender.setContext(context);
    appender.setLayout(formatter);
    // Events below the configured threshold are dropped before any mail is composed.
    addThresholdFilter(appender, smtpConfig.getThreshold());
    appender.setSMTPHost(smtpConfig.getHost());
    appender.setSMTPPort(smtpConfig.getPort());
    appender.setUsername(smtpConfig.getUsername());
    appender.setPassword(smtpConfig.getPassword());
    appender.setSSL(smtpConfig.getSSL());
    appender.setSTARTTLS(smtpConfig.getSTARTTLS());
    appender.setCharsetEncoding(smtpConfig.getCharsetEncoding());
    appender.setFrom(smtpConfig.getFrom());
    addToAddresses(smtpConfig, appender);
    appender.setSubject(smtpConfig.getSubject());
    // Start is called only after every setting, because the appender reads its configuration when
    // it starts.
    appender.start();

    return appender;
  }

  private void addToAddresses(SmtpConfiguration smtpConfig, SMTPAppender appender) {
    // Each configured address is added as a separate recipient.
    for (String to : smtpConfig.getTo()) {
      appender.addTo(to);
    }
  }

  private DropwizardLayout buildLogFormatter(SmtpConfiguration smtp, LoggerContext context) {
    DropwizardLayout logFormatter = new DropwizardLayout(context, smtp.getTimeZone());
    // Each element sets the pattern in turn, so the last one wins. When there are none, the layout
    // keeps its own pattern.
    for (String format : smtp.getLogFormat().asSet()) {
      logFormatter.setPattern(format);
    }
    logFormatter.start();
    return logFormatter;
  }

  protected void addThresholdFilter(FilterAttachable<ILoggingEvent> appender, Level threshold) {
    ThresholdFilter filter = new ThresholdFilter();
    // The Level's name, such as WARN, is what the filter parses.
    filter.setLevel(threshold.toString());
    filter.start();
    appender.addFilter(filter);
  }

  @Override
  public void initialize(Bootstrap<?> bootstrap) { }

  @Override
  public void run(T configuration, Environment environment) throws Exception {
    SmtpConfiguration smtp = getConfiguration(configuration);
    if (smtp.isEnabled()) {
      Logger root = (Logger)LoggerFactory.getLogger("ROOT");
      // The appender is wrapped by AbstractAppenderFactory's wrapAsync, so sending mail does not
      // block the logging thread.
      root.addAppender(wrapAsync(buildSMTPAppender(smtp, root.getLoggerContext())));
    }
  }

  public abstract SmtpConfiguration getConfiguration(T configuration);

}
