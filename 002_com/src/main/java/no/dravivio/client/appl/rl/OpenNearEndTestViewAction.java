/*
 * Opens a viewer form for the selected managed object unless a near-end test is already under way,
 * judged by a status value read over SNMP. execute first asks getMBeanContext for a context, which
 * wraps the first SnmpResource that getSnmpResource finds in the MBean container. It then reads
 * one column of a table through that resource's adapter. A status equal to NEAR_END_TEST_START or
 * NEAR_END_TEST_PENDING shows a message and cancels, and any other status builds and runs a
 * Viewer.Open command.
 */
package no.dravivio.client.appl.rl;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.impl.MBeanContextImpl;

public class OpenNearEndTestViewAction extends AxxAction
{
  private static final String MESSAGE="The test is already running and cannot be started.";
  private static final long serialVersionUID = -9050476532559381533L;
  /**
   * Status values that block opening; the value read from the table is compared against both.
   */
  private int NEAR_END_TEST_START = 2;
  private int NEAR_END_TEST_PENDING = 3;
  private static final Logger    log =  Logger.getLogger();
  /**
   * Holds the last status read and is never cleared, so when a later read fails or returns other
   * than one row, the status from an earlier call on the same action object decides the outcome.
   */
  Integer value=null;
  private static final String NEARENDTESTTABLE ="xfCNPacketTestEntry";
  private static final String XFCNTESTNEAREND ="xfCNTestNearEnd";
  public  OpenNearEndTestViewAction()
  {
    super("OpenNearEndTestView", "", "");  
  }

  
  
  public AxxResult execute(AxxParam param)
  {
	  

	NearEndTestParam p = (NearEndTestParam)param;
	String moidStr=p.moid.value();
	MOID   rootMoid = MOID.createMOID(moidStr);
	String file=p.file.value();
	String beanClass=p.beanClass.value();
	String help_id=p.help_id.value();
	String cmdBase="Viewer.Open";
    
	MBeanContextImpl context = getMBeanContext();
	if(context == null)
		return CANCEL;
	try {
      SnmpResource resource = (SnmpResource)(context.getResource());
      SnmpAdapter snmpAdapter =  resource.getAdapter();
      // Requests only the XFCNTESTNEAREND column of the NEARENDTESTTABLE entry, so cell (0,0)
      // below is that column's value in the first row.
      SnmpTable table = snmpAdapter.getTable(NEARENDTESTTABLE,new String[]{XFCNTESTNEAREND},1,null);      
      // Zero or several rows leave value unchanged.
      if(table.getRowCount()==1)
    	  value   = (Integer)table.getValueAt(0,0);
    
    }
    catch(OperationException e)
    {
    	// A failed read is logged and not rethrown; the decision below uses whatever value holds.
    	e.printStackTrace();
    	log.error(e);      	
    }
    
    
	// If no read has ever succeeded, value is still null here and the action is cancelled.
	if(value==null)
		return CANCEL;
	if(value.intValue()!=NEAR_END_TEST_PENDING && value.intValue()!=NEAR_END_TEST_START)
	{
		// Example: file f.form, beanClass B, resource id R and help_id h give
		// Viewer.Open(address:'f.form?\'moid=MOID[B,dummy,R]\',help_id=h'); the object id is
		// always the literal dummy and only the resource id comes from the passed moid.
		String cmd=cmdBase+
            "(address:'"+file+
            "?\\\'moid=MOID["+beanClass+","+"dummy"+","+
            rootMoid.getResourceId().toString()+"]\\\'"+
            ",help_id="+help_id+"')";
		CommandManager.getInstance().execute(cmd,
                ApplicationManager.getInstance().getContext());
		return OK;
	}
	else
	{
	  JOptionPane.showMessageDialog(null, MESSAGE);
	  return CANCEL;
	}	  	
  }
  
  
    public static class NearEndTestParam extends AxxParam
    {
      public AxxString moid     = AxxString.create(null, null, "Managed Object Id");
      public AxxString file     = AxxString.create(null, null, "File");
      public AxxString beanClass= AxxString.create(null, null, "Bean class");
      public AxxString help_id= AxxString.create(null, null, "Bean class");
    }
    
  /**
   * Builds a fresh context around the first SNMP resource found; returns null when none exists,
   * and execute then cancels.
   */
  private MBeanContextImpl getMBeanContext()
  {
    SnmpResource snmpResource = getSnmpResource();
    if(snmpResource == null) return null;
    
    // A new context is built on every call; nothing is cached between executions.
    MBeanContextImpl context = new MBeanContextImpl();
    context.setResource((ManagedResource)snmpResource);
    context.setNotificationHandler(
        MgtUtil.getInstance().getNotificationHandler());
    context.setManagementServer(
        MgtUtil.getInstance().getMgtService());
    context.setRelationService(
        MgtUtil.getInstance().getRelationService());
    
    return context;
  }
  
  private SnmpResource getSnmpResource()
  {
    MBeanContainer c = (MBeanContainer)ServiceLocator
    .getInstance()
    .lookup("MBeanContainer", false);
    
    // Resources are scanned in iteration order and the first SnmpResource wins; a null collection
    // or one with no SnmpResource yields null.
    Collection<ManagedResource> resources = c.getMResources();
    if(resources != null)
    {
      Iterator<ManagedResource> iterator =  resources.iterator();
      while(iterator.hasNext())
      {
        ManagedResource resource = iterator.next();
        if(resource instanceof SnmpResource)
          return (SnmpResource)resource;
      }
    }
    return  null;
  }
  

}
