/*
 * Holds the settings that Dropwizard binds from the configuration file through Jackson and then
 * validates: a development flag, a cache expiry string, SMTP settings and the database pool
 * factory.
 */
package co.brivoria.dropwizard.configuration;

import co.brivoria.dropwizard.smtp.SmtpConfiguration;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.dropwizard.Configuration;
import io.dropwizard.db.DataSourceFactory;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class BrivoriaConfiguration extends Configuration {
	
	@JsonProperty
    private boolean developmentMode;
	
	/**
	 * Kept as raw text; nothing here parses it, and it stays null when the key is absent.
	 */
	@JsonProperty
	private String cacheExpiry;
    
    @NotNull
    @JsonProperty
    private SmtpConfiguration smtp = new SmtpConfiguration();
    
    @Valid
    @NotNull
    private DataSourceFactory database = new DataSourceFactory();
    
	public boolean isDevelopmentMode() {
        return this.developmentMode;
    }
	
    @JsonProperty("database")
    public DataSourceFactory getDataSourceFactory() {
        return this.database;
    }

    /**
     * Binding the accessors to "database" maps that key onto this field.
     */
    @JsonProperty("database")
    public void setDataSourceFactory(final DataSourceFactory dataSourceFactory) {
        this.database = dataSourceFactory;
    }
    
    @JsonProperty("smtp")
    public SmtpConfiguration getSmtp() {
        return this.smtp;
    }
    
    @JsonProperty("smtp")
    public void setSmtp(final SmtpConfiguration smtp) {
        this.smtp = smtp;
    }
    
    public String getCacheExpiry() {
    	return cacheExpiry;
    }
}
