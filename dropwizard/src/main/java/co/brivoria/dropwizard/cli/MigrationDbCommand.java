/*
 * Adds a "migrateDb" command-line command that reads the database connection settings from the
 * loaded configuration and applies pending Flyway migrations to one schema. It can optionally wipe
 * that schema first. The constructor fixes the schema name, and configure adds the clean flag. run
 * then configures Flyway with the data source URL, user, password and schema and migrates.
 */
package co.brivoria.dropwizard.cli;

import co.brivoria.dropwizard.configuration.BazoConfiguration;

import io.dropwizard.cli.ConfiguredCommand;
import io.dropwizard.setup.Bootstrap;

import net.sourceforge.argparse4j.impl.Arguments;
import net.sourceforge.argparse4j.inf.Namespace;
import net.sourceforge.argparse4j.inf.Subparser;

import org.flywaydb.core.Flyway;

public class MigrationDbCommand extends ConfiguredCommand<BazoConfiguration> {

    private final String schema;

    public MigrationDbCommand(String schema) {
        super("migrateDb", "Migrate database");
        this.schema = schema;
    }

    @Override
    public void configure(Subparser subparser) {
        super.configure(subparser);

        // Stored under dest "clean" so run can read it back with namespace.getBoolean("clean");
        // storeTrue makes it false when the flag is absent.
        subparser.addArgument("-c", "--clean-db")
                .dest("clean")
                .action(Arguments.storeTrue())
                .help("Clean database before migrating");
    }

    @Override
    protected void run(Bootstrap<BazoConfiguration> bootstrap,
                       Namespace namespace,
                       BazoConfiguration configuration) throws Exception {

        String url = configuration.getDataSourceFactory().getUrl();
        String username = configuration.getDataSourceFactory().getUser();
        String password = configuration.getDataSourceFactory().getPassword();
        boolean clean = namespace.getBoolean("clean");

        Flyway flyway = Flyway.configure()
                .dataSource(url, username, password)
                .schemas(schema)
                .load();

        // Clean runs before migrate because clean drops the objects in the configured schema, so
        // migrate then rebuilds it from the first migration.
        if (clean) {
            flyway.clean();
        }
        flyway.migrate();
    }
}
