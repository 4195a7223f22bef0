/*
 * Mutable settings object read by the secure-random generator: four allowed-character strings,
 * plus counts that set how many characters of each class a generated password gets. Every setter
 * returns the same instance, so a definition can be built in one chained expression. Numeric
 * fields start at zero and string fields start at null until they are set.
 */
package co.brivoria.dropwizard.authorization;

public class PasswordDefinition {

	/**
	 * Lower bound of the random special-character count. Paired with its maximum below, the
	 * generator draws a count between the two inclusive, so the minimum must not exceed the
	 * maximum.
	 */
	private int minimumNumberOfSpecialCharacters;
	/**
	 * Target total length. The generator fills the gap left by the other classes with lowercase
	 * characters, so the result can be longer than this when the class counts add up to more.
	 */
	private int generatedPasswordLength;
	private int minimumNumberOfAlphaUpperCharacters;
	/**
	 * Lowercase has no maximum; this value is only a floor on the padding count.
	 */
	private int minimumNumberOfAlphaLowerCharacters;
	private int minimumNumberOfNumbers;

	/**
	 * Inclusive upper bounds for the three classes whose counts are drawn at random; each pairs
	 * with its minimum above.
	 */
	private int maximumNumberOfSpecialCharactersInGeneratedPassword;
	private int maximumNumberOfAlphaUpperCharactersInGeneratedPassword;
	private int maximumNumberOfNumbersInGeneratedPassword;

	/**
	 * Each string is the pool that one class picks from; because the pick is a uniform index, a
	 * character that repeats in a string is more likely. The generator copies these strings into
	 * arrays once, when it is constructed, so later changes here do not reach an existing
	 * generator.
	 */
	private String allowedAlphaUpperCharacters;
	private String allowedAlphaLowerCharacters;
	private String allowedNumbers;
	private String allowedSpecialCharacters;

	public String getAllowedAlphaUpperCharacters() {
		return this.allowedAlphaUpperCharacters;
	}

	public PasswordDefinition setAllowedAlphaUpperCharacters(final String allowedAlphaUpperCharacters) {
		this.allowedAlphaUpperCharacters = allowedAlphaUpperCharacters;
		return this;
	}

	public String getAllowedAlphaLowerCharacters() {
		return this.allowedAlphaLowerCharacters;
	}

	public PasswordDefinition setAllowedAlphaLowerCharacters(final String allowedAlphaLowerCharacters) {
		this.allowedAlphaLowerCharacters = allowedAlphaLowerCharacters;
		return this;
	}

	public String getAllowedNumbers() {
		return this.allowedNumbers;
	}

	public PasswordDefinition setAllowedNumbers(final String allowedNumbers) {
		this.allowedNumbers = allowedNumbers;
		return this;
	}

	public String getAllowedSpecialCharacters() {
		return this.allowedSpecialCharacters;
	}

	public PasswordDefinition setAllowedSpecialCharacters(final String allowedSpecialCharacters) {
		this.allowedSpecialCharacters = allowedSpecialCharacters;
		return this;
	}

	public int getMinimumNumberOfAlphaUpperCharacters() {
		return this.minimumNumberOfAlphaUpperCharacters;
	}

	public PasswordDefinition setMinimumNumberOfAlphaUpperCharacters(final int minimumNumberOfAlphaUpperCharacters) {
		this.minimumNumberOfAlphaUpperCharacters = minimumNumberOfAlphaUpperCharacters;
		return this;
	}

	public int getMinimumNumberOfAlphaLowerCharacters() {
		return this.minimumNumberOfAlphaLowerCharacters;
	}

	public PasswordDefinition setMinimumNumberOfAlphaLowerCharacters(final int minimumNumberOfAlphaLowerCharacters) {
		this.minimumNumberOfAlphaLowerCharacters = minimumNumberOfAlphaLowerCharacters;
		return this;
	}

	public int getMinimumNumberOfNumbers() {
		return this.minimumNumberOfNumbers;
	}

	public PasswordDefinition setMinimumNumberOfNumbers(final int minimumNumberOfNumbers) {
		this.minimumNumberOfNumbers = minimumNumberOfNumbers;
		return this;
	}

	public int getMaximumNumberOfSpecialCharactersInGeneratedPassword() {
		return this.maximumNumberOfSpecialCharactersInGeneratedPassword;
	}

	public PasswordDefinition setMaximumNumberOfSpecialCharactersInGeneratedPassword(final int maximumNumberOfSpecialCharactersInGeneratedPassword) {
		this.maximumNumberOfSpecialCharactersInGeneratedPassword = maximumNumberOfSpecialCharactersInGeneratedPassword;
		return this;
	}

	public int getMaximumNumberOfAlphaUpperCharactersInGeneratedPassword() {
		return this.maximumNumberOfAlphaUpperCharactersInGeneratedPassword;
	}

	public PasswordDefinition setMaximumNumberOfAlphaUpperCharactersInGeneratedPassword(final int maximumNumberOfAlphaUpperCharactersInGeneratedPassword) {
		this.maximumNumberOfAlphaUpperCharactersInGeneratedPassword = maximumNumberOfAlphaUpperCharactersInGeneratedPassword;
		return this;
	}

	public int getMaximumNumberOfNumbersInGeneratedPassword() {
		return this.maximumNumberOfNumbersInGeneratedPassword;
	}

	public PasswordDefinition setMaximumNumberOfNumbersInGeneratedPassword(final int maximumNumberOfNumbersInGeneratedPassword) {
		this.maximumNumberOfNumbersInGeneratedPassword = maximumNumberOfNumbersInGeneratedPassword;
		return this;
	}

	public int getMinimumNumberOfSpecialCharacters() {
		return this.minimumNumberOfSpecialCharacters;
	}

	public PasswordDefinition setMinimumNumberOfSpecialCharacters(final int minimumNumberOfSpecialCharacters) {
		this.minimumNumberOfSpecialCharacters = minimumNumberOfSpecialCharacters;
		return this;
	}

	public int getGeneratedPasswordLength() {
		return this.generatedPasswordLength;
	}

	public PasswordDefinition setGeneratedPasswordLength(final int totalPasswordLength) {
		this.generatedPasswordLength = totalPasswordLength;
		return this;
	}

}
