/*
 * Hands password generation to the StrongPasswordGenerator given at construction and logs each
 * request at info level; the generator's string is returned unchanged.
 */
package co.brivoria.dropwizard.authorization;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BazoAuthenticator {

	private static final Logger logger = LoggerFactory.getLogger(BazoAuthenticator.class);
	private StrongPasswordGenerator strongPasswordGenerator;

	public BazoAuthenticator(final StrongPasswordGenerator strongPasswordGenerator){
		this.strongPasswordGenerator = strongPasswordGenerator;
	}

	public String generateStrongPassword(){
		logger.info("Generating strong password.");
		return strongPasswordGenerator.generatePassword();
	}
}
