/*
 * Helpers for salted password-style hashing. getSalt makes a random salt, and getHash combines
 * text and salt into a SHA-512 digest. The same salt must be stored and reused to reproduce a
 * hash.
 */
package co.brivoria.dropwizard.tools;

import com.google.common.base.Charsets;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import org.apache.commons.lang3.RandomStringUtils;

import java.security.SecureRandom;

public class Hash {

  private static final HashFunction hashFunction = Hashing.sha512();

  private static final SecureRandom random = new SecureRandom();

  public static String getHash(String textToHash, String salt) {

    // The text is hashed before the salt, both as UTF-8. The result is the digest as a
    // 128-character lowercase hex string.
    return hashFunction
        .newHasher()
        .putString(textToHash, Charsets.UTF_8)
        .putString(salt, Charsets.UTF_8)
        .hash()
        .toString();

  }

  public static String getSalt() {
    // Start and end of 0 mean the full character range, filtered to letters and digits, which
    // gives 12 characters.
    return RandomStringUtils.random(12, 0, 0, true, true, null, random);
  }

}
