package no.dravivio.common.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view over a configuration map; the map passed in replaces the default empty one.
 */
public class CacheConfig {

   protected Map config = new HashMap();

   // the config needs to match the structure used by the config loader
   // that is Map of Map
   public CacheConfig(Map config) {
      this.config = config;
   }

   public Object getConfigItem(String itemName) {
      return(config.get(itemName));
   }   
   
}
