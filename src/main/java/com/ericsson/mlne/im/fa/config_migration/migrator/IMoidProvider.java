package com.ericsson.mlne.im.fa.config_migration.migrator;

import java.util.Map;
import java.util.Set;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public interface IMoidProvider<T> {
	//exported contains the slots or equipment which the dataset is generated from,
	//filtered collects messages about the entries left out
	public Map<MOID, T> getMoid(String[] exported, Set<String> filtered) throws Exception;
	/**
	 * Builds the attribute list used to create the exported entry for m.
	 */
	public MoAttributeList preEnvCreation(MOID m, T data);
}
