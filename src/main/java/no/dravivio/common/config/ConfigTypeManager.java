package no.dravivio.common.config;

import java.util.Iterator;
import java.util.Set;

/**
 * A ConfigTypeManager handles all Config Containers of a certain type
 * (see {@link ConfigContainer#getType()}).
 */
public interface ConfigTypeManager {
  /**
   * Get the Config Container with the given name
   * @param name the name of the Config Container
   * @return the Config Container or null if not found
   */
  ConfigContainer getContainer(String name);

  /**
   * Get the Config Container with the given name, creating if necessary if indicated
   * @param name the name of the Config Container
   * @param create a flag determining whether the Config Container should be created
   *    if it does not exist
   * @return the Config Container or null if not found
   */
  ConfigContainer getContainer(String name, boolean create);

  /**
   * Get the Config Container with the given name and version
   * @param name the name of the Config Container
   * @param ver the version of the Config Container
   * @return the Config Container or null if not found
   */
  ConfigContainer getContainer(String name, String ver);

  /**
   * Get the Config Container with the given name and version, creating if necessary if indicated
   * @param name the name of the Config Container
   * @param ver the version of the Config Container
   * @param create a flag determining whether the Config Container should be created
   *    if it does not exist
   * @return the Config Container or null if not found
   */
  ConfigContainer getContainer (String name, String ver, boolean create);

  /**
   * Get all the Config Containers for this Type Manager
   * @return the set of Config Containers
   */
  Set getContainers();

  /**
   * Get an iterator to all the Config Containers for this Type Manager
   * @return an iterator for all Config Containers
   */
  Iterator containers();

  /**
   * Get a set of all the SourceIds handled by this Config Type Manager
   * @return the set of Source Ids
   */
  Set getSourceIds();
}
