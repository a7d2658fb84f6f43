package no.dravivio.mgt.db;

import no.dravivio.mgt.OperationException;

/**
 * A container DB or relation DB failed to store or read its data.
 */
public class DBErrorException extends OperationException {

  /**
   * Kept fixed so that serialized instances stay compatible as the class changes.
   */
  static final long serialVersionUID = -3395318532427405613L;

  /**
   * @param message what went wrong
   */
  public DBErrorException(String message) {
    super(message);
  }
}
