package no.dravivio.common.as;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Holder for the properties associated with a user. Extends HashMap, and can be serialized
 * if the keys and values in the map are all serializeable.
 * 
 */
public class UserProperties extends HashMap implements Map {
}
