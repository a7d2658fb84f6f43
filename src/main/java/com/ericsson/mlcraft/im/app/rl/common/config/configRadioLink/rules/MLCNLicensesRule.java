/*
 * Shows or hides license icons on the configure-radio-link form from `TribName` changes.
 * `evaluate` takes one of two paths, chosen from the `userData` MOID: near end on an MLCN node, or
 * far end. Each path finds the `ConfigRadioLink` MOID among the callback's contexts and toggles
 * the protection-mode license icon from `LowSlotMMUMocMoi`. It then toggles `NumberOfE1GroupIcon`
 * from the node model or far-end state. All effects come from show/hide calls; the method returns
 * null.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MLCNLicensesRule extends EnhancedAbstractDefaultRule implements AC,ConfigureRadioLinkConstants {

	@Override
	public AttributeList evaluate(Object userData, AttributeList attributes, IContextProvider callback, Object object) {

		MOID radioConfMoid = null;
		// `userData` is cast to `MOID` without a check, so callers must pass one.
		MOID eqRootMoid = IMUtil.getInstance().getNe( new MOID( null, "eqroot", ((MOID) userData).getResourceId() ) );
		// The near-end path needs both an MLCN eqroot and ":nearEnd" in the object id; otherwise,
		// any id containing ":farEnd" takes the far-end path, with no NE class check.
		if( (eqRootMoid != null) && eqRootMoid.getClassname().equals( "com.ericsson.mlcn.im.MLCN" )
				&& ((MOID) userData).getObjectId().getId().indexOf( ":nearEnd" ) >= 0 )	{
			radioConfMoid = getRadioConfMoid(callback);
			if(radioConfMoid != null){
				try {
					// These casts unbox `Boolean` attributes; a null value throws, is caught and
					// logged below, and skips the protection-icon step.
					boolean isCNX10_R2 = (Boolean) MgtUtil.getInstance().getAttribute( eqRootMoid, "IsCNX10_R2" );
					boolean isCN510 = (Boolean) MgtUtil.getInstance().getAttribute( eqRootMoid, "IsCN510" );
					boolean isCN210 =  (Boolean) MgtUtil.getInstance().getAttribute( eqRootMoid, "IsCN210" );
					boolean isCN500 = MMUUtil.isCN500(eqRootMoid);
					// Any one model flag is enough, e.g. only `IsCN510` true still shows the icon;
					// near end addresses it through the group name, far end through the
					// `ConfigRadioLink` MOID.
					if(isCNX10_R2 || isCN510 || isCN500 || isCN210){
						showAttributes( "ChannelSpacingOrBitpipeGroup", new String[]{"NumberOfE1GroupIcon"});
					} else {
						hideAttributes( "ChannelSpacingOrBitpipeGroup", new String[]{"NumberOfE1GroupIcon"});
					}
					if (attributes.getAttribute("LowSlotMMUMocMoi") != null) {
						String lowSlotMMUMocMoi = ((String) attributes.getAttribute("LowSlotMMUMocMoi").getValue());
						showProtectionModeLicenseIcon(lowSlotMMUMocMoi, "NearEndProtectionModeLicenseIcon", radioConfMoid);
					}
				} catch (Exception e) {
					Logger.getLogger().error(e);
				} 
			}
		} else if( ((MOID) userData).getObjectId().getId().indexOf( ":farEnd" ) >= 0 ){
			radioConfMoid = getRadioConfMoid( callback );
			if(radioConfMoid != null){
				if (attributes.getAttribute("LowSlotMMUMocMoi") != null) {
					String lowSlotMMUMocMoi = ((String) attributes.getAttribute("LowSlotMMUMocMoi").getValue());
					showProtectionModeLicenseIcon(lowSlotMMUMocMoi, "CapLicenseFar", radioConfMoid);
				}

				Attribute attrIsFarEndMLCN = attributes.getAttribute( "IsFarEndMLCN" );
				Attribute farEndInContact = attributes.getAttribute( "FarEndInContact" );
				// The E1 icon is only touched when the far end is reported in contact; otherwise
				// it keeps its current state.
				if ( (farEndInContact != null) && farEndInContact.getBooleanValue() && (radioConfMoid != null) ){
					if(attrIsFarEndMLCN != null){
						AxxEnum  isFarEndMLCN = (AxxEnum)attrIsFarEndMLCN.getValue();
						// Enum value 1 shows the icon; any other value hides it.
						boolean isFarEndCN500 = (isFarEndMLCN.value() == 1) ? true : false;
						if(isFarEndCN500){

							showAttributes( radioConfMoid, new String[]{"NumberOfE1GroupIcon"});
						}
						else {

							hideAttributes( radioConfMoid, new String[]{"NumberOfE1GroupIcon"});
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Source and destination are both `TribName`, so the rule reruns when that attribute changes.
	 */
	@Override
	public String getDestinationAttributeName() {
		return "TribName";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"TribName"};
	}
	
	/**
	 * Returns the first context whose class name equals `ConfigRadioLink`, or null when there are
	 * no contexts or none match; every context is cast to `MOID`.
	 */
	private MOID getRadioConfMoid(IContextProvider context){
		if (context != null && context.getContexts() != null) {
			MOID radioConfMoid = null;
			for (int j = 0; j < context.getContexts().length; j++) {
				MOID moid = (MOID) context.getContexts()[j];			
				if(moid != null && moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0){
					radioConfMoid = moid;
					break;
				}
			}
			return radioConfMoid;
		}
		return null;
	}
	
	/**
	 * Text containing "CN 500" hides the given icon and anything else shows it; any null argument
	 * leaves the form unchanged.
	 */
	private void showProtectionModeLicenseIcon(String lowSlotMMUMocMoi,String attribute, MOID radioConfMoid){
		if(lowSlotMMUMocMoi!=null && attribute!=null && radioConfMoid!=null){
			if(lowSlotMMUMocMoi.indexOf("CN 500")!=-1){
				hideAttributes(radioConfMoid, new String[]{attribute});
			}else{
				showAttributes(radioConfMoid, new String[]{attribute});
			}
		}
		else{
			return;
		}
	}

}
