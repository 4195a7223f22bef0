/*
 * Supplies the base SMTP log bundle with its settings, taken from the smtp section of a
 * BazoConfiguration. The base class's run uses getConfiguration to decide whether to attach an
 * appender.
 */
package co.brivoria.dropwizard.smtp;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.Layout;

import co.brivoria.dropwizard.configuration.BazoConfiguration;

public class DefaultSmtpLogAppenderBundle<T extends BazoConfiguration>
    extends SmtpLogAppenderBundle<T> {

  @Override
  public SmtpConfiguration getConfiguration(T configuration) {
    return configuration.getSmtp();
  }

  @Override
  public Appender<ILoggingEvent> build(
      LoggerContext loggerContext,
      String applicationName,
      Layout<ILoggingEvent> layout) {
    return null;
  }

}
