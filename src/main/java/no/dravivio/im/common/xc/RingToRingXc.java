/*
 * A cross-connection whose endpoints are four SPContainerId values stored under the A, B, A2 and
 * B2 keys, with no role mapping.
 */
package no.dravivio.im.common.xc;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import no.dravivio.im.common.SPContainerId;
import no.dravivio.mgt.AttributeList;

public class RingToRingXc extends CrossConnection
{

	public RingToRingXc(AttributeList equalTo)
	{
		super(equalTo);
	}

	public RingToRingXc()
	{
		super();
	}
	
	@Override
	public Set getCtps()
	{
		// Built once and cached in the inherited ctps field, so later changes to the endpoint
		// attributes are not reflected. Equal endpoints collapse into one set element, and so do
		// null ones.
		if (ctps == null)
		{
			Set ctps = new HashSet();
			ctps.add(getA1());
			ctps.add(getB1());
			ctps.add(getA2());
			ctps.add(getB2());
			this.ctps = Collections.unmodifiableSet(ctps);
		}
		return ctps;
	}
	
	public SPContainerId getA1()
	{
		return (SPContainerId) getValue(A_TPA);
	}

	public SPContainerId getB1()
	{
		return (SPContainerId) getValue(A_TPB);
	}

	public SPContainerId getA2()
	{
		return (SPContainerId) getValue(A_TPA2);
	}

	public SPContainerId getB2()
	{
		return (SPContainerId) getValue(A_TPB2);
	}

	@Override
	public String getRoleFor(SPContainerId ctp)
	{
		return null;
	}

	@Override
	public SPContainerId getCtpForRole(String role)
	{
		return null;
	}

}
