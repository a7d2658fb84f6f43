package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * PMOverviewTable represents the attributes in EthernetIf MRBean.
 *
 */
public class PMOverviewTable extends MrBean {

  private static final long serialVersionUID = -6667196431486510829L;
  /**
   * Sentinel the Speed attribute reports when the EthernetIf does not carry its own speed;
   * 4294967295 is the largest unsigned 32-bit value.
   */
  private static final long NOT_USED_VALUE = 4294967295L;

  private boolean isPQoSSupported = EthernetUtil.isPQoSSupported();

  /**
   * Constructor. Creates the object from the meta info which specifies the names of all the
   * operations and properties of the MbeanInfo.
   *
   * @param info -
   *          the meta info
   */
  public PMOverviewTable(MBeanInfo info) {
    super(info);
  }

  /**
   * Returns the type Property of the current instance of EthernetIf MBean.
   *
   * @return the value of property getLabel
   */
  public String getLabel() {
    return (String) this.resource.getAttribute(moid, "Moc") + " "
        + (String) this.resource.getAttribute(moid, "Moi");
  }

  /**
   * Returns the Speed Property of the current instance of EthernetIf MBean.
   *
   * @return the value of property getSpeed
   */
  public Object getSpeed() {
    Object tmpSpeed = this.resource.getAttribute(moid, "Speed");
    // A missing or non-Long Speed attribute counts as 0 rather than throwing.
    long speed = tmpSpeed instanceof Long ? (Long) tmpSpeed : 0;

    // Only the sentinel triggers the fallback to the Interface HighSpeed attribute; any other raw
    // value is converted as is.
    if (speed == NOT_USED_VALUE) {
      try {
        // Interface instance has the same index as EthernetIf instance
        MOID ifxMOID = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", moid.getObjectId().toString(), moid
            .getResourceId());

        // query in order to verify that Interface instance exist.
        MOIDList moidList = this.resource.queryMBeans(ifxMOID);

        if (moidList != null && moidList.size() > 0) {
          // Only the first matching Interface instance is read.
          ifxMOID = moidList.get(0);

          Object newSpeed = this.resource.getAttribute(ifxMOID, "HighSpeed");

          // if highspeed is not used, we use "speed" instead
          if (newSpeed instanceof Long && (Long) newSpeed != 0) {
            speed = (Long) newSpeed;
            // HighSpeed is scaled by one million so it is in bit/s like Speed; for example
            // HighSpeed 10000 gives 10000000000.
            speed = speed * 1000000;
          }
        } else {
          // No matching Interface instance means the speed cannot be resolved, so it is shown as
          // 0.
          speed = 0;
        }
      } catch (Exception e) {
        // Any failure during the lookup shows 0 instead of the sentinel value.
        speed = 0;
      }
    }

    // The speed is converted from bit/s to Mbit/s and rounded to two decimals before formatting.
    float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);
    return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
  }

  /**
   * Returns the maximum available speed value.
   *
   * @return maximum speed value
   */
  public Object getMaxSpeed() {
    // If Moc is neither WAN nor LAN, the MOID stays null and is passed to getAttribute as null.
    MOID statusAndConfigMoid = null;
    String ethIfMoc = (String) this.resource.getAttribute(moid, "Moc");

    if (ethIfMoc != null) {
      if (ethIfMoc.equals("WAN")) { // WAN
        statusAndConfigMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig", "WAN");
      } else if (ethIfMoc.equals("LAN")) {
        statusAndConfigMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", "LAN");
      }
    }

    // MaxSpeed is read from the WAN or LAN status-and-config object chosen by Moc.
    Object maxSpeed = getAttribute(statusAndConfigMoid, "MaxSpeed");
    return maxSpeed;
  }

  /**
   * Returns the minimum available speed value.
   *
   * @return minimum speed value
   */
  public Object getMinSpeed() {
    MOID statusandConfigMoid = null;
    String ethIfMoc = (String) this.resource.getAttribute(moid, "Moc");

    if (ethIfMoc != null) {
      if (ethIfMoc.equals("WAN")) {
        statusandConfigMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig", "WAN");
      } else if (ethIfMoc.equals("LAN")) {
        statusandConfigMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", "LAN");
      }
    }

    // MinSpeed is read from the same WAN or LAN status-and-config object as getMaxSpeed.
    Object minSpeed = getAttribute(statusandConfigMoid, "MinSpeed");
    return minSpeed;
  }

  /**
   * Returns the typeAttRef Property of the current instance of EthernetIf MBean.
   *
   * @return the value of property getBandwidth
   */
  public AttRef getBandwidth() {
    MOID bandwidthMoid = null;
    String ethIfMoc = (String) this.resource.getAttribute(moid, "Moc");

    if (ethIfMoc != null) {
      if (ethIfMoc.equals("WAN")) { // WAN
        bandwidthMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.Bandwidth", "WAN");

      } else if (ethIfMoc.equals("LAN")) { // LAN
        bandwidthMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.Bandwidth", "LAN");
      }
    }

    // For a Moc other than WAN or LAN, the AttRef wraps a null MOID rather than being null.
    return new AttRef(bandwidthMoid);
  }

  /**
   * Returns the type AttRef Property of the current instance of EthernetIf MBean.
   *
   * @return the value of property getBandwidthTc
   */
  public AttRef getBandwidthTc() {
    MOID bandwidthTcMoid = null;
    String ethIfMoc = (String) this.resource.getAttribute(moid, "Moc");

    if (ethIfMoc != null) {
      if (ethIfMoc.equals("WAN")) { // WAN
        bandwidthTcMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.BandwidthTc", "WAN");

      } else if (ethIfMoc.equals("LAN")) { // LAN
        // LAN per-class bandwidth is shown only when extended egress buffering is on or PQoS is
        // supported; otherwise the reference is null.
        if (!isExtendedBufferEnabled() && !isPQoSSupported)
          return null;
        bandwidthTcMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.BandwidthTc", "LAN");
      }
    }

    return new AttRef(bandwidthTcMoid);
  }

  /**
   * Returns the type AttRef Property of the current instance of EthernetIf MBean.
   *
   * @return the value of property getFrameDelay
   */
  public AttRef getFrameDelay() {
    // With PQoS support, frame delay is never shown for either WAN or LAN.
    if (isPQoSSupported)
      return null;

    MOID frameDelayMoid = null;
    String ethIfMoc = (String) this.resource.getAttribute(moid, "Moc");

    if (ethIfMoc != null) {
      if (ethIfMoc.equals("WAN")) { // WAN
        frameDelayMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.FrameDelay", "WAN");
      } else if (ethIfMoc.equals("LAN")) {
        // LAN frame delay also needs extended egress buffering enabled.
        if (!isExtendedBufferEnabled()) {
          return null;
        }
        frameDelayMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.FrameDelay", "LAN");
      }
    }

    return new AttRef(frameDelayMoid);
  }

  /**
   * Returns the type AttRef Property of the current instance of EthernetIf MBean.
   *
   * @return the value of property getFrameDelayTc
   */
  public AttRef getFrameDelayTc() {
    // With PQoS support, per-class frame delay is never shown for either WAN or LAN.
    if (isPQoSSupported)
      return null;

    MOID frameDelayTcMoid = null;
    String ethIfMoc = (String) this.resource.getAttribute(moid, "Moc");

    if (ethIfMoc != null) {
      if (ethIfMoc.equals("WAN")) { // WAN
        frameDelayTcMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.FrameDelayTc", "WAN");
      } else if (ethIfMoc.equals("LAN")) {
        if (!isExtendedBufferEnabled()) {
          return null;
        }
        frameDelayTcMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.FrameDelayTc", "LAN");
      }
    }

    return new AttRef(frameDelayTcMoid);
  }

  /**
   * Returns the type AttRef Property of the current instance of EthernetIf MBean.
   *
   * @return the value of property getTrafficPerformance
   */
  public AttRef getTrafficPerformance() {
    MOID trafficPerfomanceMoid = null;
    String ethIfMoc = (String) this.resource.getAttribute(moid, "Moc");

    if (ethIfMoc != null) {
      if (ethIfMoc.equals("WAN")) { // WAN
        trafficPerfomanceMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.TrafficPerformance", "WAN");
      } else if (ethIfMoc.equals("LAN")) { // LAN
        trafficPerfomanceMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.TrafficPerformance", "LAN");
      }
    }

    return new AttRef(trafficPerfomanceMoid);
  }

  /**
   * Returns the type AttRef Property of the current instance of EthernetIf MBean.
   *
   * @return the value of property getTrafficPerformanceTc
   */
  public AttRef getTrafficPerformanceTc() {
    MOID trafficPerfomanceTcMoid = null;
    String ethIfMoc = (String) this.resource.getAttribute(moid, "Moc");

    if (ethIfMoc != null) {
      if (ethIfMoc.equals("WAN")) { // WAN
        trafficPerfomanceTcMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.TrafficPerformanceTc", "WAN");
      } else if (ethIfMoc.equals("LAN")) { // LAN
        // Same LAN rule as getBandwidthTc: this needs extended buffering or PQoS support.
        if (!isExtendedBufferEnabled() && !isPQoSSupported)
          return null;
        trafficPerfomanceTcMoid = createMoid("com.ericsson.mlne.im.fa.ethernet.TrafficPerformanceTc", "LAN");
      }
    }

    return new AttRef(trafficPerfomanceTcMoid);
  }

  /**
   * Object id has the form "<WAN|LAN>:<index>", so each child object shares this interface's
   * index.
   */
  private MOID createMoid(String className, String oidName) {
    return new MOID(className, oidName + ":" + getIndexString(), resource.getRID());
  }

  /**
   * Returns false when the object id is null, the attribute is missing, or the read fails, so
   * callers hide LAN extended views.
   */
  private Boolean isExtendedBufferEnabled() {
    final int EXTENDED_BUFFER_ENABLED = 1;
    if (moid.getObjectId() != null) {
      // Extended buffer configuration only valid on LAN
      MOID lanStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig",
          "LanStatusAndConfig." + moid.getObjectId().getId(), resource.getRID());

      try {
        AxxEnum extendedEgressQos = (AxxEnum) context.getManagementServer().getAttribute(lanStatusAndConfigMoid,
            "ExtendedEgressQoS");
        // Only the enum value 1 counts as enabled; any other value, or null, means disabled.
        return extendedEgressQos != null ? (extendedEgressQos.value() == EXTENDED_BUFFER_ENABLED) : false;
      } catch (OperationException | MBeanException e) {
        log.error(e);
      }
    }

    return false;
  }

}
