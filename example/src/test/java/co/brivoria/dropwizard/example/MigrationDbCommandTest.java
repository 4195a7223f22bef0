/*
 * Runs the migrateDb command three times against the example PostgreSQL database and compares the
 * sorted public tables after each run: a plain run applies the migrations and keeps unrelated
 * tables, while -c first removes them.
 */
package co.brivoria.dropwizard.example;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Needs the PostgreSQL database of example.yml, which the README's steps and .ci/run start.
 */
public class MigrationDbCommandTest {

    @Test
    public void migrateDbAppliesMigrationsAndCleansFirstWithC() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/example", "example", "example");
             Statement statement = connection.createStatement()) {
            // Dropping all three tables first lets the test run again on the same database.
            statement.execute("DROP TABLE IF EXISTS account, flyway_schema_history, leftover");
            new ExampleApplication().run(new String[] {"migrateDb", "example.yml"});
            assertEquals("account,flyway_schema_history", tables(statement));

            statement.execute("CREATE TABLE leftover (id INT)");
            new ExampleApplication().run(new String[] {"migrateDb", "example.yml"});
            // Without -c the extra table survives the migration.
            assertEquals("account,flyway_schema_history,leftover", tables(statement));

            new ExampleApplication().run(new String[] {"migrateDb", "-c", "example.yml"});
            assertEquals("account,flyway_schema_history", tables(statement));
        }
    }

    private String tables(Statement statement) throws Exception {
        // string_agg with ORDER BY yields one comma-joined, sorted row, so the result compares as
        // a plain string.
        try (ResultSet tables = statement.executeQuery(
                "SELECT string_agg(tablename, ',' ORDER BY tablename) FROM pg_tables WHERE schemaname = 'public'")) {
            tables.next();
            return tables.getString(1);
        }
    }
}
