package com.ericsson.client.appl.WizardComponents;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.val.AxxEnum;

/**
 * Class for a User Defined Network Priority setup like the default values
 *
 */
public class UserDefinedNetworkPriority implements Iterable<UserDefinedNetworkPriorityRow> {
    protected List<UserDefinedNetworkPriorityRow> rows;

    /**
     * Standard values accepted by this Class
     */
    public static enum Standard {
        D802_11, Q802_11, NONE;
    }

    /**
     * Creates an empty table.
     */
    public UserDefinedNetworkPriority() {
        // Synchronized for single calls only; iterating rows with iterator() is not locked.
        rows = Collections.synchronizedList(new LinkedList<UserDefinedNetworkPriorityRow>());
    }

    /**
     * Fills Network Prio Table based on standard
     * @param standard Standard as enum value
     */
    public UserDefinedNetworkPriority(AxxEnum standard) {
        this();
        fillByStandard(standard);
    }

    /**
     * Fills Network Prio Table based on standard
     * @param standard Standard to fill by
     */
    public UserDefinedNetworkPriority(Standard standard) {
        this();
        fillByStandard(standard);
    }

    /**
     * Fills Network Prio Table based on standard
     * @param standard Standard as enum value
     */
    public void fillByStandard(AxxEnum standard) {
        Standard s;
        // AxxEnum value 1 maps to D802_11, 2 to Q802_11, any other value to NONE.
        switch (standard.value()) {
        case 1:
            s = Standard.D802_11;
            break;
        case 2:
            s = Standard.Q802_11;
            break;
        default:
            s = Standard.NONE;
            break;
        }
        fillByStandard(s);
    }

    /**
     * Fills the table based on standard upon request from user.
     * @param standard Standard to fill by
     */
    public void fillByStandard(Standard standard) {
        // Clears first, so any user rows beyond the eight defaults are lost.
        rows.clear();

        // Always fills priorities 0..7; D802_11 maps 0,1,2 to 2,0,1, Q802_11 maps 0,1 to 1,0, and
        // all others map to themselves.
        for (int i = 0; i < 8; ++i) {
            if (standard == Standard.D802_11 && i == 0)
                rows.add(new UserDefinedNetworkPriorityRow(i, 2));
            else if (standard == Standard.D802_11 && i == 1)
                rows.add(new UserDefinedNetworkPriorityRow(i, 0));
            else if (standard == Standard.D802_11 && i == 2)
                rows.add(new UserDefinedNetworkPriorityRow(i, 1));
            else if (standard == Standard.Q802_11 && i == 0)
                rows.add(new UserDefinedNetworkPriorityRow(i, 1));
            else if (standard == Standard.Q802_11 && i == 1)
                rows.add(new UserDefinedNetworkPriorityRow(i, 0));
            else
                rows.add(new UserDefinedNetworkPriorityRow(i, i));
        }
    }

    /**
     * Gets iterator for the network priority rows configured.
     * @return Instance.
     */
    public Iterator<UserDefinedNetworkPriorityRow> iterator() {
        return rows.iterator();
    }

    /**
     * Gets the network priority row specified by index. Index starts at 0.
     * @param index:  a value in range { 0 .. NetworkPriorityRows.size()-1 }
     * @return returns a UserDefinedNetworkPriorityRow object with name and value
     */
    public UserDefinedNetworkPriorityRow getRow(int index) {
        return rows.get(index);
    }

    /**
     * Gets the traffic class for the network priority provided.
     * @param networkPriority
     * @return Traffic class for network priority or -1 if network priority not found.
     */
    public int getTrafficClass(int networkPriority) {
        // The -1 result is only a sentinel for a missing priority.
        AxxEnum tc = getTrafficClass(new AxxEnum(networkPriority));
        return tc == null ? -1 : tc.value();
    }

    /**
     * Gets the traffic class for the network priority provided.
     * @param networkPriority
     * @return Traffic class for network priority or null if network priority not found.
     */
    public AxxEnum getTrafficClass(AxxEnum networkPriority) {
        // The first row with a matching priority wins.
        for (UserDefinedNetworkPriorityRow r : rows) {
            if (r.getNetworkPriority() == networkPriority.value()) {
                return r.getTrafficClassAxxEnum();
            }
        }
        return null;
    }

    /**
     * Sets the traffic class for the provided network priority. If NP is not found then it will be added.
     * @param networkPriority
     * @param trafficClass  enum value
     */
    public void setTrafficClass(int networkPriority, int trafficClass) {
        for (UserDefinedNetworkPriorityRow r : rows) {
            if (r.getNetworkPriority() == networkPriority) {
                // Changes the row's AxxEnum in place rather than replacing the row.
                r.getTrafficClassAxxEnum().setValue(trafficClass);
                return;
            }
        }
        // Unknown priorities are appended, so the table can grow past eight rows.
        rows.add(new UserDefinedNetworkPriorityRow(networkPriority, trafficClass));
    }

    /**
     * Sets the traffic class for the provided network priority. If NP is not found then it will be added.
     * @param networkPriority
     * @param trafficClass  enum value
     */
    public void setTrafficClass(AxxEnum networkPriority, int trafficClass) {
        setTrafficClass(networkPriority.value(), trafficClass);
    }

    /**
     * Sets the traffic class for the provided network priority. If NP is not found then it will be added.
     * @param networkPriority
     * @param trafficClass
     */
    public void setTrafficClass(AxxEnum networkPriority, AxxEnum trafficClass) {
        setTrafficClass(networkPriority, trafficClass.value());
    }

    /**
     * Sets the traffic class for the provided network priority. If NP is not found then it will be added.
     * @param networkPriority
     * @param trafficClass
     */
    public void setTrafficClass(int networkPriority, AxxEnum trafficClass) {
        setTrafficClass(networkPriority, trafficClass.value());
    }

    /** Number of rows */
    public int size() {
        return rows.size();
    }
}
