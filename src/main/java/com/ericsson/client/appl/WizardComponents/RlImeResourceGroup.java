package com.ericsson.client.appl.WizardComponents;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.TableRef;

/**
 * RlIme resource group class.
 *
 */
public class RlImeResourceGroup extends AbstractDataComponent{
    private static final long serialVersionUID = -1661078924623133338L;

    // Matcher for RlImeMoids.
    private static Pattern rp = Pattern.compile("^RL-IME:[0-9]+$");
    // RL-Ime index
    List<Integer> rlImeIndexes;
    // Group id.
    int id;
    // How much TAF does this group have left in reserves
    Lazy<Integer> freeCapacity;

    private RlImeResourceGroup(MOID moid, int id, List<Integer> rlImeIndexes) {
        super(moid, "Banana", ConfigState.COMMITED);
        this.rlImeIndexes = rlImeIndexes;
        this.id = id;

        this.freeCapacity = new LazyAttribute<Integer>(moid, "FreeTAFCapacity");
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }
    /**
     * @return the rl-imes
     */
    public List<Integer> getRlImes() {
        return rlImeIndexes;
    }
    /**
     * @return Free TAF capacity in Mbps.
     */
    public int getFreeCapacityMbps() {
        return freeCapacity.get();
    }

    /**
     * Find out to which group this RL-IME belong
     * @param rlIme the moid of the RLIME
     * @return Instance
     */
    public static RlImeResourceGroup getGroup(MOID rlIme) {
        // The index part of the MOID must parse as a decimal integer, otherwise
        // NumberFormatException propagates to the caller.
        return getGroup(Integer.parseInt(
                MOIDUtil.getIndexPart(rlIme)
                ));
    }
    /**
     * Find out to which group a given RLIME index belong.
     * @param rlImeIndex
     * @return Instance
     */
    public static RlImeResourceGroup getGroup(int rlImeIndex) {
        // Linear scan over all groups; the first group listing the index wins if an index appears
        // in more than one group.
        for(RlImeResourceGroup g : getAll()) {
            if(g.getRlImes().contains(rlImeIndex))
                return g;
        }
        // Null when no group lists this index, including when getAll failed and returned an empty
        // list.
        return null;
    }

    /**
     * Gets a moid for a random rl-ime.
     *
     * @return RL-IME moid or null.
     */
    private static MOID getRandomRlIme() {
        // Only RL-IME MOIDs whose object id matches "RL-IME:<digits>" qualify; the first match is
        // used as the entry point to the member table.
        MOIDList rlImeList = search(
                "com.ericsson.mlne.im.fa.ethernet_im.RLIme",
                null);
        for (MOID m : rlImeList) {
            if(rp.matcher(m.getObjectId().toString()).matches())
                return m;
        }
        return null;
    }

    /**
     * Get all RL-IME resource groups
     * @return List of instances
     */
    public static List<RlImeResourceGroup> getAll() {
        // Cached list; a non-empty cache is returned as is, so groups are loaded from the node
        // only once per cache lifetime.
        List<RlImeResourceGroup> list = Cake.list();
        if (list.size() > 0)
            return list;

        // Yeah, this class groups RlImeRs...but the information comes from a Resource Group member
        // table. It could of course be that we sit with group member indexes but are unable to find
        // the group itself.
        try
        {
            // If no RL-IME matches, null is passed to load, and any resulting exception is logged
            // below, leaving the list empty.
            TableRef tr = (TableRef) load(getRandomRlIme(), getClassEnding("com.ericsson.mlne.im.fa.ethernet_im.ResourceGroupMemberTable"));
            AxxMBTableMBean table = proxy(tr.getMoid());
            Map<Integer, List<Integer>> groupRlImeIndexes = new HashMap<Integer, List<Integer>>();
            for(MOID row : table.getRows()) {
                Integer group = (Integer) load(row, "GroupIndex");
                Integer index = (Integer) load(row, "RLImeIndex");
                // Builds group index to member list, e.g. rows (1,3),(1,4),(2,5) give {1:[3,4],
                // 2:[5]}.
                List<Integer> indexes = groupRlImeIndexes.containsKey(group) ? groupRlImeIndexes.get(group) : new LinkedList<Integer>();
                indexes.add(index);
                groupRlImeIndexes.put(group, indexes);
            }
            for(Integer group : groupRlImeIndexes.keySet()) {
                // The group status MOID is built from the group index, e.g. group 2 gives
                // "RLIMEResourceGroupStatusAndConfig.RL-IME:2".
                MOID m = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIMEResourceGroupStatusAndConfig", "RLIMEResourceGroupStatusAndConfig.RL-IME:" + group, getRID());
                list.add(new RlImeResourceGroup(m, group, groupRlImeIndexes.get(group)));
            }
        }
        catch (Exception e) {
            // Any failure is swallowed; groups added before the failure stay in the cached list,
            // so a later call may return a partial set.
            log.error("Error trying to load RlImeResourceGroups", e);
        }

        return list;
    }

    /**
     * Not implemented. This component is read only.
     */
    @Override
    protected boolean commitDo() throws Exception {
        // Always throws, so committing this component can never succeed.
        throw new Exception("RlImeResourceGroup is Read only!"); //$NON-NLS-1$
    }

    /** not implemented */
    @Override
    public String getCommitFinishedInformation() {return null;}
    /** not implemented */
    @Override
    public String getSummaryData() {return null;}
    /** not implemented */
    @Override
    public String[] getTasks() {return null;}
    /** not validated */
    @Override
    public boolean isValid() {return true;}
}
