package no.dravivio.common.config;

import java.io.IOException;

/**
 * Interface implemented by configuration loaders.
 * Loads a configuration file referenced from a {@link ConfigSource}
 */
public interface ConfigLoader<T> {

    /**
     * Implementations should fill the container with add; a load that throws IOException still
     * leaves the container marked initialized.
     */
    public void load(ConfigContainerImpl<T> cont, ConfigSource source) throws IOException;

}
