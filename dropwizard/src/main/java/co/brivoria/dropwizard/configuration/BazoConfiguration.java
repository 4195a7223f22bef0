/*
 * Holds the application's Jackson-bound configuration: SSL and CORS filter switches, a cache
 * expiry string, SMTP settings and the database data source factory. The smtp and database fields
 * start as default instances, so a file that omits them still yields a non-null object. The
 * NotNull annotations reject an explicit null.
 */
package co.brivoria.dropwizard.configuration;

import co.brivoria.dropwizard.smtp.SmtpConfiguration;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.dropwizard.Configuration;
import io.dropwizard.db.DataSourceFactory;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class BazoConfiguration extends Configuration {

    @JsonProperty
    private boolean sslFilter;

    @JsonProperty
    private boolean corsFilter;

    /**
     * Kept as raw text; only a getter exposes it, and CacheStringParser reads strings of the form
     * "7 days".
     */
    @JsonProperty
    private String cacheExpiry;

    @NotNull
    @JsonProperty
    private SmtpConfiguration smtp = new SmtpConfiguration();

    @Valid
    @NotNull
    private DataSourceFactory database = new DataSourceFactory();

    @JsonProperty("sslFilter")
    public boolean isSslFilter() {
        return sslFilter;
    }

    @JsonProperty("corsFilter")
    public boolean isCorsFilter() {
        return corsFilter;
    }

    @JsonProperty("database")
    public DataSourceFactory getDataSourceFactory() {
        return database;
    }

    @JsonProperty("database")
    public void setDataSourceFactory(DataSourceFactory dataSourceFactory) {
        this.database = dataSourceFactory;
    }

    @JsonProperty("smtp")
    public SmtpConfiguration getSmtp() {
        return smtp;
    }

    @JsonProperty("smtp")
    public void setSmtp(SmtpConfiguration smtp) {
        this.smtp = smtp;
    }

    public String getCacheExpiry() {
        return cacheExpiry;
    }
}
