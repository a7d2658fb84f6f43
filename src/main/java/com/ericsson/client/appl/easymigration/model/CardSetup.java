package com.ericsson.client.appl.easymigration.model;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import no.dravivio.mgt.MOID;

/**
 * The card setup class
 */
public class CardSetup {

  protected Card low;
  protected Card high;
  protected Card active;
  protected Card passive;
  protected String friendlyName;
  protected List<String> validationFaults = new LinkedList<String>();

  /**
   * Constructor
   * @param friendlyName .
   * @param m .
   */
  public CardSetup(String friendlyName, MOID m) {
    low = new Card(m);
    this.friendlyName = friendlyName;
  }

  /**
   * Constructor
   * @param friendlyName .
   * @param low .
   * @param high .
   * @param active .
   */
  public CardSetup(String friendlyName, MOID low, MOID high, MOID active) {
    this(friendlyName, low);
    this.high = new Card(high);
    // Cards are matched by equals(), so an equal but separate active MOID makes the
    // high card active.
    boolean activeIsHigh = Objects.equals(active, high);
    this.active = activeIsHigh ? this.high : this.low;
    passive = activeIsHigh ? this.low : this.high;
  }

  /**
   * isContaining
   * @param m .
   * @return boolean
   */
  public boolean isContaining(MOID m) {
    return (low != null && low.getMoid().equals(m)) || (high != null && high.getMoid().equals(m));
  }

  /**
   * isProtective
   * @return boolean
   */
  public boolean isProtective() {
    // A setup is protected only when it has a high-slot card; single-card setups have no active or
    // passive card.
    return high != null;
  }

  /**
   * getCard
   * @return CurrentCard
   */
  public Card getCard() {
    return low;
  }

  /**
   * getCardHighSlot
   * @return high
   */
  public Card getCardHighSlot() {
    return high;
  }

  /**
   * getActive
   * @return active
   */
  public Card getActive() {
    return active;
  }

  /**
   * getPassive
   * @return passive
   */
  public Card getPassive() {
    return passive;
  }

  @Override public String toString() {
    return friendlyName;
  }

  /**
   * isValid
   * @return boolean
   */
  public boolean isValid() {
    // The setup is valid only while no reasons have been added.
    return validationFaults.size() == 0;
  }

  /**
   * getInvalidReasons
   * @return List
   */
  public List<String> getInvalidReasons() {
    // Callers get a read-only view; reasons are added only through addInvalidationReason.
    return Collections.unmodifiableList(validationFaults);
  }

  /**
   * addInvalidationReason
   * @param reason .
   */
  public void addInvalidationReason(String reason) {
    validationFaults.add(reason);
  }

}
