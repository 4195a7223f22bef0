/*
 * The host's part, as a user's application does it: adds the library's bundles and migrateDb
 * command, and registers a streaming resource and a development asset servlet over the folder
 * "assets". Run it from this module's folder: server example.yml, or migrateDb [-c] example.yml.
 */
package co.brivoria.dropwizard.example;

import co.brivoria.dropwizard.assets.DevelopmentAssetServlet;
import co.brivoria.dropwizard.bundles.ServletBundle;
import co.brivoria.dropwizard.bundles.StreamingContentBundle;
import co.brivoria.dropwizard.cli.MigrationDbCommand;
import co.brivoria.dropwizard.configuration.BazoConfiguration;
import co.brivoria.dropwizard.smtp.DefaultSmtpLogAppenderBundle;

import com.google.common.base.Charsets;

import io.dropwizard.Application;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.StreamingOutput;

public class ExampleApplication extends Application<BazoConfiguration> {

    public static void main(String[] args) throws Exception {
        new ExampleApplication().run(args);
    }

    @Override
    public void initialize(Bootstrap<BazoConfiguration> bootstrap) {
        bootstrap.addBundle(new ServletBundle<BazoConfiguration>());
        bootstrap.addBundle(new StreamingContentBundle());
        bootstrap.addBundle(new DefaultSmtpLogAppenderBundle<BazoConfiguration>());
        bootstrap.addCommand(new MigrationDbCommand("public"));
    }

    @Override
    public void run(BazoConfiguration configuration, Environment environment) {
        environment.jersey().register(new StreamingResource());
        environment.servlets()
                .addServlet("assets", new DevelopmentAssetServlet("assets", "/assets", "index.html", Charsets.UTF_8))
                .addMapping("/assets/*");
    }

    @Path("/stream")
    public static class StreamingResource {

        @GET
        @Produces(MediaType.TEXT_PLAIN)
        public StreamingOutput stream() {
            return output -> output.write("Streamed by the example application.\n".getBytes(Charsets.UTF_8));
        }
    }
}
