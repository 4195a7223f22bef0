/*
 * Contract for sending one email to a single recipient address.
 */
package co.brivoria.dropwizard.services.email;

public interface EmailSender {
  void sendMail(String from, String address, String subject, String body);
}
