package no.dravivio.common.cache;

/**
 * A stamp which implements equals methods, valid if the stamps are equal. Must implement stamp.hashCode() also.
 */
public interface ValidityStamp {
  /**
   * A cached entry stays valid only while its stamp equals the freshly created one.
   */
  public boolean equals(Object o);
}
