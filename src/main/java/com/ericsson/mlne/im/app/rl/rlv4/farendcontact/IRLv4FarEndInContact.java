/*
 * setContextMoid must be called before isFarEndInContact.
 */
package com.ericsson.mlne.im.app.rl.rlv4.farendcontact;

import no.dravivio.mgt.MOID;

public interface IRLv4FarEndInContact {
  
  public boolean isFarEndInContact();

  public void setContextMoid(MOID moid);
}
