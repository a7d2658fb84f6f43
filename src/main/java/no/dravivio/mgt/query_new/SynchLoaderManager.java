/*
 * Routes management queries to pluggable loaders. Instance loaders are kept in a map keyed by
 * managed class name, and relation loaders are kept in a RelationsDB keyed by relation definition.
 * Both kinds are built by reflection and given the ManagedResource passed to the constructor; the
 * no-argument constructor leaves it null for every loader. queryMBeans sends a one-element path
 * whose class has an instance loader to that loader alone. Any other path goes to all matching
 * relation loaders, and the merged result is deduplicated in first-seen order. The pm_ members
 * time instance queries and print the totals from a background thread.
 */
package no.dravivio.mgt.query_new;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.deploy.InstanceDef;
import no.dravivio.mgt.deploy.RelationDef;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

public class SynchLoaderManager {

    /**
     * Keyed by the managed class name taken from InstanceDef.getClassName(), not by the loader
     * implementation class, so a second registration for the same class name replaces the first
     * loader.
     */
    private Map<String,InstanceLoader> instanceResources = new HashMap<String, InstanceLoader>();

    private RelationsDB relationResources = new RelationsDB();

    private ManagedResource managedResource;

    private static Logger log = Logger.getLogger(SynchLoaderManager.class.getName());

    public SynchLoaderManager() {
    }

    public SynchLoaderManager(ManagedResource managedResource) {
        this.managedResource = managedResource;
    }

    public boolean hasRelationLoader(QueryPath queryPath) {
        return relationResources.hasRelationLoader(queryPath);
    }

    /**
     * Only paths of exactly one element qualify. A two-element path returns false even when its
     * first class is registered, so it falls through to the relation loaders.
     */
    public boolean hasInstanceLoader(QueryPath queryPath) {
        if (queryPath.getLength() == 1) {
            QueryPathElement queryPathElement = queryPath.getQueryPathElements()[0];
            MOID searchMOID = queryPathElement.getElementMOID();

            String className = searchMOID.getClassname();

            // A MOID without a class name counts as unregistered rather than being used as a map
            // key.
            if (className != null && instanceResources.containsKey(className)) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * The loader needs a public no-argument constructor. Any failure of the three caught kinds is
     * only logged, and nothing is put in the map.
     */
    public void registerInstanceLoader(InstanceDef instanceDef) {
        InstanceLoader createdInstanceLoader = null;
        String instanceClass = instanceDef.getInstanceClass();

        try {
            // The cast is unchecked, so a class that is not an InstanceLoader fails when the new
            // object is assigned. That ClassCastException is not caught here and reaches the
            // caller.
            Class<InstanceLoader> c = (Class<InstanceLoader>)Class.forName(instanceClass);

            // Create the InstanceLoader object
            createdInstanceLoader = c.newInstance();
            createdInstanceLoader.setManagedResource(managedResource);
            createdInstanceLoader.setInstanceDefinitions(instanceDef);
            // The map entry is added only after both setters have run, so a registered loader is
            // always configured.
            instanceResources.put(instanceDef.getClassName(), createdInstanceLoader);
        }
        catch (InstantiationException iE) {
            log.error("Could not create InstanceLoader " + iE);
        }
        catch (ClassNotFoundException cNfE) {
            log.error("Could find InstanceLoader class " + cNfE);
        }
        catch (IllegalAccessException iAe) {
            log.error("IllegalAccess violation " + iAe);
        }
    }

    public void registerRelationLoader(RelationDef relationDef) {
        RelationLoader createdRelationLoader = null;
        String loader_class = relationDef.getRelationLoaderClass();

        try {
            Class<RelationLoader> c = (Class<RelationLoader>)Class.forName(loader_class);

            // Create the RelationLoader object
            createdRelationLoader = c.newInstance();
            createdRelationLoader.setManagedResource(managedResource);
            createdRelationLoader.setRelationDefinitions(relationDef);
            // RelationsDB decides how the definition is indexed; hasRelationLoader and get later
            // match query paths against it.
            relationResources.put(relationDef, createdRelationLoader);
        }
        catch (InstantiationException iE) {
            log.error("Could not create RelationLoader " + iE);
        }
        catch (ClassNotFoundException cNfE) {
            log.error("Could find RelationLoader class " + cNfE);
        }
        catch (IllegalAccessException iAe) {
            log.error("IllegalAccess violation " + iAe);
        }
    }

    /**
     * An instance loader takes priority: when one matches, relation loaders are not consulted even
     * if some also match. If neither kind matches, an empty list is returned.
     */
    public MOIDList queryMBeans(QueryPath queryPath) {

        // Timing support is created on the first query made while it is enabled, not in the
        // constructor.
        if(pm_enabled && pm_mgr == null){
            init_pm();
        }


        MOIDList returnMOIDList = new MOIDList();
        if (hasInstanceLoader(queryPath)) {
            InstanceLoader instanceLoader = getInstanceLoader(queryPath);
            String pm_key = null;//pm
            // Only AbstractInstanceLoader exposes the class name used as the timing key; other
            // loaders run untimed.
            if(pm_enabled && instanceLoader instanceof AbstractInstanceLoader){//pm
                pm_key= "INSTANCE CLASS:" + ((AbstractInstanceLoader)instanceLoader).getClassName();//pm
                logQueryStarted(pm_key);
            }//pm

            returnMOIDList.addAll(instanceLoader.queryMBeans(queryPath));

            if(pm_enabled && pm_key != null){
                logQueryEnded(pm_key);
            }
        }
        else if (hasRelationLoader(queryPath)) {

            List<RelationLoader> relationLoaders = getRelationLoaders(queryPath);
            Iterator<RelationLoader> relationIterator = relationLoaders.iterator();
            while (relationIterator.hasNext()) {
                RelationLoader relationLoader = relationIterator.next();

                returnMOIDList.addAll(relationLoader.queryMBeans(queryPath));
            }
        }
        return removeDuplicates(returnMOIDList);
    }

    /**
     * Determines if any of the given attributes requires a tree update where a synchronous query
     * must extract data from the managed bean.
     */
    public boolean isTreeEffectingAttribute(QueryPath queryPath, AttributeList attributes) {

        // Returns true at the first loader and attribute pair that reports a tree effect. It
        // returns false when no relation loader matches or the attribute list is empty.
        List<RelationLoader> relationLoaders = getRelationLoaders(queryPath);
        for (RelationLoader relationLoader : relationLoaders) {

            Iterator<Attribute> iter = attributes.iterator();
            while(iter.hasNext()) {
                Attribute element = iter.next();

                if (relationLoader.isTreeEffectingAttribute(element.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Callers must check hasInstanceLoader first; for an unregistered class name this returns
     * null.
     */
    private InstanceLoader getInstanceLoader(QueryPath queryPath) {
        QueryPathElement queryPathElement = queryPath.getQueryPathElements()[0];

        String className = queryPathElement.getElementMOID().getClassname();

        return instanceResources.get(className);
    }

    private List<RelationLoader> getRelationLoaders(QueryPath queryPath) {
        return relationResources.get(queryPath);
    }

    /**
     * Relies on MOID equals and hashCode. For example, [a, b, a, c] becomes [a, b, c], keeping
     * first occurrences. The same list object is changed in place and returned.
     */
    private MOIDList removeDuplicates(MOIDList moidList) {

        // Add all MOID's in LinkedHashSet which preserves insert order
        Set<MOID> set = new LinkedHashSet<MOID>();
        set.addAll(moidList);

        // reset the original List and add the filtered set
        moidList.clear();
        moidList.addAll(set);

        return moidList;
    }


    //
    // pm_support
    //

    private boolean pm_enabled = false;
    private Thread pm_thread = null;
    private SynchLoaderPM pm_mgr = null;
    /**
     * Starts the printer thread once, when pm_mgr is first created.
     */
    private void init_pm(){
        pm_mgr = new SynchLoaderPM();
        pm_thread = new Thread(new PMResultPrinter());
        pm_thread.start();
    }

    /**
     * Start and end calls are paired by the same key string, such as "INSTANCE CLASS:" plus the
     * loader's class name.
     */
    private void logQueryStarted(String name){
        pm_mgr.tick(name);
    }

    private void logQueryEnded(String name){
        pm_mgr.tack(name);
    }


    /**
     * Loops forever, printing the collected timings every 60 seconds.
     */
    private class PMResultPrinter implements Runnable{

        int cnt = 0;

        @Override
        public void run(){
            while(true){
                try{
                    Thread.sleep(60*1000);
                    // Rotates across five files. For example, the eighth pass has cnt 7, and 7 % 5
                    // = 2 selects SyncLoaderPM_2.txt, so at most five files exist and older ones
                    // are overwritten.
                    int nr = cnt % 5;
                    pm_mgr.printToFile("../log/SyncLoaderPM_" + nr + ".txt");
                    cnt++;
                }catch(Throwable t){
                    t.printStackTrace();
                }
            }
        }
    }
}
