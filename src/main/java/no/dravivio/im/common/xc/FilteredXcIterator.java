package no.dravivio.im.common.xc;

import java.util.ArrayList;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.StringUtil;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.SPCBKLM;
import no.dravivio.im.common.SPContainerId;
import no.dravivio.im.common.XcInfo;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;

/**
 * Retrieves information about cross connections.
 */
public abstract class FilteredXcIterator extends AbstractAxxIterator
{
    private Transformer transformer = null;

    protected String[] tpAtts = { "A", "B", "Protection" };

    /**
     * Indexed by the bit mask from matches (A=1, B=2, P=4). For example, mask 5 gives "A&P". Index
     * 0 is never used, because only masks above 0 are kept.
     */
    protected String[] tpInfo = { "Dummy", "A", "B", "A&B", "P", "A&P",
                                 "B&P", "A,B&P" };

    protected AxxIterator xcIter = null;

    private IWhere xcWhere = null;

    private XCFabricMBean fabric = null;

    /**
     * Columns asked for from the fabric. It must include A, B, Protection and Id, which next_n and
     * matches read.
     */
    protected String[] select = { "A", "A2", "B", "B2", "Legs", "Type",
                                 "ProtectedTp", "Protection", "Id", "Direction" };

    /**
     * Stays empty when null is passed in.
     */
    protected String[] includeFilters = {};

    private int type = 1;

    private Predicate predicate;

    private MOID port;

    /**
     * Get query attributes for retrieving data from the mib view. In order to
     * make the derived classes for this easier, add the ID here, and the rest
     * is handled by the method.
     *
     * @return Where clause for retrieving the cross connections at the correct
     *         level from the mib view.
     */
    public AttributeList getQueryAttributes()
    {
        AttributeList rc = new AttributeList();
        if (null != port)
        {
            rc.add("Id", port);
        }
        return rc;
    }

    public abstract boolean tpMatch(String filter, Object value);

    /**
     * @param include Inclusion filter.
     */
    public FilteredXcIterator(String[] include, XCFabricMBean fabric)
    {
        this.fabric = fabric;
        if (include != null)
        {
            this.includeFilters = include;
        }
    }

    /**
     * Creates an iterator for the cross connections of the given port.
     *
     * @param include Inclusion filter.
     */
    public FilteredXcIterator(MOID port, int type,
                              String[] include, XCFabricMBean fabric)
    {
        this.port = port;
        this.type = type;
        this.fabric = fabric;

        if (include != null)
        {
            this.includeFilters = include;
        }
    }

    public FilteredXcIterator(int type, String[] include, PortInfo pi,
                              XCFabricMBean fabric)
    {
        this.type = type;
        // pi must not be null. Its groups and attributes become the where clause only when include
        // is given.
        this.port = pi.getPortId();
        this.fabric = fabric;
        if (include != null)
        {
            this.includeFilters = include;

            // Possibly take into account other information in the PI except the
            // MOID.
            AttributeList queryAtts = new AttributeList();
            queryAtts.add(pi.getGroups());
            int length = pi.getNames().length;
            for (int i = 0; i < length; i++)
            {
                queryAtts.add(pi.getAttribute(i));
            }
            this.xcWhere = queryAtts;
        }
    }

    /**
     * @param trans Transformer that will be used on each XcInfo before being
     *              returned by the next_n method.
     */
    public void setTransformer(Transformer trans)
    {
        transformer = trans;
    }

    /**
     * Pass a predicate to the iterator. The predicate is applied to the
     * transformed object, and only in the case the predicate returns true, the
     * object returned by the iterator.
     *
     * @param pred
     */
    protected void setPredicate(Predicate pred)
    {
        this.predicate = pred;
    }

    protected SPContainerId makeSPContainerIdFromMoid(MOID moid)
    {
        SPCBKLM rc = null;
        String xcOidString = moid.getObjectId().toString();
        // Keeps what follows the first ':'. The seventh '.'-separated part is then taken, and its
        // first two dots become '/'.
        xcOidString = xcOidString.substring(xcOidString.indexOf(':') + 1);
        String wanXcSPCBKLM = StringUtil.substring(xcOidString, '.', 7);
        char[] chars = wanXcSPCBKLM.toCharArray();

        int toChange = 2;
        for (int i = 0; i < chars.length && 0 < toChange; i++)
        {
            char c = chars[i];
            if ('.' == c)
            {
                chars[i] = '/';
                toChange--;
            }
        }
        wanXcSPCBKLM = new String(chars);
        rc = new SPCBKLM(wanXcSPCBKLM);
        return rc;
    }

    public Object[] next_n(int n)
    {
        int cnt = n;
        ArrayList buffer = new ArrayList();
        // Pulls one entry at a time until n entries are accepted. Entries rejected by the mask or
        // the predicate do not count toward n.
        while (cnt > 0 && xcIter.hasNext())
        {
            Object[] arr = xcIter.next_n(1);
            if (0 < arr.length)
            {
                AttributeList xcValues = (AttributeList) arr[0];
                int match = matches(xcValues);
                if (match > 0)
                {
                    Attribute xcMoid = xcValues.getAttribute("Id");
                    MOID theXcMoid = (MOID) xcMoid.getValue();
                    SPContainerId aSpc = null;
                    SPContainerId bSpc = null;
                    SPContainerId pSpc = null;

                    Attribute attASpc = xcValues.getAttribute("A");
                    if (null != attASpc)
                    {
                        aSpc = (SPContainerId) attASpc.getValue();
                    }
                    else
                    {
                        aSpc = makeSPContainerIdFromMoid(theXcMoid);
                    }
                    Attribute attBSpc = xcValues.getAttribute("B");
                    if (null != attBSpc)
                    {
                        bSpc = (SPContainerId) attBSpc.getValue();
                    }
                    else
                    {
                        bSpc = makeSPContainerIdFromMoid(theXcMoid);
                    }
                    Attribute attPSpc = xcValues.getAttribute("Protection");
                    // This tests attBSpc rather than attPSpc, so Protection is read whenever B is
                    // present, and it throws if Protection is absent.
                    if (null != attBSpc)
                    {
                        pSpc = (SPContainerId) attPSpc.getValue();
                    }
                    else
                    {
                        pSpc = makeSPContainerIdFromMoid(theXcMoid);
                    }
                    XcInfo xcInfo = new XcInfo(theXcMoid, tpInfo[match], aSpc,
                            bSpc, pSpc, match);
                    xcInfo.setQueriedXcType(type);

                    // Insert original data and where clause into XcInfo object.
                    xcInfo.setOriginalData(xcValues);
                    xcInfo.setWhereData(xcWhere);

                    if (null != transformer)
                    {
                        xcInfo = (XcInfo) transformer.transform(xcInfo);
                    }

                    // With no predicate every entry is kept; otherwise the predicate sees the
                    // already transformed XcInfo.
                    boolean add = ((null != predicate) && predicate
                            .evaluate(xcInfo))
                            || (null == predicate);
                    if (add)
                    {
                        buffer.add(xcInfo);
                        cnt--;
                    }
                }
            }
        }
        Object[] retval = new Object[buffer.size()];
        buffer.toArray(retval);
        return retval;
    }

    /**
     * Get the type defined for the interface.
     *
     * @return The queried cross connection type.
     */
    protected int getXcType()
    {
        return type;
    }

    /**
     * Find what port connections match the filter.
     *
     * @param xcValues Attributes of the current cross connection.
     * @return Bit mask of the matching tps (A=1, B=2, Protection=4), 0 if
     *         none match.
     */
    protected int matches(AttributeList xcValues)
    {
        int retval = 0;
        for (int tpCnt = 0; tpCnt < tpAtts.length; tpCnt++)
        {
            // Each tp attribute must be present, or this throws NullPointerException.
            Object value = xcValues.getAttribute(tpAtts[tpCnt]).getValue();
            for (int filterCnt = 0; filterCnt < includeFilters.length; filterCnt++)
            {
                if (tpMatch(includeFilters[filterCnt], value))
                {
                    // The bit for this tp is set once, however many filters match it.
                    retval |= 1 << tpCnt;
                }
            }
        }
        return retval;
    }

    public void close()
    {
        if (null != this.xcIter)
        {
            this.xcIter.close();
        }
    }

    public boolean hasNext()
    {
        ensureOpen();
        return this.xcIter.hasNext();
    }

    public int size()
    {
        ensureOpen();
        return this.xcIter.size();
    }

    protected void ensureOpen()
    {
        if (null == this.xcIter)
        {
            if (null == xcWhere)
            {
                // The default where clause is used only if no PortInfo clause was set by the
                // constructor.
                xcWhere = getQueryAttributes();
            }

            // The query is opened lazily on the first hasNext or size call. next_n does not call
            // this, so it needs hasNext to have been called first.
            this.xcIter = fabric.query(type, select, xcWhere);
        }
    }

}
