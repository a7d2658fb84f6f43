/*
 * Managed bean for one MIP table row whose creation type is always "manual". getMIPSPorts reads
 * the raw port number and returns it as an AxxEnum bound to the resource's shared
 * "MIPS_PORT_CONSTRAINT".
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.MBeanInfo;

public class MIPsConfigureTable extends MrBean 
{

	private static final long serialVersionUID = -7972091806833135197L;

	public MIPsConfigureTable(MBeanInfo beanInfo) {
		super(beanInfo);
	}

	public String getCreationType()
	{
		return "manual";
	}

	public AxxEnum getMIPSPorts()
	{

		int mipsPort = ((Integer) resourceGetAttribute(moid, "MIPSPorts")).intValue();
		ConstraintRepository cr = ConstraintRepositoryImpl
				.getInstance(new ContId(moid.getResourceId().getId()));
		AxxEnumConstraint con = (AxxEnumConstraint) cr.getConstraint("MIPS_PORT_CONSTRAINT");
		// The value is first added to the shared constraint, with its decimal text as the label,
		// so the enum built next holds a value the constraint contains.
		con.addValue(mipsPort, Integer.toString(mipsPort),null);
		AxxEnum masterPortEnum = new AxxEnum(mipsPort, con);

		return masterPortEnum;

	}


}
