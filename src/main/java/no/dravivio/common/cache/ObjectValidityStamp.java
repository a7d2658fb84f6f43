/*
 * Validity stamp that is valid while its wrapped value stays equal by the value's own equals; the
 * optional name appears only in toString.
 */
package no.dravivio.common.cache;

/**
 * A validity stamp that is used for equals comparisons
 */
public class ObjectValidityStamp implements ValidityStamp {
  
  private final Object value;
  private String name;
  public ObjectValidityStamp( Object value) {
    super();
    this.value = value;
  }

  public ObjectValidityStamp(Object value, String name) {
    this(value);
    this.name = name;
  }

  public boolean equals(Object o) {
    boolean result = false;
    // A stamp with a null value equals nothing, not even itself, so it always counts as changed.
    if (this.value != null) {
      if (o instanceof ObjectValidityStamp) {
        Object otherValue = ((ObjectValidityStamp)o).value;
        if (otherValue != null) {
          // Only the values are compared; stamps with different names but equal values match.
          result =  this.value.equals(otherValue);  
        } 
      }
    }
    return result;
  }
  
  public int hashCode() {
    return this.value.hashCode();
  }
  
  public String toString() {
    return "ObjectValidityStamp["+name+","+this.value+"]";
  }
}
