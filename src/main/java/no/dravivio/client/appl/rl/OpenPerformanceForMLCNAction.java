/*
 * Opens the performance form of a radio link hop when the element behind the passed moid has the
 * class isMLCN checks, first setting the form bean's SelectedMoid to the object whose data should
 * show. The master MMU comes from the passed object's MMU attribute when isCN710or810r2 holds,
 * otherwise from getMasterMMU. From that MMU, RelationSearchUtil finds the terminal, the RAU_IF
 * and the hop. Protection values 3, 4 and 6 replace the RAU_IF with its Switch child. When no
 * master MMU is found, or the form bean raises an OperationException, a fixed NoRadioLinkFound
 * form opens instead.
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
import no.dravivio.common.val.AxxEnum;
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
 * Opens the performance form of the radio link hop for an MLCN network element.
 */
public class OpenPerformanceForMLCNAction
extends AxxAction
{
  private static final long  serialVersionUID = 7537022898661154802L;
  private static Logger      log  =  Logger.getLogger();
  private static final String ATTR_SELECTED_MOID = "SelectedMoid";

  public OpenPerformanceForMLCNAction()
  {
    super("OpenPerformanceForMLCN", "", "");  
  }
  
  public AxxResult execute(AxxParam p)
  {
    String cmd = null;
    OpenPerformanceForMLCNActionParam parameter=(OpenPerformanceForMLCNActionParam)p;
	String moidStr=parameter.moid.value();
	MOID moid = MOID.createMOID(moidStr);	
    String file=parameter.file.value();
	String beanClass=parameter.beanClass.value();
	String help_id=parameter.help_id.value();
    // Only the exact string "true" picks Browser.Run; any other value, null included, picks
    // Viewer.Open.
    String cmdBase="true".equals(parameter.openNewWindow.value())?"Browser.Run":"Viewer.Open";

    // For any other element class nothing opens, and execute still returns OK.
    if (isMLCN(moid.getResourceId())) {
    	MOID neMoid  = IMUtil.getInstance().getNe(moid);
    	MOID masterMMU = null;
    	boolean isCN710or810r2 = isCN710or810r2(moid.getResourceId());
    	if (isCN710or810r2)
    	{
    		try
    		{
    			// The attribute must hold the string form of a MOID; any failure, such as a wrong
    			// type or unparsable text, leaves masterMMU null and leads to the NoRadioLinkFound
    			// form.
    			String mmuString = (String)(MgtUtil.getInstance().getAttribute(moid, "MMU")) ;
    			masterMMU = new MOID(mmuString);
    		} catch (Exception e)
    		{    			
    		}
    		
    	}
    	else
    	{
    		masterMMU = getMasterMMU(neMoid);
    	}
    	if (masterMMU != null) {
    		MOID terminalMoid = RelationSearchUtil.getTerminal(masterMMU);
    		MOID rauifMOID = null;
    		// The RAU_IF is searched below the terminal in this case and below the element
    		// otherwise, with the same depth argument of 5.
    		if (isCN710or810r2)
    		{
    			rauifMOID = RelationSearchUtil.getChild(terminalMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",5);
    		}
    		else
    		{
    			rauifMOID = RelationSearchUtil.getChild(neMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",5);
    		}
    		MOID selectedMoidForPerformance = rauifMOID;
    		AxxEnum protection = (AxxEnum)getAttr(terminalMoid,"Protection");
    		Integer protectionValue = (Integer)(protection.getValue());
    		// The literals autobox to Integer, so equals compares values; for 3, 4 or 6 the Switch
    		// found directly under the RAU_IF becomes the selected object, and otherwise the
    		// RAU_IF stays selected.
    		if (protectionValue.equals(3) || protectionValue.equals(4)|| protectionValue.equals(6))
    		{
    			MOID switchMOID = RelationSearchUtil.getChild(rauifMOID, "com.ericsson.mlne.im.app.rl.common.interfaces.Switch",1);
    			selectedMoidForPerformance = switchMOID;
    		}
    		
    		MOID hopMoid = RelationSearchUtil.getParent(terminalMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",2);
    		// The form bean shares the hop's object and resource ids but takes its class from the
    		// parameters, e.g. hop ids O and R with beanClass B give MOID(B, O, R).
    		MOID formMoid = new MOID(beanClass, hopMoid.getObjectId().toString(), hopMoid.getResourceId());
    		try {
    			
    			ManagementServer mgtSvr = MgtUtil.getInstance().getMgtService();
    			MBeanInfo info = mgtSvr.getMBeanInfo(formMoid);
    			MBeanAttributeInfo[] attributes = info.getAttributes();
    			// The attribute is written only if the form bean declares SelectedMoid, and it
    			// goes to the first bean that queryMBeans returns for the form MOID.
    			for (int i = 0; i < attributes.length; i++) {
    				if (attributes[i].getName().equals(ATTR_SELECTED_MOID)) {
    					MOIDList l = mgtSvr.queryMBeans(formMoid);
    					mgtSvr.setAttribute(l.get(0),
    							new Attribute(ATTR_SELECTED_MOID, selectedMoidForPerformance));
    				}
    			}
    		}
    		catch (ReflectionException e) {
    			// Reflection and MBean errors are only logged, so the hop form below still opens
    			// without SelectedMoid having been set.
    			log.error(e);
    		} catch (MBeanException e) {
    			log.error(e);
    		} catch (OperationException e) {
    			log.error(e);
    			// After the fallback form opens, the action returns and the full command below
    			// is not run.
    			file = "form://../res/forms/NoRadioLinkFound.form";
    			cmd = cmdBase + "(address:'" + file + "')";
    			CommandManager.getInstance().execute(cmd,
    					ApplicationManager.getInstance().getContext());    			
    			return OK;
    		}    		
    		// The fallback address pattern, extended with the hop's quoted moid and the help id,
    		// e.g. Viewer.Open(address:'f?\'moid=MOID[B,O,R]\',help_id=h').
    		cmd = cmdBase + "(address:'" + file 
    		+ "?\\'moid=MOID[" + beanClass + "," + hopMoid.getObjectId().toString() + "," 
    		+ hopMoid.getResourceId().toString() + "]\\',help_id=" + help_id + "')";
    		CommandManager.getInstance().execute(cmd,
    				ApplicationManager.getInstance().getContext());

    	}
    	else
    	{
    		file = "form://../res/forms/NoRadioLinkFound.form";
			cmd = cmdBase + "(address:'" + file + "')";
			CommandManager.getInstance().execute(cmd,
					ApplicationManager.getInstance().getContext());    			

    	}
    }


    return OK;
  }

  /**
   * Returns null when either argument is null or the read throws; the exception is logged, not
   * rethrown.
   */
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
   * Returns the first MMU within depth 3 below the element whose SlotPosition is 2, or null when
   * none matches; an unreadable SlotPosition counts as no match.
   */
  private MOID getMasterMMU( MOID neMoid ){

	  MOIDList mmuMoidList = RelationSearchUtil.getChildren( neMoid , "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3 );

	  MOID masterMMU = null;
	  for(Iterator<MOID>  i = mmuMoidList.iterator(); i.hasNext();)
	  {
		  final MOID tmpMoid = i.next();
		  Integer slotPosition = (Integer)getAttr(tmpMoid, "SlotPosition");
		  if( slotPosition != null && slotPosition.intValue()==2){
			  masterMMU = tmpMoid;
			  break;
		  }
	  }

	  return masterMMU;
  }
  
  /**
   * Looks up the element through a MOID with no class, object id eqroot and the given resource id,
   * then compares its class name exactly; a missing element gives false.
   */
  private boolean isMLCN(RID resourceId)
  {
      boolean result = false;
      MOID neMoid  = IMUtil.getInstance().getNe(new MOID(null,"eqroot",resourceId));
      if(neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
    	  result = true;
      return result;
  }
  
  /**
   * True when IsCN710 is true, or else when IsCN810_R2 is, which is read only after the first is
   * false. Any exception, such as unboxing a null attribute, is swallowed and yields false.
   */
  private boolean isCN710or810r2(RID resourceId)
  {
      boolean result = false;
      MOID neMoid  = IMUtil.getInstance().getNe(new MOID(null,"eqroot",resourceId));
      if(neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
      {
    	  try{
    	  result =  (Boolean)(MgtUtil.getInstance().getAttribute(neMoid, "IsCN710"));
    	  if (result==false)
    		  result =  (Boolean)(MgtUtil.getInstance().getAttribute(neMoid, "IsCN810_R2"));
    	  
      } 
          catch(Exception e)
          {
	     
         }
      }
      return result;
  }

  
  public static class OpenPerformanceForMLCNActionParam extends AxxParam
  {
    public AxxString moid      = AxxString.create(null, null, "Managed Object Id");
    public AxxString file      = AxxString.create(null, null, "File");
    public AxxString beanClass = AxxString.create(null, null, "Bean class");
    public AxxString help_id   = AxxString.create(null, null, "Bean class");
    public AxxString targetBean= AxxString.create(null, null, "Target Bean class");
    public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
  }
  
}
