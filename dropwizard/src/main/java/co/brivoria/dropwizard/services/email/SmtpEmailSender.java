/*
 * Sends a single HTML email over SMTP using settings from an SmtpConfiguration. Each call to
 * sendMail builds the message and then a new Mailer from the current configuration values.
 */
package co.brivoria.dropwizard.services.email;

import co.brivoria.dropwizard.smtp.SmtpConfiguration;

import javax.mail.Message;

import org.codemonkey.simplejavamail.Email;
import org.codemonkey.simplejavamail.Mailer;
import org.codemonkey.simplejavamail.TransportStrategy;

public class SmtpEmailSender implements EmailSender {

  private final SmtpConfiguration smtpConfiguration;

  public SmtpEmailSender(SmtpConfiguration smtpConfiguration) {
    this.smtpConfiguration = smtpConfiguration;
  }

  @Override
  public void sendMail(String from, String address, String subject, String body) {
    Email email = new Email();
    email.setFromAddress(from, from);
    email.setSubject(subject);
    email.addRecipient(address, address, Message.RecipientType.TO);
    // The body is always sent as HTML, never as plain text.
    email.setTextHTML(body);
    mailer().sendMail(email);
  }

  private Mailer mailer() {
    // When STARTTLS is set, SMTP_TLS is used; otherwise SMTP_SSL is chosen.
    return new Mailer(
        smtpConfiguration.getHost(),
        smtpConfiguration.getPort(),
        smtpConfiguration.getUsername(),
        smtpConfiguration.getPassword(),
        smtpConfiguration.getSTARTTLS() ? TransportStrategy.SMTP_TLS : TransportStrategy.SMTP_SSL
    );
  }

}
