package com.ericsson.mlne.im.common;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * MrBean an instance of the managed object in network management.
 */
public class MrBean extends DefaultDynamicMBean implements MLCraftConstants {

    private static final long serialVersionUID = -6420993490927685052L;

    protected static Logger log = Logger.getLogger();

    /**
     * Per-instance scratch properties; cleared on delete so stale values do not outlive the
     * managed object.
     */
    private Map<String, Object> mBeanProperties = new HashMap<String, Object>();

    protected Map<String, Object> getMBeanProperties() {
        return mBeanProperties;
    }

    protected Object getMBeanProperty(String key) {
        return mBeanProperties.get(key);
    }

    protected void setMBeanProperty(String key, Object value) {
        mBeanProperties.put(key, value);
    }

    protected void clearMBeanProperties() {
        mBeanProperties.clear();
    }

    @Override
    public void onDelete() {
        // The superclass delete runs before the properties are cleared, so its handling still sees
        // them.
        super.onDelete();
        clearMBeanProperties();
    }

    /**
     * Create a new MrBean from an MBeanInfo
     * 
     * @param info the instance info.
     */
    public MrBean(MBeanInfo info) {
        super(info);
    }

    /**
     * Return the helpContext for the ManagedResourceBean.
     * 
     * @return the context id.
     */
    public String getHelpContext() {
        return null;
    }

    /**
     * return the last part of the MOID.
     * 
     * @return the index part of the moid.
     */
    public int getIndex() {
        return Util.getIndex(moid);
    }

    /**
     * Get the full index part of the MOID.
     * 
     * @return the full index of the moid.
     */
    public String getIndexString() {
        return Util.getIndexString(moid);
    }

    protected static final String DELIMITER = ".";

    /**
     * Get the subIndex contained in the index of the MOID as a number.
     * 
     * @param indexNo the number of subIndexes from the bottom of the index to return.
     * @return the subIndex part of the index.
     */
    public int getSubIndex(int indexNo) {
        return Util.getSubIndex(moid, indexNo);
    }

    /**
     * Returns a fresh empty map on each call, so callers may modify it without affecting later
     * calls.
     */
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        return new HashMap<String, ArrayList<String>>();
    }

    /**
     * The names to read from the resource: the given ones (all of the MBeanInfo when null) less
     * those that the class makes itself.
     */
    protected String[] resourceNames(String[] attributes, String... made) {
        List<String> names = new ArrayList<String>(Arrays.asList(attributes != null ? attributes : getAttributeNames()));
        names.removeAll(Arrays.asList(made));
        return names.toArray(new String[names.size()]);
    }

    /**
     * Check if the managed resource instance is an instance of the requested classname or one of its sub classes/types.
     * 
     * @param moid the moid of the instance to check for.
     * @param className the classname the instance should be an instance of.
     * @return <code>true</code> if the instance is of the given class. <code>false</code> otherwise.
     */
    public boolean isInstanceOf(MOID moid, String className) {
        return context.getManagementServer().isInstanceOf(moid, className);
    }

    /**
     * Resolve the parents of this child over the AXXRelation.
     * 
     * @param toClasses the classnames to resolve.
     * @param maxDepth how many levels to resolve.
     * @return the moids found.
     */
    public MOIDList searchParent(String[] toClasses, int maxDepth) {
        // Walks the AXXRelation from the child role to the parent role, up to maxDepth levels from
        // this instance.
        return searchRelation(moid, "AXXRelation", "child", "parent", toClasses, maxDepth);
    }

    public MOIDList searchParent(MOID fromMoid, String[] toClasses, int maxDepth) {
        return searchRelation(fromMoid, "AXXRelation", "child", "parent", toClasses, maxDepth);
    }

    /**
     * Resolve the children of this parent over the AXXRelation.
     * 
     * @param toClasses the classnames to resolve.
     * @param maxDepth how many levels to resolve.
     * @return the moids found.
     */
    public MOIDList searchChildren(String[] toClasses, int maxDepth) {
        // Same relation walked the other way, from the parent role to the child role.
        return searchRelation(moid, "AXXRelation", "parent", "child", toClasses, maxDepth);
    }

    public MOIDList searchChildren(MOID fromMoid, String[] toClasses, int maxDepth) {
        return searchRelation(fromMoid, "AXXRelation", "parent", "child", toClasses, maxDepth);
    }

    /**
     * Resolve the given relation starting from this instance.
     * 
     * @param toClasses the classnames to resolve.
     * @param maxDepth how many levels to resolve.
     * @return the moids found.
     */
    public MOIDList searchRelation(String relation, String fromRole, String toRole, String[] toClasses, int maxDepth) {
        return searchRelation(moid, relation, fromRole, toRole, toClasses, maxDepth);
    }

    /**
     * An unknown relation yields an empty list rather than an exception, so callers never receive
     * null.
     */
    public MOIDList searchRelation(MOID fromMoid, String relation, String fromRole, String toRole, String[] toClasses, int maxDepth) {
        MOIDList moidList = new MOIDList();
        try {
            RelationResult[] result = context.getRelationService().getReferencedMBeans(relation, fromRole, fromMoid, toRole, toClasses, maxDepth);

            for (int i = 0; i < result.length; i++) {
                moidList.add(result[i].getMOID());
            }

        }
        catch (RelationNotFoundException e) {
            // no relation yields an empty list
        }
        return moidList;
    }

    /**
     * Validates the object. If object is a RuntimeException, it will be thrown. Otherwise the object will be returned.
     * 
     * @param response
     * @return
     */
    public static Object validateResponse(Object response) {
        // A server call may hand back a RuntimeException as its value instead of throwing it; this
        // rethrows it so callers never treat an exception as data.
        if (response instanceof RuntimeException) {
            throw (RuntimeException) response;
        }
        return response;
    }

    /**
     * @param attribute The name of the attribute to retrieve
     * @return The attribute's current value.
     * @throws AttributeOperationException
     */
    @Override
    public Object getAttribute(String attribute) throws AttributeOperationException {
        Object result = null;
        // A dotted name such as "a.b" is resolved as a path: each part is read from the current
        // MOID, and an AttRef result moves on to the MOID it references.
        if (attribute != null && attribute.contains(DELIMITER)) {
            try {
                String[] attributes = attribute.split("\\.");
                MOID m = moid;
                for (String key : attributes) {
                    Object retVal = context.getManagementServer().getAttribute(m, key);
                    if (retVal instanceof AttRef) {
                        m = ((AttRef) retVal).getMoid();
                    }
                    else {
                        // The first part whose value is not an AttRef ends the walk, and that
                        // value is returned, even if later parts of the path remain.
                        return validateResponse(retVal);
                    }
                }
                // Reached only when every part resolved to an AttRef; the full dotted name is then
                // read from this bean itself.
                result = super.getAttribute(attribute);
                result = validateResponse(result);
            }
            catch (MBeanException e) {
                // A server failure is logged and null is returned instead of propagating.
                log.error(e);
            }
        }
        else {
            result = super.getAttribute(attribute);
            result = validateResponse(result);
        }
        return result;
    }

    /**
     * Reads from another MOID; on MBeanException it logs and returns null.
     */
    public Object getAttribute(MOID m, String attribute) {
        Object result = null;
        try {
            result = context.getManagementServer().getAttribute(m, attribute);
            result = validateResponse(result);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        return result;
    }

    /**
     * Returns null when the server call fails; the cast would fail if the server returned anything
     * other than an AttributeList.
     */
    public AttributeList getAttributes(MOID m, String[] attributes) {
        Object result = null;
        try {
            result = context.getManagementServer().getAttributes(m, attributes);
            result = validateResponse(result);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        return (AttributeList) result;
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        Object result = null;
        result = super.getAttributes(attributes);
        result = validateResponse(result);
        return (AttributeList) result;
    }

    /**
     * A failed write is only logged, so callers cannot tell it failed.
     */
    public void setAttribute(MOID m, Attribute attribute) {
        try {
            context.getManagementServer().setAttribute(m, attribute);
        }
        catch (MBeanException e) {
            log.error(e);
        }
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        Object result = null;
        result = super.setAttributes(attributes);
        result = validateResponse(result);
        return (AttributeList) result;
    }

}
