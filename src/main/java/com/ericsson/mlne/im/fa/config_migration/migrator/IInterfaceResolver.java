/*
 * Contract for objects that are set up with the content being imported and the names already
 * applied. They then expose interface maps for the file, for the node and by MOID, and resolve an
 * interface name to its MOID or its name.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public interface IInterfaceResolver {
	public void init(Env content, String[] alreadyApplied);
	public Map<String, ArrayList<Env>> getInterfaceInFileMap();
	public Map<String, MOID> getInterfaceMap();
	public Map<String, MOIDList> getInterfaceOnNodeMap();
	public MOID resolveInterfaceMoid(String x1name, String x1MoiName) throws Exception;
	public String resolveInterfaceName(String x1name) throws Exception;
	public boolean resolvable(String x1name);
}
