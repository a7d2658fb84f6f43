/*
 * Pairs each radio-link IME that has radio links with every WAN port whose MOI compares equal to
 * its own, one connection per pair. getAll fills the list from Cake.list() when it is empty, and
 * getWithRlIme searches that result. getMoid gives the IME's MOID, or null when there is no IME.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.HashSet;
import java.util.List;

import no.dravivio.mgt.MOID;

public class NativeEthernetConnection extends ImeWanConnection<RlIme> {
	private static final long serialVersionUID = 1660493267348157802L;

	public NativeEthernetConnection() {
		
	}

	@Override
	public MOID getMoid() {
		return getIme()!=null?getIme().getMoid():null;
	}

	private NativeEthernetConnection(RlIme ime, WanPort wanPort) {
		super(ime, wanPort);
	}
	
	public static NativeEthernetConnection getWithRlIme(RlIme rlIme) {
		// May trigger the full build; returns null when no connection matches.
		for (NativeEthernetConnection nec : getAll()) {
			if (nec.getIme().equals(rlIme)) {
				return nec;
			}
		}
		return null;
	}
	
	/**
	 * Class-level lock, so concurrent first calls cannot both build and add.
	 */
	public static synchronized List<NativeEthernetConnection> getAll() {
		List<NativeEthernetConnection> list = Cake.list();
		// If nothing qualified last time, the list is still empty and the scan repeats.
		if (list.size() > 0) return list; // only load once
		
		List<RlIme> rls = RlIme.getAll();

		List<WanPort> wanPorts = WanPort.getAll();
		// Drops connections equal by their equals/hashCode; the set's order is unspecified.
		final HashSet<NativeEthernetConnection> hs = new HashSet<NativeEthernetConnection>();
		for (RlIme r : rls) {
			if (!r.hasRadioLinks()) continue;
			for (WanPort wp : wanPorts) {
				if (wp.getMoi().compareTo(r.getMoi()) == 0) {
					hs.add(new NativeEthernetConnection(r, wp));
				}
			}
		}
		list.addAll(hs);
		return list;
	}
	
	@Override
	protected String getImeName() {
		return "RL-IME";
	}

	@Override
	protected String getXsName() {
		return "Radio Link";
	}

}
