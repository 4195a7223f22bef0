/*
 * Holds the smtp settings that Jackson fills from JSON or YAML through the @JsonProperty fields,
 * with field initializers as defaults for keys left out. No setters exist, so values come only
 * from deserialization or those defaults, and each getter returns its field as is.
 */
package co.brivoria.dropwizard.smtp;

import ch.qos.logback.classic.Level;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.TimeZone;

/**
 * The smtp block of the configuration: the server and the mail that SmtpLogAppenderBundle and
 * SmtpEmailSender use. Without the block the appender stays off.
 */
public class SmtpConfiguration {

  @JsonProperty
  private boolean enabled;

  @JsonProperty
  private String host;

  /**
   * Port 25 unless the configuration sets one; SmtpMailTest sets the port of its local test server
   * instead.
   */
  @JsonProperty
  private int port = 25;

  @JsonProperty
  private String username;

  @JsonProperty
  private String password;

  @JsonProperty
  private boolean ssl;

  @JsonProperty
  private boolean startTLS;

  @JsonProperty
  private String charsetEncoding = "UTF-8";

  @JsonProperty
  private String from;

  /**
   * An empty immutable list when the key is absent; SmtpMailTest expects one message per address,
   * in list order.
   */
  @JsonProperty
  private List<String> to = ImmutableList.of();

  /**
   * Left null, the appender uses its own subject pattern.
   */
  @JsonProperty
  private String subject;

  /**
   * ALL when unset, so no event is filtered out by level; the tests set WARN.
   */
  @JsonProperty
  private Level threshold = Level.ALL;

  /**
   * UTC unless configured; TimeZone.getTimeZone gives GMT for an ID it does not know.
   */
  @JsonProperty
  private TimeZone timeZone = TimeZone.getTimeZone("UTC");

  /**
   * Absent rather than null when unset, so callers test isPresent.
   */
  @JsonProperty
  private Optional<String> logFormat = Optional.absent();

  public boolean isEnabled() {
    return enabled;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public boolean getSSL() {
    return ssl;
  }

  public boolean getSTARTTLS() {
    return startTLS;
  }

  public String getCharsetEncoding() {
    return charsetEncoding;
  }

  public String getFrom() {
    return from;
  }

  public List<String> getTo() {
    return to;
  }

  public String getSubject() {
    return subject;
  }

  public Level getThreshold() {
    return threshold;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }

  public Optional<String> getLogFormat() {
    return logFormat;
  }
}
