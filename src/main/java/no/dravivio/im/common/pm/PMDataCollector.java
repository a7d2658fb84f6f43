/*
 * Retrieves performance-monitoring data for a managed resource by trying the collector classes
 * configured for a PM class. getPMData checks the inherited resource's connection and asks
 * getCollectors to instantiate the configured classes. It hands them to collectPMData, which tries
 * them in order until one succeeds. Exceptions along this path become a PMDataCollectorResult
 * carrying an ERROR info attribute, so callers inspect the result rather than catch.
 */
package no.dravivio.im.common.pm;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * This is the central class when it comes to PMData Retrieval.
 */
public class PMDataCollector extends DefaultDynamicMBean {
    private static Logger cat = Logger.getLogger("im.common.pm.PMDataCollector");

    public PMDataCollector(MBeanInfo info) {
        super(info);
    }

    /**
     * Returns a fixed string and consults no data.
     */
    public String getPMDataValues() {
        return "NOK!!!!";
    }

    /**
     * Fetches the PM data values for the given query settings, using the collectors configured
     * for the PM class of the query.
     *
     * @param pqs Query Settings for a Query
     * @return the collected result, or a result carrying an "ERROR" info attribute
     */
    public PMDataCollectorResult getPMData(PMQuerySettings pqs) {
        // A disconnected resource is reported with the same ERROR text used for
        // EquipmentCommunicationException below.
        if (!resource.isConnected()) {
            PMDataCollectorResult emptyRes = new PMDataCollectorResult();
            emptyRes.putInfoAttribute("ERROR", "Resource not connected.");
            return emptyRes;
        }

        AbstractCollector[] collectors = null;
        try {
            collectors = getCollectors(pqs.getPMClass());
            // The getCollectors shown here returns an array, possibly empty, rather than null. An
            // empty array makes collectPMData throw PMDataException, so the result then comes from
            // one of the catch blocks below.
            if (collectors != null) {
                return collectPMData(pqs, collectors);
            } else {
                PMDataCollectorResult emptyRes = new PMDataCollectorResult();
                emptyRes.putInfoAttribute("ERROR", "No collector found.");
                return emptyRes;
            }
        } catch (EquipmentCommunicationException ece) {
            PMDataCollectorResult emptyRes = new PMDataCollectorResult();
            emptyRes.putInfoAttribute("ERROR", "Resource not connected.");
            return emptyRes;
        } catch (Exception ex) {
            PMDataCollectorResult exeptionRes = new PMDataCollectorResult();
            exeptionRes.putInfoAttribute("ERROR", ex);
            StringBuffer message = new StringBuffer();
            message.append("getPMData(PMQuerySettings pqs) caught ").append(ex.getClass().getName()).append("\n");
            message.append("PMQuerySettings: ");
            message.append(pqs != null ? pqs.getPMClass() + ", slot:" : "null");
            if (pqs != null) {
                // Only the first slot setting is reported; a null array or a null first entry
                // prints null.
                if (pqs.getSlotSettings() != null && pqs.getSlotSettings()[0] != null) {
                    message.append(pqs.getSlotSettings()[0].getSlotNumber());
                } else {
                    message.append("null");
                }
            }
            message.append(", resource=");
            message.append(resource != null ? resource.getRID().toString() : "null");
            message.append("\nCollectors used:");
            StringBuffer colStr = new StringBuffer("[");
            if (collectors != null) {
                for (int i = 0; i < collectors.length; i++) {
                    colStr.append(collectors[i].getClass().getName());
                    if (i != collectors.length - 1) {
                        colStr.append(",");
                    }
                }
            }
            colStr.append("]");
            message.append(colStr.toString());
            cat.error(message.toString(), ex);
            return exeptionRes;
        }
    }

    /**
     * Collectors are tried in array order, and the first result returned wins. A PMDataException
     * moves on to the next collector, while any other exception propagates at once.
     */
    protected PMDataCollectorResult collectPMData(PMQuerySettings pqs, AbstractCollector[] collectors) throws PMDataException {
        AbstractCollector collector = null;
        int i = 0;
        while (i < collectors.length) {
            try {
                collector = collectors[i];
                PMDataCollectorResult res = collector.getData(pqs, resource);
                // When the settings ask for it, the network element MOID looked up from this
                // bean's moid is added to the result.
                if (pqs.resolveNeMoid()) {
                    res.putInfoAttribute("NE_MOID", IMLookup.getNeMoid(moid));
                }
                return res;
            } catch (PMDataException ex) {
                // collector is assigned before getData runs, so it is null here only when the
                // array slot itself is null.
                if (collector == null) {
                    cat.warn("collectData: Collector was null");
                } else {
                    cat.warn("collectData: Failed using " + collector.getClass().getName());
                }
                i++;
            }
        }
        // Reached when every collector failed or the array was empty.
        throw new PMDataException("Unable to collect any data.");
    }

    /**
     * Class names come from the pmcollectors config container for the resource's equipment type,
     * keyed by PM class, and each is instantiated through its no-argument constructor. Classes
     * that cannot be loaded or created are logged and skipped, so the array can be shorter than
     * the configured list, or empty.
     */
    protected AbstractCollector[] getCollectors(String pmclass) {
        String eqType = resource.getEquipmentType();
        ConfigManager cm = ConfigManager.Default.lookup();
        ConfigContainer cfgCont = cm.getContainer("pmcollectors", eqType, true);
        List<String> collectorClasses = (ArrayList) cfgCont.get(pmclass);
        List<AbstractCollector> implHolder = new ArrayList<AbstractCollector>();
        if (collectorClasses != null) {
            Iterator<String> iter = collectorClasses.iterator();
            while (iter.hasNext()) {
                String collectorClass = iter.next();
                try {
                    Class cc = Class.forName(collectorClass);
                    implHolder.add((AbstractCollector) cc.newInstance());
                } catch (Exception ex) {
                    cat.error("Error when creating collector:" + collectorClass, ex);
                }
            }
        } else {
            cat.error("No collectors found for '" + pmclass + "'");
        }
        AbstractCollector[] retval = new AbstractCollector[implHolder.size()];
        implHolder.toArray(retval);
        return retval;
    }

    /**
     * Dumps a result to a text file, listing entries sorted by MOID natural order. If writing
     * fails, the text goes to standard output instead.
     */
    private void printResultToFile(PMDataCollectorResult res, String fn) {
        StringBuffer buf = new StringBuffer();
        buf.append("PMDATA from " + res.getNeMoid() + "\n\n");

        buf.append("  END_TIME " + res.getEndTime() + "\n");
        if (res.hasError()) {
            Object err = res.getErrorValue();
            buf.append("  Error detected -> " + err + "\n");
        } else {
            buf.append("  No errors detected.\n");
        }

        Set<MOID> keys = res.keySet();
        Set<MOID> sorted = new TreeSet<MOID>(keys);

        Iterator<MOID> iter = sorted.iterator();
        while (iter.hasNext()) {
            MOID key = iter.next();
            AttributeList list = res.getResult(key);
            buf.append(key + " -> " + list.toString() + "\n");
        }

        try {
            File f = new File(fn);
            FileWriter writer = new FileWriter(f);
            writer.write(buf.toString());
            writer.close();
        } catch (Exception ex) {
            System.out.println("Problems writing to file!!!");
            System.out.println("\n\nRESULT:\n\n" + buf.toString());
            ex.printStackTrace();
        }
    }

}
