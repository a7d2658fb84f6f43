/*
 * Starts or stops a BERT on one or more E1 or DS1 interfaces by writing a BertStatus attribute,
 * then refreshes the form viewer. execute splits the moid text into MOIDs and dispatches to the
 * single or list variant of testInterface, and both variants ask doTestInterface whether the write
 * may proceed. For a start request, that check needs the interface admin status to be 1. If the
 * interface is used in service, it also needs the user's confirmation in a dialog. The list
 * variant first warns that all running tests will be terminated and does nothing unless the user
 * chooses OK.
 */
package com.ericsson.client.appl.interfaces;

import javax.swing.JOptionPane;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class TestInterfaceAction extends AxxAction
{
    private static final long serialVersionUID = 4149183220522761653L;

    private static Logger log = Logger.getLogger();

	
	/**
	 * BertStatus value meaning a start request; only this value triggers the admin status and
	 * usage checks in doTestInterface.
	 */
	private static final int TESTINTERFACE_START = 1;

    /**
     * execute casts its argument to this type. moid may hold several entries, each beginning with
     * "MOID" and separated by ", ".
     */
    public static class TestInterfaceParam extends AxxParam
    {
        /** MOID */
        public AxxString moid = AxxString.create(null, null, "Managed Object ID");
        /** BertStatus */
        public AxxString bertStatus = AxxString.create(null, null, "Bert Status");
    }

    /*
     * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client.gui.action.AxxParam)
     */
    @Override
    public AxxResult execute(AxxParam param)
    {
        TestInterfaceParam p = (TestInterfaceParam)param;

        String moidStr = p.moid.value();
        if(moidStr != null)
        {
        	// Example: for "MOIDa, MOIDb" the first match is at 0 and the next ", " at 5, giving
        	// "MOIDa". The search then resumes from 1, finds "MOID" at 7 and, with no further
        	// separator, takes "MOIDb" to the end.
        	int index = moidStr.indexOf("MOID");
        	MOIDList moids = new MOIDList();
        	while(index != -1){
        		int nextIdx = moidStr.indexOf(", ", index+1);
        		if(nextIdx != -1){
        			moids.add(MOID.createMOID(moidStr.substring(index, nextIdx)));
        		}else{
            		moids.add(MOID.createMOID(moidStr.substring(index)));
        		}
        		index = moidStr.indexOf("MOID", index+1);
        	}
            // parseInt throws on a null or non-numeric status; the catch below logs it and execute
            // returns ERROR.
            String bertStatus = p.bertStatus.value();

            try
            {
            	// More than one entry goes to the list variant, which asks for confirmation first;
            	// a single entry is handled without that dialog.
            	if(moids.size()>1){
            		testInterface(moids, Integer.parseInt(bertStatus));
            	}else{
            		testInterface(moids.get(0), Integer.parseInt(bertStatus));
            	}
                return OK;
            }
            catch (Exception t)
            {
                Logger.getLogger().warn("Unable to set attribute BertStatus", t);
            }
        }

        return ERROR;
    }

    private void testInterface(MOID moid, int bertStatus)
    {
    	// doTestInterface catches its own exceptions, so the try covers only the write and
    	// refresh. The viewer refreshes only after a permitted write.
    	boolean flag = doTestInterface(moid, bertStatus);
    	try{
	    	if(flag){		
	    		MgtUtil.getInstance().setAttribute(moid, "BertStatus", bertStatus);
	    		
	    		MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
	    		view.refresh();
	    	}
    	}
		catch (Exception e) {
			log.error(e);
        }
    }
    
    private void testInterface(MOIDList moids, int bertStatus){
    	Object[] options = {"OK", "Cancel"};
        int res = AxxJOptionPane.showOptionDialog(null,
        		"This will terminate all running BER Tests",
        		"Warning",
               JOptionPane.YES_NO_OPTION,
               JOptionPane.WARNING_MESSAGE,
               null,
               options,
               options[0]);
        
        // Only OK continues; Cancel or closing the dialog leaves every interface unchanged and
        // skips the refresh.
        if(res == JOptionPane.OK_OPTION){
	    	try{
	    		// Each entry is checked and written in turn. An exception stops the remaining
	    		// entries, yet the refresh below still runs because it sits outside the try.
	    		for(int i=0; i<moids.size(); i++){
	    			boolean flag = doTestInterface(moids.get(i), bertStatus);
	    			
	    	    	if(flag){		
	    	    		MgtUtil.getInstance().setAttribute(moids.get(i), "BertStatus", bertStatus);
	    	    	}
	    		}
	    	}
	    	catch (Exception e) {
				log.error(e);
	        }
	    	
	    	MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
    		view.refresh();
        }
    	
    }
    
    private boolean doTestInterface(MOID moid, int bertStatus){
    	boolean flag = true;
    	try
    	{
    		// Stop requests and other values always pass. For a start, isE1InService runs first;
    		// when it returns false the || short-circuits, so isE1Used and its dialog are skipped.
    		// If a check throws, the error is logged and flag stays true.
    		if ((bertStatus == TESTINTERFACE_START) && (!isE1InService(moid)
                        || isE1Used(moid)))
                {
                	flag = false;
                }
    	}
    	catch(MBeanException e)
    	{
    		log.error("MBeanException errors in TestInterfaceAction", e);
    	}
    	catch(OperationException e)
    	{
    		log.error("MBeanException errors in TestInterfaceAction", e);
    	}
    	catch(Exception e)
    	{		
    		log.error("MBeanException errors in TestInterfaceAction", e);
    	}
    	
    	return flag;
    }

    private boolean isE1Used(MOID beanEntryMoid) throws OperationException, MBeanException
    {
        // Usage is read from an X1_Usage object that has the same object id and resource id as the
        // entry.
        MOID x1Moid = new MOID("com.ericsson.mlne.im.common.interfaces.X1_Usage",
                                beanEntryMoid.getObjectId().getId(),
                                beanEntryMoid.getResourceId());

        boolean usedInService =  (Boolean)MgtUtil.getInstance().getMgtService().getAttribute(x1Moid,
                                             "UsedInService");

        if (usedInService)
        {
            Object[] options = {"OK", "Cancel"};
            int res = AxxJOptionPane.showOptionDialog(null,
            		"BERT will disturb the traffic on the selected interface.",
            		"Warning",
                   JOptionPane.YES_NO_OPTION,
                   JOptionPane.WARNING_MESSAGE,
                   null,
                   options,
                   options[0]);
            
            // Choosing OK means the user accepts the traffic disturbance, so returning false lets
            // the test proceed; Cancel returns true and blocks it.
            if(res == JOptionPane.OK_OPTION){
            	return false;
            }
            
            return true;
        }
        else
        {
            return false;
        }
    }

    private boolean isE1InService(MOID beanEntryMoid) throws Exception
    {
    	MOID e1Moid = null;
    	String e1OidString = beanEntryMoid.getObjectId().getId();
    	// Object ids beginning with "E1" map to the E1 class and all others to DS1, keeping the
    	// same id and resource id.
    	if(e1OidString.startsWith("E1")){
    		e1Moid = new MOID("com.ericsson.mlne.im.common.interfaces.E1",
                    e1OidString,
                    beanEntryMoid.getResourceId());
    	}else{
    		e1Moid = new MOID("com.ericsson.mlne.im.common.interfaces.DS1",
                    e1OidString,
                    beanEntryMoid.getResourceId());
    	}
        
    	AxxEnum adminStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(e1Moid, "AdminStatus");
        // Any AdminStatus other than 1 is reported as Down; the message names the interface by the
        // part of the id before the first ':'.
        if (!adminStatus.getValue().equals(1))
        {
        	Object[] options = {"OK"};
            AxxJOptionPane.showOptionDialog(null,
            		"It is not possible to start BERT because the Admin Status is Down. " +
                         "Please enable the Admin Status to Up for this " +
                         e1OidString.substring(0, e1OidString.indexOf(":")) +
                         " first.",
                         "Warning",
                   JOptionPane.OK_OPTION,
                   JOptionPane.WARNING_MESSAGE,
                   null,
                   options,
                   options[0]);
            return false;
        }

        return true;
    }
}
