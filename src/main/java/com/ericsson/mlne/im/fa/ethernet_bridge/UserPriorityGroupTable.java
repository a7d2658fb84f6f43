/*
 * Bean for one row of a user-priority group table. It offers the bandwidth profile as an enum
 * built from the single Ethernet switch's bandwidth profile table. It also reads and writes the
 * user priorities mapped to this row's group in the SNMP CoS group mapping table. Priorities
 * appear as compact text such as "0-3,5": translate builds that text and parse reads it back.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * Mr. Bean that added a feature for the <code>UserPriorityGroup</code>
 * integer list
 * 
 * 
 */
public class UserPriorityGroupTable extends MrBean {

    private static final long serialVersionUID = 4319829607178382152L;

    /**
     * SNMP table entry name, and the two columns read and written in it.
     */
    private static final String ATTR_BRIDGE_PORT_COS_GROUP_MAPPING_TABLE="xfBridgePortCosGroupMappingEntry";
    private static final String ATTR_BRIDGE_PORT_COS_GROUP="xfBridgePortCosGroup";
    private static final String ATTR_BRIDGE_PORT_COS="xfBridgePortCos";
    /**
     * Separators shared by translate and parse: a comma splits items and a hyphen marks an
     * inclusive range.
     */
    private static final String DELIMITER=",";
    private static final String LINKAGE="-";

    public UserPriorityGroupTable(MBeanInfo info) {
        super(info);
    }

    /**
     * Gets the value of the bandwidth profile
     * 
     * @return the value of the bandwidth profile
     */
    public AxxEnum getBandwidthProfile() {
        AxxEnumConstraint constraint = null;
        AxxEnum profileEnum = null;

        try {
        // The enum is built only when exactly one EthernetSwitch MBean matches; with none or
        // several, null is returned.
        MOIDList switches = resource.queryMBeans(new MOID(
                "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "LAN:*", resource.getRID()));
        if (switches.size() == 1) {
            // Takes the text after the last dot, "BandwidthProfileTable", and uses it as the
            // attribute name on the switch.
            String bandwidthTableattributeName = "com.ericsson.mlne.im.fa.ethernet_bridge.BandwidthProfileTable"
                    .substring("com.ericsson.mlne.im.fa.ethernet_bridge.BandwidthProfileTable"
                            .lastIndexOf('.') + 1);
            TableRef tableRef = (TableRef) MgtUtil.getInstance().getMgtService()
                    .getAttribute(switches.get(0),
                            bandwidthTableattributeName);
            AxxMBTableMBean bandwidthTable = (AxxMBTableMBean) MBeanProxy
                    .createInstance(tableRef.getMoid(),
                            MgtUtil.getInstance().getMgtService());
            // Only the index and name columns are fetched for each profile row.
            String[] fields = {"BandwidthProfileIndex",
                    "Name" };
            constraint = new AxxEnumConstraint();
            AxxIterator<?> it = bandwidthTable.getRowIterator(fields);
            while (it.hasNext()) {
                MoAttributeList list = (MoAttributeList) it.next();
                AxxString profileName = (AxxString) list
                        .getAttribute("Name").getValue();
                Integer profileIndex = (Integer) list
                        .getAttribute("BandwidthProfileIndex").getValue();
                // Each profile row adds one choice to the constraint, with the profile index as
                // value and the name as label.
                constraint.addValue(profileIndex.intValue(), profileName
                        .value(), null);
            }
            // The current selection comes from this bean's own BandwidthProfile attribute and must
            // be one of the indexes added above.
            Integer selectedProfile = (Integer) resource.getAttribute(moid,
                    "BandwidthProfile");

            profileEnum = new AxxEnum(selectedProfile.intValue(), constraint);
        }
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        } catch (ClassNotFoundException e) {
            Logger.getLogger().warn(e);
        }
        return profileEnum;
    }

    /**
     * Get User Priority of a cos&-GUI.<br>
     * Set all the User Priorities of a Cos Group to a String
     * 
     * @return AxxString All the User Priority for a cos
     */
    @SuppressWarnings("unchecked")
    public AxxString getUserPriority() {
        SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl())
                .getAdapter();
        List<Integer> priorities = new ArrayList<Integer>();
        // Reads the whole mapping table with both columns, then filters the rows in memory.
        SnmpTable cosTable = snmpAdapter.getTable(
                ATTR_BRIDGE_PORT_COS_GROUP_MAPPING_TABLE,
                new String[] { ATTR_BRIDGE_PORT_COS, ATTR_BRIDGE_PORT_COS_GROUP},
                -1, null);
        int rowSize = cosTable.getRowCount();
        for (int i = 0; i < rowSize; i++) {
            int userPriorityGroup = (Integer) cosTable.getValueAt(i,
                    ATTR_BRIDGE_PORT_COS_GROUP);
       
            int userPriority = (Integer) cosTable.getValueAt(i,
                    ATTR_BRIDGE_PORT_COS);
            
            // The row index string is dotted, and only its first part is compared below.
            String instance = (String) cosTable.getIndexTable().getValueAt(i,
                    0);

            // A row counts when its first index part equals index 1 of this bean's id and its
            // group column equals index 2. For example, with id indexes "3" and "2", a row indexed
            // "3.5" with group 2 adds its CoS value.
            if (MOIDUtil.getIndexAt(getId(), 1).equals(instance.split("\\.")[0])
                    && (Integer.parseInt(MOIDUtil.getIndexAt(getId(), 2)) == userPriorityGroup)) {
                priorities.add(userPriority);
            }
        }
        // translate sorts the collected list before formatting it.
        return new AxxString(translate(priorities));
    }
    /**
     * Set User Priority values for the Cos Values
     * 
     * @param ori String with UserPriorities inside
     */
    public void setUserPriority(AxxString ori) {
        // Duplicates are not reported here because check is false, and blank text gives null, so
        // nothing is written.
        Set<Integer> prios = parse((String) ori.getValue(), false);
        
        if(prios == null) {
            return;
        }
        
        for (Integer prio : prios) {
            // The group to assign is this row's UserPriorityGroup attribute, read again on each
            // pass.
            Integer curGrp = getUserPriorityGroupGUI();
            // Takes the text between the last ":" and the last "." of the object id, e.g.
            // "LAN:3.2" gives "3".
            String terminalIndex = moid.getObjectId().getId().substring(
                    moid.getObjectId().getId().lastIndexOf(":") + 1,
                    moid.getObjectId().getId().lastIndexOf("."));
            
            SnmpAdapter snmpAdapter = ((SnmpResource) resource
                    .getResourceImpl()).getAdapter();
            // Iterates the mapping table starting at this terminal's index.
            SnmpTableIterator tableIter = snmpAdapter.getSnmpTableIterator(
                    ATTR_BRIDGE_PORT_COS_GROUP_MAPPING_TABLE,
                    new String[] { ATTR_BRIDGE_PORT_COS_GROUP, ATTR_BRIDGE_PORT_COS},
                    terminalIndex, null);
            
            SnmpTable currentRow = (SnmpTable) tableIter.next();
            // Walks rows until the iterator returns null or reaches a row whose index no longer
            // begins with this terminal.
            while (compareIndex(currentRow, terminalIndex)) {
                // Every row whose CoS equals the requested priority gets its group column set,
                // addressed as column name + "." + row index.
                if (prio.compareTo((Integer)currentRow.getValueAt(0,ATTR_BRIDGE_PORT_COS)) == 0) {
                    snmpAdapter.setAttribute(
                            ATTR_BRIDGE_PORT_COS_GROUP
                                    + "."
                                    + (String) currentRow.getIndexTable()
                                            .getValueAt(0, 0), curGrp, null);
                }
                currentRow = (SnmpTable) tableIter.next();
            }
        }
    }
    /**
     * Comparing Index
     * 
     * @param cur current SNMP row
     * @param curTermin current index terminal
     * @return boolean if they are equal or not
     */
    private boolean compareIndex(SnmpTable cur, String curTermin) {
        // A null row ends the walk in setUserPriority.
        if(null == cur) {
            return false;
        }
        String currentIndex = (String) cur.getIndexTable().getValueAt(0, 0);
        // The trailing "." keeps terminal "1" from matching rows of terminal "10".
        return currentIndex.startsWith(curTermin + ".");
    }
    
    /**
     * Translates the list of integers with the rules attached
     * 
     * @param prio list of integer values to translate
     * @return a String, which is tokenized by ",". A "-" means the String with numbers
     * between the hyphens is in the range
     */
    public static String translate(List<Integer> prio) {
        // Null or empty input formats as an empty string.
        if(prio == null || prio.size() < 1) {
            return "";
        }
        // Sorts the caller's list in place.
        Collections.sort(prio);
        StringBuilder res = new StringBuilder();
        Iterator<Integer> iter = prio.iterator();
        Integer pre = iter.next();
        Integer cut;
        
        // A single value is returned on its own.
        if(!iter.hasNext()) {
            return pre.toString();
        }
        
        while(iter.hasNext()) {
            Integer cur = iter.next();
            
            // cut counts the length of the current run of consecutive values, starting at 1.
            cut = 1;
            Integer runStart = pre;
            
            // Extends the run while values step by 1. Once the iterator is exhausted, cur stays
            // equal to pre, so the difference drops to 0 and the loop exits.
            while(cur - pre == 1) {
                pre = cur;
                
                if(iter.hasNext())
                    cur = iter.next();
                
                cut++;
            }
            // Runs of three or more become "a-b". A pair is written as "a,b", and a lone value is
            // written as is.
            if(cut > 2) {
                res.append(runStart + LINKAGE + pre);
            } else {
                if(runStart.compareTo(pre) == 0 ) {
                    res.append(runStart);
                } else {
                    res.append(runStart + DELIMITER + pre);
                }
            }
            res.append(DELIMITER);
            
            // On the last pass, a trailing value outside the finished run is appended. For
            // example, [0,1,2,5] gives "0-2," and then "5".
            if(!iter.hasNext()) {
                if(cur.compareTo(pre) != 0) {
                    res.append(cur);
                }
            }
            pre = cur;
        }
        
        // Drops a trailing comma, e.g. [1,2] builds "1,2," and returns "1,2".
        return res.substring(res.length()-1).equals(DELIMITER) ? res.substring(0,res.length()-1) : res.toString();
    }

    /**
     * Parse the string into the Integer
     * @param ori msg
     * @return List of all the Integers that they contain
     */
    public static Set<Integer> parse(String ori, boolean check) {
        // Null or blank text gives null rather than an empty set.
        if(ori == null || ori.trim().length() == 0)
            return null;
        
        // A TreeSet keeps values ascending and merges duplicates when check is false.
        Set<Integer> res = new TreeSet<Integer>();
        HashSet<Integer> repeatedPrio = new HashSet<Integer>();
        boolean repeated = false;
        String[] prios = ori.split(DELIMITER);
        
        // Text made only of commas, e.g. ",", splits to zero items and returns null.
        if(prios.length == 0) return null;
        
        for(int i = 0; i < prios.length; i++) {
            if(!prios[i].contains(LINKAGE)) {
                // With check on, a value already seen is recorded as a repeat instead of being
                // added.
                if(check && res.contains(Integer.parseInt(prios[i].trim()))) {
                    repeatedPrio.add(Integer.parseInt(prios[i].trim()));
                    repeated = true;
                } else
                    res.add(Integer.parseInt(prios[i].trim()));
            } else {
                // Splits a range at its first hyphen, and each side must be an integer once
                // trimmed.
                Integer from = Integer.parseInt(prios[i].substring(0, prios[i].indexOf(LINKAGE)).trim());
                Integer to = Integer.parseInt(prios[i].substring(prios[i].indexOf(LINKAGE) + 1, prios[i].length()).trim());
                
                // Ordering both ends lets a reversed range such as "5-2" expand to 2..5.
                TreeSet<Integer> comparedInt = new TreeSet<Integer>();
                comparedInt.add(from);
                comparedInt.add(to);
                
                for(int start = comparedInt.first(); start <= comparedInt.last(); start++) {
                    if(check && res.contains(start)) {
                        repeatedPrio.add(start);
                        repeated = true;
                    } else
                        res.add(start);
                }
            }
        }
        
        // With check on, any repeat makes the result only the repeated values. For example,
        // "1,1-3" returns {1}, not {1,2,3}.
        return repeated ? repeatedPrio : res;
    }
    
    /**
     * Group number for this row, used by setUserPriority as the value to write.
     */
    public Integer getUserPriorityGroupGUI() {
        return (Integer)getAttribute("UserPriorityGroup");
    }
}
