/*
 * Mutable account record whose setters return the same instance for chaining, plus methods that
 * derive hashed credentials from the current password field. hashPassword replaces the plain
 * password with a salted hash and stores the salt, and isMatchingPassword repeats that hash with
 * the stored salt to compare. The verification and reset tokens hash whatever password holds at
 * call time under a fresh salt, so their value depends on whether hashPassword ran first.
 * Timestamps pass through SqlTimestampHelper.getNewTimestamp on both set and get.
 */
package co.brivoria.dropwizard.model;

import co.brivoria.dropwizard.tools.Hash;
import co.brivoria.dropwizard.tools.SqlTimestampHelper;

import java.sql.Timestamp;
import java.util.UUID;

public class Account {

    private UUID accountId;
    private String email;
    private String password;
    private String passwordSalt;
    private String passwordResetToken;
    private Timestamp passwordResetExpiryTimestamp;
    private String firstName;
    private String lastName;
    private String verificationCode;
    private String verificationCodeSalt;
    /**
     * Defaults to false so a new account starts unverified and toString's unboxing has a value.
     */
    private Boolean isVerified = false;
    private Timestamp createdTimestamp;
    private Timestamp lastModifiedTimestamp;
    /**
     * Only stored and returned; no method in this class reads it.
     */
    private String oldPassword;

    /*
     ****************
     * GETTERS AND SETTERS
     ****************
     */

    public UUID getAccountId() {
        return accountId;
    }

    public Account setAccountId(UUID accountId) {
        this.accountId = accountId;
        return this;
    }

    public Timestamp getCreatedTimestamp() {
        return SqlTimestampHelper.getNewTimestamp(createdTimestamp);
    }

    public Account setCreatedTimestamp(Timestamp createdTimestamp) {
        this.createdTimestamp = SqlTimestampHelper.getNewTimestamp(createdTimestamp);
        return this;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    public Account setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
        return this;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public Account setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
        return this;
    }

    public String getVerificationCodeSalt() {
        return verificationCodeSalt;
    }

    public Account setVerificationCodeSalt(String verificationCodeSalt) {
        this.verificationCodeSalt = verificationCodeSalt;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public Account setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public Account setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public Account setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public Account setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getEmailSuffix() {
        // indexOf gives -1 when there is no "@", so the +1 yields 0 and the whole string is
        // returned; "user@host" gives index 5 and "host". A null email throws
        // NullPointerException.
        int suffixIndex = email.indexOf("@") + 1; // add 1, so @ is not included in the suffix
        return email.substring(suffixIndex);
    }

    public Timestamp getLastModifiedTimestamp() {
        return SqlTimestampHelper.getNewTimestamp(lastModifiedTimestamp);
    }

    public Account setLastModifiedTimestamp(Timestamp lastModifiedTimestamp) {
        this.lastModifiedTimestamp = SqlTimestampHelper.getNewTimestamp(lastModifiedTimestamp);
        return this;
    }

    public String getPasswordSalt() {
        return passwordSalt;
    }

    public Account setPasswordSalt(String passwordSalt) {
        this.passwordSalt = passwordSalt;
        return this;
    }

    public String getPasswordResetToken() {
        return passwordResetToken;
    }

    public Account setPasswordResetToken(String passwordResetToken) {
        this.passwordResetToken = passwordResetToken;
        return this;
    }

    public Timestamp getPasswordResetExpiryTimestamp() {
        return SqlTimestampHelper.getNewTimestamp(passwordResetExpiryTimestamp);
    }

    public Account setPasswordResetExpiryTimestamp(Timestamp passwordResetExpiryTimestamp) {
        this.passwordResetExpiryTimestamp = SqlTimestampHelper.getNewTimestamp(passwordResetExpiryTimestamp);
        return this;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public Account setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }

    /*
     *************
     * PUBLIC
     *************
     */

    public void hashPassword() {
        // The salt is stored before the password is overwritten with its hash; calling this twice
        // hashes the hash, after which isMatchingPassword fails for the plain text.
        passwordSalt = Hash.getSalt();
        password = Hash.getHash(password, passwordSalt);
    }

    public void createNewAccountVerificationToken() {
        verificationCodeSalt = Hash.getSalt();
        // A fresh salt on each call gives a new code each time; the salt is kept in
        // verificationCodeSalt alongside it.
        verificationCode = Hash.getHash(this.password, verificationCodeSalt);
    }

    public void createPasswordResetToken() {
        // The salt used here is discarded, so the token can only be recognised by comparing
        // against the stored token itself.
        this.passwordResetToken = Hash.getHash(this.password, Hash.getSalt());
    }

    @Override
    public String toString() {
        // The password, password salt, reset token and oldPassword are left out of the string.
        StringBuilder accountStringBuilder = new StringBuilder();
        accountStringBuilder.append(this.getClass().getName());
        accountStringBuilder.append(" OBJECT {");
        accountStringBuilder.append(" accountId:" + getAccountId());
        accountStringBuilder.append(", email:" + email);
        accountStringBuilder.append(", firstName:" + firstName);
        accountStringBuilder.append(", lastName:" + lastName);
        accountStringBuilder.append(", isVerified:" + (getIsVerified() ? "true" : "false"));
        accountStringBuilder.append(", verificationCode:" + getVerificationCode());
        accountStringBuilder.append(", verificationSalt:" + getVerificationCodeSalt());
        accountStringBuilder.append(", createdTimestamp:" + getCreatedTimestamp());
        accountStringBuilder.append(", lastModifiedTimestamp:" + getLastModifiedTimestamp());
        accountStringBuilder.append("}");
        return accountStringBuilder.toString();
    }

    public Boolean isMatchingPassword(String passwordToCheck) {
        // Uses the stored salt so the same input reproduces the hash hashPassword produced; before
        // hashPassword has run, password still holds plain text and a match is not expected.
        String hashedPasswordToCheck = Hash.getHash(passwordToCheck, this.passwordSalt);
        return hashedPasswordToCheck.equals(this.password);
    }
}
