/*
 * Exposes one ATM traffic descriptor row as a bean whose accessors read and write device
 * attributes through resource on the row's MOID. It maps stored ServiceCategory values to the
 * ATM_SERVICE_CATEGORY enum, where nrt-VBR splits into three enum values told apart by
 * TrafficDescrType. The generic Param attributes are reused per category: Param2 holds SCR or
 * CDVT, Param3 holds MBS or MDCR, and Param4 holds CDVT for VBR. Name, policing flag and
 * connection count live on a companion row whose MOID is built once and cached. An in-memory unit
 * type picks the cells or Kbps form of Param1.
 */
package com.ericsson.mlne.im.app.aau.physical;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

public class TrafficDescrParamTable extends MrBean {

    private static final long serialVersionUID = -1364276038100819096L;

    /**
     * Built on the first call to genParamXMOID and then returned for every later call, whatever
     * MOID is passed.
     */
    private MOID paramXMOID = null;

    /**
     * Values as stored in ServiceCategory; the category mapping, CDVT handling and rate accessors
     * compare against these.
     */
    public static final int TD_CATEGORY_CBR = 2;

    public static final int TD_CATEGORY_RT_VBR = 3;

    public static final int TD_CATEGORY_NRT_VBR = 4;

    public static final int TD_CATEGORY_UBR = 6;

    public static final int TD_CATEGORY_UBR_MDCR = 1;

    /**
     * Values of the ATM_SERVICE_CATEGORY enum; the three nrt-VBR variants share one stored
     * category and differ only by descriptor type.
     */
    public static final int TD_ENUM_CBR = 1;

    public static final int TD_ENUM_RT_VBR = 2;

    public static final int TD_ENUM_NRT_VBR1 = 3;

    public static final int TD_ENUM_NRT_VBR2 = 4;

    public static final int TD_ENUM_NRT_VBR3 = 5;

    public static final int TD_ENUM_UBR = 6;

    public static final int TD_ENUM_UBR_MDCR = 7;

    /**
     * Written to TrafficDescrType by setServiceCategory through parseTrafficDescrType;
     * getServiceCategory compares only the two nrt-VBR ones back.
     */
    public static final String TD_TYPE_CBR = "1.3.6.1.2.1.37.1.1.9";

    public static final String TD_TYPE_RT_VBR = "1.3.6.1.2.1.37.1.1.10";

    public static final String TD_TYPE_NRT_VBR2 = "1.3.6.1.2.1.37.1.1.14";

    public static final String TD_TYPE_NRT_VBR3 = "1.3.6.1.2.1.37.1.1.15";

    public static final String TD_TYPE_UBR = "1.3.6.1.2.1.37.1.1.12";

    public static final String TD_TYPE_UBR_MDCR = "1.3.6.1.2.1.37.1.1.8";

    public static final String ATTR_SERVICE_CATEGORY = "ServiceCategory";

    public static final String ATTR_TRAFFIC_DESCR_TYPE = "TrafficDescrType";

    public static final String ATTR_TRAFFIC_DESCR_PARAM1 = "TrafficDescrParam1";

    public static final String ATTR_TRAFFIC_DESCR_PARAM2 = "TrafficDescrParam2";

    public static final String ATTR_TRAFFIC_DESCR_PARAM3 = "TrafficDescrParam3";

    public static final String ATTR_TRAFFIC_DESCR_PARAM4 = "TrafficDescrParam4";

    public static final String ATTR_TRAFFIC_DESCR_NAME = "TrafficDescrName";

    public static final String ATTR_TRAFFIC_POLICING_ENABLE = "TrafficPolicingEnable";

    public static final String ATTR_TRAFFIC_DESCR_NUM_CONN = "TrafficDescrNumConn";

    /**
     * Constraint ids carried by AxxDouble values: the 1_2147483646 one marks a value already in
     * cells, which the setters use as is, while the 0_910533066 one marks the Kbps form produced
     * by getTrafficDescrParam1.
     */
    private static final String COMMON_CONSTRAINT_DOUBLE_0_910533066 = "DOUBLE_0_910533066";

    private static final String COMMON_CONSTRAINT_DOUBLE_1_2147483646 = "DOUBLE_1_2147483646";

    public TrafficDescrParamTable(MBeanInfo beanInfo) {
        super(beanInfo);
    }

    @Override
    public AttributeList setAttributes(AttributeList attrList) throws MBeanException, OperationException {
        Attribute pcrAttribute = attrList.getAttribute(ATTR_TRAFFIC_DESCR_PARAM1);
        Attribute scrAttribute = attrList.getAttribute("SCR");
        Attribute mdcrAttribute = attrList.getAttribute("MDCR");
        // When PCR and MDCR both arrive for a UBR-with-MDCR row, one of them is written ahead of
        // the rest: if the new MDCR exceeds the current one, PCR goes first, otherwise MDCR does.
        // Example: current MDCR 100 and new 200 writes PCR first; new 50 writes MDCR first.
        AxxDouble curMdcr = (pcrAttribute != null && mdcrAttribute != null) ? getMDCR() : null;
        if (curMdcr != null) {
            // getMDCR returns null unless the category is UBR with MDCR, so the ordering applies
            // only to that category.
            if (curMdcr.doubleValue() < ((AxxDouble) mdcrAttribute.getValue()).doubleValue()) {
                setTrafficDescrParam1((AxxDouble) pcrAttribute.getValue());
            } else {
                setMDCR((AxxDouble) mdcrAttribute.getValue());
            }
        }
        // The same ordering applies to SCR on rt-VBR and nrt-VBR rows, where getSCR returns the
        // current Param2; for other categories it returns null and nothing is written early.
        AxxDouble curScr = (pcrAttribute != null && scrAttribute != null) ? getSCR() : null;
        if (curScr != null) {
            if (curScr.doubleValue() < ((AxxDouble) scrAttribute.getValue()).doubleValue()) {
                setTrafficDescrParam1((AxxDouble) pcrAttribute.getValue());
            } else {
                setSCR((AxxDouble) scrAttribute.getValue());
            }
        }
        // The full list, including any value written early above, is still passed to the base
        // class.
        return super.setAttributes(attrList);
    }

    public String getTrafficDescrName() {
        String result = null;
        // Read from the companion row, not from this row's MOID; the same holds for the policing
        // flag and the connection count.
        result = (String) resource.getAttribute(genParamXMOID(moid), ATTR_TRAFFIC_DESCR_NAME);
        return result;
    }

    public void setTrafficDescrName(String newName) {
        resource.setAttribute(genParamXMOID(moid), ATTR_TRAFFIC_DESCR_NAME, newName);
    }

    public Boolean getTrafficPolicingEnable() {
        Integer result = (Integer) resource.getAttribute(genParamXMOID(moid), ATTR_TRAFFIC_POLICING_ENABLE);
        // Stored as an integer; 1 reads as true, any other value as false, and the setter writes 1
        // or 0.
        return result == 1 ? true : false;
    }

    public void setTrafficPolicingEnable(Boolean newPolicing) {
        Integer value = newPolicing ? 1 : 0;
        resource.setAttribute(genParamXMOID(moid), ATTR_TRAFFIC_POLICING_ENABLE, value);
    }

    public Long getTrafficDescrNumConn() {
        Long result = (Long) resource.getAttribute(genParamXMOID(moid), ATTR_TRAFFIC_DESCR_NUM_CONN);
        return result;
    }

    public void setTrafficDescrParam1(AxxDouble param1) {
        int iParam1 = 1;
        // A value under the cells constraint is taken as an integer count; any other is treated as
        // Kbps and converted, so 424.0 Kbps becomes 1000 cells.
        if (param1.getConstraintId().equals(COMMON_CONSTRAINT_DOUBLE_1_2147483646)) {
            iParam1 = param1.value();
        } else {
            iParam1 = (int) changeUnitValue(param1.doubleValue(), 1);
        }
        resource.setAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM1, iParam1);

        if ((COMMON_CONSTRAINT_DOUBLE_1_2147483646 + COMMON_CONSTRAINT_DOUBLE_0_910533066)
                .equals(param1.getConstraintId())) {
            param1 = new AxxDouble(changeUnitValue(iParam1, 2), COMMON_CONSTRAINT_DOUBLE_0_910533066);
        }
    }

    public AxxDouble getTrafficDescrParam1() {
        int param1Int = (Integer) resource.getAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM1);
        AxxDouble param1 = new AxxDouble(param1Int, COMMON_CONSTRAINT_DOUBLE_1_2147483646);
        // In unit type 2 the cell count is shown as Kbps, with one decimal.
        if (getUnitType().value() == 2) {
            // Example: 1000 cells become round(4240 - 0.49) / 10 = 424.0.
            param1 = new AxxDouble(changeUnitValue(param1Int, 2), COMMON_CONSTRAINT_DOUBLE_0_910533066);
        }
        return param1;
    }

    public AxxEnum getServiceCategory() {
        Integer categoryInSnmp = (Integer) resource.getAttribute(moid, ATTR_SERVICE_CATEGORY);
        Integer categoryEnumValue = null;
        // Maps the stored category to the enum; a stored value not listed leaves the enum value
        // null.
        switch (categoryInSnmp) {
            case TD_CATEGORY_CBR:
                categoryEnumValue = TD_ENUM_CBR;
                break;
            case TD_CATEGORY_NRT_VBR:
                // nrt-VBR starts as the first variant and is refined by TrafficDescrType; any type
                // other than the VBR2 or VBR3 identifiers stays VBR1, including the rt-VBR type
                // that parseTrafficDescrType writes for VBR1.
                categoryEnumValue = TD_ENUM_NRT_VBR1;
                String type = resource.getAttribute(moid, ATTR_TRAFFIC_DESCR_TYPE).toString();
                if (type.equals(TD_TYPE_NRT_VBR2)) {
                    categoryEnumValue = TD_ENUM_NRT_VBR2;
                    break;
                } else if (type.equals(TD_TYPE_NRT_VBR3)) {
                    categoryEnumValue = TD_ENUM_NRT_VBR3;
                }
                break;
            case TD_CATEGORY_RT_VBR:
                categoryEnumValue = TD_ENUM_RT_VBR;
                break;
            case TD_CATEGORY_UBR:
                categoryEnumValue = TD_ENUM_UBR;
                break;
            case TD_CATEGORY_UBR_MDCR:
                categoryEnumValue = TD_ENUM_UBR_MDCR;
                break;
            default:
                break;
        }
        return new AxxEnum(categoryEnumValue, "ATM_SERVICE_CATEGORY");
    }

    public void setServiceCategory(AxxEnum newCate) {
        // Both stored values derive from the one enum value, and the descriptor type is written
        // before the category.
        Integer categoryInSnmp = parseServiceCategory(newCate.value());
        String type = parseTrafficDescrType(newCate.value());
        resource.setAttribute(moid, ATTR_TRAFFIC_DESCR_TYPE, type);
        resource.setAttribute(moid, ATTR_SERVICE_CATEGORY, categoryInSnmp);
    }

    public AxxStepDouble getCDVT() {
        Integer cdvt = 0;
        Integer category = (Integer) resource.getAttribute(moid, ATTR_SERVICE_CATEGORY);
        // For rt-VBR and nrt-VBR rows CDVT lives in Param4 under the wider constraint, otherwise
        // in Param2; the stored integer is divided by 10000, so 25000 reads as 2.5.
        if (category != TD_CATEGORY_RT_VBR && category != TD_CATEGORY_NRT_VBR) {
            cdvt = (Integer) resource.getAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM2);
            return new AxxStepDouble((double) cdvt / 10000, "DOUBLE_*_4_0");
        } else {
            cdvt = (Integer) resource.getAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM4);
            return new AxxStepDouble((double) cdvt / 10000, "DOUBLE_*_20_0");
        }
    }

    public void setCDVT(AxxStepDouble newCDVT) {
        // Scaled back by 10000 and truncated, so 2.5 becomes 25000; the literals 3 and 4 equal the
        // rt-VBR and nrt-VBR categories, giving the same Param2/Param4 split as getCDVT.
        int cdvt = (int) ((Double) newCDVT.getValue() * 10000);
        Integer cat = (Integer) resource.getAttribute(moid, ATTR_SERVICE_CATEGORY);
        if (cat != 3 && cat != 4) {
            resource.setAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM2, cdvt);
        } else {
            resource.setAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM4, cdvt);
        }
    }

    public AxxDouble getSCR() {
        Integer cat = (Integer) resource.getAttribute(moid, ATTR_SERVICE_CATEGORY);
        Integer scr = 1;
        // SCR exists only for the two VBR categories, in Param2; for any other category
        // setAttributes gets null back and skips its SCR ordering.
        if (cat == TD_CATEGORY_RT_VBR || cat == TD_CATEGORY_NRT_VBR) {
            scr = (Integer) resource.getAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM2);
            return new AxxDouble(scr, COMMON_CONSTRAINT_DOUBLE_1_2147483646);
        }
        return null;
    }

    public void setSCR(AxxDouble scr) {
        int iScr = 1;
        if (scr.getConstraintId().equals(COMMON_CONSTRAINT_DOUBLE_1_2147483646)) {
            iScr = scr.value();
        } else {
            iScr = (int) changeUnitValue(scr.doubleValue(), 1);
        }
        Integer category = (Integer) resource.getAttribute(moid, ATTR_SERVICE_CATEGORY);
        // For any other category the converted value is dropped without writing.
        if (category == TD_CATEGORY_RT_VBR
                || category == TD_CATEGORY_NRT_VBR) {
            resource.setAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM2, iScr);
        }
    }

    public AxxDouble getMBS() {
        Integer cat = (Integer) resource.getAttribute(moid, ATTR_SERVICE_CATEGORY);
        Integer mbs = 1;
        // MBS shares Param3 with MDCR and is read only for VBR rows, under a 1 to 2048 constraint.
        if (cat == TD_CATEGORY_RT_VBR || cat == TD_CATEGORY_NRT_VBR) {
            mbs = (Integer) resource.getAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM3);
            return new AxxDouble(mbs, "DOUBLE_1_2048");
        }
        return null;
    }

    public void setMBS(AxxDouble mbs) {
        int iMbs = 1;
        // Only a value under the DOUBLE_1_2048 constraint is used as is; any other is converted
        // from Kbps to cells.
        if (mbs.getConstraintId().equals("DOUBLE_1_2048")) {
            iMbs = mbs.value();
        } else {
            iMbs = (int) changeUnitValue(mbs.doubleValue(), 1);
        }
        Integer category = (Integer) resource.getAttribute(moid, ATTR_SERVICE_CATEGORY);
        if (category == TD_CATEGORY_RT_VBR
                || category == TD_CATEGORY_NRT_VBR) {
            resource.setAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM3, iMbs);
        }
    }

    public AxxDouble getMDCR() {
        Integer cat = (Integer) resource.getAttribute(moid, ATTR_SERVICE_CATEGORY);
        Integer mdcr = 0;
        // MDCR exists only for the UBR-with-MDCR category, where it occupies Param3.
        if (cat == TD_CATEGORY_UBR_MDCR) {
            mdcr = (Integer) resource.getAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM3);
            return new AxxDouble(mdcr, COMMON_CONSTRAINT_DOUBLE_1_2147483646);
        }
        return null;
    }

    public void setMDCR(AxxDouble mdcr) {
        int iMdcr = 1;
        if (mdcr.getConstraintId().equals("DOUBLE_1_2147483646")) {
            iMdcr = mdcr.value();
        } else {
            iMdcr = (int) changeUnitValue(mdcr.doubleValue(), 1);
        }
        Integer category = (Integer) resource.getAttribute(moid, ATTR_SERVICE_CATEGORY);
        // Written only for that category; otherwise the value is dropped.
        if (category == TD_CATEGORY_UBR_MDCR) {
            resource.setAttribute(moid, ATTR_TRAFFIC_DESCR_PARAM3, iMdcr);
        }
    }

    /**
     * Builds the companion row id from the index part of the given MOID under the
     * xfAtmTrafficDescrParamXEntry prefix, keeping the same resource id.
     */
    private MOID genParamXMOID(MOID moid) {
        if (paramXMOID == null) {
            MOIDUtil.getIndexPart(moid);
            String oid = "xfAtmTrafficDescrParamXEntry:" + MOIDUtil.getIndexPart(moid);
            paramXMOID = new MOID("com.ericsson.mlne.im.app.aau.physical.TrafficDescrParamXTable", oid,
                    moid.getResourceId());
        }
        return paramXMOID;
    }

    /**
     * @param toUnitType
     *                1 Kbps to Cells, 2 Cells to Kbps
     */
    public static double changeUnitValue(double value, int toUnitType) {
        // Toward cells the result is round(value * 1000 / 424 + 0.49), so 1 Kbps gives
        // round(2.848) = 3 and 424 Kbps gives 1000. Any other unit type converts to Kbps in
        // tenths, so 1 cell gives round(4.24 - 0.49) / 10 = 0.4.
        if (toUnitType == 1) {
            return (int) Math.round(((value * 1000) / 424) + 0.49);
        } else {
            return Math.round(10 * ((value * 424 / 1000)) - 0.49) / (double) 10;
        }
    }
    
    /**
     * From Enum to SNMP
     */
    public static Integer parseServiceCategory(Integer category) {
        // An enum value not listed falls back to the CBR category.
        Integer result = TD_CATEGORY_CBR;
        switch (category) {
            case TD_ENUM_CBR:
                result = TD_CATEGORY_CBR;
                break;
            case TD_ENUM_NRT_VBR1:
            case TD_ENUM_NRT_VBR2:
            case TD_ENUM_NRT_VBR3:
                result = TD_CATEGORY_NRT_VBR;
                break;
            case TD_ENUM_RT_VBR:
                result = TD_CATEGORY_RT_VBR;
                break;
            case TD_ENUM_UBR:
                result = TD_CATEGORY_UBR;
                break;
            case TD_ENUM_UBR_MDCR:
                result = TD_CATEGORY_UBR_MDCR;
                break;
            default:
        }
        return result;
    }
    
    /**
     * From Enum to SNMP
     */
    public static String parseTrafficDescrType(Integer cetegory) {
        // An enum value not listed yields null.
        String result = null;
        switch (cetegory) {
            case TD_ENUM_CBR:
                result = TD_TYPE_CBR;
                break;
            case TD_ENUM_NRT_VBR1:
                // shares the rt-VBR descriptor type
            case TD_ENUM_RT_VBR:
                result = TD_TYPE_RT_VBR;
                break;
            case TD_ENUM_NRT_VBR2:
                result = TD_TYPE_NRT_VBR2;
                break;
            case TD_ENUM_NRT_VBR3:
                result = TD_TYPE_NRT_VBR3;
                break;
            case TD_ENUM_UBR:
                result = TD_TYPE_UBR;
                break;
            case TD_ENUM_UBR_MDCR:
                result = TD_TYPE_UBR_MDCR;
                break;
            default:
        }
        return result;
    }
    
    public AxxEnum getUnitType() {
        return unitType;
    }

    public void setUnitType(AxxEnum type) {
        this.unitType = type;
    }

    /**
     * Kept in this instance rather than read from the device; it defaults to 1, and
     * getTrafficDescrParam1 converts to Kbps only for 2.
     */
    private AxxEnum unitType = new AxxEnum(1, "AAU_TRAFFIC_UNITTYPE");
}
