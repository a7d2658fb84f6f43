/*
 * Abstract contract for driving a software upgrade on one MOID: tracking state changes and
 * starting, aborting, activating, falling back and confirming an upgrade.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

public abstract class SoftwareUpgradeStateController
{
  public abstract void setMOID(MOID sw);

  public abstract void handleChange(AxxEnum state);

  public abstract boolean hasChanged(AxxEnum state);

  public abstract void startUpgrade(Integer axxTimerValueInSec);

  public abstract void abortUpgrade();

  public abstract void activate();

  public abstract void fallback();

  public abstract void confirm();
}
