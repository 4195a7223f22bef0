/*
 * Registers Jersey's provider for StreamingOutput response entities in the application's Jersey
 * environment when the bundle runs.
 */
package co.brivoria.dropwizard.bundles;

import com.sun.jersey.core.impl.provider.entity.StreamingOutputProvider;

import io.dropwizard.assets.AssetsBundle;
import io.dropwizard.setup.Environment;

public class StreamingContentBundle extends AssetsBundle {

    @Override
    public void run(Environment environment) {
        // A new provider instance is registered on each run call.
        environment.jersey().register(new StreamingOutputProvider());
    }
}
