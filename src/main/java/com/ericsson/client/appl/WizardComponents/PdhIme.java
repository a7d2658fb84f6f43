/*
 * Models one PDH-IME unit for a configuration wizard: it holds the E1 or DS1 links (X1) chosen for
 * it, checks that choice against the node, and writes it back. getAll builds the instances from
 * management beans, reading the attached X1s, link capacity, Ethernet usage and table variant for
 * each unit. On commit, notifications are switched off, the interface usage is set, each X1 is
 * committed, and the link table is brought in line by diffing its current rows against the chosen
 * X1s; notifications are then restored. The variant decides the table layout: V1_V3 creates and
 * deletes rows, while V2 sets and clears the ConnectedE1 column of rows that already exist.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.StringUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * Wizard model of a PDH-IME whose members are X1 links; the generic add, remove, contains and set
 * operations of Ime are exposed under X1 names.
 */
public class PdhIme extends Ime<X1> {

    private static final long serialVersionUID = 5435629807442077361L;

    /**
     * Selects the link table layout: V2 when the unit's Variant attribute is 2, V1_V3 for any
     * other value, as decided in getAll.
     */
    public enum PdhVariant {
        V1_V3, V2
    }

    private boolean isEthernetConnected;

    /**
     * Shared by every instance and filled once, by the first constructor call, with E1 or DS1
     * depending on isEtsi; used in task names and summaries.
     */
    private static String x1Name;

    /**
     * Equal to the maximum link count minus the X1s held at the time setFreeImLinks last ran.
     */
    private int freeImLinks;

    private PdhVariant pdhVariant;

    private static String SAVE_IME_ETHERNET = "Connecting PDH-IME to Ethernet";
    /**
     * Format template; setStatic replaces it once with the finished task name, e.g. with E1 it
     * becomes "Adding E1s to PDH-IME".
     */
    private static String SAVE_X1_TO_IME = "Adding %ss to PDH-IME";

    /**
     * Null until the first instance has been constructed.
     */
    public static String getX1Name() {
        return x1Name;
    }

    @Override
    protected String getXsName() {
        return x1Name;
    }

    /**
     * Private: instances come from getAll, which derives maxNumberOfLinks and the Ethernet flag
     * from the unit's configuration. The static names are set before the free link count is
     * computed.
     */
    private PdhIme(MOID moid, String moi, String mocMoi, List<X1> x1s, int maxNumberOfLinks,
        boolean isEthernetConnected, PdhVariant variant) {
        super(moid, moi, mocMoi, x1s, maxNumberOfLinks);
        this.isEthernetConnected = isEthernetConnected;
        this.pdhVariant = variant;
        if (x1Name == null) {
            setStatic();
        }
        setFreeImLinks();
    }

    /**
     * The null check in the constructor makes this run once, so the template is formatted only
     * once; a second run would find no %s left to replace.
     */
    protected void setStatic() {
        if (isEtsi()) {
            x1Name = "E1";
        } else {
            x1Name = "DS1";
        }
        SAVE_X1_TO_IME = String.format(SAVE_X1_TO_IME, x1Name);
    }



    public List<X1> getX1s() {
        return super.getXs();
    }

    public void addX1(X1 x1) {
        super.addX(x1);
    }

    public void removeX1(X1 x1) {
        super.removeX(x1);
    }

    public boolean containsX1(String moi) {
        return super.containsX(moi);
    }

    public void setX1s(List<X1> x1s) {
        super.setXs(x1s);
    }

    public int getFreeImLinks() {
        return freeImLinks;
    }

    /**
     * Example: a maximum of 8 links with 3 X1s assigned leaves 5 free.
     */
    public void setFreeImLinks() {
        this.freeImLinks = getMaxNumberOfLinks() - getX1s().size();
    }

    public boolean hasX1s() {
        return super.hasXs();
    }

    public boolean isEthernetConnected() {
        return isEthernetConnected;
    }

    public void setEthernetConnected(boolean isEthernetConnected) {
        this.isEthernetConnected = isEthernetConnected;
        memberChanged();
    }

    public int getMaxNumberOfLinks() {
        return super.getMaxNumberOfX();
    }

    @Override
    public boolean commitDo() throws Exception {
        // first disable Notifications
        save(moid, "Notifications", Integer.valueOf(2));
        // The try starts only after notifications are switched off, so the finally block restores
        // them on every exit: success, a false return from an X1, or an exception.
        try {

        // stage 1
        AttRef attRef = (AttRef) AbstractDataComponent.load(moid,
            getClassEnding("com.ericsson.mlne.im.fa.ethernet_im.PdhImeStatusAndConfig"));
        MOID config = attRef.getMoid();
        // Progress events at 0.0 and 1.0 bracket each stage under the task names listed by
        // getTasks.
        fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_IME_ETHERNET, 0.0));
        // Writing enum value 2 to PullDownInterfaceUsage is what getAll later reads back as an
        // Ethernet-connected unit.
        AxxEnum usage = new AxxEnum(2, "PDH_IME_USAGE");
        try {
            save(config, "PullDownInterfaceUsage", usage);
        } catch (Exception e) {
            throw new Exception("The PDH-IME WAN Interface could not be created.", e);
        }
        fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_IME_ETHERNET, 1.0));

        // stage 2
        // change status of assigned x1s
        List<X1> x1s = getX1s();
        for (X1 x1 : x1s) {
            // A failed X1 commit stops the whole commit before any link rows are touched; the
            // notification setting is still restored on exit.
            if (!commitOther(x1)) {
                return false;
            }
        }

        // stage 3
        fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_X1_TO_IME, 0.0));

        commitLinks();

        fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_X1_TO_IME, 1.0));
        return true;
        } finally {
            // restore notification setting
            save(moid, "Notifications", Integer.valueOf(1));
        }
    }

    /**
     * Brings the link table in line with getX1s by a set difference. Example: rows for X1s 1 and 2
     * with 2 and 3 selected removes 1 and adds 3, leaving 2 untouched. Any failure is rethrown
     * with the same message as the interface usage step.
     */
    protected void commitLinks() throws Exception {
        try {
            String tableAttribute;
            if (this.pdhVariant == PdhVariant.V1_V3) {
                tableAttribute = getClassEnding("com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable");
            } else {
                tableAttribute = getClassEnding("com.ericsson.mlne.im.fa.ethernet_im.ImLinkConnectionTableV2");
            }
            TableRef tableRef = (TableRef) AbstractDataComponent.load(moid, tableAttribute);
            MOID tableMoid = tableRef.getMoid();
            AxxMBTableMBean table = proxy(tableMoid);
            Cake.clearCake(X1.class);

            // get currently assigned x connections, the cake will be up to
            // date
            List<X1> assigned = getCurrentlyAssigned(table);

            // get new assigned x1s
            List<X1> x1s = getX1s();

            // remove the rows no longer in use.
            List<X1> toRemove = WcUtilities.getInThisButNotInThis(assigned, x1s);
            // Removal precedes addition; in V2 the add step only fills rows of this unit whose
            // ConnectedE1 is 0, which is the value removal writes.
            removeLinks(table, toRemove);

            // add the rows for newly assigned x1s.
            List<X1> toAdd = WcUtilities.getInThisButNotInThis(x1s, assigned);
            addLinks(table, toAdd);
        } catch (Exception ex) {
            throw new Exception("The PDH-IME WAN Interface could not be created.", ex);
        }
    }

    /**
     * V1_V3 creates one row per X1 in a single addRows batch and queues a RowStatus entry per X1
     * for checkLicense; V2 fills existing rows instead and leaves toValidate empty.
     */
    private void addLinks(AxxMBTableMBean table, List<X1> toAdd) throws MBeanException {
        List<MoAttributeList> toValidate = new LinkedList<MoAttributeList>();
        if (this.pdhVariant == PdhVariant.V1_V3) {
            List<AttributeList> updates = new LinkedList<AttributeList>();
            for (X1 x1 : toAdd) {
                int x1Index = Util.getIndex(x1.getMoid());
                int pdhIndex = Util.getIndex(moid);

                // Create the row data for the new link
                AttributeList data = new AttributeList();
                data.add(new Attribute("IfIndex", x1Index));
                data.add(new Attribute("ImGroupIndx", pdhIndex));
                updates.add(data);

                AttributeList licensedData = new AttributeList();
                licensedData.add(new Attribute("RowStatus", 4));// Create and Go
                toValidate.add(new MoAttributeList(x1.getMoid(), licensedData));
            }
            table.addRows(updates.toArray(new AttributeList[0]));
        } else {
            // Add PDH IM
            int thisPdhIndex = Integer.parseInt(Util.getIndexString(moid));
            LinkedList<MoAttributeList> rowUpdatesList;
            rowUpdatesList = new LinkedList<MoAttributeList>();
            String[] fields = {"RowIndex", "ConnectedPDH_IME", "ConnectedE1"};
            int addThisX1 = 0;
            AxxIterator<?> it = table.getRowIterator(fields);
            // The scan stops once every X1 in toAdd has been given a row.
            while (it.hasNext() && addThisX1 < toAdd.size()) {
                MoAttributeList attributes = (MoAttributeList) it.next();
                int pdhIndex = (Integer) attributes.getAttribute("ConnectedPDH_IME").getValue();
                int x1Index = (Integer) attributes.getAttribute("ConnectedE1").getValue();

                if (pdhIndex == thisPdhIndex && x1Index == 0) {
                    int rowIndex = (Integer) attributes.getAttribute("RowIndex").getValue();
                    String oid = "xfBridgeIME1Entry:" + rowIndex;
                    // The row MOID is built from RowIndex and this unit's resource id rather than
                    // taken from the iterator.
                    MOID imLink = new MOID(
                        "com.ericsson.mlne.im.fa.ethernet_im.ImLinkConnectionTableV2", oid,
                        moid.getResourceId());

                    MoAttributeList attributeList = new MoAttributeList(imLink);
                    int x1IndexToAdd = Util.getIndex(toAdd.get(addThisX1).getMoid());
                    addThisX1++;
                    attributeList.add(new Attribute("ConnectedE1", x1IndexToAdd));

                    rowUpdatesList.add(attributeList);
                }
            }

            // execute edit rows
            table.editRows(rowUpdatesList.toArray(new MoAttributeList[0]));
        }
        checkLicense(toValidate);
    }

    /**
     * V1_V3 deletes the rows addressed by convertX1ToImLink; V2 keeps the rows and resets
     * ConnectedE1 to 0 on those of this unit whose X1 is in toRemove, freeing them for addLinks.
     */
    private void removeLinks(AxxMBTableMBean table, List<X1> toRemove) throws MBeanException {
        if (this.pdhVariant == PdhVariant.V1_V3) {
            MOIDList deleteList = new MOIDList();
            for (X1 x1 : toRemove) {
                deleteList.add(convertX1ToImLink(x1.getMoid()));
            }

            table.deleteRows(deleteList);
        } else {
            // Remove PDH IM
            int thisPdhIndex = Integer.parseInt(Util.getIndexString(moid));
            LinkedList<MoAttributeList> rowUpdatesList;
            rowUpdatesList = new LinkedList<MoAttributeList>();
            String[] fields = {"RowIndex", "ConnectedPDH_IME", "ConnectedE1"};
            AxxIterator<?> it = table.getRowIterator(fields);
            while (it.hasNext()) {
                MoAttributeList attributes = (MoAttributeList) it.next();
                int pdhIndex = (Integer) attributes.getAttribute("ConnectedPDH_IME").getValue();
                int x1Index = (Integer) attributes.getAttribute("ConnectedE1").getValue();

                if (pdhIndex == thisPdhIndex && x1Index != 0
                    && toRemove.contains(X1.getByIndex(x1Index))) {
                    int rowIndex = (Integer) attributes.getAttribute("RowIndex").getValue();
                    String oid = "xfBridgeIME1Entry:" + rowIndex;
                    MOID imLink = new MOID(
                        "com.ericsson.mlne.im.fa.ethernet_im.ImLinkConnectionTableV2", oid,
                        moid.getResourceId());

                    MoAttributeList attributeList = new MoAttributeList(imLink);
                    attributeList.add(new Attribute("ConnectedE1", 0));

                    rowUpdatesList.add(attributeList);
                }
            }
            // execute edit rows
            table.editRows(rowUpdatesList.toArray(new MoAttributeList[0]));
        }
    }

    /**
     * Returns the X1s the table currently links to this unit, in table order, for the diff in
     * commitLinks.
     */
    private List<X1> getCurrentlyAssigned(AxxMBTableMBean table) {
        List<X1> assigned = new LinkedList<X1>();
        if (this.pdhVariant == PdhVariant.V1_V3) {
            for (MOID row : table.getRows()) {
                String ind = row.getObjectId().getId();
                // Row ids have the form prefix:X1.PDH, as built by convertX1ToImLink, so the text
                // between ':' and the first '.' is the X1 index; e.g. xfBridgeIMLinkEntry:12.3
                // yields 12.
                ind = ind.substring(ind.indexOf(":") + 1, ind.indexOf("."));
                assigned.add(X1.getByIndex(ind));
            }
        } else {
            int thisPdhIndex = Integer.parseInt(Util.getIndexString(moid));
            String[] fields = {"RowIndex", "ConnectedPDH_IME", "ConnectedE1"};
            AxxIterator<?> it = table.getRowIterator(fields);
            while (it.hasNext()) {
                MoAttributeList attributes = (MoAttributeList) it.next();
                int pdhIndex = (Integer) attributes.getAttribute("ConnectedPDH_IME").getValue();
                int x1Index = (Integer) attributes.getAttribute("ConnectedE1").getValue();

                // ConnectedE1 0 marks a free row, so only occupied rows of this unit count.
                if (pdhIndex == thisPdhIndex && x1Index != 0) {
                    assigned.add(X1.getByIndex(x1Index));
                }
            }
        }

        return assigned;
    }

    /**
     * Builds the V1_V3 row MOID from the index after ':' in each id, X1 first, then this unit.
     * Example: an X1 id ending in :12 and unit PDH-IME:3 give xfBridgeIMLinkEntry:12.3, the form
     * getCurrentlyAssigned parses.
     */
    private MOID convertX1ToImLink(MOID x1) {
        MOID imLink = null;

        // get index of the parent(pdh)
        String parentInd = moid.getObjectId().getId();
        parentInd = parentInd.substring(parentInd.indexOf(":") + 1);

        // get index of the child (x1)
        String x1Ind = x1.getObjectId().getId();
        x1Ind = x1Ind.substring(x1Ind.indexOf(":") + 1);

        String oid = "xfBridgeIMLinkEntry:" + x1Ind + "." + parentInd;
        imLink = new MOID("com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable", oid,
            x1.getResourceId());
        return imLink;
    }

    /**
     * Units whose Ethernet flag is unset; shares the class lock with getAll, so the two never run
     * interleaved.
     */
    public static synchronized List<PdhIme> getAvailablePDH() {
        List<PdhIme> list = new ArrayList<PdhIme>();
        for (PdhIme pdhIme : PdhIme.getAll()) {
            if (!pdhIme.isEthernetConnected()) {
                list.add(pdhIme);
            }
        }
        return list;
    }

    /**
     * Returns Cake's list when it is not empty; otherwise searches for all PDH-IME beans and
     * builds one instance per bean. A bean whose attributes cannot be read is logged and left out,
     * so the result may be shorter than the search result.
     */
    public static synchronized List<PdhIme> getAll() {
        List<PdhIme> list = Cake.list();
        if (!list.isEmpty()) {
            return list;
        }

        MOIDList rlImeList = search("com.ericsson.mlne.im.fa.ethernet_im.PdhIme", "PDH-IME:*");
        for (MOID moid : rlImeList) {
            try {
                // Load the attributes
                String mocMoi = (String) load(moid, "MocMoi");
                String moi = (String) load(moid, "Moi");
                List<X1> x1s = X1.getByPdhIme(moid);
                AttRef attRef = (AttRef) AbstractDataComponent.load(moid,
                    getClassEnding("com.ericsson.mlne.im.fa.ethernet_im.PdhImeStatusAndConfig"));
                MOID config = attRef.getMoid();
                Integer maxNoOfLinks = (Integer) load(config, "NumberOfAvailableLinks");
                // NumberOfAvailableLinks counts only free links, so the X1s already attached are
                // added to get the total. Example: 5 available plus 3 attached gives 8, and the
                // constructor then computes 8 - 3 = 5 free.
                maxNoOfLinks += x1s.size();
                AxxEnum usage = (AxxEnum) load(config, "PullDownInterfaceUsage");
                // Value 2 is the same value commitDo writes when connecting the unit to Ethernet.
                boolean isEthernetConnected = (usage.value() == 2);
                Integer pdhImeVariant = (Integer) load(moid, "Variant");
                PdhVariant variant = (pdhImeVariant == 2) ? PdhVariant.V2 : PdhVariant.V1_V3;

                list.add(new PdhIme(moid, moi, mocMoi, x1s, maxNoOfLinks, isEthernetConnected,
                    variant));
            } catch (Exception e) {
                log.error(e);
            }
        }
        return list;
    }

    /**
     * Builds an HTML fragment: a heading naming the link type and this unit, then a table with one
     * row per assigned X1 giving its AMM positions and name.
     */
    @Override
    public String getSummaryData() {
        List<X1> x1s = getX1s();

        StringBuilder sb = new StringBuilder();
        sb.append("\n<p><b>");
        sb.append("Connected ").append(x1Name).append(" to ").append(friendlyName);
        sb.append("</b></p>");
        sb.append("<table>\n");
        sb.append("<tr>\n");
        sb.append("<th>AMM Pos</th>");
        sb.append("<th>Connected ").append(x1Name).append("</th>");
        sb.append("</tr>\n");

        for (X1 x1 : x1s) {
            sb.append("<tr>\n");
            sb.append("<td>").append(x1.getAmmPositions().toString()).append("</td>");
            sb.append("<td>").append(x1Name + " " + x1.moi).append("</td>");
            sb.append("</tr>\n");
        }

        sb.append("</table>\n");

        return sb.toString();
    }

    @Override
    public Overviewable getParent() {
        return EthernetOverPdhConnection.getWithpdhIme(this);
    }

    /**
     * Plain text report read back from the node after commit: the connection line comes from the
     * local flag, the others from the config bean and the unit's Notifications attribute. All
     * loads share one try, and a failure there is only logged as a warning.
     */
    @Override
    public String getCommitFinishedInformation() {
        AttRef pdhImeStatusAndConfig = null;
        String pdhConnected;
        pdhConnected = isEthernetConnected() ? "Ethernet" : "Not Connected";

        AxxEnum pdhSpeedLimit100Enable = null;
        AxxEnum pdhNotifications = null;
        AxxEnum pdhLinkDownAlarmEnable = null;
        AxxEnum pdhDegradedServiceAlarmEnable = null;
        AxxEnum pdhKeepAliveAlarmEnable = null;
        try {
            pdhImeStatusAndConfig = (AttRef) load(getMoid(), "PdhImeStatusAndConfig");
            pdhSpeedLimit100Enable = (AxxEnum) load(pdhImeStatusAndConfig.getMoid(),
                "SpeedLimit100Enable");
            pdhNotifications = (AxxEnum) load(getMoid(), "Notifications");
            pdhLinkDownAlarmEnable = (AxxEnum) load(pdhImeStatusAndConfig.getMoid(),
                "LinkDownAlarmEnable");
            pdhDegradedServiceAlarmEnable = (AxxEnum) load(pdhImeStatusAndConfig.getMoid(),
                "DegradedServiceAlarmEnable");
            pdhKeepAliveAlarmEnable = (AxxEnum) load(pdhImeStatusAndConfig.getMoid(),
                "KeepAliveAlarmEnable");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(friendlyName).append("\n");
        sb.append("Connected to: ").append(pdhConnected).append("\n");
        sb.append("Speed Limit 100Mbit/s: ").append(pdhSpeedLimit100Enable.getLabel()).append("\n");
        sb.append("Notifications: ").append(pdhNotifications.getLabel()).append("\n");
        sb.append("No Traffic Alarm: ").append(pdhLinkDownAlarmEnable.getLabel()).append("\n");
        sb.append("Degraded Service Alarm: ").append(pdhDegradedServiceAlarmEnable.getLabel())
            .append("\n");
        sb.append("Keep Alive Alarm: ").append(pdhKeepAliveAlarmEnable.getLabel());
        return sb.toString();
    }

    /**
     * Order matches the two progress stages fired by commitDo, interface usage first and link
     * writing second.
     */
    @Override
    public String[] getTasks() {
        return new String[] {SAVE_IME_ETHERNET, SAVE_X1_TO_IME};
    }

    /**
     * The && order means the X1 existence check runs first, and the in-use check, which queries
     * several tables, runs only when every X1 exists.
     */
    @Override
    protected boolean isCustomsValid() {
        return super.isCustomsValid() && ifX1Exists() && ifSelectedX1InUsed();
    }

    /**
     * Returns false when any selected X1 is already used by another PDH-IME, an SNCP or a cross
     * connection; X1s linked to this unit do not count as used.
     */
    private boolean ifSelectedX1InUsed() {

        ArrayList<Integer> delList = new ArrayList<Integer>();
        String thisPdhImeIndex = MOIDUtil.getIndexPart(moid);

        List<X1> X1s = getX1s();

        Set<Integer> inUse = new TreeSet<Integer>();
        Map<Integer, Integer> x1ToPdh = getX1Pdhv1();
        Map<Integer, Integer> x1ToPdhV2 = getX1Pdhv2();
        for (Integer x1Index : x1ToPdhV2.keySet()) {
            // V2 entries are merged into the V1 map, so for an X1 present in both tables the V2
            // unit wins.
            x1ToPdh.put(x1Index, x1ToPdhV2.get(x1Index));
        }
        // Entries pointing to this unit are collected first and removed after the loop, since
        // removing keys from a HashMap while iterating its keySet would throw
        // ConcurrentModificationException.
        for (Integer x1 : x1ToPdh.keySet()) {
            String tempPdhImIndex = x1ToPdh.get(x1).toString();
            if (thisPdhImeIndex.equals(tempPdhImIndex)) {
                delList.add(x1);
            }
        }
        x1ToPdh.keySet().removeAll(delList);
        inUse.addAll(x1ToPdh.keySet());// E1 connected to other PDH-IMs
        inUse.addAll(getX1ToSncp().keySet());// E1 connected to SNCPs
        inUse.addAll(getCrossConnectionUsage());

        // Example: unit 3 with map {12→3, 14→5} and SNCP interface 20 gives inUse {14, 20};
        // selecting X1 12 passes, selecting 14 fails.
        for (X1 x1 : X1s) {
            String[] idParts = StringUtil.split(x1.getMoid().getObjectId().getId(), ":");
            // The part of the X1 id after ':' is its numeric interface index, compared against the
            // collected indices.
            if (inUse.contains(new Integer(idParts[1]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that each selected X1's index appears in the node's ifEntry table; an empty selection
     * passes.
     */
    private boolean ifX1Exists() {
        List<X1> X1s = getX1s();

        SnmpAdapter adapter = getAdapter();
        // The ifEntry cache is cleared so the table is fetched fresh and reflects the interfaces
        // present now.
        CacheManagerHandler.clearCache("ifEntry");
        SnmpTable snmptable = adapter.getIndexTable("ifEntry", null);
        List<String> entryIfInstances = snmptable.getColumn(0);
        for (X1 x1 : X1s) {
            String x1Instance = x1.getMoid().getObjectId().getId();
            String[] idParts = StringUtil.split(x1Instance, ":");
            if (idParts[1] != null) {
                if (!entryIfInstances.contains(idParts[1])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the V1_V3 link table over SNMP; column 0 of each row has the form prefix:X1.PDH.
     * Example: a value ending in :12.3 maps X1 12 to unit 3. A repeated X1 keeps the last unit
     * read.
     */
    private Map<Integer, Integer> getX1Pdhv1() {
        SnmpAdapter adapter = getAdapter();
        SnmpTable imLinkTable = adapter.getIndexTable("xfBridgeIMLinkEntry", null);
        Map<Integer, Integer> x1ToPdh = new HashMap<Integer, Integer>();
        for (int i = 0; i < imLinkTable.getRowCount(); i++) {
            String x1Pdh = imLinkTable.getValueAt(i, 0).toString();
            x1Pdh = x1Pdh.substring(x1Pdh.indexOf(':') + 1);
            Integer x1 = Integer.parseInt(x1Pdh.substring(0, x1Pdh.indexOf('.')));
            Integer pdh = Integer.parseInt(x1Pdh.substring(x1Pdh.indexOf('.') + 1));
            x1ToPdh.put(x1, pdh);
        }

        return x1ToPdh;
    }

    /**
     * Maps each SNCP interface index to its SNCP index, using the first SNCP bean found for this
     * node. If the bean or its table cannot be reached, the error is logged and an empty map is
     * returned, so validation then treats no X1 as used by an SNCP.
     */
    private Map<Integer, Integer> getX1ToSncp() {
        ManagementServer server = MgtUtil.getInstance().getMgtService();

        // Get SNCP MBean MOID
        MOID searchMoid =
            new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "*", moid.getResourceId());
        MOIDList mList = server.queryMBeans(searchMoid);
        AxxMBTableMBean sncpTable = null;

        // Get table attribute
        try {
            TableRef tableRef =
                (TableRef) server.getAttribute(mList.get(0), "SNCPTable");
            sncpTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
        } catch (Exception e) {
            Logger.getLogger().error("Couldn't load SNCP entries", e);
            return Collections.emptyMap();
        }

        Map<Integer, Integer> x1ToSncp = new HashMap<Integer, Integer>();
        String[] fields = {"Index", "Interface1Index", "Interface2Index"};
        AxxIterator<?> it = sncpTable.getRowIterator(fields);

        while (it.hasNext()) {
            // Rows are fetched one at a time; an empty batch is skipped rather than ending the
            // loop.
            Object[] o = it.next_n(1);

            if (o.length <= 0) {
                continue;
            }

            MoAttributeList list = (MoAttributeList) o[0];
            Integer sncpIndex = (Integer) list.getValueSafe("Index", Integer.class);
            Integer x1Index1 = (Integer) list.getValueSafe("Interface1Index", Integer.class);
            Integer x1Index2 = (Integer) list.getValueSafe("Interface2Index", Integer.class);

            if (sncpIndex != null) {
                // Both interfaces of an SNCP map to it; a null interface index is skipped.
                if (x1Index1 != null) {
                    x1ToSncp.put(x1Index1, sncpIndex);
                }
                if (x1Index2 != null) {
                    x1ToSncp.put(x1Index2, sncpIndex);
                }
            }
        }

        return x1ToSncp;
    }

    /**
     * Collects every interface index that appears on either side of a cross connection on this
     * node, using the first CrossConnect bean found; on failure it logs and returns an empty set.
     */
    private Set<Integer> getCrossConnectionUsage() {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        MOID searchMoid =
            new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect", "*", moid.getResourceId());
        MOIDList mList = server.queryMBeans(searchMoid);
        AxxMBTableMBean crossConnectionTable;
        try {
            AttRef tableRef = (TableRef) server.getAttribute(mList.get(0), "CrossConnectTable");
            crossConnectionTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
        } catch (Exception e) {
            Logger.getLogger().error("Failed to get cross connection usage", e);
            return Collections.emptySet();
        }
        Set<Integer> usedX1s = new TreeSet<Integer>();
        String[] fields = { "Interface1Index", "Interface2Index" };
        AxxIterator<?> it = crossConnectionTable.getRowIterator( fields );

        while (it.hasNext()) {
            Object[] o = it.next_n(1);

            if (o.length <= 0) {
                continue;
            }

            MoAttributeList list = (MoAttributeList) o[0];
            Integer if1 = (Integer) list.getValueSafe("Interface1Index", Integer.class);
            Integer if2 = (Integer) list.getValueSafe("Interface2Index", Integer.class);

            if (if1 != null) usedX1s.add(if1);
            if (if2 != null) usedX1s.add(if2);
        }

        return usedX1s;
    }

    /**
     * Reads this unit's V2 link table and maps each connected X1 index to the unit index in
     * ConnectedPDH_IME; returns an empty map when the table is not available.
     */
    private Map<Integer, Integer> getX1Pdhv2() {
        AxxMBTableMBean imLinkTable = getImLinkTable("ImLinkConnectionTableV2");
        if (imLinkTable == null) {
            return Collections.emptyMap();
        }
        String[] fields = {"ConnectedPDH_IME", "ConnectedE1"};
        Map<Integer, Integer> x1ToPdh = new HashMap<Integer, Integer>();
        AxxIterator<?> it = imLinkTable.getRowIterator(fields);
        while (it.hasNext()) {
            MoAttributeList list;
            try {
                // If the iterator runs out early, every entry collected so far is dropped and an
                // empty map is returned.
                list = (MoAttributeList) it.next();
            } catch (NoSuchElementException nse) {
                // The iterator may run out even though hasNext() reported more rows
                return Collections.emptyMap();
            }
            int pdhIme_index = (Integer) list.getAttribute("ConnectedPDH_IME").getValue();
            int e1Index = (Integer) list.getAttribute("ConnectedE1").getValue();

            // ConnectedE1 0 marks a free row and is not mapped.
            if (e1Index != 0) {
                x1ToPdh.put(e1Index, pdhIme_index);
            }
        }
        return x1ToPdh;
    }

    /**
     * Returns null when the attribute is not a TableRef, or when reading it or creating the proxy
     * fails; those failures are logged.
     */
    private AxxMBTableMBean getImLinkTable(String tableName) {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        TableRef tr = null;
        try {
            Object o = server.getAttribute(moid, tableName);
            if (o instanceof TableRef) {
                tr = (TableRef) o;
            } else {
                return null;
            }
            return (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), server);
        } catch (MBeanException e) {
            log.error("Unable to get ImLink Table", e);
        } catch (OperationException e) {
            log.error("Unable to get ImLink Table", e);
        } catch (ClassNotFoundException e) {
            log.error("Unable to get ImLink Table", e);
        }
        return null;
    }
}
