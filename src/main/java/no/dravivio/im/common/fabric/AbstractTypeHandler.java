/*
 * Base for the per-type handlers that an entity domain manager registers and delegates to. A
 * handler holds the attribute metadata used to select and filter (usually fetched from the
 * management server with getBeanInfo), the default select column names and a fill-empty closure
 * derived from it, the class names it answers for, and a link back to its manager. registerHandler
 * in AbstractEntityDomainManager sets that link, and getPreferredBatchSize needs it. The batch
 * methods return null here, which makes the manager fall back to its own per-item loop.
 */
package no.dravivio.im.common.fabric;

import java.util.ArrayList;
import java.util.Collection;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.common.StringUtil;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

/**
 * Base class for type handlers of an entity domain manager.
 */
public abstract class AbstractTypeHandler implements IObjectTypeHandler {

	/**
	 * Prefixes each transformed value with a fixed run of tabs; for example, tabCount 2 turns
	 * "a=1" into "\t\ta=1".
	 */
	protected class PrependTabTransformer implements Transformer {
		String tabs;
		
		public PrependTabTransformer(int tabCount) {
			// The tab string is built once here so each transform call only concatenates.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < tabCount; i++) {
				sb.append("\t");
			}
			tabs = sb.toString();
		}

		public Object transform(Object input) {
			return tabs + input;
		}
	}
	private static Logger log = Logger.getLogger();
    private MBeanAttributeInfo[] selectInfo;
    private MBeanAttributeInfo[] whereInfo;
    private String[] defaultSelect;
    private Closure fillEmptyColumns;
	private MBeanInfo selectBeanInfo;
    private MBeanInfo whereBeanInfo;

    private Collection supportedClasses = new ArrayList();
    private AbstractEntityDomainManager fabric;
    
    /**
     * Builds a readable text of a query for logging: the select names joined by commas, then the
     * where part, indented one tab.
     */
    protected String printQuery(String[] select, IWhere w) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT: ");
        if (null != select) {
            for (int i = 0; i < select.length; i++) {            	
                sb.append(select[i]);
                if (i < select.length - 1) {
                    sb.append(",");
                }
            }
        } else {
        	// A null select prints a marker rather than an empty list.
        	sb.append("<null>\n");        	
        }
        sb.append("WHERE:\n");
        // An AttributeList where clause prints as columns, and each of its lines gets one leading
        // tab; any other IWhere prints its statement.
        if (w instanceof AttributeList) {
        	sb.append(StringUtil.transformByLine(((AttributeList)w).toColumnString(), new PrependTabTransformer(1)));
        } else {
        	sb.append("\t" + w.getStatement());
        }
        return sb.toString();    	
    }

    /**
     * True when the FindPredicate for this MOID matches an entry in supportedClasses;
     * AbstractEntityDomainManager.findHandler(MOID) relies on this to pick a handler.
     */
    public synchronized boolean supports(MOID moid){
        FindPredicate find = new FindPredicate(moid);
        boolean result = CollectionUtils.find(supportedClasses, find) != null;
        return result;
    }

    public int getPreferredBatchSize() {
        // Needs setFabric to have run first, otherwise getFabric is null.
        return this.getFabric().getPreferredBatchSize();
    }

	protected void setSelectInfoFromMBean(String beanClass, MBeanContext context) {
		// The stored bean info is overwritten even when the lookup fails and returns null, but the
		// select info is then left as it was.
		selectBeanInfo = getBeanInfo(context, beanClass);
		if (selectBeanInfo != null) {
			setSelectInfo(selectBeanInfo.getAttributes());
		}
	}

	protected void setWhereInfoFromMBean(String beanClass, MBeanContext context) {    
        whereBeanInfo = getBeanInfo(context, beanClass);
        if (whereBeanInfo != null) {
        	setWhereInfo(whereBeanInfo.getAttributes());
        }
	}
    
    public void setWhereInfo(MBeanAttributeInfo[] whereInfo) {
        this.whereInfo = whereInfo;
    }

    public void setSelectInfo(MBeanAttributeInfo[] selectInfo) {
        this.selectInfo = selectInfo;
        // Column names keep the order of the attribute infos; selectInfo must not be null.
        String[] select = new String[selectInfo.length];
        for(int i = 0; i < selectInfo.length; i++) {
            select[i] = selectInfo[i].getName();
        }
        this.defaultSelect = select;
        // Runs after selectInfo is assigned, so getSelectInfo returns it instead of throwing.
        this.fillEmptyColumns = new FillEmptyClosure(getSelectInfo());
    }

    public String[] getDefaultSelectColumns() {
        return this.defaultSelect;
    }

    public Closure getFillEmptyClosure() {
        return this.fillEmptyColumns;
    }

    public void addSupportedClass(String clname) {
        this.supportedClasses.add(clname);
    }
    protected void removeSupportedClass(String clname) {
        this.supportedClasses.remove(clname);
    }
    public MBeanAttributeInfo[] getSelectInfo() {
        // Throws until setSelectInfo or a successful setSelectInfoFromMBean has run.
        if(selectInfo == null) {
            throw new UnsupportedOperationException("selectInfo not supported");
        }
        return selectInfo;
    }

	/**
	 * @return Returns the selectBeanInfo.
	 */
	protected MBeanInfo getSelectBeanInfo() {
		return selectBeanInfo;
	}

    public MBeanAttributeInfo[] getWhereInfo(){
    	if (whereInfo == null) {
    		throw new UnsupportedOperationException("getWhereInfo not supported");
    	}
		return whereInfo;
    }
    
    public void setFabric(AbstractEntityDomainManager fabric) {
        this.fabric = fabric;
    }
    public AbstractEntityDomainManager getFabric() {
        return this.fabric;
    }

    protected static MBeanAttributeInfo[] getAttInfos(MBeanContext context, String mbeanClassname) {
        MBeanAttributeInfo[] result=null;
        MBeanInfo beanInfo = getBeanInfo(context, mbeanClassname);
		if (beanInfo != null) {
			result = beanInfo.getAttributes();
		}
        return result;
    }
	/**
	 * Asks the management server for the class's info at the context resource's RID; any failure
	 * is logged and gives null.
	 */
	protected static MBeanInfo getBeanInfo(MBeanContext context, String mbeanClassname) {
		MBeanInfo info = null;
		ManagementServer ms = context.getManagementServer();
		RID rid = context.getResource().getRID();
		MOID moid = new MOID(mbeanClassname, null, rid);
		try {
			info = ms.getMBeanInfo(moid);
		} catch (Exception e) {
			log.error("Did not find info for mbean " + mbeanClassname, e);
		}
		return info;
	}

    /**
     * Default return null. This behaviour will make the facade domainmanager
     * to do the loop.
     * @return null
     */
    public AxxIterator batchCreate(AttributeList[] parameters, IStatusFeedback fb) throws MBeanException, IllegalArgumentException {
        return null;
    }

    /**
     * Default return null. This behaviour will make the facade domainmanager
     * to do the loop.
     * @return null
     */
    public AxxIterator batchDelete(MOIDList victims, Boolean cascade, IStatusFeedback fb) throws MBeanException, IllegalArgumentException {
        return null;
    }

    /**
     * Default return null. This behaviour will make the facade domainmanager
     * to do the loop.
     * @return null
     */
    public AxxIterator batchSet(MoAttributeList[] moAtts, IStatusFeedback fb) throws MBeanException, IllegalArgumentException {
        return null;
    }

    /**
     * Default throw UnsupportedOperationException
     */
    public AttributeList delete(IMultiStatusFeedback mfb, MOID victim, Boolean cascade) throws MBeanException, IllegalArgumentException {
        // Handlers that support delete with multi-status feedback must override this.
        throw new UnsupportedOperationException("delete(IMultiStatusFeedback,MOID,Boolean) not implemented by "+this.getClass());
    }
}
