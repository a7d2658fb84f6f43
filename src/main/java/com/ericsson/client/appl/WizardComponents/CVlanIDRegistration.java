/*
 * Keeps an in-memory list of customer VLAN to service VLAN mappings for one port, edits it through
 * map, remove and removeAll, and writes it back to the device table in commitDo. The constructor
 * takes the port number from the object id and calls init only when the node supports provider
 * bridging; init loads the table reference, the two VLAN counts and one entry per existing row.
 * commitDo re-reads the table, computes removals from the device rows against the edited list and
 * additions the other way round, deletes first and then adds. Both steps compare entries with
 * VlanIdEntry.equals, which checks both ids.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.TableRef;

public class CVlanIDRegistration extends AbstractDataComponent implements Iterable<CVlanIDRegistration.VlanIdEntry>
{
    private static final long serialVersionUID = -1854629371525837435L;

    /**
     * Filled with the port number and the customer VLAN id, e.g. port 3 and C-VLAN 100 give
     * "xfPbCvidRegistrationEntry:3.100".
     */
    private static final String oidFormat = "xfPbCvidRegistrationEntry:%d.%d";

    /**
     * Stays null when provider bridging is unsupported or loading the table reference fails.
     */
    protected MOID tableMoid;
    protected List<VlanIdEntry> entries;
    protected int sp;
    /**
     * Set only by init; map and remove do not change either count.
     */
    protected int noOfVlans;
    protected int maxNoOfVlans;
    /**
     * Field initializers run before the constructor body, so the check in the constructor already
     * sees this value.
     */
    private boolean providerModeSupported = Node.getNode().isProviderBridgeSupported();

    public CVlanIDRegistration(MOID uniMoid)
    {
        super(uniMoid, "CVLAN <-> SVLAN", "CVLAN <-> SVLAN", ConfigState.COMMITED);

        // Starts empty so the component can be used even when init is skipped or fails.
        entries = new LinkedList<CVlanIDRegistration.VlanIdEntry>();

        String oid = uniMoid.getObjectId().getId();
        // Takes the text after the last colon, e.g. an id ending in ":7" gives port 7; a
        // non-numeric tail throws NumberFormatException from the constructor.
        sp = Integer.parseInt(oid.substring(oid.lastIndexOf(':') + 1));
        if (providerModeSupported)
        {
            init();
        }

    }

    /**
     * Any failure is only logged; values loaded before the failure are kept, and entries stays the
     * empty list unless the last step completed.
     */
    protected void init()
    {

        try
        {
            TableRef tableRef = (TableRef) load(moid, "CVlanIDRegistrationTable");
            tableMoid = tableRef.getMoid();
            noOfVlans = (Integer) load(moid, "TotalNumberOfCVLANs");
            maxNoOfVlans = (Integer) load(moid, "MaximumNumberOfCVLAN");
            entries = getCurrentEntries();
        }
        catch (Exception e)
        {
            log.error("Error Loading C-VLAN ID <-> S-VLAN ID map", e);
        }
    }

    public int getNoOfVlans()
    {
        return noOfVlans;
    }
    
    public int getMaxNoOfVlans()
    {
        return maxNoOfVlans;
    }

    /**
     * Needs tableMoid to be set; builds one row-backed entry per table row, in the order getRows
     * returns them.
     */
    protected List<VlanIdEntry> getCurrentEntries() throws ClassNotFoundException
    {
        List<VlanIdEntry> es = new LinkedList<VlanIdEntry>();
        for (MOID row : proxy(tableMoid).getRows())
        {
            es.add(new VlanIdEntry(row));
        }
        return es;
    }

    protected void add(VlanIdEntry entry)
    {
        entries.add(entry);
    }

    /**
     * Linear search returning the first entry with that C-VLAN id, or null when none matches.
     */
    protected VlanIdEntry getByCvlanId(int cvlanId)
    {
        for (VlanIdEntry entry : entries)
        {
            if (entry.getCustomerVlanId() == cvlanId)
                return entry;
        }
        return null;
    }

    /**
     * Keeps one entry per C-VLAN id: an existing entry gets the new S-VLAN value in place,
     * otherwise a new locally held entry is appended.
     */
    public void map(int cvlanId, int svlanId)
    {
        VlanIdEntry e = getByCvlanId(cvlanId);
        if (e == null)
        {
            e = new VlanIdEntry(cvlanId, svlanId);
            entries.add(e);
        }
        else
            e.setServiceVlanId(svlanId);
    }

    /**
     * Does nothing when no entry has that C-VLAN id.
     */
    public void remove(int cvlanId)
    {
        VlanIdEntry e = getByCvlanId(cvlanId);
        if (e != null)
            entries.remove(e);
    }

    public Collection<VlanIdEntry> getBySvlanId(int svlanId)
    {
        Collection<VlanIdEntry> es = new LinkedList<VlanIdEntry>();
        for (VlanIdEntry entry : entries)
        {
            if (entry.getServiceVlanId() == svlanId)
                es.add(entry);
        }
        return es;
    }

    /**
     * List.removeAll matches with equals, so any entry equal to a returned one (same C-VLAN and
     * S-VLAN) is removed.
     */
    public void removeAll(int svlanId)
    {
        entries.removeAll(getBySvlanId(svlanId));
    }

    /**
     * Produces one CVlanID/SVlanID attribute pair per entry; commitDo passes these to addRows as
     * the rows to create.
     */
    protected Collection<AttributeList> toAttributeLists(Collection<VlanIdEntry> entries)
    {
        Collection<AttributeList> list = new LinkedList<AttributeList>();
        for (VlanIdEntry e : entries)
        {
            AttributeList attributeList = new AttributeList();
            attributeList.add(new Attribute("CVlanID", e.getCustomerVlanId()));
            attributeList.add(new Attribute("SVlanID", e.getServiceVlanId()));
            list.add(attributeList);
        }
        return list;
    }

    /**
     * Row ids depend only on port and C-VLAN id; without provider bridging an empty list is
     * returned, so nothing is deleted.
     */
    protected MOIDList toMoidList(Collection<VlanIdEntry> entries)
    {
        MOIDList list = new MOIDList(entries.size());
        if (!providerModeSupported)
        {
            return list;
        }
        for (VlanIdEntry e : entries)
        {
            MOID m = new MOID(
                    "com.ericsson.mlne.im.fa.ethernet_bridge.CVlanIDRegistrationTable",
                    String.format(oidFormat, sp, e.getCustomerVlanId()),
                    tableMoid.getResourceId());
            list.add(m);
        }
        return list;
    }

    /**
     * Example: the device holds 100 -> 10 and the list holds 100 -> 20. The entries differ, so 100
     * -> 10 is removed and 100 -> 20 is added; deleting first means row 3.100 is gone before the
     * new row for C-VLAN 100 is added.
     */
    @Override
    protected boolean commitDo() throws Exception
    {
        List<VlanIdEntry> now = getCurrentEntries();
        MOIDList toRemove = toMoidList(WcUtilities.getInThisButNotInThis(now,
                entries));
        AttributeList[] toAdd = toAttributeLists(WcUtilities.getInThisButNotInThis(
                entries, now)).toArray(new AttributeList[0]);
        AxxMBTableMBean t = proxy(tableMoid);
        t.deleteRows(toRemove);
        AxxIterator<?> aIter = t.addRows(toAdd);
        // Row additions are reported through the iterator. A RemoteException is turned into a
        // limit-exceeded message, and any other failure is passed on.
        while (aIter.hasNext())
        {
            try
            {
                aIter.next();
            }
            catch (Throwable th)
            {
                if (th instanceof RemoteException)
                {
                    throw new RemoteException(
                            "the total number of CVLANs exceeds the maximum number of CVLANs supported");
                }
                throw new Exception(th);
            }
        }
        return true;
    }

    @Override
    public String getCommitFinishedInformation()
    {
        return null;
    }

    @Override
    public String getSummaryData()
    {
        return null;
    }

    @Override
    public String[] getTasks()
    {
        return null;
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    /**
     * Iterates the live list, so removing through this iterator changes what commitDo writes.
     */
    @Override
    public Iterator<VlanIdEntry> iterator()
    {
        return entries.iterator();
    }

    /**
     * Inner class so that setServiceVlanId can notify the enclosing component through
     * memberChanged.
     */
    public class VlanIdEntry
    {
        protected Lazy<AxxInteger> cvlanId;
        protected Lazy<AxxInteger> svlanId;

        protected VlanIdEntry(int cvlanId, int svlanId)
        {
            this.cvlanId = new LazyDummy<AxxInteger>(new AxxInteger(cvlanId));
            this.svlanId = new LazyDummy<AxxInteger>(new AxxInteger(svlanId));
        }

        protected VlanIdEntry(MOID moid)
        {
            cvlanId = new LazyAttribute<AxxInteger>(moid, "CVlanID");
            svlanId = new LazyAttribute<AxxInteger>(moid, "SVlanID");
        }

        public int getCustomerVlanId()
        {
            return cvlanId.get().value();
        }

        public int getServiceVlanId()
        {
            return svlanId.get().value();
        }

        /**
         * Changes the held value object in place, so a row-backed entry now differs from the
         * freshly read device row and commitDo rewrites that row.
         */
        public void setServiceVlanId(int vlanId)
        {
            svlanId.get().setValue(vlanId);
            memberChanged();
        }

        @Override
        public boolean equals(Object o)
        {
            boolean equal;
            if (o instanceof VlanIdEntry)
            {
                VlanIdEntry e = (VlanIdEntry) o;
                equal = e.getCustomerVlanId() == getCustomerVlanId()
                        && e.getServiceVlanId() == getServiceVlanId();
            }
            else
                equal = false;
            return equal;
        }

        @Override
        public String toString()
        {
            return String.format("%d -> %d", getCustomerVlanId(), getServiceVlanId());
        }
    }
}
