package no.dravivio.im.common;

import no.dravivio.il.db.XmlHelper;

/**
 * A helper class to create an IPv6Address object from a String.
 * 
 * This class implements the ValueFactory interface used to create value objects
 * for attributes.
 * 
 * This value factory can be used when parsing objects into their String
 * representation and then returning back to an object
 */
class IPv6AddressValueFactory implements XmlHelper.XmlMBeanParser.ValueFactory {

  /**
   * Create a value object from the string representation passed in.
   * A new IPv6Address object is created and returned.
   * 
   * @param strval the String representation of the IPv6Address to be created
   * @return the value object constructed from the string
   */
  public Object createValue(String strval) {
    // Unresolvable strings still give an object, but an invalid one that keeps the original text.
    IPv6Address result = new IPv6Address(strval);
    return result;
  }


}
