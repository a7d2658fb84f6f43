package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.utils.MMUUtil;

import javax.swing.JComboBox;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class RadioTerminalCallback extends FormSaveCallback implements IMC, ConfigureRadioLinkConstants {
    // Logger and language handler.
    private static Logger log = Logger.getLogger();
    private static TranslationManager tm = TranslationManager.getInstance();

    protected ManagementServer mgtServer;
    protected ApplicationContext appContext;
    protected boolean isFarendPT2020 = false;
    protected int ETSI = 1;
    protected Integer telecomStandard = ETSI;
    /**
     * Validates the bit pipe settings of the near end and, when the far end is in contact, of the far end.
     * Shows an error or warning dialog when the settings should not be saved.
     * @param nearEndAttrList
     * @param farEndAttrList
     * @return true if the settings may be saved
     *
     * @throws OperationException
     * @throws MBeanException
     */
    protected boolean validateNearEndBitPipe(MoAttributeList nearEndAttrList, MoAttributeList farEndAttrList) throws OperationException,
            MBeanException {
        // Get the terminal capability manager instance to be able to look up radio link data.
        TerminalCapabilityManager manager = TerminalCapabilityManager.getTerminalCapabilityManager();

        Integer farEndRowIndex = 1;
        Integer farEndMaxRowIndex = 1;
        Integer nearEndRowIndex = 1;
        Integer nearEndMaxRowIndex = 1;
        boolean nearEndUsedE1Removed = false;
        boolean farEndUsedE1Removed = false;
        boolean nearEndChannelSpacingIsInvalid = false;
        boolean nearEndSelectedChannelSpacingIsInvalid = false;
        boolean nearEndSelectedCapModIsInvalid = false;
        boolean nearEndSelectedMaxCapModIsInvalid = false;
        boolean nearEndSelectedNoOfE1sIsInvalid = false;
        boolean nearEndSelectedSECIsInvalid = false;
        boolean nearEndFrameFormatChanged = false; // true if the new near end frame format differs from the current frame format
        String nearEndMaxNoOfE1s = "0";
        AxxEnum selectedSEC = new AxxEnum();
        AxxEnum farEndSelectedSEC = new AxxEnum();
        boolean farEndSelectedChannelSpacingIsInvalid = false;
        boolean farEndSelectedCapModIsInvalid = false;
        boolean farEndSelectedMaxCapModIsInvalid = false;
        boolean farEndSelectedNoOfE1sIsInvalid = false;
        boolean farEndSelectedSECIsInvalid = false;
        String farEndMaxNoOfE1s = "0";
        MOID terminalMOID = null;
        boolean adaptive = false;
        boolean xpic = false;
        boolean farEndAdaptive = false;
        boolean farEndXpic = false;
        boolean farEndFrameFormatChanged = false; // true if the new far end frame format differs from the current frame format
        AxxBitArray farEndBitArray = null;
        AxxBitArray nearEndBitArray = null;
        boolean nearEndFragmentedUsedE1Removed = false;
        boolean farEndFragmentedUsedE1Removed = false;

        // Check that used E1/DS1 are not removed from the bit pipe.
        Attribute bitPipeSupported = nearEndAttrList.getAttribute("BitPipeSupport");
        Attribute channelSpacingNotBitPipeSupported = nearEndAttrList.getAttribute("ChannelSpacingNotBitpipeSupport");
        MLCraftFormViewer mlcfv = (MLCraftFormViewer) appContext.instantiateApplication();

        Boolean bitPipeSupportedBoolean = false;
        if (bitPipeSupported != null) {
            bitPipeSupportedBoolean = bitPipeSupported.getBooleanValue();
        }

        Boolean channelSpacingNotBitPipeSupportedBoolean = false;
        if (channelSpacingNotBitPipeSupported != null) {
            channelSpacingNotBitPipeSupportedBoolean = channelSpacingNotBitPipeSupported.getBooleanValue();
        }

        // check if the frame format is changed
        Attribute xpicAttr = nearEndAttrList.getAttribute("Xpic");
        if (xpicAttr != null && xpicAttr.getValue() != null) {
            // The null test repeats the enclosing condition and so is always true here.
            xpic = xpicAttr != null && xpicAttr.getBooleanValue();
            
            // The selected Xpic is compared with the value currently on the node. Any difference
            // marks the near end frame format as changed.
            boolean currentXpic = (Boolean) mgtServer.getAttribute(nearEndAttrList.getMOID(), "Xpic");
            if (xpic != currentXpic) {
                nearEndFrameFormatChanged = true;
            }
        } else {
            xpic = false;
        }

        // Without bit pipe support, only the traffic capacity modulation decides a frame format
        // change. The E1 and row index checks are skipped and the row indexes stay at 1.
        if (!bitPipeSupportedBoolean && !channelSpacingNotBitPipeSupportedBoolean) {
            AxxEnum selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("TrafficCapMod").getValue();
            
            AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TrafficCapMod");
            
            if (selectedCapMod.compareTo(currentCapMod) != 0) {
                nearEndFrameFormatChanged = true;
            }
        } else {

            // With bit pipe support, TerminalMOID, Adaptive, ChannelSpacing and the capacity
            // modulation attributes must be present. A missing one throws NullPointerException.
            terminalMOID = (MOID) nearEndAttrList.getAttribute("TerminalMOID").getValue();

            adaptive = nearEndAttrList.getAttribute("Adaptive").getBooleanValue();

            // check if the frame format is changed on near end
            boolean currentAdaptive = (Boolean) mgtServer.getAttribute(nearEndAttrList.getMOID(), "Adaptive");
            
            if (adaptive != currentAdaptive) {
                nearEndFrameFormatChanged = true;
            }

            if (adaptive && currentAdaptive) {
                AxxEnum selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("MinBitPipeCapacityModulation").getValue();
                
                AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "MinBitPipeCapacityModulation");
                
                
                if (selectedCapMod.compareTo(currentCapMod) != 0) {
                    farEndFrameFormatChanged = true;
                }
                
                AxxEnum selectedMaxCapMod = (AxxEnum) nearEndAttrList.getAttribute("MaxCapacityModulation").getValue();
                AxxEnum currentMaxCapMod = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "MaxCapacityModulation");
                
                if (selectedMaxCapMod.compareTo(currentMaxCapMod) != 0) {
                    farEndFrameFormatChanged = true;
                }
            } else if (!adaptive && !currentAdaptive){
                AxxEnum selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
                
                AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "BitPipeCapacityModulation");
                
                if (selectedCapMod.compareTo(currentCapMod) != 0) {
                    farEndFrameFormatChanged = true;
                }
            }
            AxxEnum selectedChannelSpacing = (AxxEnum) nearEndAttrList.getAttribute("ChannelSpacing").getValue();
            
            AxxEnum currentChannelSpacing = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "ChannelSpacing");
            
            if (selectedChannelSpacing.compareTo(currentChannelSpacing) != 0) {
                nearEndFrameFormatChanged = true;
            }

            AxxEnum selectedCapMod = null;
            // The row index lookup uses the minimum capacity modulation when adaptive is on and
            // the fixed one otherwise.
            if (adaptive) {
                selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("MinBitPipeCapacityModulation").getValue();
            } else {
                selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
            }
            Attribute selectedE1 = nearEndAttrList.getAttribute("NumberOfE1");
            AxxStepInteger selectedE1StepInteger = null;
            if (selectedE1 != null) {
                selectedE1StepInteger = (AxxStepInteger) selectedE1.getValue();
            } else if (selectedE1 == null && isPODTerminal(terminalMOID)) {
                selectedE1StepInteger = new AxxStepInteger(0L, "0");
            }

            // Check that the total amount of E1s on near end and far end do not overflow.
            if (!checkE1Overflow(selectedE1StepInteger, (AxxStepInteger) farEndAttrList.getAttribute("NumberOfE1").getValue(), appContext)) {
                return false;
            } else {
                // A channel spacing value of 0 is rejected on its own, before the constraint
                // check. The error order below reports it ahead of every other problem.
                nearEndChannelSpacingIsInvalid = selectedChannelSpacing.value() == 0;
                nearEndSelectedChannelSpacingIsInvalid = !((AxxEnumConstraint) selectedChannelSpacing.getConstraint()).containsValue(selectedChannelSpacing
                        .value());
                nearEndSelectedCapModIsInvalid = !((AxxEnumConstraint) selectedCapMod.getConstraint()).containsValue(selectedCapMod.value());
                if (adaptive) {
                    AxxEnum selectedMaxCapMod = (AxxEnum) nearEndAttrList.getAttribute("MaxCapacityModulation").getValue();
                    selectedSEC = (AxxEnum) nearEndAttrList.getAttribute("SpectrumEfficiencyClass").getValue();
                    
                    AxxEnum currentSEC = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "SpectrumEfficiencyClass");
                    
                    if (selectedSEC.compareTo(currentSEC) != 0) {
                        nearEndFrameFormatChanged = true;
                    }
                    
                    nearEndSelectedMaxCapModIsInvalid = !((AxxEnumConstraint) selectedMaxCapMod.getConstraint()).isValid(selectedMaxCapMod.value());
                    // telecomStandard starts equal to ETSI, so this check runs unless a subclass
                    // or caller changes it. When the SEC constraint has no labels the class is
                    // never flagged invalid, because there is nothing to validate against.
                    if (ETSI==telecomStandard) {
                        nearEndSelectedSECIsInvalid = ((AxxEnumConstraint) selectedSEC.getConstraint()).getLabels().length == 0 ? false
                                : !((AxxEnumConstraint) selectedSEC.getConstraint()).isValid(selectedSEC.value());
                    }
                    // get the max value of rowIndex
                    nearEndMaxRowIndex = manager.getRowIndex(terminalMOID, xpic, adaptive, selectedChannelSpacing, selectedMaxCapMod, selectedE1StepInteger);

                }
                // The temporary 0 E1 count for POD terminals is dropped again here. The E1 range
                // check, current row index lookup and in-use interface check below are then
                // skipped for them, and nearEndRowIndex stays 1.
                if (selectedE1 == null && isPODTerminal(terminalMOID)) {
                    selectedE1StepInteger = null;
                }
                if (selectedE1StepInteger != null) {
                    // The constraint id holds the maximum number of E1s as a decimal string. For
                    // example, with a constraint id of "16", a value of 17 or -1 is invalid and 0
                    // to 16 are accepted. A non-numeric id would throw NumberFormatException.
                    nearEndSelectedNoOfE1sIsInvalid = selectedE1StepInteger.value() > Integer.parseInt(selectedE1StepInteger.getConstraint()
                            .getConstraintId())
                            || selectedE1StepInteger.value() < 0;
                    nearEndMaxNoOfE1s = selectedE1StepInteger.getConstraint().getConstraintId();
                    // When channel spacing is set but the bit pipe is not supported, the E1 count
                    // is forced to the constraint maximum. It is therefore never reported as
                    // invalid. This changes the attribute value in the list that will be saved.
                    if (channelSpacingNotBitPipeSupportedBoolean) {
                        selectedE1StepInteger.setValue(nearEndMaxNoOfE1s);
                        nearEndSelectedNoOfE1sIsInvalid = false;
                    }
                    
                    // get current rowIndex value
                    nearEndRowIndex = manager.getRowIndex(terminalMOID, xpic, adaptive, selectedChannelSpacing, selectedCapMod, selectedE1StepInteger);
                    
                    // determine if a near end interface in use is removed
                    nearEndUsedE1Removed = manager.interfaceInUseIsRemoved(terminalMOID, selectedE1StepInteger);
                }

                // With adaptive modulation in manual mode the near end bit pipe settings must stay unchanged.
                AxxEnum manualMode = null;
                try {
                    // A node without adaptive modulation throws here. manualMode then stays null
                    // and the manual mode check is skipped.
                    manualMode = (AxxEnum) mgtServer.getAttribute(terminalMOID, "AdaptiveManualMode");
                } catch (AttributesOperationException e) {
                    log.debug("adaptive modulation not supported by node", e);
                }
                if (manualMode != null) {
                    boolean oldAdaptive = manager.getAdaptive(terminalMOID);
                    // Manual modes 3 and 4 lock the radio while adaptive modulation was on. In
                    // that case the row indexes, E1 count and SEC must match what the node holds
                    // now, or saving is refused.
                    if (oldAdaptive && (manualMode.value() == 3 || manualMode.value() == 4)) {
                        Integer oldNearEndRowIndex = (Integer) mgtServer.getAttribute(terminalMOID, "RowIndex");
                        Integer oldNearEndMaxRowIndex = (Integer) mgtServer.getAttribute(terminalMOID, "MaxRowIndex");
                        Integer oldNearEndNoOfE1s = (Integer) mgtServer.getAttribute(terminalMOID, "DesiredNumberOfE1s");
                        AxxEnum oldNearEndSEC = (AxxEnum) mgtServer.getAttribute(terminalMOID, "SpectrumEfficiencyClass");
                        // POD terminals are compared only on max row index and SEC. Their E1 count
                        // and current row index are not computed above, so comparing them would
                        // use stale defaults.
                        if (isPODTerminal(terminalMOID)) {
                            if (oldNearEndMaxRowIndex.compareTo(nearEndMaxRowIndex) != 0 || oldNearEndSEC.value() != selectedSEC.value()) {
                                appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                        tm.getString("$MLCraftCommon.ADMOD_IN_MANUAL_ERR"));
                                return false;
                            }
                        } else {
                            if (oldNearEndRowIndex.compareTo(nearEndRowIndex) != 0 || oldNearEndMaxRowIndex.compareTo(nearEndMaxRowIndex) != 0
                                    || oldNearEndNoOfE1s.intValue() != selectedE1StepInteger.value() || oldNearEndSEC.value() != selectedSEC.value()) {
                                appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                        tm.getString("$MLCraftCommon.ADMOD_IN_MANUAL_ERR"));
                                return false;
                            }
                        }

                    }
                }

                AxxFormNode nearEndListOfE1Node;
                // POD terminals have no ListOfE1s form node, so the fragmented E1 check is skipped
                // for them.
                if (isPODTerminal(terminalMOID)) {
                    nearEndListOfE1Node = null;
                } else {
                    nearEndListOfE1Node = mlcfv.getModel().getNode("NearEndConfig.ListOfE1s");
                }
                if (nearEndListOfE1Node != null) {
                    // The double cast through Object is needed because the form container returns
                    // a type unrelated to the forms Attribute element at compile time.
                    no.dravivio.client.gui.forms.elements.Attribute listOfE1Attr = (no.dravivio.client.gui.forms.elements.Attribute) (Object) mlcfv
                            .getFormContainer().getComponent(nearEndListOfE1Node);
                    JComboBox<?> nearEndListOfE1ComBox = listOfE1Attr != null ? (JComboBox<?>) listOfE1Attr.getComponent() : null;
                    AxxTextField nearEndListOfE1TextField = nearEndListOfE1ComBox != null ? (AxxTextField) nearEndListOfE1ComBox.getEditor()
                            .getEditorComponent()
                            : null;

                    if (nearEndListOfE1Node != null && nearEndListOfE1Node.getValue() != null) {
                        nearEndBitArray = (AxxBitArray) nearEndListOfE1Node.getValue();
                    }
                    if (nearEndBitArray != null && nearEndListOfE1TextField != null) {
                        // Check if the near end list of E1s are valid
                        if (!nearEndListOfE1TextField.isContentValid()) {
                            String tribName = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
                            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                    tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new Object[]{"Selected " + tribName + "s"}));
                            return false;
                        }
                        // nearEndMaxNoOfE1s is the constraint id read above. It is still "0" if no
                        // E1 count was available, so the fragment check then runs against a size
                        // of 0.
                        nearEndFragmentedUsedE1Removed = manager.fragmentInterfaceInUseIsRemoved(terminalMOID, Long.parseLong(nearEndMaxNoOfE1s),
                                nearEndBitArray);
                    }

                }
            }
        }

        // FarEndInContact
        Boolean farEndInContact = nearEndAttrList.getAttribute("FarEndInContact").getBooleanValue();
        if (farEndInContact) {

            // A PT2020 far end skips every far end check and also all the checks that follow. The
            // near end flags collected above are then never reported.
            if (isFarendPT2020) {
                // don't check in far cap PT2020
                return true;
            }
            // Check that used E1/DS1 are not removed from the bit pipe.
            bitPipeSupported = farEndAttrList.getAttribute("BitPipeSupport");
            channelSpacingNotBitPipeSupported = farEndAttrList.getAttribute("ChannelSpacingNotBitpipeSupport");

            bitPipeSupportedBoolean = false;
            if (bitPipeSupported != null) {
                bitPipeSupportedBoolean = bitPipeSupported.getBooleanValue();
            }

            channelSpacingNotBitPipeSupportedBoolean = false;
            if (channelSpacingNotBitPipeSupported != null) {
                channelSpacingNotBitPipeSupportedBoolean = channelSpacingNotBitPipeSupported.getBooleanValue();
            }

            // check if the frame format is changed on far end
            Attribute farEndXpicAttr = farEndAttrList.getAttribute("Xpic");
            if (farEndXpicAttr != null && farEndXpicAttr.getValue() != null) {
                farEndXpic = farEndXpicAttr.getBooleanValue();
                
                boolean currentFarEndXpic = (Boolean) mgtServer.getAttribute(farEndAttrList.getMOID(), "Xpic");
                if (farEndXpic != currentFarEndXpic) {
                    farEndFrameFormatChanged = true;
                }
            } else {
                farEndXpic = false;
            }
            // Without far end bit pipe support, only the traffic capacity modulation is compared.
            // A null selection is ignored here.
            if (!bitPipeSupportedBoolean && !channelSpacingNotBitPipeSupportedBoolean) {
                AxxEnum selectedCapMod = (AxxEnum) farEndAttrList.getAttribute("TrafficCapMod").getValue();
                
                AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "TrafficCapMod");
                
                if (selectedCapMod != null) {
                    if (selectedCapMod.compareTo(currentCapMod) != 0) {
                        farEndFrameFormatChanged = true;
                    }                    
                }
                
            } else {

                MOID farEndTerminalMOID = (MOID) farEndAttrList.getAttribute("TerminalMOID").getValue();

                // the far end is skipped when no channel spacing is given
                boolean lazy = false;
                AxxEnum farEndSelectedChannelSpacing = (AxxEnum) farEndAttrList.getAttribute("ChannelSpacing").getValue();
                if (farEndSelectedChannelSpacing == null) {
                    lazy = true;
                }
                if (!lazy) {

                    farEndAdaptive = farEndAttrList.getAttribute("Adaptive").getBooleanValue();

                    // check if the frame format is changed on far end
                    boolean currentFarEndAdaptive = (Boolean) mgtServer.getAttribute(farEndAttrList.getMOID(), "Adaptive");
                    
                    if (farEndAdaptive != currentFarEndAdaptive) {
                        farEndFrameFormatChanged = true;
                    }
                    
                    // Capacity modulations are only compared when the adaptive setting is
                    // unchanged. A change of adaptive alone already marks the frame format as
                    // changed.
                    if (farEndAdaptive && currentFarEndAdaptive){
                        AxxEnum selectedCapMod = (AxxEnum) farEndAttrList.getAttribute("MinBitPipeCapacityModulation").getValue();
                        
                        AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "MinBitPipeCapacityModulation");
                        
                        if (selectedCapMod.compareTo(currentCapMod) != 0) {
                            farEndFrameFormatChanged = true;
                        }
                        
                        AxxEnum selectedMaxCapMod = (AxxEnum) farEndAttrList.getAttribute("MaxCapacityModulation").getValue();
                        AxxEnum currentMaxCapMod = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "MaxCapacityModulation");
                        
                        if (selectedMaxCapMod.compareTo(currentMaxCapMod) != 0) {
                            farEndFrameFormatChanged = true;
                        }
                    } else if (!farEndAdaptive && !currentFarEndAdaptive){
                        AxxEnum selectedCapMod = (AxxEnum) farEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
                        
                        AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "BitPipeCapacityModulation");
                        
                        if (selectedCapMod.compareTo(currentCapMod) != 0) {
                            farEndFrameFormatChanged = true;
                        }
                    }
                    
                    AxxEnum currentFarEndChannelSpacing = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "ChannelSpacing");
                    if (farEndSelectedChannelSpacing.compareTo(currentFarEndChannelSpacing) != 0) {
                        farEndFrameFormatChanged = true;
                    }

                    AxxEnum farEndSelectedCapMod = null;
                    if (!farEndAdaptive) {
                        farEndSelectedCapMod = (AxxEnum) farEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
                    } else {
                        farEndSelectedCapMod = (AxxEnum) farEndAttrList.getAttribute("MinBitPipeCapacityModulation").getValue();
                    }
                    AxxStepInteger farEndSelectedE1 = (AxxStepInteger) farEndAttrList.getAttribute("NumberOfE1").getValue();

                    // Check if the far end channel spacings are valid
                    farEndSelectedChannelSpacingIsInvalid = !((AxxEnumConstraint) farEndSelectedChannelSpacing.getConstraint())
                            .containsValue(farEndSelectedChannelSpacing.value());

                    // Check if the far end capacity modulation is valid
                    farEndSelectedCapModIsInvalid = !((AxxEnumConstraint) farEndSelectedCapMod.getConstraint()).containsValue(farEndSelectedCapMod
                            .value());

                    if (farEndAdaptive) {
                        // adaptive on
                        farEndSelectedSEC = (AxxEnum) farEndAttrList.getAttribute("SpectrumEfficiencyClass").getValue();
                        
                        AxxEnum currentFarEndSEC = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "SpectrumEfficiencyClass");
                        
                        if (farEndSelectedSEC.compareTo(currentFarEndSEC) != 0) {
                            farEndFrameFormatChanged = true;
                        }
                        
                        AxxEnum farEndSelectedMaxCapMod = (AxxEnum) farEndAttrList.getAttribute("MaxCapacityModulation").getValue();

                        farEndSelectedMaxCapModIsInvalid = !((AxxEnumConstraint) farEndSelectedMaxCapMod.getConstraint()).isValid(farEndSelectedMaxCapMod
                                .value());

                        farEndSelectedSECIsInvalid = ((AxxEnumConstraint) farEndSelectedSEC.getConstraint()).getLabels().length == 0 ? false
                                : !((AxxEnumConstraint) farEndSelectedSEC.getConstraint()).isValid(farEndSelectedSEC.value());
                        // get the rowIndex max of far end
                        farEndMaxRowIndex = manager.getRowIndex(farEndTerminalMOID, farEndXpic, farEndAdaptive, farEndSelectedChannelSpacing,
                                farEndSelectedMaxCapMod, farEndSelectedE1);

                    }
                    // Check if number of E1/DS1 of far end is greater than the amount supported by the bit pipe.
                    farEndSelectedNoOfE1sIsInvalid = farEndSelectedE1.value() > Integer.parseInt(farEndSelectedE1.getConstraint().getConstraintId())
                            || farEndSelectedE1.value() < 0;
                    farEndMaxNoOfE1s = farEndSelectedE1.getConstraint().getConstraintId();
                    // This mirrors the near end rule: without bit pipe support the far end E1
                    // count is forced to its maximum and never reported as invalid.
                    if (channelSpacingNotBitPipeSupportedBoolean) {
                        farEndSelectedE1.setValue(farEndMaxNoOfE1s);
                        farEndSelectedNoOfE1sIsInvalid = false;
                    }

                    // get farEnd rowIndex current value
                    farEndRowIndex = manager.getRowIndex(farEndTerminalMOID, farEndXpic, farEndAdaptive, farEndSelectedChannelSpacing,
                            farEndSelectedCapMod, farEndSelectedE1);

                    // determine if a far end interface in use is removed
                    farEndUsedE1Removed = manager.farEndInterfaceInUseIsRemoved(terminalMOID, farEndTerminalMOID, farEndSelectedE1);

                    // get adaptive manual mode
                    AxxEnum farEndManualMode = (AxxEnum) mgtServer.getAttribute(farEndTerminalMOID, "AdaptiveManualMode");
                    boolean farEndOldAdaptive = manager.getAdaptive(terminalMOID);
                    // Unlike the near end, the far end AdaptiveManualMode is read without catching
                    // AttributesOperationException. A node without it aborts validation with an
                    // exception.
                    if (farEndOldAdaptive && (farEndManualMode.value() == 3 || farEndManualMode.value() == 4)) {
                        Integer oldFarEndRowIndex = (Integer) mgtServer.getAttribute(farEndTerminalMOID, "RowIndex");
                        Integer oldFarEndMaxRowIndex = (Integer) mgtServer.getAttribute(farEndTerminalMOID, "MaxRowIndex");
                        Integer oldFarEndNoOfE1s = (Integer) mgtServer.getAttribute(farEndTerminalMOID, "DesiredNumberOfE1s");
                        AxxEnum oldFarEndSEC = (AxxEnum) mgtServer.getAttribute(farEndTerminalMOID, "SpectrumEfficiencyClass");
                        // farEndSelectedSEC keeps its empty default when the far end is not
                        // adaptive, and farEndMaxRowIndex keeps its default of 1.
                        if (oldFarEndRowIndex.compareTo(farEndRowIndex) != 0 || oldFarEndMaxRowIndex.compareTo(farEndMaxRowIndex) != 0
                                || oldFarEndNoOfE1s.intValue() != farEndSelectedE1.value() || oldFarEndSEC.value() != farEndSelectedSEC.value()) {
                            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                    tm.getString("$MLCraftCommon.ADMOD_IN_MANUAL_ERR"));
                            return false;
                        }
                    }

                    AxxFormNode farEndListOfE1Node;
                    if (isPODTerminal(farEndTerminalMOID)) {
                        farEndListOfE1Node = null;
                    } else {
                        farEndListOfE1Node = mlcfv.getModel().getNode("FarEndConfig.ListOfE1s");
                    }
                    // This repeats the FarEndInContact test of the enclosing branch, so it is
                    // always true here.
                    if (nearEndAttrList.getAttribute("FarEndInContact").getBooleanValue()) {
                        if (farEndListOfE1Node == null) {
                            farEndBitArray = null;
                        } else {
                            farEndBitArray = (AxxBitArray) farEndListOfE1Node.getValue();
                        }
                    }

                    if (farEndBitArray != null) {
                        no.dravivio.client.gui.forms.elements.Attribute listOfE1Attr = (no.dravivio.client.gui.forms.elements.Attribute) (Object) mlcfv
                                .getFormContainer().getComponent(farEndListOfE1Node);
                        // The casts are unguarded here, unlike the near end. A missing component
                        // or editor would throw instead of skipping the check.
                        JComboBox<?> farEndListOfE1ComBox = (JComboBox<?>) listOfE1Attr.getComponent();
                        AxxTextField farEndListOfE1TextField = (AxxTextField) farEndListOfE1ComBox.getEditor().getEditorComponent();
                        // Check if the far end list of E1s are valid
                        if (!farEndListOfE1TextField.isContentValid()) {
                            String tribName = (String) mgtServer.getAttribute(farEndAttrList.getMOID(), "TribName");
                            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                    tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new Object[]{"Selected " + tribName + "s"}));
                            return false;
                        }
                        // nearEndMaxNoOfE1s is the constraint value
                        farEndFragmentedUsedE1Removed = manager.fragmentInterfaceInUseIsRemoved(terminalMOID, Long.parseLong(nearEndMaxNoOfE1s),
                                farEndBitArray);
                    }

                }
            }
        }

        // Only the first failing check is reported. The order sets priority: channel spacing, SEC,
        // max, min and fixed capacity, then far end spacing and capacity, then E1 counts, then row
        // index.
        if (nearEndChannelSpacingIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_CHANNEL_SPACING_ERR"));
            return false;
        } else if (nearEndSelectedChannelSpacingIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_XPIC_CHANNEL_SPACING_ERR"));
            return false;
        } else if ((adaptive && nearEndSelectedSECIsInvalid) || farEndAdaptive && farEndSelectedSECIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_SEC_ERR"));
            return false;
        } else if ((adaptive && nearEndSelectedMaxCapModIsInvalid) || farEndAdaptive && farEndSelectedMaxCapModIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_MAX_CAPACITY_ERR"));
            return false;
        } else if ((adaptive && nearEndSelectedCapModIsInvalid) || farEndAdaptive && farEndSelectedCapModIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_MIN_CAPACITY_ERR"));
            return false;
        } else if (nearEndSelectedCapModIsInvalid) { // if not adaptive

            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_CAPACITY_ERR"));
            return false;
        } else if (farEndSelectedChannelSpacingIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_XPIC_CHANNEL_SPACING_ERR"));
            return false;
        } else if (farEndSelectedCapModIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_CAPACITY_ERR"));
            return false;
        } else if (nearEndSelectedNoOfE1sIsInvalid) {
            String tribName = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                    tm.getFormattedString("$MLCraftCommon.INVALID_NO_OF_TRIBS_ERR", new Object[]{tribName, nearEndMaxNoOfE1s}));
            return false;
        } else if (farEndSelectedNoOfE1sIsInvalid) {
            // The trib name comes from the near end MO for the far end error as well. Both ends of
            // a link carry the same trib type.
            String tribName = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                    tm.getFormattedString("$MLCraftCommon.INVALID_NO_OF_TRIBS_ERR", new Object[]{tribName, farEndMaxNoOfE1s}));
            return false;
        } else if (nearEndRowIndex == 0 || farEndRowIndex == 0) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.BIT_PIPE_NOT_VALID_ERR"));
            return false;
        }

        // A fragmented in-use removal takes precedence, so the user sees at most one removal
        // warning. Any non-zero answer cancels the save.
        if (nearEndFragmentedUsedE1Removed || farEndFragmentedUsedE1Removed) {
            String tribType = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
            // Any trib name other than "E1" is shown as a DS1.
            tribType = tribType.equals("E1") ? "an E1" : "a DS1";
            int res = appContext.showWarningDialog(tm.getFormattedString("$MLCraftCommon.BIT_PIPE_USED_E1_OR_DS1_REMOVED_WARN", new Object[]{tribType}),
                    tm.getString("$MLCraftCommon.RL_CONF_WARN"), 2);
            if (res != 0) {
                return false;
            }
        } else if (!nearEndFragmentedUsedE1Removed && !farEndFragmentedUsedE1Removed && (farEndUsedE1Removed || nearEndUsedE1Removed)) {
            String tribType = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
            tribType = tribType.equals("E1") ? "an E1" : "a DS1";
            int res = appContext.showWarningDialog(tm.getFormattedString("$MLCraftCommon.BIT_PIPE_USED_E1_OR_DS1_REMOVED_WARN", new Object[]{tribType}),
                    tm.getString("$MLCraftCommon.RL_CONF_WARN"), 2);
            if (res != 0) {
                return false;
            }
        }

        // The point-to-point capacity check runs only after all bit pipe checks and any removal
        // warnings have passed.
        if (!checkPtPCapacity(nearEndAttrList)) {
            return false;
        }

        // A frame format change may drop traffic. Only TN50 or later and CN12 or later nodes get
        // the confirmation, and other nodes save without asking.
        if (nearEndFrameFormatChanged || farEndFrameFormatChanged) {
            boolean isTN50OrLater = MMUUtil.isTN50OrLater(nearEndAttrList.getMOID());
            if (isTN50OrLater || MMUUtil.isCN12OrLater(nearEndAttrList.getMOID())) {
                int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.FRAME_FORMAT_CHANGED"), tm.getString("$MLCraftCommon.RL_CONF_WARN"), 0);
                if (res != 0) {
                    return false;
                }
            }
        }

        return true;

    }
}
