/*
 * Lists the VCG interface objects of the managed resource as port-info records, each tagged with a
 * cross-connect layer rate derived from the VCG's VC type. The constructor captures the context,
 * the xc MBean attribute infos and the constraint container id, and builds an iterator template.
 * query finds every VCG MOID on the management server and runs each one through that template.
 * IdToList turns a MOID into a list holding it under "Id". WanFillClosure reads that "Id" entry
 * back to look up the VC type, so it depends on the transformer's output.
 */
package com.ericsson.mlcraft.im.xc;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorStack;
import no.dravivio.common.ChainedAxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.im.common.xc.PortInfo;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.Transformer;

public class EOSPortInfoHandler extends AbstractXcTypeHandler implements XcConstants , IMC {
  
	protected static Logger log = Logger.getLogger();

  /**
   * Attribute infos of the xc MBean class given to the constructor; every port info produced gets
   * this array as its select info.
   */
  private MBeanAttributeInfo[] xcSelectInfo = null;
  private ContId containerId = null;
  private MBeanContext context;
  
  /**
   * Template that query turns into a fresh iterator on each call; it holds the transformer and
   * closure pushed in the constructor.
   */
  protected AxxIteratorStack<MOID> WanItTemplate = null;
 
  
  public EOSPortInfoHandler(MBeanContext context, String xcMBeanClass) {
    xcSelectInfo = getAttInfos(context, xcMBeanClass);
    // Every enum this handler creates is stamped with this container id, so all the layer values
    // resolve against the resource's constraint repository.
    containerId = new ContId(context.getResource().getConstraintRepository().getId().getId());
    this.context = context;
   
    WanItTemplate = new AxxIteratorStack<MOID> (null);
    WanItTemplate.push(new IdToList());
    WanItTemplate.push(new WanFillClosure());
    
    
  }

  public ContId getConstraintConstainerId() {
		return containerId;
	}
  
  public class IdToList implements Transformer {

    /**
     * Wraps one VCG MOID in a new port-info list whose only entry is "Id".
     */
    public Object transform(Object arg) {
      MOID moid = (MOID) arg;
      AttributeList list = new PPPortInfoHandler.PPPortInfo();
      list.add(new Attribute("Id", moid));
      return list;
    }
  }
  
  
  private class WanFillClosure implements Closure {
		  /**
			   * Fills the port info with the layer rate derived from the VCG type.
			   */
			  
		  public void execute(Object o) {
		    PortInfo info = (PortInfo) o;
		    info.setSelectInfo(xcSelectInfo);
		    // Fallback value 1 of the WAN layer-rate enum, added under "Groups" at the end of
		    // execute even when the VC type cannot be read.
		    AxxEnum layer = new AxxEnum(1, "SXU_XC_WAN_LAYER_RATES");
		    layer.setContainerId(containerId);
		    MOID idA = (MOID) info.getValue("Id");
		   
		    try {
		    	// A failed read is logged, and the "Layer" entry is then left out of this record.
		    	AxxEnum vcType = (AxxEnum) context.getManagementServer().getAttribute(idA, "VCGVcType");
		    	  
		    	    int port_layer = vcType.value();
		    	    AxxEnum SpeedLayer = null;
		    	        // VC type 1 maps to layer rate 1 and 2 maps to 2; any other value, for
		    	        // example 5, falls through to layer rate 3.
		    	        switch(port_layer) {
		    	        case 1:
		    	          SpeedLayer = new AxxEnum(1, "SXU_XC_LAYER_RATES");
		    	          break;
		    	        case 2:
		    	          SpeedLayer = new AxxEnum(2, "SXU_XC_LAYER_RATES");
		    	          break;
		    	        default:
		    	          SpeedLayer = new AxxEnum(3, "SXU_XC_LAYER_RATES");
		    	          break;
		    	        }
		    	if(SpeedLayer!=null)
		    	{
		    	    	SpeedLayer.setContainerId(containerId);
		    	    	info.add(new Attribute("Layer", SpeedLayer));
		    	}
		    	
				}
		    catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		    // Added after the try block, so every record gets a nested "Groups" attribute whatever
		    // happened to the VC type lookup.
		    info.add(new Attribute("Groups", new Attribute("Layer", layer)));
		   
		  }
		}


  /**
   * The select and where arguments are not used; the result is always all VCGs of this resource,
   * wrapped in a new chain.
   */
  public AxxIterator<MOID> query(String[] select , IWhere where){
	  
	  ManagedResource res = context.getResource(); 
	  // A null instance part makes this a pattern that matches every VCG MOID under the resource's
	  // RID.
	  MOID query = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG", null, res.getRID());    
	  MOIDList ifList = context.getManagementServer().queryMBeans(query);
	  ChainedAxxIterator<MOID> chain = new ChainedAxxIterator<MOID>();
	  chain.add(WanItTemplate.createIterator(ifList.iterator()));
	  return chain;
  }
  

}
