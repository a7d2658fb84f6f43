/*
 * Runs the shared export and import flow for one migrator id, with subclasses supplying the
 * providers, task creation and summary text. Export asks the exports provider for MOIDs, which may
 * record messages in faults. Each MOID is then expanded on a shared thread pool into an Env,
 * keeping only its class's declared attributes that pass their filter rules. Import builds a
 * resolve context, fetches Envs grouped by key and has each key's adapter turn them into
 * MigrationData. Validators then run in registration order, the remaining entries are restored as
 * pool tasks, and entries left UNDETERMINED get post-validation. The context and dataset fields
 * hold state from the latest import and hasData call.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlne.im.fa.config_migration.AttributeVisitor;
import com.ericsson.mlne.im.fa.config_migration.filter.ExpressionRule;
import com.ericsson.mlne.im.fa.config_migration.filter.IFilterRule;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.IAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.IResolveContextProvider;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.config_migration.migrator.validator.IValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.Expression;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.lang.StringUtils;

/**
 * template to shared some basic behavior of exporting and importing, including log information the whole procedure.
 * <p>
 * very strong dependency on both no.dravivio.common.Env and no.dravivio.mgt.MOID, don't refactor me.
 *
 * @param <T> type of the value each exported MOID is mapped to by the exports provider
 */
public abstract class AbstractMigrator<T> implements IMigrator, IResolveContextProvider {

    /**
     * Threads go into a "WORKERS" group and are named "RestoreWorker-<pool>-worker-<n>"; each new
     * factory takes the next pool number, so the factory made by shutdownAllNow yields names such
     * as RestoreWorker-2-worker-1.
     */
    static class RestoreWorkerFactory implements ThreadFactory {
        static final AtomicInteger poolNumber = new AtomicInteger(1);
        final ThreadGroup group;
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;

        RestoreWorkerFactory() {
            // The parent group is the security manager's thread group when one is installed,
            // otherwise the creating thread's group.
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? new ThreadGroup(
                    securityManager.getThreadGroup(), "WORKERS")
                    : new ThreadGroup(Thread.currentThread().getThreadGroup(), "WORKERS"
            );
            // Raising the group ceiling, as far as the parent group allows, keeps the
            // setPriority(MAX_PRIORITY) call below from being clamped to a lower group limit.
            group.setMaxPriority(Thread.MAX_PRIORITY);
            namePrefix = "RestoreWorker-"
                    + poolNumber.getAndIncrement()
                    + "-worker-";
        }

        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the stack size to the JVM default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0
            );
            // New threads inherit daemon status from their creator; forcing non-daemon keeps the
            // JVM running until submitted work finishes.
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    }

    /**
     * One cached pool shared by every migrator instance: threads are created on demand and idle
     * ones reused. Not final because shutdownAllNow replaces it.
     */
    protected static ExecutorService EXECUTOR = Executors.newCachedThreadPool(
            new RestoreWorkerFactory()
    );

    protected final MgtUtil MGT_UTIL = MgtUtil.getInstance();
    /**
     * Shared by every ExpressionRule built in getAttributeNameAndRule.
     */
    protected AttributeVisitor visitor = new AttributeVisitor();
    /**
     * Replaced by the manager's mapping in the constructor; keys are class names or fetch keys.
     */
    protected Map<String, IAdapter> adapterMapping = new HashMap<String, IAdapter>();

    private MigratorManager manager;
    /**
     * Holds attribute sets and rule maps under "ATTRIBUTE"+classname and "RULE"+classname.
     */
    private Map<String, Object> configCache = new HashMap<String, Object>();

    protected Logger logger;
    /**
     * Insertion order is the order validators run in; putting an existing name replaces the
     * validator but keeps its position.
     */
    private Map<String, IValidator> validators = new LinkedHashMap<String, IValidator>();
    private ApplicationContext appContext;
    protected ResolveContext context;
    /**
     * Set as a side effect of hasData and returned by getData.
     */
    private Env dataset;
    protected IInterfaceResolver[] resolvers = null;
    /**
     * Filled by the exports provider during doExport, then logged and cleared in createEnvs.
     */
    private Set<String> faults = new HashSet<String>();

    public AbstractMigrator(MigratorManager manager) {
        this.manager = manager;
        this.adapterMapping = manager.getAdapterMapping();

        Env bean = manager.getBeanDefinition(getId());

        String v = bean.getString("validator");
        // Every character other than letters, digits, '_' and '.' becomes a separator, so "a.B, c"
        // becomes "a.B;;c" and splits to "a.B", "" and "c".
        if (!StringUtils.isEmpty(v))
            setValidators(v.replaceAll("[^0-9a-zA-Z_\\.]", ";").split(";"));
    }

    @Override
    public final Map<MOID, Env> doExport(String[] exported) throws Exception {
        // The provider maps each chosen MOID to a value that is later passed to preEnvCreation,
        // and it may add messages to faults.
        IMoidProvider<T> provider = getExportsProvider();
        Map<MOID, T> candidantX1 = provider.getMoid(exported, faults);

        Map<MOID, Env> envs = createEnvs(provider, candidantX1);
        return envs;
    }

    /**
     * postSave keeps only UNDETERMINED entries for post-validation.
     */
    public static enum ValidationResult {OK, NOK, CASCADEFAIL, UNDETERMINED}

    /**
     * Pairs the original Env with the attribute list built from it; result stays null until a
     * validator sets it.
     */
    public static class MigrationData {
        Env orig;
        MoAttributeList data;
        ValidationResult result;

        public MigrationData(Env orig, MoAttributeList data) {
            this.orig = orig;
            this.data = data;
        }

        public Env getOrig() {
            return orig;
        }

        public MoAttributeList getData() {
            return data;
        }

        public ValidationResult getResult() {
            return result;
        }

        public void setResult(ValidationResult result) {
            this.result = result;
        }

        public void setData(MoAttributeList data) {
            this.data = data;
        }
    }


    @Override
    public final boolean hasData(Env content) {
        // Records the checked content so that getData returns the most recent content passed here.
        dataset = content;
        return hasItem(content);
    }

    protected boolean hasItem(Env content) {
        // True only when the list under this migrator's tag exists and has at least one element.
        ArrayList<?> data = content.getList(getTag());
        return (data != null && !data.isEmpty());
    }

    @Override
    public final Env getData() {
        return dataset;
    }

    @Override
    public final MigratorManager.RemainAndFiltered doImport(String[] imported, Env dataset,
                                            MigratorManager.RemainAndFiltered holder) throws Exception {
        // Stored in a field because validate, save and the adapters all use this same context for
        // the rest of the import.
        context = manager.createResolveContext(getId(), imported, dataset);

        Map<String, Set<Env>> x1Envs = context.fetch(imported, getImportsProvider());
        IAdapter adapter;
        List<MigrationData> entities = new ArrayList<MigrationData>();
        for (Iterator<Map.Entry<String, Set<Env>>> iter = x1Envs.entrySet().iterator();
             iter.hasNext(); ) {
            Map.Entry<String, Set<Env>> e = iter.next();
            // Each key returned by fetch needs an entry in adapterMapping. Every adapter is given
            // the current context, logger and table before it converts its group.
            adapter = getAdapter(e.getKey());
            adapter.setContext(context);
            adapter.setLogger(logger);
            adapter.setTable(getTable());
            entities.addAll(adapter.createAttributeList(e.getValue(), holder));
        }

        if (entities.isEmpty()) {
            // cleanFilter runs on both the empty and the saved path.
            cleanFilter(holder);
            return holder;
        }

        holder = save(dataset, entities, holder);

        cleanFilter(holder);
        return holder;
    }

    /**
     * Hook run at the end of every doImport; does nothing by default.
     */
    protected void cleanFilter(MigratorManager.RemainAndFiltered holder) {
    }

    private MigratorManager.RemainAndFiltered save(Env env, List<MigrationData> entities,
                                   MigratorManager.RemainAndFiltered holder) throws Exception {
        // The count is taken before validation because validators may remove entries; restore
        // reports it as the "of total" figure.
        int dataNr = entities.size();
        holder = validate(entities, env, context, holder);
        // validate makes holder.remains the entities list itself, so removals by validators also
        // shrink remains. Restore runs only when something is left.
        if (!holder.remains.isEmpty()) {
            if (isCacheClearRequired()) {
                logger.debug("Cache will be cleared");
                // Only the first entity's resource id is used. The finally block registers an
                // instance for that id with the adapter of the cache returned by entity_clear,
                // whether or not restore throws.
                MLNE_EntityCacheIf cache = MLNE_EntityCache.instance(entities.get(0).getData().getMOID().getResourceId());
                cache = cache.entity_clear();
                try {
                    restore(dataNr, entities);
                } finally {
                    MLNE_EntityCache.instance(entities.get(0).getData().getMOID().getResourceId(), cache.getAdapter());
                    logger.debug("Cache is cleared");
                }
            } else {
                restore(dataNr, entities);
            }
            postSave(env, entities, holder);
        }
        return holder;
    }

    private Set<MOID> postSave(Env env, List<MigrationData> entities,
                               MigratorManager.RemainAndFiltered holder) throws Exception {
        // Drops every entry whose result is not UNDETERMINED, including those with a null result.
        for (Iterator<MigrationData> iter = entities.iterator(); iter.hasNext(); ) {
            MigrationData e = iter.next();
            if (e.getResult() != ValidationResult.UNDETERMINED)
                iter.remove();
        }
        Set<MOID> deny = new HashSet<MOID>();
        if (!entities.isEmpty()) {
            // The failing MOIDs reported by each validator are merged into one set.
            for (IValidator v : validators.values()) {
                Set<MOID> fails = v.postValidation(holder, entities, env, context,
                        appContext, logger);
                if (fails != null && !fails.isEmpty())
                    deny.addAll(fails);
            }
        }
        return deny;
    }

    private MigratorManager.RemainAndFiltered validate(List<MigrationData> entities,
                                       Env context, ResolveContext resolver, MigratorManager.RemainAndFiltered holder)
            throws Exception {
        // With nothing to check, holder is returned untouched and remains is not reassigned.
        if (entities.isEmpty()) {
            logger.warn("No data has to be restored.");
            return holder;
        }

        holder.remains = entities;

        // Each validator is given the table, tag and summary line before it runs; once the list is
        // empty, later validators are skipped.
        for (IValidator v : validators.values()) {
            v.setTable(getTable());
            v.setTag(getTag());
            v.setMessageTitle(getValidationSummaryLine());
            v.validate(entities, context, resolver, appContext, logger, holder);
            if (entities.isEmpty()) {
                logger.warn("No data has to be restored.");
                return holder;
            }
        }
        return holder;
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract String getValidationSummaryLine();

    public void addValidator(IValidator validator) {
        this.validators.put(validator.getName(), validator);
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setApplicationContext(ApplicationContext context) {
        this.appContext = context;
    }

    @Override
    public void setValidators(String[] validators) {
        // A null array, an empty array or all-empty names leave the current validators unchanged.
        // Otherwise the map is cleared and each name is handed to the manager with this migrator.
        if (!StringUtils.isEmpty(StringUtils.join(validators))) {
            this.validators.clear();
            for (String v : validators)
                manager.registerValidator(v, this);
        }
    }

    /**
     * Gathers the class's declared names in declaration order along with their rules. For each
     * name that has a rule, it reads only the rule's source attributes from the MO and evaluates
     * the rule. A null moid yields an empty set.
     */
    public Set<String> getDeclaredAttributes(MOID moid) throws Exception {
        Set<String> attributes = new LinkedHashSet<String>();

        Map<String, IFilterRule> rules = new HashMap<String, IFilterRule>();
        if (moid != null) {
            getAttributeNameAndRule(moid, attributes, rules);
            IFilterRule rule;
            for (Iterator<String> iter = attributes.iterator(); iter.hasNext(); ) {
                String attribute = iter.next();
                rule = rules.get(attribute);

                if (rule != null) {
                    Boolean keep;

                    try {
                        Map<String, Object> vars = MGT_UTIL.getAttributes(
                                moid,
                                new Filter(0, rule.getSourceAttributeNames()));

                        // A null result keeps the attribute; only an explicit FALSE drops it. For
                        // example, an ExpressionRule whose expression evaluates to "false" removes
                        // the attribute.
                        if ((keep = rule.evaluate(attribute, moid, vars)) != null && !keep)
                            iter.remove();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                        iter.remove();
                    }
                }
            }
        } else {
            System.out.println("MOID can't be null!, no attributes are got.");
        }
        return new LinkedHashSet<String>(attributes);
    }

    /**
     * ExpandTask builds its export filter from this method, so an override changes which
     * attributes are exported.
     */
    public Set<String> getAttributes(MOID moid) throws Exception {
        return getDeclaredAttributes(moid);
    }

    /**
     * Synchronized because ExpandTask calls it from pool threads, so access to configCache and the
     * shared visitor is serialized.
     */
    private synchronized void getAttributeNameAndRule(MOID moid, Set<String> attributes,
                                                      Map<String, IFilterRule> rules) {
        Env beanDef = manager.getBeanDefinition(moid.getClassname());
        if (beanDef != null) {
            ArrayList<?> attr = beanDef.getList("attribute");
            for (Object item : attr) {
                try {
                    Env attrEnv = (Env) item;
                    // rule.when takes precedence over rule.class. An attribute with neither rule
                    // is still kept. If building its rule throws, the attribute is skipped
                    // entirely, because the add below is inside the same try.
                    String express = attrEnv.getString("rule.when");
                    Expression exp = null;
                    if (!StringUtils.isEmpty(express)) {
                        exp = Expression.create(express);
                        rules.put(
                                attrEnv.getString("name"),
                                new ExpressionRule(exp, this.visitor)
                        );

                    } else if (!StringUtils.isEmpty(attrEnv.getString("rule.class"))) {
                        // The named class must have an accessible no-argument constructor and
                        // implement IFilterRule; otherwise the exception is logged and the
                        // attribute skipped.
                        IFilterRule rule = (IFilterRule) Class.forName(
                                attrEnv.getString("rule.class")).newInstance();
                        rules.put(attrEnv.getString("name"), rule);
                    }
                    attributes.add(attrEnv.getString("name"));
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }
            }
        }
        // The cache keeps references to the caller's set and map, so each call overwrites this
        // class's entries, and the two lines below read those same objects back.
        configCache.put("ATTRIBUTE" + moid.getClassname(), attributes);
        configCache.put("RULE" + moid.getClassname(), rules);

        attributes.addAll((Set<String>) configCache.get("ATTRIBUTE" + moid.getClassname()));
        rules.putAll((Map<String, IFilterRule>) configCache.get("RULE" + moid.getClassname()));
    }

    /**
     * One task per exported MOID; its result map holds at most one entry. Any exception is logged
     * and yields an empty map, so one failing MOID does not break collecting the others.
     */
    private class ExpandTask implements Callable<Map<MOID, Env>> {
        private IAdapter adapter;
        private MoAttributeList context;

        public ExpandTask(MoAttributeList context, IAdapter adapter) {
            this.adapter = adapter;
            this.context = context;
        }

        @Override
        public Map<MOID, Env> call() throws Exception {
            Map<MOID, Env> map = new HashMap<MOID, Env>(1);
            try {
                Filter filter = new Filter(0, getAttributes(context.getMOID()).toArray());
                adapter.setLogger(logger);
                Env entity = adapter.createEnv(filter, context);
                // A null Env leaves the MOID out of the export.
                if (entity != null)
                    map.put(context.getMOID(), entity);
            } catch (Exception e) {
                Logger.getLogger().warn(e);
                logger.error("Meet an error when exporting " + context);
                Logger.getLogger().error("Meet an error when exporting ", e);
            }
            return map;
        }

    }

    /**
     * Builds tasks in map order, each using the adapter for the MOID's class and the attribute
     * list returned by preEnvCreation. invokeAll blocks until every task completes, and then the
     * per-task maps are merged.
     */
    private Map<MOID, Env> createEnvs(IMoidProvider<T> provider, Map<MOID, T> candidantX1) throws InterruptedException, ExecutionException {
        List<Future<Map<MOID, Env>>> results = new ArrayList<Future<Map<MOID, Env>>>(candidantX1.size());

        List<Callable<Map<MOID, Env>>> tasks = new ArrayList<Callable<Map<MOID, Env>>>();
        for (Map.Entry<MOID, T> m : candidantX1.entrySet()) {
            MOID moid = m.getKey();
            IAdapter adapter = getAdapter(moid);
            MoAttributeList context = provider.preEnvCreation(moid, m.getValue());
            tasks.add(new ExpandTask(context, adapter));
        }

        // For example, with 0 tasks and 2 faults it logs the header and both warnings, clears
        // faults, runs nothing and returns an empty map.
        if (tasks.size() + faults.size() > 0) {
            logger.info("Session:Export - " + getDisplay());
            if (faults.size() > 0)
                for (String f : faults)
                    logger.warn(f);


            // Clearing here means each fault is reported by only one export, and the next doExport
            // starts empty.
            faults.clear();

            if (tasks.size() > 0)
                results = EXECUTOR.invokeAll(tasks);
            logger.info("Session: done");
        }

        Map<MOID, Env> envs = new HashMap<MOID, Env>(results.size());
        for (Future<Map<MOID, Env>> r : results) {
            Map<MOID, Env> e = r.get();
            envs.putAll(e);
        }
        return envs;
    }

    /**
     * invokeAll waits for every task before the factory counts successes. With total 5, 3 entities
     * and 2 successes it logs "3 of 5 pieces of data are sent to node" and "2 of 3 pieces of data
     * are restored."; with total 1 it logs "1 piece of data is sent to node".
     */
    private void restore(int total, List<MigrationData> entities) throws Exception {
        Logger eventLogger = logger;
        List<Future<Exception>> monitor = new ArrayList<Future<Exception>>();
        IRestoreTaskFactory fac = getTaskFactory();

        List<Callable<Exception>> tasks = fac.createTask(eventLogger, entities);
        logger.info("Saving data...");
        monitor = EXECUTOR.invokeAll(tasks);
        int ok = fac.countOk(monitor);
        String message;
        message = (total == 1) ? "1 piece of data is sent to node" : (
                entities.size() > 1 ?
                        String.format("%d of %d pieces of data are sent to node", entities.size(), total) :
                        String.format("1 of %d pieces of data is sent to node", total)
        );

        eventLogger.info(message);
        message = String.format("%d of %d %s of data %s restored.", ok, entities.size(),
                entities.size() > 1 ? "pieces" : "piece", ok > 1 ? "are" : "is");
        eventLogger.info(message);

    }

    /**
     * Defaults to one task per entity; an override can return SingleTaskFactory to restore the
     * whole list in one task.
     */
    public IRestoreTaskFactory getTaskFactory() {
        return new ParallelTaskFactory();
    }

    /**
     * A task returning null counts as a success, and a returned Exception is logged as an error.
     */
    class ParallelTaskFactory implements IRestoreTaskFactory {
        @Override
        public List<Callable<Exception>> createTask(Logger eventLogger, List<MigrationData> entities) throws Exception {
            List<Callable<Exception>> tasks = new ArrayList<Callable<Exception>>();
            for (MigrationData entry : entities)
                tasks.add(createSingleTask(eventLogger, entry));
            return tasks;
        }

        @Override
        public int countOk(List<Future<Exception>> monitor) {
            int ok = 0;
            for (Future<Exception> f : monitor) {
                try {
                    // If the task threw, get raises an exception; it is logged as a warning and
                    // the entry is not counted.
                    if (f.get() == null)
                        ok++;
                    else {
                        f.get().printStackTrace();
                        Logger.getLogger().error(f.get());
                    }
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }
            }
            return ok;
        }
    }

    /**
     * Wraps the whole list in one task. countOk reports the entity count from the last createTask,
     * whatever the task's outcome.
     */
    class SingleTaskFactory implements IRestoreTaskFactory {
        private int num = 0;

        @Override
        public List<Callable<Exception>> createTask(Logger eventLogger, List<MigrationData> entities) throws Exception {
            List<Callable<Exception>> tasks = new ArrayList<Callable<Exception>>();
            tasks.add(createRestoreTask(eventLogger, entities));
            num = entities.size();
            return tasks;
        }

        @Override
        public int countOk(List<Future<Exception>> monitor) {
            return num;
        }

    }

    /**
     * Returns null when the key has no adapter.
     */
    private IAdapter getAdapter(String tag) {
        return adapterMapping.get(tag);
    }

    protected IAdapter getAdapter(MOID moid) {
        String className = moid.getClassname();
        return adapterMapping.get(className);
    }

    protected String getTag(MOID moid) {
        String className = moid.getClassname();
        return manager.getTag(className);
    }

    protected abstract IMoidProvider<T> getExportsProvider();

    /**
     * Must be overridden by subclasses that keep ParallelTaskFactory.
     */
    protected Callable<Exception> createSingleTask(Logger eventLogger, MigrationData entity) throws Exception {
        throw new UnsupportedOperationException("You must implement on of createSingleTask method.");
    }

    /**
     * Must be overridden by subclasses that switch to SingleTaskFactory.
     */
    protected Callable<Exception> createRestoreTask(Logger eventLogger, List<MigrationData> entities) throws Exception {
        throw new UnsupportedOperationException("You must implement on of createSingleTask method.");
    }

    public abstract ISourceProvider getImportsProvider();

    /**
     * This tag is the list key checked by hasItem and is handed to each validator.
     */
    public final String getTag() {
        return manager.getTag(getId());
    }

    public final String getDisplay() {
        return manager.getDisplay(getId());
    }

    @Override
    public void setInterfaceResolver(IInterfaceResolver[] resolvers) {
        this.resolvers = resolvers;
    }

    @Override
    public final MOID resolveInterfaceMoid(String slot, String interfaceName) throws Exception {
        // setInterfaceResolver must be called first. Resolvers are tried in array order and the
        // first that accepts the name answers.
        for (IInterfaceResolver r : resolvers) {
            if (r.resolvable(interfaceName))
                return r.resolveInterfaceMoid(slot, interfaceName);
        }
        throw new Exception(interfaceName + " can't be resolved by any interface resolver.");
    }

    @Override
    public final String resolveInterfaceName(String eeMOI) throws Exception {
        for (IInterfaceResolver r : resolvers) {
            if (r.resolvable(eeMOI))
                return r.resolveInterfaceName(eeMOI);
        }
        throw new Exception(eeMOI + " can't be resolved by any interface resolver.");
    }

    public static void shutdownAllNow() {
        // shutdownNow interrupts running workers. The new pool's factory takes the next pool
        // number for thread names.
        EXECUTOR.shutdownNow();
        EXECUTOR = Executors.newCachedThreadPool(new RestoreWorkerFactory());
    }

    /**
     * Compares decimal text, so slotNum 3 matches "3" but not "03"; a null array gives false.
     */
    public boolean validSlot(String[] slots, long slotNum) {
        if (slots != null)
            for (int i = 0; i < slots.length; i++)
                if (StringUtils.equals(slots[i], String.valueOf(slotNum)))
                    return true;
        return false;
    }

}
