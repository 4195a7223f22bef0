/*
 * Checks that Account hashes its password and matches only the right plain text, that it creates
 * verification and reset tokens, that toString shows the email but not the hash, salt or reset
 * token, and how the email suffix is taken.
 */
package co.brivoria.dropwizard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccountTest {

    @Test
    public void hashedPasswordMatchesOnlyItsPlainText() {
        Account account = new Account().setPassword("correct horse");
        // After hashing, getPassword returns the hash and no longer the plain text.
        account.hashPassword();

        assertNotEquals("correct horse", account.getPassword());
        assertTrue(account.isMatchingPassword("correct horse"));
        assertFalse(account.isMatchingPassword("battery staple"));
    }

    @Test
    public void tokensAreSetAndSecretsStayOutOfToString() {
        Account account = new Account().setEmail("jane@example.org").setPassword("correct horse");
        account.hashPassword();
        account.createNewAccountVerificationToken();
        account.createPasswordResetToken();

        assertNotNull(account.getVerificationCode());
        assertNotNull(account.getVerificationCodeSalt());
        assertNotNull(account.getPasswordResetToken());
        String text = account.toString();
        assertTrue(text.contains("jane@example.org"));
        // These checks rely on hashPassword and both create calls having run, since contains
        // throws on a null argument.
        assertFalse(text.contains(account.getPassword()));
        assertFalse(text.contains(account.getPasswordSalt()));
        assertFalse(text.contains(account.getPasswordResetToken()));
    }

    @Test
    public void emailSuffixIsThePartAfterTheAt() {
        assertEquals("example.org", new Account().setEmail("jane@example.org").getEmailSuffix());
        // An address without @ gives the whole string back as its suffix.
        assertEquals("localhost", new Account().setEmail("localhost").getEmailSuffix());
    }
}
