CREATE TABLE account (
    account_id UUID PRIMARY KEY,
    email VARCHAR(255) NOT NULL UNIQUE,
    password VARCHAR(255) NOT NULL,
    password_salt VARCHAR(255) NOT NULL,
    password_reset_token VARCHAR(255),
    password_reset_expiry_timestamp TIMESTAMP,
    first_name VARCHAR(255),
    last_name VARCHAR(255),
    verification_code VARCHAR(255),
    verification_code_salt VARCHAR(255),
    is_verified BOOLEAN NOT NULL DEFAULT FALSE,
    created_timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
    last_modified_timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);
