/*
 * Migrates the attributes of the node's HDLC status object, reached through the HDLCStatus
 * reference of the first HDLC MBean found on the node. Export in getMoid and restore in
 * createSingleTask both repeat that lookup when they run, so the restored attributes go to the
 * status object the node exposes then. Import takes every dataset Env under getTag() without
 * filtering and files it under "hdlc". There is no table, and interface resolution goes to this
 * class's own X1ContextResolver.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.X1ContextResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class HDLCMigrator extends AbstractMigrator<MOID> implements IMoidProvider<MOID>, ISourceProvider {
	/**
	 * Key for the source map in getSource; the dataset list itself is read with getTag().
	 */
	private static final String TAG_HDLC = "hdlc";
	private static final String HDLC = "com.ericsson.mlne.im.common.interfaces.HDLCStatus";
	
	public HDLCMigrator(MigratorManager context) {
		super(context);
	}

	@Override
	public String doTeardown(String[] slots) throws Exception {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean isCacheClearRequired() {
		return false;
	}

	@Override
	public AxxMBTableMBean getTable() throws Exception {
		return null;
	}

	@Override
	public String getId() {
		return HDLC;
	}

	@Override
	public String[] usedInService(String x1MocMoi, Env dataset) {
		return null;
	}

	@Override
	public Map<MOID, MOID> getMoid(String[] exported, Set<String> filtered)	throws Exception {
		RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		ManagementServer server = MGT_UTIL.getMgtService();		
    	MOIDList hdlcMOIDList = null;

    	// The wildcard instance "HDLC:*" under the node's resource id matches its HDLC objects;
    	// only the first is used.
    	hdlcMOIDList =  server.queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.HDLC","HDLC:*", neRID));

		Map<MOID, MOID> map = new HashMap<MOID, MOID>();
		if(hdlcMOIDList.size() > 0){
		     AttRef ref =(AttRef)server.getAttribute(hdlcMOIDList.get(0), "HDLCStatus");
		     map.put(ref.getMoid(), ref.getMoid());
		}
		return map;
	}

	@Override
	String getValidationSummaryLine() {
		return null;
	}

	@Override
	protected IMoidProvider<MOID> getExportsProvider() {
		return this;
	}

	@Override
	protected Callable<Exception> createSingleTask(final Logger eventLogger, MigrationData entity) throws Exception {
		// The attribute list is captured when the task is built, but the target MOID is looked up
		// when the task runs. With no HDLC MBean, the task writes nothing and still returns null,
		// the success result.
		final AttributeList list = entity.getData().getAttributeList();
		return new Callable<Exception>() {
			@Override
			public Exception call() throws Exception {
				RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
				ManagementServer server = MGT_UTIL.getMgtService();		
		    	MOIDList hdlcMOIDList = null;
		    	hdlcMOIDList =  server.queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.HDLC","HDLC:*", neRID));
				if(hdlcMOIDList.size() > 0){
				     AttRef ref =(AttRef)server.getAttribute(hdlcMOIDList.get(0), "HDLCStatus");
				     server.setAttributes(ref.getMoid(), list);
				}
				return null;
			}
		};
	}

	@Override
	public Map<String, Set<Env>> getSource(String[] filter,	ResolveContext context) {
    	ArrayList<Env> hdlcEnvList = context.getDataSet().getEnvList(getTag());
		Map<String, Set<Env>> map = new HashMap<String, Set<Env>>();
		Set<Env> source = new HashSet<Env>();
		
		// Every Env is included whatever the filter holds.
		for(Env e : hdlcEnvList) 
			source.add(e);
		map.put(TAG_HDLC, source);
		return map;
	}

	@Override
	public ISourceProvider getImportsProvider() {
		return this;
	}

	@Override
	public MoAttributeList preEnvCreation(MOID moid, MOID data) {
		return new MoAttributeList(moid);
	}

	/**
	 * Resolver owned by this migrator and used for the four resolver methods below, in place of
	 * the inherited resolvers array.
	 */
	private X1ContextResolver resolver = new X1ContextResolver();

	@Override
	public void initContext(Env env, String[] imported) {
		resolver.init(env, imported);
	}

	@Override
	public Map<String, ArrayList<Env>> getInterfaceInFileMap() {
		return resolver.getInterfaceInFileMap();
	}

	@Override
	public Map<String, MOID> getInterfaceMap() {
		return resolver.getInterfaceMap();
	}

	@Override
	public Map<String, MOIDList> getInterfaceOnNodeMap() {
		return resolver.getInterfaceOnNodeMap();
	}

}
