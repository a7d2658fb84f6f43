package no.dravivio.common.cache;

public interface ValidityStampFactory {
  /**
   * Create the current stamp for the key
   * @param key
   */
  public ValidityStamp createStamp(Object key);
}
