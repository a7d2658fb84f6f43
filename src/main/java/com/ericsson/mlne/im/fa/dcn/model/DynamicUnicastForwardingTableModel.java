/*
 * Loads a forwarding table into the active VLANFilter form and sets the form's notice about how
 * many entries are shown. Bit 0 of the bridge scalar's capability bits decides the path. If it is
 * set, the load repeats while the scalar's update counter keeps moving, and after each pass the
 * visible and actual entry counts choose the notice. Otherwise one load runs and a fixed sample
 * notice is shown. The three counter fields are written during load and keep the last values read.
 */
package com.ericsson.mlne.im.fa.dcn.model;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class DynamicUnicastForwardingTableModel
  extends AxxMBTableModel implements IMC
{
  private static final long serialVersionUID = -7259387432842585823L;
  private long startNumber;
  private long oldNumber;
  private long currentNumber;
  private static final int MAX_LOAD_ATTEMPTS = 5;
  
  public void load(DesktopWindow app) throws Exception
  {
    // The form model taken here supplies the startNumberText value and receives the notice text
    // and visibility set below.
    MLCraftFormViewer viewer = UIUtils.getActiveFormViewer("VLANFilter");
    AxxFormModel formModel = viewer.getModel();

    MOID tableMoid = mbtable.getId();
    MBeanContainer mc = (MBeanContainer)MgtUtil.getInstance().getServiceLocator().
        lookup("MBeanContainer", false);
    ManagedResource resource = mc.getMResource(tableMoid.getResourceId());
    // The scalar sits on the same resource as the table, so its MOID reuses the table's resource
    // id.
    MOID tpScalarMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeTpScalar", 
    	      "BridgeTpScalar.VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch", tableMoid.getResourceId());

    Object bits = resource.getAttribute(tpScalarMoid, "BridgeCapabilityBits");
    // A value that is not a ByteArray, or a clear bit 0, takes the single-load sample path.
    if (bits instanceof ByteArray && BitsWrap.getBitValue(((ByteArray) bits).byteValue(), 0))
    {
      /**
      * Check the number of updates before and after the refresh.
      * The loop stops when startNumber+1==currentNumber or oldNumber==currentNumber
      */
      Object startNumberObj = formModel.getNode("startNumberText").getProperty("text");
      // The start value comes from the form's text, so text that is not a number makes parseLong
      // throw out of load.
      startNumber = Long.parseLong(startNumberObj.toString());
      // Retries the whole load. It exits once the counter after the load equals the counter before
      // it, or equals startNumber+1, or after MAX_LOAD_ATTEMPTS loads. For example, start 7, before 9
      // and after 9 stops, and after 8 also stops.
      int attempts = 0;
      do {
    	  // A read that is not a Long leaves oldNumber holding its value from the previous pass or
    	  // the previous load.
    	  Object numberOfUpdates = resource.getAttribute(tpScalarMoid, "TpFdbTableNumberOfUpdates");
    	  if (numberOfUpdates instanceof Long) {
    		  oldNumber = (Long)numberOfUpdates;
    	  }
    	  super.load(app);
    	  Long visibleNumber = (Long)resource.getAttribute(tpScalarMoid, "TpFdbTableNumberOfVisibleEntries");
    	  Long actualNumber = (Long)resource.getAttribute(tpScalarMoid, "TpFdbTableActualNumberOfEntries");
    	  // Both counts are unboxed here; for example visible 100 and actual 250 shows "based on
    	  // 100 of the existing 250 entries".
    	  if(actualNumber > visibleNumber)
    	  {
    		  formModel.getNode("MACNumberText").setProperty("text", "The data is based on " + visibleNumber + " of the existing " + actualNumber + " entries. The full MAC address table can be obtained using CLI.");
    		  formModel.getNode("actualMoreThanVisible").setProperty("visible", true);
    	  }
    	  else
    	  {
    		  // When the actual count is not larger, only the notice is hidden and MACNumberText
    		  // keeps whatever text it had.
    		  formModel.getNode("actualMoreThanVisible").setProperty("visible", false);
    	  }
    	  // The counter is read again after the load so the loop condition can compare it with the
    	  // values from before.
    	  Object numberOfUpdatesEnd = resource.getAttribute(tpScalarMoid, "TpFdbTableNumberOfUpdates");
    	  if (numberOfUpdatesEnd instanceof Long) {
    		  currentNumber = (Long)numberOfUpdatesEnd;
    	  }
    	} while (startNumber+1 != currentNumber && oldNumber != currentNumber
    	    && ++attempts < MAX_LOAD_ATTEMPTS);
    } else {
      super.load(app);
      formModel.getNode("MACNumberText").setProperty("text", "The data is based on a sample of up to 100 entries.");
      formModel.getNode("actualMoreThanVisible").setProperty("visible", true);
    }
  }
}
