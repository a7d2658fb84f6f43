/*
 * Validates a batch of managed-object attribute lists before they are saved, and refuses the save
 * when any pair of alarm thresholds is inconsistent. validate first runs the inherited
 * admin-status check. It then sorts the incoming lists into four instance fields by object class,
 * and three validators read those fields and each return newline-separated error text. The texts
 * are joined and, if the result is non-empty, shown in one error dialog and validation fails.
 * splitMoAtts must run before the validators, since they dereference the fields it fills.
 */
package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class RFConfigSaveCallback extends AbstractAdminStatusCheckCallback
{
    /**
     * Resolves the message keys used for each error line.
     */
    TranslationManager tm = TranslationManager.getInstance();

    /**
     * Each field holds the list for one object kind from a validate call; splitMoAtts never resets
     * them, so a kind missing from a batch keeps the list from an earlier call, or null on the
     * first.
     */
    private MoAttributeList rfTheshold15MinMoAtts         = null;
    private MoAttributeList rfIfCableMonitoringMoAtts     = null;
    private MoAttributeList rfPerformanceConfigMoAtts     = null;
    private MoAttributeList rfConfigMoAtts                = null;

    @Override
    public boolean validate( ApplicationContext appContext, MoAttributeList[] list ) {
        String error = "";

        // When the inherited check fails, the method returns at once, so the threshold checks and
        // their dialog are skipped.
        boolean validation = super.validate( appContext, list );
        if ( !validation )
            return false;

        // Must precede the validators, which read the fields this call assigns.
        splitMoAtts( list );

        // validate one RFThreshold15Min
        error = validateRFThreshold15MinAttrs();

        // validate RlTsThreshold
        error += validateRlTsThreshold();

        // validate RfIfCableMonitoring
        error += validateRfIfCableMonitoring();

        // collect all error
        if ( !"".equals( error ) ) {
            // All messages from the three validators appear together in this single dialog.
            appContext.showErrorDialog( "Configure RF Error", error );
            validation = false;
        }

        return validation;
    }

    /**
     * Tests run in order and the first match wins. The two isInstanceOf tests also accept
     * subclasses, while the two classname tests need an exact match. A list that matches none is
     * ignored, and a later list of the same kind overwrites an earlier one.
     */
    private void splitMoAtts( MoAttributeList[] list ) {
        for ( MoAttributeList moAtts : list ) {

            if ( MgtUtil.getInstance().getMgtService().isInstanceOf( moAtts.getMOID(), "com.ericsson.mlcraft.im.app.rl.common.perf.RFThreshold15Min") ) {

                rfTheshold15MinMoAtts = moAtts;

            } else if ( moAtts.getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.common.interfaces.RfIfCableMonitoring") ) {

                rfIfCableMonitoringMoAtts = moAtts;

            } else if ( moAtts.getMOID().getClassname().equals("com.ericsson.mlcraft.im.app.rl.common.config.RFPerformanceConfig") ) {

                rfPerformanceConfigMoAtts = moAtts;

            } else if ( MgtUtil.getInstance().getMgtService().isInstanceOf( moAtts.getMOID(), "com.ericsson.mlne.im.app.rl.common.interfaces.RF") ) {

                rfConfigMoAtts = moAtts;
            }
        }
    }

    /**
     * For each Set/Reset pair, an error line is added when Set is not above Reset. RLTS1 uses <=,
     * so Set 5 with Reset 5 fails. The other pairs use <, so Set 5 with Reset 5 passes and only
     * Set 4 with Reset 5 fails. A pair with either value null is skipped.
     */
    private String validateRFThreshold15MinAttrs() {
        String error = "";

        Integer set15MinRLTS1 = (( AxxInteger )rfTheshold15MinMoAtts.getAttribute("RLTS1Set").getValue()).value();
        Integer reset15MinRLTS1 = ( ( AxxInteger )rfTheshold15MinMoAtts.getAttribute("RLTS1Reset").getValue()).value();

        if( (set15MinRLTS1 != null) && (reset15MinRLTS1 != null) && (set15MinRLTS1 <= reset15MinRLTS1)) {
            error += tm.getString( "$MLCraftCommon.RESET_RLTS1_THRESHOLD" ) + "\n";
        }

        Integer set15MinRLTS2 = (( AxxInteger )rfTheshold15MinMoAtts.getAttribute("RLTS2Set").getValue()).value();
        Integer reset15MinRLTS2 = (( AxxInteger )rfTheshold15MinMoAtts.getAttribute("RLTS2Reset").getValue()).value();

        if( (set15MinRLTS2 != null) && (reset15MinRLTS2 != null) && (set15MinRLTS2 < reset15MinRLTS2)) {
            error += tm.getString( "$MLCraftCommon.RESET_RLTS2_THRESHOLD" );
            error += "\n";
        }

        // The RLTM pair is read as step doubles from the GUI_ attributes rather than as integers.
        Double set15MinRLTM = (( AxxStepDouble )rfTheshold15MinMoAtts.getAttribute("GUI_RLTMSet").getValue()).doubleValue();
        Double reset15MinRLTM = (( AxxStepDouble )rfTheshold15MinMoAtts.getAttribute("GUI_RLTMReset").getValue()).doubleValue();

        if( (set15MinRLTM != null) && (reset15MinRLTM != null) && (set15MinRLTM < reset15MinRLTM)) {
            error += tm.getString( "$MLCraftCommon.RESET_RLTM_THRESHOLD" );
            error += "\n";
        }

        Integer set15MinTLTS1 = (( AxxInteger )rfTheshold15MinMoAtts.getAttribute("TLTS1Set").getValue()).value();
        Integer reset15MinTLTS1 = (( AxxInteger )rfTheshold15MinMoAtts.getAttribute("TLTS1Reset").getValue()).value();

        if( (set15MinTLTS1 != null) && (reset15MinTLTS1 != null) && (set15MinTLTS1 < reset15MinTLTS1)) {
            error += tm.getString( "$MLCraftCommon.RESET_TLTS1_THRESHOLD" );
            error += "\n";
        }

        Integer set15MinTLTM = (( AxxInteger )rfTheshold15MinMoAtts.getAttribute("TLTMSet").getValue()).value();
        Integer reset15MinTLTM = (( AxxInteger )rfTheshold15MinMoAtts.getAttribute("TLTMReset").getValue()).value();

        if( (set15MinTLTM != null) && (reset15MinTLTM != null) && (set15MinTLTM < reset15MinTLTM)) {
            error += tm.getString( "$MLCraftCommon.RESET_TLTM_THRESHOLD" );
            error += "\n";
        }

        return error;
    }

    /**
     * RLTS2 must be strictly above RLTS1: 3.0 and 3.0 produce the error, as does 2.5 against 3.0.
     * The check is skipped when either attribute is absent from the list.
     */
    private String validateRlTsThreshold() {
        String error = "";

        Attribute attRlts1 = rfPerformanceConfigMoAtts.getAttribute("GUI_RLTS1Threshold");
        Attribute attRlts2 = rfPerformanceConfigMoAtts.getAttribute("GUI_RLTS2Threshold");

        if( attRlts1 != null && attRlts2 != null )
        {
            AxxStepDouble rlts1 = ( AxxStepDouble )attRlts1.getValue();
            AxxStepDouble rlts2 = ( AxxStepDouble )attRlts2.getValue();
            if( rlts2.doubleValue() <= rlts1.doubleValue() )
            {
                error += tm.getString( "$MLCraftCommon.RLTS1_THRESHOLD" ) + "\n";
            }
        }

        return error;
    }

    private String validateRfIfCableMonitoring() {
        // When the RF object reports no IF cable monitoring support, every cable threshold check
        // is skipped and an empty string is returned.
        Boolean isIFCableMonitoringSupported = ( Boolean )rfConfigMoAtts.getAttribute("IsIFCableMonitoringSupported").getValue();
        if ( !isIFCableMonitoringSupported )
            return "";

        String error = "";
        // Collects the display names of thresholds with too many decimal digits, one indented line
        // each, kept apart from the ordering errors.
        String invalidPrecisionName = "";

        // OutlierSetThreshold
        Double outlierSetThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("OutlierSetThreshold").getValue()).doubleValue();
        // OutlierCeaseThreshold
        Double outlierCeaseThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("OutlierCeaseThreshold").getValue()).doubleValue();
        // For outlier, range, standard deviation and degradation, Set must be strictly above
        // Cease. Set 3.0 with Cease 3.0 is rejected.
        if ( (outlierSetThr != null) && (outlierCeaseThr != null) && (outlierSetThr <= outlierCeaseThr)) {
            error += tm.getString( "$MLCraftCommon.RF_IF_CABLE_MONITORING_OUTLIER" ) + "\n";
        }
        if ( outlierSetThr != null && isInvalidPrecision(outlierSetThr) ) {
            invalidPrecisionName += "       Outlier Set Threshold\n";
        }
        if ( outlierCeaseThr != null && isInvalidPrecision(outlierCeaseThr) ) {
            invalidPrecisionName += "       Outlier Cease Threshold\n";
        }

        // RangeSetThreshold(db)
        Double rangeSetThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("RangeSetThreshold").getValue()).doubleValue();
        // RangeCeaseThreshold(db)
        Double rangeCeaseThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("RangeCeaseThreshold").getValue()).doubleValue();
        if ( (rangeSetThr != null) && (rangeCeaseThr != null) && (rangeSetThr <= rangeCeaseThr)) {
            error += tm.getString( "$MLCraftCommon.RF_IF_CABLE_MONITORING_RANGE" ) + "\n";
        }
        if ( rangeSetThr != null && isInvalidPrecision(rangeSetThr) ) {
            invalidPrecisionName += "       Range(dB) Set Threshold\n";
        }
        if ( rangeCeaseThr != null && isInvalidPrecision(rangeCeaseThr) ) {
            invalidPrecisionName += "       Range(dB) Cease Threshold\n";
        }

        // StandardDeviationSetThreshold
        Double stdDevSetThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("StandardDeviationSetThreshold").getValue()).doubleValue();
        // StandardDeviationCeaseThreshold
        Double stdDevCeaseThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("StandardDeviationCeaseThreshold").getValue()).doubleValue();
        if ( (stdDevSetThr != null) && (stdDevCeaseThr != null) && (stdDevSetThr <= stdDevCeaseThr)) {
            error += tm.getString( "$MLCraftCommon.RF_IF_CABLE_MONITORING_STD_DEV" ) + "\n";
        }
        if ( stdDevSetThr != null && isInvalidPrecision(stdDevSetThr) ) {
            invalidPrecisionName += "       Standard Deviation(dB) Set Threshold\n";
        }
        if ( stdDevCeaseThr != null && isInvalidPrecision(stdDevCeaseThr) ) {
            invalidPrecisionName += "       Standard Deviation(dB) Cease Threshold\n";
        }

        // DegradationSetThreshold(dB/day)
        Double degSetThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("DegradationSetThreshold").getValue()).doubleValue();
        // DegradationCeaseThreshold(dB/day)
        Double degCeaseThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("DegradationCeaseThreshold").getValue()).doubleValue();
        if ( (degSetThr != null) && (degCeaseThr != null) && (degSetThr <= degCeaseThr)) {
            error += tm.getString( "$MLCraftCommon.RF_IF_CABLE_MONITORING_DEG" ) + "\n";
        }
        if ( degSetThr != null && isInvalidPrecision(degSetThr) ) {
            invalidPrecisionName += "       Degradation(dB/day) Set Threshold\n";
        }
        if ( degCeaseThr != null && isInvalidPrecision(degCeaseThr) ) {
            invalidPrecisionName += "       Degradation(dB/day) Cease Threshold\n";
        }

        // MarginSetThreshold(dB)
        Double marginSetThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("MarginSetThreshold").getValue()).doubleValue();
        // MarginCeaseThreshold(dB)
        Double marginCeaseThr = (( AxxDouble )rfIfCableMonitoringMoAtts.getAttribute("MarginCeaseThreshold").getValue()).doubleValue();
        // Margin is checked the other way round: Set must be strictly below Cease, so Set 2.0 with
        // Cease 1.0 or 2.0 is rejected.
        if ( (marginSetThr != null) && (marginCeaseThr != null) && (marginSetThr >= marginCeaseThr)) {
            error += tm.getString( "$MLCraftCommon.RF_IF_CABLE_MONITORING_MARGIN" ) + "\n";
        }
        if ( marginSetThr != null && isInvalidPrecision(marginSetThr) ) {
            invalidPrecisionName += "       Margin(dB) Set Threshold\n";
        }
        if ( marginCeaseThr != null && isInvalidPrecision(marginCeaseThr) ) {
            invalidPrecisionName += "       Margin(dB) Cease Threshold\n";
        }

        if ( !"".equals(invalidPrecisionName) ) {
            // Puts the precision header and names ahead of the ordering errors, with a blank line
            // between them.
            error = "The following threshold must be kept at most one digit after decimal point:\n" + invalidPrecisionName + "\n" + error;
        }

        return error;
    }

    private boolean isInvalidPrecision(Double thrVal) {
        // Counts the characters after the last '.' in Double.toString. 1.25 gives "25", length 2,
        // and is rejected, while 2.0 gives "0", length 1, and passes.
        return ( thrVal.toString().contains(".") && thrVal.toString().substring(thrVal.toString().lastIndexOf(".") + 1).length() > 1 );
    }
}
