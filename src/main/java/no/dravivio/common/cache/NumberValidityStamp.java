/*
 * Validity stamp that is valid while its wrapped Number stays equal, as CacheMap compares stored
 * and current stamps with equals; the optional name appears only in toString.
 */
package no.dravivio.common.cache;

/**
 * A validity stamp that is valid for new number values
 */
public class NumberValidityStamp implements ValidityStamp {
  
  private final Number number;
  private String name;
  public NumberValidityStamp( Number number) {
    super();
    this.number = number;
  }
  
  public NumberValidityStamp( Number number , String name) {
    this(number);
    this.name = name;
  }
  
  public boolean equals(Object o) {
    boolean result = false;
    // A stamp with a null number equals nothing, not even itself, so it always counts as changed.
    if (this.number != null) {
      if (o instanceof NumberValidityStamp) {
        Number otherNumber = ((NumberValidityStamp)o).number;
        if (otherNumber != null) {
          // Number equality is type sensitive: an Integer 1 and a Long 1 do not match.
          result =  this.number.equals(otherNumber);  
        } 
      }
    }
    return result;
  }
  
  public int hashCode() {
    return this.number.hashCode();
  }
  
  public String toString() {
    return "NumberValidityStamp["+name+","+this.number+"]";
  }
}
