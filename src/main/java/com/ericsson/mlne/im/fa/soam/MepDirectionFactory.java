/*
 * Builds the MEP direction choices from the object open in the form viewer. Choices are added only
 * when that object is a Dot1AgCfmMa whose MaVlanType is an Integer. In that case 1 "Down" is
 * always offered, and 2 "Up" is added unless the type is 0. Otherwise the returned constraint is
 * empty.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class MepDirectionFactory extends ResourceConstraintFactory implements IMC, MLCraftConstants
{
	@Override
	public AxxEnumConstraint createConstraint(ManagedResource resource, ConstraintRepository repository)
	{
		AxxEnumConstraint con = new AxxEnumConstraint(getConstraintId());
		MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
				MLCraftFormViewer.class);
		// The MOID comes from the viewer's current address; the resource argument is used only to
		// read MaVlanType.
		MOID moid = viewer.getAddress().getMOID();
		if (MgtUtil.getInstance().getMgtService().isInstanceOf(moid, "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa"))
		{
			Object vlanType = resource.getAttribute(moid, "MaVlanType");
			if (vlanType instanceof Integer)
			{
				con.addValue(1, "Down", null);
				if (((Integer)vlanType).intValue() == 0)
				{
					// only "Down" is offered for VLAN type 0
				} else
				{
					con.addValue(2, "Up", null);
				}
			}
		}

		return con;
	}

}
