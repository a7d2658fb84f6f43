package no.dravivio.im.common.fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.common.StatusDrain;
import no.dravivio.common.StringUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;
import no.dravivio.mgt.util.ColumnNameFilter;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * AbstractEntityDomainManager implements the IEntityDomainManager interface.
 * Handles basic functions like delegating almost all methods for a given object type to a handler class.
 */
public abstract class AbstractEntityDomainManager extends DefaultDynamicMBean 
                                                  implements IEntityDomainManager {
    private static Logger logger = Logger.getLogger();
    private boolean redirectAttsToHandlers = false;
    /**
     * Shared by every domain manager instance and filled once, when the class is loaded.
     */
    private static List<IDomainManagerPlugin> plugins;

    static {
        plugins = new ArrayList<IDomainManagerPlugin>();
        initPlugins();
    }

    private Map<Integer,IObjectTypeHandler> handlers;

    public AbstractEntityDomainManager(MBeanInfo info) {
        this(info, false);       
    }

    private static void initPlugins() {
        // The property holds class names separated by spaces or commas; each class needs a public
        // no-argument constructor.
        String pluginClasses = ApplicationRunner.getCurrentProfile().getProperty("entitydomainmanager.plugins");
        if(pluginClasses != null) {
            String[] array = StringUtil.split(pluginClasses, " ,");
            for(String classname : array) {
                try {
                    Class<IDomainManagerPlugin> clazz = (Class<IDomainManagerPlugin>)Class.forName(classname);
                    IDomainManagerPlugin plugin = clazz.newInstance();
                    plugins.add(plugin);
                } catch(Exception e) {
                    Logger.getLogger().error("Failed initializing domain manager plugin", e);
                }
            }
        }
    }

    public AbstractEntityDomainManager(MBeanInfo info, boolean redirectAttsToHandlers) {
        super(info);
        handlers = new HashMap<Integer,IObjectTypeHandler>();
        this.redirectAttsToHandlers = redirectAttsToHandlers;
    }

    public AttributeList setAttributes(MOID moid, AttributeList atts) throws MBeanException {
        AttributeList rc = null;
        // With redirection on, an unknown MOID makes this return null without touching the
        // management server.
        if(redirectAttsToHandlers) {
            IObjectTypeHandler handler = findHandler(moid);
            if(handler != null) {
                rc = handler.setAttributes(moid, atts);
            }
        } else {
            // After a direct write the attributes are read back, so the caller gets the stored
            // values rather than the ones it sent in.
            context.getManagementServer().setAttributes(moid, atts);
            String[] attNames = atts.getNames();
            rc = getAttributes(moid, attNames);
        }
        return rc;
    }
    /** 
     * Try to retrieve the given attributes from the given object.
     * If the first attempt fails, the object is queried once and the read is retried.
     */
    public AttributeList getAttributes(MOID m, String[] attributes) throws OperationException {        
        AttributeList rc = null;
        if(redirectAttsToHandlers) {
            IObjectTypeHandler handler = findHandler(m);
            if(handler != null) {
                rc = handler.getAttributes(m, attributes);
            }
        } else {
            ManagementServer ms = context.getManagementServer();
            try {
                rc = ms.getAttributes(m, attributes);
            } catch (MBeanException e) {
                // Querying the object once before the second read is meant to make the management
                // server load it; a second failure becomes an OperationException.
                QueryPathElement[] paths = { new QueryPathElement(null, null, null, m, null) };
                ms.queryMBeans(new QueryPath(paths));
                try {
                    rc = ms.getAttributes(m, attributes);
                } catch (MBeanException ex) {
                    throw new OperationException("Unable to retrieve attributes: " + ex.getMessage(), m);
                }
            }
        }

        // plugins will modify attributes according to implementation
        for (IDomainManagerPlugin plugin : plugins) {
            if (plugin.applies(this, Arrays.asList(attributes))) {
                MOID neMoid = IMLookup.getNeMoid(getId());
                Closure pluginClosure = plugin.getRowClosure(neMoid);
                pluginClosure.execute(rc);
            }
        }
        
        return rc;
    }

    /**
     * Default implementation for getPreferredBatchSize()
     * @return 1
     */
    public Integer getPreferredBatchSize() {
        return new Integer(1);
    }
    
    public MOID create(int type, AttributeList parameters,IStatusFeedback fb) throws MBeanException, IllegalArgumentException {
        MOID result = null;
        IObjectTypeHandler handler = findHandler(type);
        if(handler != null) {
            result = handler.create(parameters, fb);
        }
        return result;
    }

    /**
     * This implementation is a simple default batch implementation
     * The create method will be invoked once for each AttributeList in the array.
     * @return AxxIterator containing MoAttributeList
     */
    public AxxIterator batchCreate(int type, AttributeList[] parameters, IStatusFeedback fb) throws MBeanException, IllegalArgumentException {
        // If array length is 0, return empty iterator
        if(parameters.length == 0) {
            return EmptyIterator.getInstance();
        }
        // Get status feedback from input, create drain if fb is null
        IStatusFeedback status = fb == null ? new StatusDrain() : fb;
        // Get a handler and check if it implements batchCreate,
        // if so invoke the handlers batchCreate implementation
        AxxIterator result = null;
        // No null check here: an unregistered type throws NullPointerException instead of
        // returning null as create does.
        IObjectTypeHandler handler = findHandler(type);
        result = handler.batchCreate(parameters, status);
        // get select columns
        MBeanAttributeInfo[] attInfos = getSelectInfo(type);
        String[] attNames = new String[attInfos.length];
        for (int j = 0; j < attInfos.length; j++) {
            MBeanAttributeInfo attInfo = attInfos[j];
            attNames[j] = attInfo.getName();
        }
        // If result is still null, do the default implementation
        if(result == null) {
            // Loop through all items in the given array
            List<Object> res = new ArrayList<Object>();
            // Stops at the first failure: the error becomes the last element of the result and the
            // remaining items are never tried.
            for (int i = 0; i < parameters.length; i++) {
                try {
                    AttributeList attList = parameters[i];
                    // Create an instance
                    MOID m = create(type, attList, status);
                    // Read the instance we just created
                    AttributeList createdAttList = getAttributes(m, attNames);
                    MoAttributeList moList = new MoAttributeList(m, createdAttList);
                    // Add to iterator list
                    res.add(moList);
                } catch (Exception e) {
                    // Instance failed to be created, add the exception to the list
                    // and break; the loop
                    AttributesOperationException e2 = new AttributesOperationException(getId(), e.getMessage());
                    res.add(e2);
                    break;
                }
            }
            // Create a batch result and add the default implementation iterator
            result = new BatchResultIterator(res.iterator(), getPreferredBatchSize());
        }
        
        // wrap iterator with plugin closures
        List<String> selectCol = Arrays.asList(attNames);
        for (IDomainManagerPlugin plugin : plugins) {
            if (plugin.applies(this, selectCol)) {
                MOID neMoid = IMLookup.getNeMoid(getId());
                Closure pluginClosure = plugin.getRowClosure(neMoid);
                // Each plugin that applies adds one more wrapper, so closures run in registration
                // order on every row.
                result = new AxxIteratorWrapper(result, pluginClosure);
            }
        }     
        
        return result;
    }

    public AxxIterator batchSet(MoAttributeList[] moAtts, IStatusFeedback fb) throws MBeanException, IllegalArgumentException {
        if(moAtts.length == 0) {
            return EmptyIterator.getInstance();
        }
        // Get status feedback from input, create drain if fb is null
        IStatusFeedback status = fb == null ? new StatusDrain() : fb;
        // Get a handler and check if it implements batchSet,
        // if so invoke the handlers batchSet implementation
        AxxIterator result = null;
        if(redirectAttsToHandlers) {
            // The handler is picked from the first MOID only, so every item in the batch is
            // assumed to be of the same type.
            MOID m = moAtts[0].getMOID();
            IObjectTypeHandler handler = findHandler(m);
            if(handler != null) {
                result = handler.batchSet(moAtts, status);
            }
        }
        // If result is still null, do the default implementation
        if(result == null) {
            // Loop through all items in the given array
            List<Object> res = new ArrayList<Object>();
            for (int i = 0; i < moAtts.length; i++) {
                try {
                    MoAttributeList moList = moAtts[i];
                    // Set the attributes
                    AttributeList resList = setAttributes(moList.getMOID(), moList.getAttributeList());
                    // Wrap the result in a MoAttributeList
                    MoAttributeList moResList = new MoAttributeList(moList.getMOID(), resList);
                    // Add to iterator list
                    res.add(moResList);
                } catch (Exception e) {
                    // Set attributes failed, add the exception to the list
                    // and break the loop
                    AttributesOperationException e2 = new AttributesOperationException(getId(), e.getMessage());
                    res.add(e2);
                    break;
                }
            }
            // Create a batch result and add the default implementation iterator
            result = new BatchResultIterator(res.iterator(), getPreferredBatchSize());
        }
        // get select columns
        MOID moid = moAtts[0].getMOID();
        // The columns come from the handler, or from the MBean info when no handler supports the
        // MOID.
        IObjectTypeHandler handler = findHandler(moid);
        MBeanAttributeInfo[] attInfos = null;
        if (handler == null) {
            attInfos = IMUtil.getInstance().getMgtService().getMBeanInfo(moid).getAttributes();
        } else {
            attInfos = handler.getSelectInfo();
        }
        String[] attNames = new String[attInfos.length];
        for (int j = 0; j < attInfos.length; j++) {
            MBeanAttributeInfo attInfo = attInfos[j];
            attNames[j] = attInfo.getName();
        }
        // wrap iterator with plugin closures
        List<String> selectCol = Arrays.asList(attNames);
        for (IDomainManagerPlugin plugin : plugins) {
            if (plugin.applies(this, selectCol)) {
                MOID neMoid = IMLookup.getNeMoid(getId());
                Closure pluginClosure = plugin.getRowClosure(neMoid);
                result = new AxxIteratorWrapper(result, pluginClosure);
            }
        }
        
        return result;
    }


    /**
     * This implementation is a simple default batch implementation
     * The delete method will be invoked once for each MOID in the list.
     * @return AxxIterator containing MoAttributeList
     */
    public AxxIterator batchDelete(MOIDList victims, Boolean cascade, IStatusFeedback fb) throws MBeanException, IllegalArgumentException {
        // If array length is 0, return empty iterator
        if(victims.size() == 0) {
            return EmptyIterator.getInstance();
        }
        // Get status feedback from input, create drain if fb is null
        IStatusFeedback status = fb == null ? new StatusDrain() : fb;
        // Get a handler and check if it implements batchDelete,
        // if so invoke the handlers batchDelete implementation
        AxxIterator result = null;
        if(redirectAttsToHandlers) {
            // Like batchSet, the first victim decides which handler deletes the whole list.
            MOID m = victims.get(0);
            IObjectTypeHandler handler = findHandler(m);
            if(handler != null) {
                result = handler.batchDelete(victims, cascade, status);
            }
        }
        // If result is still null, do the default implementation
        if(result == null) {
            // Loop through all items in the given array
            List<Object> res = new ArrayList<Object>();
            for (int i = 0; i < victims.size(); i++) {
                try {
                    MOID m = victims.get(i);
                    // Delete the instance
                    AttributeList resAttList = delete(m, cascade, status);
                    MoAttributeList moAttList = new MoAttributeList(m, resAttList);
                    res.add(moAttList);
                } catch (Exception e) {
                    // Instance failed to be deleted, add the exception to the list
                    // and break the loop
                    AttributesOperationException e2 = new AttributesOperationException(getId(), e.getMessage());
                    res.add(e2);
                    break;
                }
            }
            // Create a batch result and add the default implementation iterator
            result = new BatchResultIterator(res.iterator(), getPreferredBatchSize());
        }
        return result;
    }

    /**
     * Default implementation of delete.  Looks up handler and delegates if one is available.
     */
    public AttributeList delete(MOID victim, Boolean cascade, IStatusFeedback fb) throws MBeanException, IllegalArgumentException {
        AttributeList result = null;
        IObjectTypeHandler handler = findHandler(victim);
        if(handler != null) {
            result = handler.delete(victim, cascade, fb);
        }
        return result;
    }
    public AttributeList delete(IMultiStatusFeedback fb, MOID victim, Boolean cascade) throws MBeanException, IllegalArgumentException {
        AttributeList result = null;
        IObjectTypeHandler handler = findHandler(victim);
        if(handler != null) {
            result = handler.delete(fb, victim, cascade);
        }
        return result;
    }


    public AxxIterator query(int type, String[] select, IWhere where) {
        IObjectTypeHandler handler = findHandler(type);
        AxxIterator result;
        if (handler != null) {
            result = handler.query(select, where);

            //Remove potential extra columns from result iterator.
            if (select != null && select.length > 0) {
                result = new AxxIteratorWrapper(result, new ColumnNameFilter(select));
            }

            if (select != null) {
                for(IDomainManagerPlugin plugin : plugins) {
                    if(plugin.applies(this, Arrays.asList(select))) {
                        MOID neMoid = IMLookup.getNeMoid(getId());
                        Closure pluginClosure = plugin.getRowClosure(neMoid);
                        result = new AxxIteratorWrapper(result, pluginClosure);
                    }
                }
            }
        } else {
            // An unknown type gives an empty result instead of an error.
            result = new AxxIteratorWrapper(Collections.EMPTY_LIST);
        }
        return result;
    }
    protected IObjectTypeHandler findHandler(int type) {
        IObjectTypeHandler result = handlers.get(new Integer(type));
        if(result == null) {
            logger.warn("Unknown handler type " + type);
        }
        return result;
    }
    protected IObjectTypeHandler findHandler(final MOID m) {
        Predicate pred = new Predicate() {
            public boolean evaluate(Object o) {
                boolean result = false;
                if(o!=null) {
                    IObjectTypeHandler handler = (IObjectTypeHandler)o;
                    result = handler.supports(m);
                }
                return result;
            }
        };
        // Returns the first handler that supports the MOID; the order follows HashMap iteration,
        // so overlapping handlers give no fixed result.
        IObjectTypeHandler result = (IObjectTypeHandler)CollectionUtils.find(handlers.values(), pred);
        if(result == null) {
            // thrown only to log the caller's stack trace
            try {
                // The exception is thrown and caught at once only so the warning carries the
                // caller's stack trace.
                throw new Exception();
            } catch (Exception e) {
                logger.warn("Could not find handler for " + m.getClassname(), e);
            }
        }
        return result;
    }

    protected void registerHandler(int type, IObjectTypeHandler handler) {
        // Only subclasses of AbstractTypeHandler get a link back to this manager; registering a
        // type again replaces its handler.
        if(handler instanceof AbstractTypeHandler) {
            ((AbstractTypeHandler)handler).setFabric(this);
        }

        handlers.put(new Integer(type), handler);
    }
    protected final String selectToString(String[] select) {
        StringBuffer rc = new StringBuffer();
        for (int i = 0; i < select.length; i++) {
            String s = select[i];
            rc.append(s);
            if (i < select.length - 1) {
                rc.append(",");
            }
        }
        return rc.toString();
    }
}
