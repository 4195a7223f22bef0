/*
 * Checks that passwords from one generator, through BazoAuthenticator and BrivoriaAuthenticator
 * and also directly, are 12 characters long with each pool's count inside its bounds. Counting is
 * by pool membership, so the four pools must stay disjoint, as they are here.
 */
package co.brivoria.dropwizard.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AuthenticatorTest {

    private static final String SPECIALS = "!#$%";
    private static final String UPPERS = "ABCDEF";
    private static final String LOWERS = "abcdef";
    private static final String NUMBERS = "0123";

    /**
     * Shared definition: 12 characters, 1 to 2 specials, 2 to 3 uppers, 0 to 4 numbers, and lowers
     * with no bounds set.
     */
    private final StrongPasswordGenerator generator = new SecureRandomStrongPasswordGenerator(new PasswordDefinition()
            .setGeneratedPasswordLength(12)
            .setAllowedSpecialCharacters(SPECIALS).setMinimumNumberOfSpecialCharacters(1).setMaximumNumberOfSpecialCharactersInGeneratedPassword(2)
            .setAllowedAlphaUpperCharacters(UPPERS).setMinimumNumberOfAlphaUpperCharacters(2).setMaximumNumberOfAlphaUpperCharactersInGeneratedPassword(3)
            .setAllowedNumbers(NUMBERS).setMinimumNumberOfNumbers(0).setMaximumNumberOfNumbersInGeneratedPassword(4)
            .setAllowedAlphaLowerCharacters(LOWERS));

    @Test
    public void bothAuthenticatorsGeneratePasswordsWithinTheDefinition() {
        // Fifty rounds per authenticator, since each password is random and one draw could happen
        // to meet the bounds.
        for (int i = 0; i < 50; i++) {
            assertWithinDefinition(new BazoAuthenticator(generator).generateStrongPassword());
            assertWithinDefinition(new BrivoriaAuthenticator(generator).generateStrongPassword());
        }
    }

    @Test
    public void countsOfTenOrMoreStayWithinTheirBounds() {
        // A minimum of 10 and a maximum of 12 specials test counts with two digits; at least 10 of
        // the 12 characters must then be specials.
        StrongPasswordGenerator longGenerator = new SecureRandomStrongPasswordGenerator(new PasswordDefinition()
                .setGeneratedPasswordLength(12)
                .setAllowedSpecialCharacters(SPECIALS).setMinimumNumberOfSpecialCharacters(10).setMaximumNumberOfSpecialCharactersInGeneratedPassword(12)
                .setAllowedAlphaUpperCharacters(UPPERS).setAllowedNumbers(NUMBERS).setAllowedAlphaLowerCharacters(LOWERS));
        for (int i = 0; i < 50; i++) {
            String password = longGenerator.generatePassword();
            assertEquals(password, 12, password.length());
            assertCountBetween(password, SPECIALS, 10, 12);
        }
    }

    private void assertWithinDefinition(String password) {
        assertEquals(password, 12, password.length());
        assertCountBetween(password, SPECIALS, 1, 2);
        assertCountBetween(password, UPPERS, 2, 3);
        assertCountBetween(password, NUMBERS, 0, 4);
        // Lowers have no bounds of their own, so theirs follow from the rest: at least 12 − (2 + 3
        // + 4) = 3 and at most 12 − (1 + 2 + 0) = 9.
        assertCountBetween(password, LOWERS, 3, 9);
        // Counting over all four pools together catches any character outside them, since the
        // length is already known to be 12.
        assertEquals(password, 12, count(password, SPECIALS + UPPERS + NUMBERS + LOWERS));
    }

    private void assertCountBetween(String password, String pool, int minimum, int maximum) {
        int count = count(password, pool);
        assertTrue(password + " has " + count + " of " + pool, count >= minimum && count <= maximum);
    }

    /**
     * Counts the characters of password found anywhere in pool; a repeated character counts each
     * time it occurs.
     */
    private int count(String password, String pool) {
        int count = 0;
        for (char character : password.toCharArray()) {
            if (pool.indexOf(character) >= 0) {
                count++;
            }
        }
        return count;
    }
}
