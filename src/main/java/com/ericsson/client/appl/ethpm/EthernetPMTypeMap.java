package com.ericsson.client.appl.ethpm;

import com.ericsson.mlne.im.fa.ethernet.ethpm.transformer.EthPmBandwidthTransformer;
import com.ericsson.mlne.im.fa.ethernet.ethpm.transformer.EthPmTrafficTransformer;
import com.ericsson.mlne.im.fa.ethernet.ethpm.transformer.PmDataTransformer;
import com.ericsson.mlne.im.fa.ethernet.ethpm.transformer.WanPmBandwidthTcTransformer;
import com.ericsson.mlne.im.fa.ethernet.ethpm.transformer.WanPmDelayTcTransformer;
import com.ericsson.mlne.im.fa.ethernet.ethpm.transformer.WanPmDelayTransformer;
import com.ericsson.mlne.im.fa.ethernet.ethpm.transformer.WanPmTrafficTcTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the Ethernet PM table classes (for example
 * com.ericsson.mlne.im.fa.ethernet.EthPmTraffic15minTable) to the PM data they show: the
 * measurement type list that identifies the data in the PM file (the measTypes element, blanks
 * collapsed) and the transformer that turns that data into table rows. The 15 minute and the 24
 * hour table of a kind share both.
 * <p>
 * The type lists are in the order the transformers read them: Rx types before Tx types, and for
 * traffic classes one group of types per class 0 to 7, each type ending with its class.
 */
public class EthernetPMTypeMap
{
    private static final String PACKAGE = "com.ericsson.mlne.im.fa.ethernet.";

    /**
     * The classes are numbered 0 to 7 and appended as "Tc0" to "Tc7".
     */
    private static final int TRAFFIC_CLASSES = 8;

    private static final String[] DELAY_TYPES = { "DAvg", "DMax", "DMin", "DInt1", "DInt2", "DInt3", "DInt4", "DInt5",
        "DInt6", "DInt7", "DInt8" };

    private static final String[] BANDWIDTH_TYPES = { "BwAvg", "BwMax", "BwMin", "Bw0To5", "Bw5To10", "Bw10To15",
        "Bw15To20", "Bw20To25", "Bw25To30", "Bw30To35", "Bw35To40", "Bw40To45", "Bw45To50", "Bw50To55", "Bw55To60",
        "Bw60To65", "Bw65To70", "Bw70To75", "Bw75To80", "Bw80To85", "Bw85To90", "Bw90To95", "Bw95To100" };

    private static final String[] TRAFFIC_TYPES = { "TrOct", "TrUni", "TrMulti", "TrBroad", "TrDisc", "TrErr" };

    /**
     * Packets before discards: the packet loss ratio is computed from the last two of a class.
     */
    private static final String[] TRAFFIC_TC_TYPES = { "TrOct", "TrPkts", "TrDisc" };

    /** kind of table (class name without package and period) to type list */
    private static final Map<String, String> TYPE_FILTERS = new HashMap<String, String>();

    /** kind of table to transformer */
    private static final Map<String, PmDataTransformer> TRANSFORMERS = new HashMap<String, PmDataTransformer>();

    /**
     * Both maps must hold the same kinds. A kind in only one of them makes one getter work and the
     * other throw IllegalArgumentException.
     */
    static
    {
        // Delay types have no Rx/Tx suffix: "DAvg DMax ... DInt8".
        TYPE_FILTERS.put("WanPmDelay", join(DELAY_TYPES, ""));
        TYPE_FILTERS.put("WanPmDelayTc", perTrafficClass(DELAY_TYPES));
        // All Rx types come first, then all Tx types: "BwAvgRx ... Bw95To100Rx BwAvgTx ...
        // Bw95To100Tx".
        TYPE_FILTERS.put("EthPmBandwidth", join(BANDWIDTH_TYPES, "Rx") + " " + join(BANDWIDTH_TYPES, "Tx"));
        TYPE_FILTERS.put("WanPmBandwidthTc", perTrafficClass(BANDWIDTH_TYPES));
        TYPE_FILTERS.put("EthPmTraffic", join(TRAFFIC_TYPES, "Rx") + " " + join(TRAFFIC_TYPES, "Tx"));
        // The types are grouped by class, not by type: "TrOctTc0 TrPktsTc0 TrDiscTc0 TrOctTc1
        // ...".
        TYPE_FILTERS.put("WanPmTrafficTc", perTrafficClass(TRAFFIC_TC_TYPES));

        TRANSFORMERS.put("WanPmDelay", new WanPmDelayTransformer());
        TRANSFORMERS.put("WanPmDelayTc", new WanPmDelayTcTransformer());
        TRANSFORMERS.put("EthPmBandwidth", new EthPmBandwidthTransformer());
        TRANSFORMERS.put("WanPmBandwidthTc", new WanPmBandwidthTcTransformer());
        TRANSFORMERS.put("EthPmTraffic", new EthPmTrafficTransformer());
        TRANSFORMERS.put("WanPmTrafficTc", new WanPmTrafficTcTransformer());
    }

    /**
     * @param rowClassName class of a PM table, such as ...EthPmTraffic24hTable
     * @return the measurement type list of its data
     * @throws IllegalArgumentException for a class that is no Ethernet PM table
     */
    public static String getTypeFilter(String rowClassName)
    {
        // A null class name throws NullPointerException in getKind, not IllegalArgumentException.
        String filter = TYPE_FILTERS.get(getKind(rowClassName));
        if (filter == null)
        {
            throw new IllegalArgumentException("Not an Ethernet PM table: " + rowClassName);
        }
        return filter;
    }

    /**
     * @param rowClassName class of a PM table, such as ...WanPmDelayTc15minTable
     * @return the transformer of its data
     * @throws IllegalArgumentException for a class that is no Ethernet PM table
     */
    public static PmDataTransformer getTransformer(String rowClassName)
    {
        PmDataTransformer transformer = TRANSFORMERS.get(getKind(rowClassName));
        if (transformer == null)
        {
            throw new IllegalArgumentException("Not an Ethernet PM table: " + rowClassName);
        }
        return transformer;
    }

    /**
     * "com.ericsson.mlne.im.fa.ethernet.EthPmTraffic15minTable" gives "EthPmTraffic".
     */
    private static String getKind(String rowClassName)
    {
        // Only this exact package prefix is removed. A class of another package keeps its full
        // name, finds no entry and so throws in the getters.
        String kind = rowClassName.startsWith(PACKAGE) ? rowClassName.substring(PACKAGE.length()) : rowClassName;
        if (kind.endsWith("15minTable"))
        {
            return kind.substring(0, kind.length() - "15minTable".length());
        }
        if (kind.endsWith("24hTable"))
        {
            return kind.substring(0, kind.length() - "24hTable".length());
        }
        return kind;
    }

    private static String join(String[] types, String suffix)
    {
        StringBuilder sb = new StringBuilder();
        for (String type : types)
        {
            if (sb.length() > 0)
            {
                // A blank goes before every type but the first, and an empty array gives "".
                sb.append(' ');
            }
            sb.append(type).append(suffix);
        }
        return sb.toString();
    }

    /**
     * For example {"TrOct"} gives "TrOctTc0 TrOctTc1 ... TrOctTc7".
     */
    private static String perTrafficClass(String[] types)
    {
        StringBuilder sb = new StringBuilder();
        for (int tc = 0; tc < TRAFFIC_CLASSES; tc++)
        {
            if (sb.length() > 0)
            {
                sb.append(' ');
            }
            sb.append(join(types, "Tc" + tc));
        }
        return sb.toString();
    }
}
