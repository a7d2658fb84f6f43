package no.dravivio.common.cache;

/**
 * Pairs a cached item with the validity stamp it was stored under.
 */
public final class CacheEntry<E> {

  private ValidityStamp stamp;

  private E item; // the item stored

  public CacheEntry(ValidityStamp stamp, E item) {
    this.stamp = stamp;
    this.item = item;
  }

  /**
   * @return Returns the item.
   */
  public E getItem() {
    return this.item;
  }

  /**
   * @return Returns the stamp.
   */
  public ValidityStamp getStamp() {
    return this.stamp;
  }

  /**
   * @param stamp The stamp.
   */
  public void setStamp(ValidityStamp stamp) {
    this.stamp = stamp;
  }

  public void setItem(E item) {
    this.item = item;
  }
}
