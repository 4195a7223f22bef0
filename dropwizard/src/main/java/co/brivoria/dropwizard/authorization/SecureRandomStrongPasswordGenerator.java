/*
 * Builds random passwords from a PasswordDefinition. The constructor copies the four
 * allowed-character strings into arrays. Each generatePassword call draws a count for special,
 * uppercase and digit characters between the definition's minimum and maximum, and picks that many
 * characters from the matching array. It then pads with lowercase to reach the target length and
 * shuffles. One SecureRandom drives every count, every pick and the shuffle within a call.
 */
package co.brivoria.dropwizard.authorization;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureRandomStrongPasswordGenerator implements StrongPasswordGenerator {

    private static final Logger logger = LoggerFactory.getLogger(SecureRandomStrongPasswordGenerator.class);

    /**
     * Copied from the definition once; the counts and the length, by contrast, are read from it on
     * every call.
     */
    private char[] allowedSpecialCharacters;
    private char[] allowedAlphaUpperCharacters;
    private char[] allowedAlphaLowerCharacters;
    private char[] allowedNumberCharacters;
    private PasswordDefinition passwordDefinition;

    public SecureRandomStrongPasswordGenerator(PasswordDefinition passwordDefinition) {
        this.passwordDefinition = passwordDefinition;
        setAllowedCharacterArrays();
    }

    /**
     * A null allowed-character string in the definition makes the constructor throw
     * NullPointerException here.
     */
    private void setAllowedCharacterArrays() {
        this.allowedSpecialCharacters = passwordDefinition.getAllowedSpecialCharacters().toCharArray();
        this.allowedAlphaLowerCharacters = passwordDefinition.getAllowedAlphaLowerCharacters().toCharArray();
        this.allowedAlphaUpperCharacters = passwordDefinition.getAllowedAlphaUpperCharacters().toCharArray();
        this.allowedNumberCharacters = passwordDefinition.getAllowedNumbers().toCharArray();
    }

    @Override
    public String generatePassword() {
        // A new SecureRandom is made for each call and passed down, so no random state is shared
        // between calls.
        SecureRandom secureRandom = new SecureRandom();
        List<Character> passwordCharacters = new ArrayList<>();

        // Characters are appended in this order: special, uppercase, digits, then lowercase
        // padding. The padding depends on the list size after the first three classes.
        addSpecialCharactersToPasswordCharacters(passwordCharacters, getNumberOfCharactersToAdd(secureRandom, passwordDefinition.getMinimumNumberOfSpecialCharacters(), passwordDefinition.getMaximumNumberOfSpecialCharactersInGeneratedPassword()), secureRandom);
        addAlphaUpperCharactersToPasswordCharacters(passwordCharacters, getNumberOfCharactersToAdd(secureRandom, passwordDefinition.getMinimumNumberOfAlphaUpperCharacters(),
                passwordDefinition.getMaximumNumberOfAlphaUpperCharactersInGeneratedPassword()), secureRandom);
        addNumbersToPasswordCharacters(passwordCharacters, getNumberOfCharactersToAdd(secureRandom, passwordDefinition.getMinimumNumberOfNumbers(), passwordDefinition.getMaximumNumberOfNumbersInGeneratedPassword()),
                secureRandom);
        padPasswordCharactersWithAlphaLowerCharacters(passwordCharacters, secureRandom);

        // Without the shuffle, the characters would stay grouped by class in that fixed order.
        Collections.shuffle(passwordCharacters, secureRandom);

        // StringUtils.join with no separator concatenates the Character objects into one string.
        return StringUtils.join(passwordCharacters.toArray());
    }

    /**
     * With a target length of 12 and 2 special, 3 uppercase and 2 digit characters already added,
     * 5 lowercase characters are appended; if the lowercase minimum is 6, then 6 are appended and
     * the password has 13 characters.
     */
    private void padPasswordCharactersWithAlphaLowerCharacters(List<Character> passwordCharacters, SecureRandom secureRandom) {
        // At least the minimum number of lowercase characters is added, even where the three
        // counts already reach or exceed the target length.
        addRandomCharactersFromRangeToPasswordCharacters(passwordCharacters, Math.max(passwordDefinition.getGeneratedPasswordLength() - passwordCharacters.size(), passwordDefinition.getMinimumNumberOfAlphaLowerCharacters()), secureRandom, allowedAlphaLowerCharacters);
    }

    private void addSpecialCharactersToPasswordCharacters(List<Character> passwordCharacters, int numberOfCharactersToAdd, SecureRandom secureRandom) {
        addRandomCharactersFromRangeToPasswordCharacters(passwordCharacters, numberOfCharactersToAdd, secureRandom, allowedSpecialCharacters);
    }

    private void addAlphaUpperCharactersToPasswordCharacters(List<Character> passwordCharacters, int numberOfCharactersToAdd, SecureRandom secureRandom) {
        addRandomCharactersFromRangeToPasswordCharacters(passwordCharacters, numberOfCharactersToAdd, secureRandom, allowedAlphaUpperCharacters);
    }

    private void addNumbersToPasswordCharacters(List<Character> passwordCharacters, int numberOfCharactersToAdd, SecureRandom secureRandom) {
        addRandomCharactersFromRangeToPasswordCharacters(passwordCharacters, numberOfCharactersToAdd, secureRandom, allowedNumberCharacters);
    }

    /**
     * A count of zero or less appends nothing.
     */
    private void addRandomCharactersFromRangeToPasswordCharacters(List<Character> passwordCharacters, int numberOfCharactersToAdd, SecureRandom secureRandom, char[] characterRange) {
        for(int i = 0; i < numberOfCharactersToAdd; i++) {
            passwordCharacters.add(getRandomCharacter(secureRandom, characterRange));
        }
    }

    /**
     * Builds the values lowerBound through upperBound as characters, picks one at random and
     * converts it back to an int. For example, bounds 1 and 12 give 12 characters, and picking
     * (char) 2 returns 2.
     */
    private int getNumberOfCharactersToAdd(SecureRandom secureRandom, int lowerBound, int upperBound) {
        return getRandomCharacter(secureRandom, getRangeAsCharArray(lowerBound, upperBound));
    }

    /**
     * An empty array makes nextInt throw IllegalArgumentException, so any class with a positive
     * count needs a non-empty allowed string.
     */
    private char getRandomCharacter(SecureRandom secureRandom, char[] rangeAsCharArray) {
        return rangeAsCharArray[secureRandom.nextInt(rangeAsCharArray.length)];
    }

    /**
     * If lowerBound is greater than upperBound, the array is empty and the pick that follows
     * throws.
     */
    private char[] getRangeAsCharArray(int lowerBound, int upperBound) {
        String rangeAsString = "";
        for (int i = lowerBound; i <= upperBound; i++) {
            rangeAsString = rangeAsString + (char) i;
        }
        return rangeAsString.toCharArray();
    }
}
