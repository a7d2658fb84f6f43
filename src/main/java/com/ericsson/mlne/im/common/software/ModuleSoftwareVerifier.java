package com.ericsson.mlne.im.common.software;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MoAttributeList;

/** 
 * ModuleSoftwareVerifier is a class for comparing the revision of ML-TN modules
 * against a set of minimum and maximum revisions specified in the config file
 * <b>MLNE_Revisions.env.xml</b>. Each entry of the list "productrevisions" gives
 * a "productnumber" and a numeric "maxrevision" and/or "minrevision". A
 * "maxrevision" of -1 means that no upper limit is set.
 */
public class ModuleSoftwareVerifier
{

    private static Logger log = Logger.getLogger();

    /** 
     * The location of the configuration file
     */
    private static final String CONFIG_FILE = "../res/config/MLNE_Revisions.env.xml";

    private HashMap<String, Integer> minAllowedRevisions = new HashMap<String, Integer>();

    private HashMap<String, Integer> maxAllowedRevisions = new HashMap<String, Integer>();

    private AxxMBTableMBean table;

    /**
     * Constructs a new ModuleSoftwareVerifier instance without a table. 
     */
    public ModuleSoftwareVerifier()
    {
        loadConfig();
    }

    /**
     * Constructs a new ModuleSoftwareVerifier instance. 
     * 
     * @param table the table with board revision information to verify
     */
    public ModuleSoftwareVerifier(AxxMBTableMBean table)
    {
        this.table = table;
        loadConfig();
    }

    /**
     * Load board software criteria from the configuration file
     *
     */
    @SuppressWarnings("unchecked")
    protected void loadConfig()
    {
        // Both revision maps are filled once at construction from this file. If the list is
        // missing, the maps stay empty and every board passes verification.
        Env config = new Env(CONFIG_FILE, false);
        List<?> revisions = config.getList("productrevisions");
        if (revisions != null)
        {
            for (Iterator<?> it = revisions.iterator(); it.hasNext();)
            {
                Env board = (Env) it.next();
                String productNumber = board.getString("productnumber");
                String max = board.getString("maxrevision");
                String min = board.getString("minrevision");
                // A missing product number is only logged; any limits on that entry are still
                // stored under a null key.
                if (productNumber == null)
                {
                    log
                            .error("Attribute 'productnumber' must be specified in <board> tag.");
                }
                if (max == null && min == null)
                {
                    log.error("At least one of the attributes "
                            + "'max' and 'min' must be specified in <board> tag.");
                }
                // A maxrevision of "-1" means no upper limit, so no entry is stored. A non-numeric
                // value throws NumberFormatException from the constructor.
                if (max != null && !max.equals("-1"))
                {
                    maxAllowedRevisions.put(productNumber, new Integer(max));
                }
                if (min != null)
                {
                    minAllowedRevisions.put(productNumber, new Integer(min));
                }
            }
        }
        else
        {
            if (log.isInfoEnabled())
                log.info("No board software revision criteria " + "specified in " + CONFIG_FILE);
        }
    }

    /**
     * Get software upgrade running status
     * @return always false
     */
    public boolean getSoftwareUpgradeRunning()
    {
        return false;
    }

    /**
     * Get board revision status of the table specified at construction time.
     * 
     * @return a RevisionStatus instance
     */
    public RevisionStatus getBoardRevisionStatus()
    {
        String[] fields = { "MinProductNumber", "ProductRevision" };
        // Only the first run of digits after the leading letters is compared. For example, "R12A"
        // gives revision 12, while a revision that starts with a digit does not match and is only
        // logged at debug level.
        Pattern pattern = Pattern.compile("([a-zA-Z]+)(\\d+)(.*)");
        RevisionStatus status = new RevisionStatus();
        AxxIterator<?> it = table.getRowIterator(fields);
        while (it.hasNext())
        {
            MoAttributeList list = (MoAttributeList) it.next();
            String minProductNumber = (String) list.getAttribute(
                    "MinProductNumber").getValue();
            Integer maxRevision = maxAllowedRevisions.get(minProductNumber);
            Integer minRevision = minAllowedRevisions.get(minProductNumber);
            if (maxRevision == null && minRevision == null) continue;
            String productRevision = (String) list.getAttribute(
                    "ProductRevision").getValue();

            Matcher m = pattern.matcher(productRevision);
            if (m.matches())
            {
                int revision = Integer.parseInt(m.group(2));
                // Both limits are inclusive: a revision equal to max or min is accepted.
                if (maxRevision != null && revision > maxRevision.intValue())
                    status.addNewRevision(minProductNumber, productRevision);
                if (minRevision != null && revision < minRevision.intValue())
                    status.addOldRevision(minProductNumber, productRevision);
            }
            else
            {
                log.debug("Invalid product revision: " + productRevision
                        + " for product number " + minProductNumber);
            }
        }
        return status;
    }

    /**
     * Verify revision of a board with given product number and product
     * revision.
     * 
     * @param productNumber
     * @param productRevision
     * @return a RevisionStatus instance with the verification result
     */
    public RevisionStatus getBoardRevisionStatus(String productNumber,
            String productRevision)
    {
        Pattern pattern = Pattern.compile("([a-zA-Z]+)(\\d+)(.*)");
        RevisionStatus status = new RevisionStatus();
        Integer maxRevision = maxAllowedRevisions.get(productNumber);
        Integer minRevision = minAllowedRevisions.get(productNumber);
        if (maxRevision == null && minRevision == null)
            return status;
        Matcher m = pattern.matcher(productRevision);
        if (m.matches())
        {
            int revision = Integer.parseInt(m.group(2));
            if (maxRevision != null && revision > maxRevision.intValue())
                status.addNewRevision(productNumber, productRevision);
            if (minRevision != null && revision < minRevision.intValue())
                status.addOldRevision(productNumber, productRevision);
        }
        else
        {
            log.debug("Invalid product revision: " + productRevision
                    + " for product number " + productNumber);
        }
        return status;
    }
}
