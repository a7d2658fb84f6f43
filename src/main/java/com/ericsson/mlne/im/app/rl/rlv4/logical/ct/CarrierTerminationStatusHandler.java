package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

import org.jfree.util.Log;

/**
 * Form handler for carrier termination hops: builds the ACM constraints and
 * shows Taps where the CTs support them.
 */
public class CarrierTerminationStatusHandler implements IFormHandler {
	private static final String ATTR_NEAR_END_CT = "NearEndCT";
	private static final String ATTR_FAR_END_CT = "FarEndCT";
	private static final String ATTR_FAR_END_IN_CONTACT = "FarEndInContact";
	private static final String ATTR_IS_TAPS_SUPPORTED = "IsTrafficAwarePowerSaveSupported";
	private static final String ATTR_TAPS = "TrafficAwarePowerSave";
	private static final String FAR_END_OUTPUT_POWER_GROUP = "FarEndOutputPowerGroup";
	private static final String NEAR_END_OUTPUT_POWER_GROUP = "NearEndOutputPowerGroup";

	public CarrierTerminationStatusHandler() {
		super();
	}

	/**
	 * Sets up the constraints for the MIN/MAX ACM parameters, which depend on
	 * the frame Id of the near end CT, and the Taps visibility.
	 */
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		try {
			// The form model is the CT hop; its NearEndCT attribute points to the near end CT.
			MOID ctHopMoid = form.getModel().getMOID();

			AttRef nearEndCtAttRef = (AttRef) MgtUtil.getInstance().getAttribute(ctHopMoid, ATTR_NEAR_END_CT);

			MOID nearEndCtMoid = nearEndCtAttRef.getMoid();

			buildMaxMinAcmCons(nearEndCtMoid);
			setTapsVisibility(ctHopMoid, nearEndCtMoid);

		} catch (Exception e) {
		}
	}

	/**
	 * Build frame id and MIN/MAX ACM constraints for the near end CT
	 */
	private void buildMaxMinAcmCons(MOID nearEndCtMoid) {
		try {

			AxxEnum frameId = (AxxEnum) MgtUtil.getInstance().getAttribute(nearEndCtMoid, "RadioFrameId");

			// The CT index is taken from position 1 of the near end CT MOID.
			String nearEndCtIndex = MOIDUtil.getIndexAt(nearEndCtMoid, 1);

			// All three builders use the same index, so the frame id and ACM constraints match the
			// same CT.
			FrameIdConstraintsHelper.buildCons(MLNEUtil.getSnmpResource(), nearEndCtIndex);
			ACMProfileHelper.buildMinAcmCons(nearEndCtIndex, frameId.value());
			ACMProfileHelper.buildMaxAcmCons(null, nearEndCtIndex);
		} catch (Exception e) {
		}
	}

	/**
	 * Checks output power groups for Near and Far ends and change visibility of Taps depending if Taps are supported.
	 */
	private void setTapsVisibility(MOID ctHopMoid, MOID nearEndCtMoid) {
		try {
			// The near end is always checked, but the far end only when FarEndInContact is true.
			setTapsVisibility(isTapsSupported(nearEndCtMoid), false);

			if ((Boolean) MgtUtil.getInstance().getAttribute(ctHopMoid, ATTR_FAR_END_IN_CONTACT)) {
				AttRef farEndCtAttRef = (AttRef) MgtUtil.getInstance().getAttribute(ctHopMoid, ATTR_FAR_END_CT);
				setTapsVisibility(isTapsSupported(farEndCtAttRef.getMoid()), true);
			}
		} catch (Exception e) {
			Log.error("Exception occurs when setTapsVisibility", e);
		}
	}

	/**
	 * Checks if Taps are supported by CT
	 */
	private Boolean isTapsSupported(MOID ctMoid) {
		// Defaults to false if the attribute cannot be read.
		Boolean tapsSupported = false;
		try {
			tapsSupported = (Boolean) MgtUtil.getInstance().getAttribute(ctMoid, ATTR_IS_TAPS_SUPPORTED);
		} catch (Exception e) {
			Log.error("Exception occurs in isTapsSupported", e);
		}
		return tapsSupported;
	}

	/**
	 * For the taps are supported show Taps in Output Power Group
	 */
	private void setTapsVisibility(Boolean isTapsSupported, boolean isFarEnd) {
		AxxFormNode p = null;
		// Taps is only ever shown here and never hidden. A null support value or a missing group
		// node throws an exception, which the caller logs.
		if (isTapsSupported) {
			p = UIUtils.getFormNodeByName(isFarEnd ? FAR_END_OUTPUT_POWER_GROUP : NEAR_END_OUTPUT_POWER_GROUP);
			for (AxxFormNode c : p.getChildren()) {
				// Only the child whose id is TrafficAwarePowerSave is changed. Lazy is turned off
				// so the child is loaded with the form.
				if (c.getId() != null && ATTR_TAPS.equals(c.getId())) {
					c.setProperty("visible", true);
					c.setProperty("lazy", "false");
				}
			}
		}
	}

	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

	}

}
