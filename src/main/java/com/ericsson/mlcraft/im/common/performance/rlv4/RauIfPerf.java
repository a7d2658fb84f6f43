/*
 * Post-processes the raw performance attributes of one radio interface. getAttributes reads the
 * requested values through MrBean, then in a fixed order adds per-profile ACM time tables read via
 * the linked carrier termination, marks SNIR and XPI readings as Invalid, appends BBER, ESR and
 * SESR ratios for three intervals, wraps elapsed-time counters in time-elapsed types, and turns
 * null-value placeholders into "Invalid". The carrier termination reference is cached in ct_ref,
 * while the four ACM row lists are instance state rebuilt on each call.
 */
package com.ericsson.mlcraft.im.common.performance.rlv4;

import com.ericsson.mlcraft.im.common.performance.RadioPerfErrRatioCalculator;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.ACMProfileHelper;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.TimeElapsed15Min;
import no.dravivio.im.common.TimeElapsed24Hours;
import no.dravivio.im.common.TimeElapsedDays;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class RauIfPerf extends MrBean {

    /**
     * SNIR and XPI minima and maxima for the current and previous 15-minute and 24-hour intervals,
     * plus the 7-day extremes. handleSnirXpi checks the text of each one against the "200" prefix.
     */
    private String[] snir_xpi_attrs = {
            "SnirMin_C15M",
            "SnirMax_C15M",
            "XpiMin_C15M",
            "XpiMax_C15M",
            "SnirMin_C24H",
            "SnirMax_C24H",
            "XpiMin_C24H",
            "XpiMax_C24H",
            "SnirMin_P15M",
            "SnirMax_P15M",
            "XpiMin_P15M",
            "XpiMax_P15M",
            "SnirMin_P24H",
            "SnirMax_P24H",
            "XpiMin_P24H",
            "XpiMax_P24H",
            "MaxSnirLast7Days",
            "MinSnirLast7Days",
            "MaxXpiLast7Days",
            "MinXpiLast7Days"
    };

    /**
     * Previous-interval SNIR/XPI values, set to Invalid when ValidData15M (or ValidData24H for the
     * list below) equals 2.
     */
    private String[] snir_xpi_p15m = {
            "SnirMin_P15M",
            "SnirMax_P15M",
            "XpiMin_P15M",
            "XpiMax_P15M"
    };

    private String[] snir_xpi_p24h = {
            "SnirMin_P24H",
            "SnirMax_P24H",
            "XpiMin_P24H",
            "XpiMax_P24H"
    };

    /**
     * Serves as the display text for unusable values and as the sentinel getAcmCounter returns.
     * handleElapsedTime(int, String) tests for it with equals.
     */
    private final String INVALID = "Invalid";
    /**
     * Counter name bases. calcErrorRatio appends an interval postfix, so BBE with "_C24H" reads
     * "BBE_C24H". Being final with literal initialisers makes them constant expressions, which the
     * switch case labels need.
     */
    private final String BBE = "BBE";
    private final String ELAPSEDTIME = "ElapsedTime";
    private final String BBER = "BBER";
    private final String BB = "BB";
    private final String ES = "ES";
    private final String ESR = "ESR";
    private final String SES = "SES";
    private final String SESR = "SESR";
    private final String UAS = "UAS";

    /**
     * Stays null while no carrier termination matches, so the lookup repeats on every call until
     * one does.
     */
    private AttRef ct_ref;

    /**
     * Rows of {profile label, formatted time} for the current 15-minute interval. This list and
     * the three below are refilled by calcAcm whenever the radio frame id is non-zero.
     */
    private List<String[]> acm_c15mList = new ArrayList<String[]>();

    private List<String[]> acm_c24hList = new ArrayList<String[]>();

    private List<String[]> acm_p15mList = new ArrayList<String[]>();

    private List<String[]> acm_p24hList = new ArrayList<String[]>();

    public RauIfPerf(MBeanInfo mbi) {
        super(mbi);
    }

    public AttRef getCarrierTermination() {
        if (ct_ref != null) {
            return ct_ref;
        }

        // The interface index is the object id text after the first colon. For example, an id
        // ending ":3" matches the CT whose INTERFACE relation index is 3. A non-numeric suffix
        // throws NumberFormatException.
        String moidString = moid.getObjectId().toString();
        for (ICarrierTermNode ct : RadioLinkModelStructure.getInstance().getCTs().values()) {
            if (ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE) == Integer
                    .valueOf(moidString.substring(moidString.indexOf(":") + 1)).intValue()) {
                ct_ref = new AttRef(ct.getMOID());
                return ct_ref;
            }
        }

        // Returns null when no CT matches. handleAcm then fails on getMoid and falls into its
        // catch, showing <Unknown>.
        return ct_ref;
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        AttributeList atts = super.getAttributes(attributes);
        // handleErrorRatio casts ElapsedTime values to Long, so it must run before
        // handleElapsedTime replaces them with TimeElapsed objects. handleNull runs last so any
        // AttributesNullValueException left in the list shows as Invalid.
        handleAcm(atts);
        handleSnirXpi(atts);
        handleErrorRatio(atts);
        handleElapsedTime(atts);
        handleNull(atts);
        return atts;
    }

    private void handleErrorRatio(AttributeList atts) {
        // Adds nine attributes, one per name and interval, such as "BBER_C15M" or
        // "SESR_Continuous".
        String[] names = { BBER, ESR, SESR };
        String[] intervals = { "_C15M", "_C24H", "_Continuous" };
        for (String name : names) {
            for (String interval : intervals) {
                atts.add(new Attribute(name + interval, calcErrorRatio(atts, name, interval)));
            }
        }
    }

    /**
     * Reads the six counters sharing the postfix, e.g. "_C15M" gives BBE_C15M through
     * ElapsedTime_C15M, and hands them to RadioPerfErrRatioCalculator. Each must be a Long or
     * null, or the cast throws ClassCastException.
     */
    private String calcErrorRatio(AttributeList atts, String errorRadioStr, String Postfix) {
        Long bbe = (Long) atts.getValue(BBE + Postfix);
        Long es = (Long) atts.getValue(ES + Postfix);
        Long ses = (Long) atts.getValue(SES + Postfix);
        Long bb = (Long) atts.getValue(BB + Postfix);
        Long uas = (Long) atts.getValue(UAS + Postfix);
        Long timeElapsed = (Long) atts.getValue(ELAPSEDTIME + Postfix);

        String result = null;

        switch (errorRadioStr) {
        case BBER:
            result = RadioPerfErrRatioCalculator.calcBBERadio(bbe, ses, uas, bb, timeElapsed);
            break;
        case ESR:
            result = RadioPerfErrRatioCalculator.calcESRadio(es, uas, timeElapsed);
            break;
        case SESR:
            result = RadioPerfErrRatioCalculator.calcSESRadio(ses, uas, timeElapsed);
            break;
        default:
            result = "0.0";
            break;
        }

        return result;
    }

    private void handleNull(AttributeList atts) {
        // ListIterator.set replaces entries in place during iteration, keeping their order without
        // a ConcurrentModificationException. Null entries are skipped.
        ListIterator<Attribute> iter = atts.listIterator();
        while (iter.hasNext()) {
            Attribute att = iter.next();
            if (att != null && att.getValue() instanceof AttributesNullValueException) {
                iter.set(new Attribute(att.getName(), INVALID));
            }
        }
    }

    /**
     * Each value goes through toString and Integer.valueOf, so a Long 900 becomes
     * TimeElapsed15Min(900). A null value throws NullPointerException, and non-numeric text throws
     * NumberFormatException.
     */
    private void handleElapsedTime(AttributeList atts) {
        Integer elapsedTime_c15m_snirxpi = Integer.valueOf(atts.getValue("ElapsedTime_C15M_SNIRXPI").toString());
        atts.set("ElapsedTime_C15M_SNIRXPI", new TimeElapsed15Min(elapsedTime_c15m_snirxpi));

        Integer elapsedTime_c15m = Integer.valueOf(atts.getValue("ElapsedTime_C15M").toString());
        atts.set("ElapsedTime_C15M", new TimeElapsed15Min(elapsedTime_c15m));

        Integer elapsedTime_c24h = Integer.valueOf(atts.getValue("ElapsedTime_C24H").toString());
        atts.set("ElapsedTime_C24H", new TimeElapsed24Hours(elapsedTime_c24h));

        Integer elapsedTime_continuous = Integer.valueOf(atts.getValue("ElapsedTime_Continuous").toString());
        atts.set("ElapsedTime_Continuous", new TimeElapsedDays(elapsedTime_continuous));
    }

    private void handleSnirXpi(AttributeList attsList) {

        Integer validData15m = (Integer) attsList.getValue("ValidData15M");
        // Only the value 2 triggers replacement. Each checked value is cast to String, and only
        // non-null ones become Invalid.
        if (validData15m != null && validData15m == 2) {
            for (String att : snir_xpi_p15m) {
                String value = (String) attsList.getValue(att);
                if (value != null) {
                    attsList.set(att, INVALID);
                }
            }
        }

        Integer validData24h = (Integer) attsList.getValue("ValidData24H");
        if (validData24h != null && validData24h == 2) {
            for (String att : snir_xpi_p24h) {
                String value = (String) attsList.getValue(att);
                if (value != null) {
                    attsList.set(att, INVALID);
                }
            }
        }

        for (String att : snir_xpi_attrs) {
            // Concatenating with "" turns null into "null", which never matches, and leaves
            // "Invalid" from above unchanged. Any value whose text begins with "200", e.g. "2001",
            // becomes Invalid.
            String value = attsList.getValue(att) + "";
            if (value.startsWith("200")) {
                attsList.set(att, INVALID);
            }
        }
    }

    private void handleAcm(AttributeList atts) {
        try {
            MOID ctMoid = getCarrierTermination().getMoid();
            Integer frameId = (Integer) resource.getAttribute(ctMoid, "RadioFrameId");
            // A frame id of 0 gives <Unknown> and empty tables. A null frame id throws
            // NullPointerException on unboxing and reaches the catch with the same result.
            if (frameId == 0) {
                atts.set("AcmConstraint_Str", "<Unknown>");
                atts.set("Acm_C15M_Str", "");
                atts.set("Acm_C24H_Str", "");
                atts.set("Acm_P15M_Str", "");
                atts.set("Acm_P24H_Str", "");
            } else {
                atts.set("AcmConstraint_Str", "OK");
                // try to get min/max allowed profile values.
                Integer minACM = (Integer) resource.getAttribute(ctMoid, "SelectedMinACM");
                Integer maxACM = (Integer) resource.getAttribute(ctMoid, "SelectedMaxACM");

                String nearEndCtIndex = MOIDUtil.getIndexAt(ctMoid, 1);
                ACMProfileHelper.buildMinAcmCons(nearEndCtIndex, frameId);
                AxxEnumConstraint cons = ACMProfileHelper.buildMaxAcmCons(new AxxEnum(minACM), nearEndCtIndex);
                
                calcAcm(minACM, maxACM, cons);
                atts.set("Acm_C15M_Str", displayAcm(acm_c15mList));
                atts.set("Acm_C24H_Str", displayAcm(acm_c24hList));
                atts.set("Acm_P15M_Str", displayAcm(acm_p15mList));
                atts.set("Acm_P24H_Str", displayAcm(acm_p24hList));
            }

        } catch (Exception e) {
            // Any failure, including a missing carrier termination or a bad counter, sets the same
            // five values as the frame-id-0 case and logs a warning.
            atts.set("AcmConstraint_Str", "<Unknown>");
            atts.set("Acm_C15M_Str", "");
            atts.set("Acm_C24H_Str", "");
            atts.set("Acm_P15M_Str", "");
            atts.set("Acm_P24H_Str", "");
            log.warn("Cannot receive RadioFrameId", e);
        }
    }

    /**
     * The lists are fields reused across calls. Without clearing them, rows from earlier
     * getAttributes calls would pile up.
     */
    private void calcAcm(Integer min, Integer max, AxxEnumConstraint acmCons) {
        acm_c15mList.clear();
        acm_c24hList.clear();
        acm_p15mList.clear();
        acm_p24hList.clear();

        getAvailableAcm(min, max, acmCons);
    }

    /**
     * Fills the pattern's positional slots, e.g. ACM index "5" and interface index "3" give
     * "ACM:5.3". Any exception is swallowed, and a null or failed read returns INVALID.
     */
    private String getAcmCounter(String moid, String acmIndex, String rauifIndex, String attrName) {
        String realMoid = String.format(moid, acmIndex, rauifIndex);
        Object value = null;
        try {
            value = resource.getAttribute(new MOID(realMoid), attrName);
        } catch (Exception e) {

        }
        return value == null ? INVALID : value.toString();
    }

    /**
     * Keeps enum values between minACM and maxACM inclusive, in the value set's order. For
     * example, min 2 and max 4 over values 1 to 6 give rows for 2, 3 and 4. A null bound throws
     * NullPointerException, which handleAcm catches.
     */
    private void getAvailableAcm(Integer minACM, Integer maxACM, AxxEnumConstraint acmCons) {
        AxxEnum[] vs = acmCons.getAxxValueSet();
        for (int i = 0; i < vs.length; i++) {
            if (vs[i].value() >= minACM && vs[i].value() <= maxACM) {
                AxxEnum obj = vs[i];
                int index = obj.value();
                handleElapsedTime(index, obj.getLabel());

            }
        }
    }

    /**
     * Builds an ACM MOID from this class's canonical name, the ACM and interface indexes and the
     * resource id. It then reads four counters and appends one row to each list.
     */
    private void handleElapsedTime(int index, String label) {
        int acmIndex = index;
        String oid = moid.getObjectId().toString();
        String rauifIndex = oid.substring(oid.indexOf(':') + 1);
        String acmMoidStr = "MOID[" + this.getClass().getCanonicalName() + ",ACM:%1$s.%2$s,"
                + moid.getResourceId().toString() + "]";
        String acm_c15m = getAcmCounter(acmMoidStr, acmIndex + "", rauifIndex, "Acm_C15M");
        String acm_c24h = getAcmCounter(acmMoidStr, acmIndex + "", rauifIndex, "Acm_C24H");
        String acm_p15m = getAcmCounter(acmMoidStr, acmIndex + "", rauifIndex, "Acm_P15M");
        String acm_p24h = getAcmCounter(acmMoidStr, acmIndex + "", rauifIndex, "Acm_P24H");

        // Cuts the label at its first '(' only when that is not the first character, so "A (B)"
        // becomes "A " with the space kept.
        if (label.indexOf('(') > 0) {
            label = label.substring(0, label.indexOf('('));
        }

        // A counter other than INVALID must parse as an Integer. Otherwise NumberFormatException
        // reaches handleAcm's catch, which blanks all tables.
        acm_c15mList
                .add(new String[] {
                        label,
                        INVALID.equals(acm_c15m) ? INVALID : new TimeElapsed15Min(Integer.valueOf(acm_c15m)).toString() });
        acm_c24hList
                .add(new String[] {
                        label,
                        INVALID.equals(acm_c24h) ? INVALID : new TimeElapsed24Hours(Integer.valueOf(acm_c24h)).toString() });
        acm_p15mList
                .add(new String[] {
                        label,
                        INVALID.equals(acm_p15m) ? INVALID : new TimeElapsed15Min(Integer.valueOf(acm_p15m)).toString() });
        acm_p24hList
                .add(new String[] {
                        label,
                        INVALID.equals(acm_p24h) ? INVALID : new TimeElapsed24Hours(Integer.valueOf(acm_p24h)).toString() });
    }

    /**
     * Builds one table row per entry, with the label right-aligned and the time left-aligned after
     * a spacer cell. An empty list yields just the table's opening and closing tags.
     */
    private String displayAcm(List<String[]> list) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html><table border='0'>");
        Iterator<String[]> it = list.iterator();
        while (it.hasNext()) {
            String[] ent = it.next();
            buffer.append(String.format(
                    "<tr><td align='right'>%1$s</td><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</td><td align='left'>%2$s</td></tr>",
                    ent[0], ent[1]));
        }

        buffer.append("</table></html>");
        return buffer.toString();
    }
}
