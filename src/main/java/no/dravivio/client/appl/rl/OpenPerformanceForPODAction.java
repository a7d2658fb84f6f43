/*
 * Opens the performance form of the radio link hop for an element that isMLPOD accepts, after
 * setting the form bean's SelectedMoid to the element's RAU_IF. execute finds a master MMU with
 * getMasterMMU, goes from it to its terminal and up to the Radio_Link_Hop, and builds the form
 * MOID from the hop's ids. A missing MMU, a missing terminal or hop, or an OperationException from
 * the management server opens the NoRadioLinkFound form instead. Each of these paths returns OK.
 */
package no.dravivio.client.appl.rl;

import java.util.Iterator;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;

/**
 * Opens the performance form of the radio link hop for a POD network element.
 */
public class OpenPerformanceForPODAction
extends AxxAction
{
  private static final long  serialVersionUID = 7537022898661154802L;
  private static Logger      log  =  Logger.getLogger();
  private static final String ATTR_SELECTED_MOID = "SelectedMoid";

  public OpenPerformanceForPODAction()
  {
    super("OpenPerformanceForPOD", "", "");  
  }
  
  public AxxResult execute(AxxParam p)
  {
    String cmd = null;
    OpenPerformanceForPODActionParam parameter=(OpenPerformanceForPODActionParam)p;
	String moidStr=parameter.moid.value();
	MOID moid = MOID.createMOID(moidStr);	
    String file=parameter.file.value();
	String beanClass=parameter.beanClass.value();
	String help_id=parameter.help_id.value();
    // Only the exact string "true" selects Browser.Run; any other value selects Viewer.Open.
    String cmdBase="true".equals(parameter.openNewWindow.value())?"Browser.Run":"Viewer.Open";

    // Other element classes open nothing and fall through to return OK.
    if (isMLPOD(moid.getResourceId())) {
    	MOID neMoid  = IMUtil.getInstance().getNe(moid);
    	MOID masterMMU = getMasterMMU(neMoid);
    	if (masterMMU == null) {
    		file = "form://../res/forms/NoRadioLinkFound.form";
			cmd = cmdBase + "(address:'" + file + "')";
			CommandManager.getInstance().execute(cmd,
					ApplicationManager.getInstance().getContext());
    		

    		return OK;
    	}
    	MOID terminalMoid = RelationSearchUtil.getTerminal(masterMMU);
    	// The RAU_IF is searched below the element within depth 5; no protection check is made, so
    	// it is always the selected object.
    	MOID rauifMOID = RelationSearchUtil.getChild(neMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",5);
    	MOID selectedMoidForPerformance = rauifMOID;
    	
    	// A missing terminal, or a terminal without a hop parent within depth 2, shows the
    	// no-radio-link form.
    	MOID hopMoid = terminalMoid == null ? null : RelationSearchUtil.getParent(terminalMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",2);
    	if (hopMoid == null) {
    		file = "form://../res/forms/NoRadioLinkFound.form";
			cmd = cmdBase + "(address:'" + file + "')";
			CommandManager.getInstance().execute(cmd,
					ApplicationManager.getInstance().getContext());
    		return OK;
    	}
    	// Example: hop object id O, resource id R and beanClass B give MOID(B, O, R), the bean
    	// behind the form being opened.
    	MOID formMoid = new MOID(beanClass, hopMoid.getObjectId().toString(), hopMoid.getResourceId());
    	try {
    		
    		ManagementServer mgtSvr = MgtUtil.getInstance().getMgtService();
    		MBeanInfo info = mgtSvr.getMBeanInfo(formMoid);
    		MBeanAttributeInfo[] attributes = info.getAttributes();
    		// SelectedMoid is written only when the form bean declares it, to the first bean that
    		// queryMBeans returns; if the RAU_IF search returned null, that null is written.
    		for (int i = 0; i < attributes.length; i++) {
    			if (attributes[i].getName().equals(ATTR_SELECTED_MOID)) {
    				MOIDList l = mgtSvr.queryMBeans(formMoid);
    				mgtSvr.setAttribute(l.get(0),
    						new Attribute(ATTR_SELECTED_MOID, selectedMoidForPerformance));
    			}
    		}
    	}
    	catch (ReflectionException e) {
    		// Reflection and MBean errors are only logged, so the form below still opens without
    		// SelectedMoid updated.
    		log.error(e);
    	} catch (MBeanException e) {
    		log.error(e);
    	} catch (OperationException e) {
    		log.error(e);
    		// On failure the fallback form opens here, and the action returns without the
    		// command below.
    		file = "form://../res/forms/NoRadioLinkFound.form";
			cmd = cmdBase + "(address:'" + file + "')";
			CommandManager.getInstance().execute(cmd,
					ApplicationManager.getInstance().getContext());    			
			return OK;
    	}    		
    	// Example: file f and help_id h give cmdBase(address:'f?\'moid=MOID[B,O,R]\',help_id=h'),
    	// which passes the hop's ids to the form.
    	cmd = cmdBase + "(address:'" + file 
    	+ "?\\'moid=MOID[" + beanClass + "," + hopMoid.getObjectId().toString() + "," 
    	+ hopMoid.getResourceId().toString() + "]\\',help_id=" + help_id + "')";
    	CommandManager.getInstance().execute(cmd,
    			ApplicationManager.getInstance().getContext());

    }
    

    return OK;
  }

  private Object getAttr(MOID moid, String attr)
  {
    Object value = null;
    if(moid != null  && attr != null)
      try
      {
        value =  MgtUtil.getInstance().getAttribute(moid, attr);
      }
      catch(Exception e)
      {
        log.error("Can not get Attribute " + attr + " from " + moid, e);
      }

    return value;
  }

  /**
   * Any MMU within depth 3 with a readable SlotPosition qualifies, whatever its value, so the
   * first such MMU in list order is returned; null when none has one.
   */
  private MOID getMasterMMU( MOID neMoid ){

	  MOIDList mmuMoidList = RelationSearchUtil.getChildren( neMoid , "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3 );

	  MOID masterMMU = null;
	  for(Iterator<MOID>  i = mmuMoidList.iterator(); i.hasNext();)
	  {
		  final MOID tmpMoid = i.next();
		  Integer slotPosition = (Integer)getAttr(tmpMoid, "SlotPosition");
		  if( slotPosition != null ){
			  masterMMU = tmpMoid;
			  break;
		  }
	  }

	  return masterMMU;
  }
  
  /**
   * True only when the element found from a MOID with no class, object id eqroot and this resource
   * id has exactly the checked class name; a missing element gives false.
   */
  private boolean isMLPOD(RID resourceId)
  {
      boolean result = false;
      MOID neMoid  = IMUtil.getInstance().getNe(new MOID(null,"eqroot",resourceId));
      if(neMoid != null && neMoid.getClassname().equals("com.ericsson.pod.im.POD"))
    	  result = true;
      return result;
  }

  
  /**
   * Values read by execute; openNewWindow decides between Browser.Run and Viewer.Open.
   */
  public static class OpenPerformanceForPODActionParam extends AxxParam
  {
    public AxxString moid      = AxxString.create(null, null, "Managed Object Id");
    public AxxString file      = AxxString.create(null, null, "File");
    public AxxString beanClass = AxxString.create(null, null, "Bean class");
    public AxxString help_id   = AxxString.create(null, null, "Bean class");
    public AxxString targetBean= AxxString.create(null, null, "Target Bean class");
    public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
  }
}
