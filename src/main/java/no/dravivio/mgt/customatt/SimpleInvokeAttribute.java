package no.dravivio.mgt.customatt;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;

/**
 * Reflects a given attribute and allows invocations of methods.
 */
public class SimpleInvokeAttribute extends AbstractCustomImplementation implements CustomAttributeGetter, CustomAttributeSetter{
  private static final Logger log = Logger.getLogger();

  private static final String NAENUM = "NAEnum";

  /**
   * Shared empty argument list for every invocation; it is never filled.
   */
  private static final AttributeList PARAMS = new AttributeList();
  
  /**
   * Shared zero-length array returned for every call.
   */
  private static final String REQATTS[] = new String[0];

  // BEGIN METHODS ====================================================================================================
  

  /**
   * Return an AxxEnum for the attribute's constraint, or NAEnum if the attribute is not an AxxEnum.
   */
  public Object getAttribute(MOID moid, String attName, AttributeList reqatts, MBeanContext mbctx) {
    MBeanAttributeInfo attinfo =
      mbctx.getResource().getMBeanContainer().getMBeanInfo(moid).getAttribute(attName);

    // Only attributes typed as AxxEnum get a real enum bound to their constraint id and the
    // resource's constraint repository.
    if (attinfo.getType().equals(AxxEnum.class.getName())){
      return new AxxEnum(attinfo.getConstraintId(),
                         new ContId( mbctx.getResource().getConstraintRepository().getId().getId()));
    }
    return new AxxEnum(NAENUM);
  }

  /**
   * Invoke the methods if something else than NAEnum.
   */
  public void setAttribute(MOID moid, String attname, Object attval, MBeanContext mbctx) {
    AxxEnum val = (AxxEnum)attval;
    // A null value or value 0 means no action is requested, so nothing is invoked.
    if (val == null || val.value() == 0) return;

    // The method name is looked up under "invoke" plus the enum value, e.g. value 2 reads
    // parameter "invoke2".
    String methodName = super.getParemeterValue("invoke"+val.value());
    if (methodName == null){
      log.error("unknown invoke key "+val.value()+" for "+moid.getClassname()+":"+attname);
    }else{
      // Invoked with the shared empty PARAMS list, so the target method gets no arguments.
      mbctx.getResource().invoke(moid, methodName, PARAMS);
    }
    
  }


  // ADMIN ============================================================================================================

  /**
   * This customatt needs no required attributes, so return the empty string array.
   */
  public String[] getRequiredAttributes() {
    return REQATTS;
  }


}
