/*
 * Confirms radio link loop changes with the user before a save. validate stores the context and
 * lists in fields and refuses the save while a spectrum scan runs for the submitted hop. It then
 * runs the auto-remove check and the loop check, either of which throws ValidationFailedException
 * to reject. Edited AutoRemoveLoopEnable nodes raise near-end and far-end warnings. Changes in the
 * edited RxLoop graph are reordered far-end first, and each loop attribute set to 2 raises one
 * warning per name. preSave and postSave do nothing.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.utils.SpectrumDiagValidationHelper;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

/**
 * Form callback that validates radio link loop changes before they are saved.
 * 
 * @see IFormCallback
 */
public class RadioLinkLoopsConfigCallback implements IFormCallback {

	/**
	 * Enum value of a loop attribute that triggers a confirmation; other values pass without a
	 * prompt.
	 */
	private static final int ENABLE_LOOP_TOKEN = 2;

	private static final String RLLOOPS_WARNING_WITH_CONTINUE_KEY = "$RLCommon.RLLOOPS_WARNING_WITH_CONTINUE";
    private static final String RLLOOPS_AUTO_REMOVE_WARNING_NE_KEY = "$RLCommon.RLLOOPS_AUTO_REMOVE_WARNING_NE";
    private static final String RLLOOPS_AUTO_REMOVE_WARNING_FE_KEY = "$RLCommon.RLLOOPS_AUTO_REMOVE_WARNING_FE";

	protected Logger log = Logger.getLogger();
	
	/**
	 * Set at the start of each validate call and read by the helper methods, which rely on
	 * validate having run first.
	 */
	private MoAttributeList[] attrList;
	
	private ApplicationContext appCtx;
	
	private TranslationManager tm = TranslationManager.getInstance();

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		this.appCtx = appContext;
		this.attrList = list;
		// A scan in progress rejects the save before any loop prompt is shown.
		if (isSpectrumDiagOngoing()) {
			appCtx.showErrorDialog("Radio Link Loops - Error",
			"The Spectrum Diagnostics is ongoing.\n Please wait or cancel the process and then save the changes.");
			return false;
		}
		
		try {
			validateAutoRmLoops();
			validateLoops();
			return true;
		} catch (ValidationFailedException e) {
			showErrorMsg(e.getErrorBoxTitle(), e.getErrorMsg());
			return false;
		}
	}
	
	/**
	 * Only the first Radio_Link_Hop in the list is checked; its scan key is ConfigRadioLink plus
	 * the id from its last colon on, e.g. id a:3 gives ConfigRadioLink:3.
	 */
	private boolean isSpectrumDiagOngoing() {
		for (MoAttributeList list : attrList) {
			MOID attrListMoid = list.getMOID();
			if (attrListMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop")) {
				String radioLinkHopOidStr = "ConfigRadioLink" + attrListMoid.getObjectId().getId().substring(attrListMoid.getObjectId().getId().lastIndexOf(":"));
				return SpectrumDiagValidationHelper.isScanOngoing(radioLinkHopOidStr);
			}
		}
		return false;
	}

    /**
     * Builds the label shown in warnings, e.g. RxLoop gives "Rx Loop".
     */
    private String generateName(String name) {
        StringBuilder builder = new StringBuilder();
        builder.append(getLoopsType(name));
        builder.append(" ");
        builder.append("Loop");
        return builder.toString();
    }
    
    protected String getLoopsType(String attributeName) {
    	int index = attributeName.indexOf("Loop");
    	return attributeName.substring(0, index);
    }

    /**
     * Matches :farEnd anywhere in the object id; an id holding both markers would get both
     * warnings.
     */
    private boolean isFarEnd(MOID moid) {
        return new Boolean(moid.getObjectId().getId().indexOf(":farEnd") >= 0);
    }

    private boolean isNearEnd(MOID moid) {
        return new Boolean(moid.getObjectId().getId().indexOf(":nearEnd") >= 0);
    }
    
    protected void validateAutoRmLoops() throws ValidationFailedException {
        AxxFormModel fmAutoRemoveLoopEnable = ((MLCraftFormViewer) (Object) appCtx.getDesktopWindow()).getModel();
        // Every AutoRemoveLoopEnable node in the viewer's form model is scanned, but only edited
        // ones prompt, with the near-end warning first.
        AxxFormNode[] autoRemoveLoopEnable = fmAutoRemoveLoopEnable.getNodes("AutoRemoveLoopEnable");
        for (AxxFormNode node : autoRemoveLoopEnable) {
            MOID moid = node.getMOID();
            if (node.isEdited()) {
                if (isNearEnd(moid)) {
                    String message = tm.getString(RLLOOPS_AUTO_REMOVE_WARNING_NE_KEY);
                    int goAhead = appCtx.showWarningDialog(message, ApplicationContext.TYPE_YES_NO);
                    if (goAhead != 0) {
                        // A null message makes showErrorMsg skip the dialog, so declining only
                        // cancels the save.
                        throw new ValidationFailedException(null);
                    }
                }
                if (isFarEnd(moid)) {
                    String message = tm.getString(RLLOOPS_AUTO_REMOVE_WARNING_FE_KEY);
                    int goAhead = appCtx.showWarningDialog(message, ApplicationContext.TYPE_YES_NO);
                    if (goAhead != 0) {
                        throw new ValidationFailedException(null);
                    }
                }
            }
        }
    }
	
	@SuppressWarnings("unchecked")
	private void validateLoops() throws ValidationFailedException {
		Map<String, String> encounteredMap = new HashMap<String, String>();
		
		AxxFormNode rxLoopNode = UIUtils.getFormNodeByName("RxLoop");
		// Nothing is checked unless the RxLoop node was edited; its graph property holds the
		// pending changes per MOID.
		if(!rxLoopNode.isEdited()){
			return;
		}
		AxxMap map = (AxxMap) rxLoopNode.getProperty("graph");
	    Map<MOID, AttributeList> attributes = map.getAttributes();
	    Iterator<MOID> moidSet = attributes.keySet().iterator();
	    
		LinkedHashMap<MOID, AttributeList> far = new LinkedHashMap<MOID, AttributeList>();
		LinkedHashMap<MOID, AttributeList> near = new LinkedHashMap<MOID, AttributeList>();
		
        // Reorder the modifications so that all far-end changes come before the near-end changes
	    MOIDList moidList = new MOIDList();
 		while(moidSet != null && moidSet.hasNext()){						
			MOID tempMoid = moidSet.next();
			moidList.add(tempMoid);
			// A classname containing Far_End goes to far and all others go to near; each
			// LinkedHashMap keeps arrival order within its group.
			if(tempMoid.getClassname().lastIndexOf("Far_End") != -1){
				far.put(tempMoid, attributes.get(tempMoid));
			}
			else{	
				near.put(tempMoid, attributes.get(tempMoid));
			}		
		}
 		
 		// Gets every changed MOID before the reorder; here it does nothing, and an override may
 		// throw to reject.
 		isRxLoopsAllowedToSet(moidList);
 	    		
 		// Refills the map returned by the graph with far-end entries first, then near-end ones.
 		attributes.clear();
		attributes.putAll(far);
		attributes.putAll(near);		
		
		moidSet = attributes.keySet().iterator();
		while(moidSet != null && moidSet.hasNext()){
		    MOID moid = moidSet.next();
		    AttributeList modifiedAttributes = attributes.get(moid);
            if (modifiedAttributes != null && modifiedAttributes.size() > 0) {
                Iterator<Attribute> attrItr = modifiedAttributes.iterator();
                while (attrItr != null && attrItr.hasNext()) {
                    Attribute attr = attrItr.next();
                    // encounteredMap is keyed by attribute name, so e.g. RxLoop set to 2 on both
                    // ends prompts only once.
                    if (attr.getName() != null && attr.getName().endsWith("Loop")
                        && ((Integer) ((AxxEnum) attr.getValue()).getValue()) == ENABLE_LOOP_TOKEN
                        && !encounteredMap.containsKey(attr.getName())) {
                        String message = getWarningMessage(attr.getName());
                        MessageFormat format = new MessageFormat(message);
                        // generateName fills the first argument of the translated pattern, and any
                        // answer other than 0 rejects the save.
                        int goAhead = appCtx.showWarningDialog(format.format(new String[] { generateName(attr.getName()) }), ApplicationContext.TYPE_YES_NO);
                        if (goAhead != 0) {
                            throw new ValidationFailedException(null);
                        }
                        encounteredMap.put(attr.getName(), message);
                    }
                }
            }
		}
	}
	
	private void showErrorMsg(String title, String errorMessage) {
		// A null message shows nothing, but the rejection still stands.
		if (null == errorMessage) {
			return;
		}
		
		appCtx.showErrorDialog(title, errorMessage);
	}

	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
	}

	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
	}
	
	/**
	 * Protected no-op that accepts every change set; override it to reject with
	 * ValidationFailedException.
	 */
	protected void isRxLoopsAllowedToSet(MOIDList moidList) throws ValidationFailedException {
	}
    
    /**
     * Ignores loopname and returns the same translated text for every loop.
     */
    protected String getWarningMessage(String loopname) {
    	return TranslationManager.getInstance().getString(RLLOOPS_WARNING_WITH_CONTINUE_KEY);
    }
}
