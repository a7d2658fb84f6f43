/*
 * Resolves incoming SNMP trap fields into managed-object identifiers and decodes trap timestamps
 * for the subclasses that map concrete traps. Each construction fills two shared static tables
 * that turn numeric probable-cause and alarm-type codes into text. getMOID turns an alarm's object
 * class and instance strings into a MOID by trying, in order, the NE itself, SOAM entries, special
 * interface kinds, the per-RID entity cache's interface and physical data, the module loaders and
 * the entPhysical name table, and finally a plain fallback. getNeTime and getNeTimeExt decode the
 * binary date-and-time octets of a trap: getNeTime reads the calendar fields, and getNeTimeExt
 * reads deciseconds and the UTC deviation.
 */
package com.ericsson.mlcraft.common.trap;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ByteUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.il.snmp.AbstractTrapMapper;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.Trap;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.query.Loader;
import no.dravivio.mgt.relation.RelationService;

/**
 * This class contains common methods.
 */
public abstract class MLNE_TrapMapper extends AbstractTrapMapper {

    /**
     * Shared translation manager; in the code shown it is used only by getNeTimeExt to fetch the
     * UTC deviation message pattern.
     */
    private static TranslationManager tm = TranslationManager.getInstance();
    
    /**
     * Defines the unit mapping when the alarm is issued from a network unit that
     * is not supported.
     */
    protected static final String UNIT_UNSUPPORTED_MOC = "unsupported";
    
    /**
     * Common log instance.
     * 
     * @see no.dravivio.common.Logger
     */
    protected static Logger log = Logger.getLogger();
    
    /**
     * Mapping of probable cause codes.
     */
    protected static HashMap<Integer, String> probableCauseTexts = new HashMap<Integer, String>();
    
    /**
     * Mapping of alarm types.
     */
    protected static HashMap<Integer, String> alarmTypeTexts = new HashMap<Integer, String>();
    
    
    /**
     * Creates a trap mapper with the given id and fills the probable cause and
     * alarm type mappings.
     */
    public MLNE_TrapMapper(String id) {
        // The two tables are static, so every instance of every subclass shares them. Each
        // constructor run puts the same pairs again, which replaces entries with equal values
        // rather than growing the maps.
        super(id);

        // ALARM_T Mapping (decimal values)
        probableCauseTexts.put(new Integer(0), "Indeterminate");
        // Codes are grouped into decimal ranges per category and are not contiguous. A code that
        // is not put here, such as 126 or 304, has no entry, so a HashMap.get on it yields null.
        probableCauseTexts.put(new Integer(1), "AlarmIndicationSignal");
        probableCauseTexts.put(new Integer(2), "CallSetupFailure");
        probableCauseTexts.put(new Integer(3), "DegradedSignal");
        probableCauseTexts.put(new Integer(4), "FarEndReceiverFailure");
        probableCauseTexts.put(new Integer(5), "FramingError");
        probableCauseTexts.put(new Integer(6), "LossOfFrame");
        probableCauseTexts.put(new Integer(7), "LossOfPointer");
        probableCauseTexts.put(new Integer(8), "LossOfSignal");
        probableCauseTexts.put(new Integer(9), "PayloadTypeMismatch");
        probableCauseTexts.put(new Integer(10), "TransmissionError");
        probableCauseTexts.put(new Integer(11), "RemoteAlarmInterface");
        probableCauseTexts.put(new Integer(12), "ExcessiveBitErrorRate");
        probableCauseTexts.put(new Integer(13), "PathTraceMismatch");
        probableCauseTexts.put(new Integer(14), "Unavailable");
        probableCauseTexts.put(new Integer(15), "SignalLabelMismatch");
        probableCauseTexts.put(new Integer(16), "LossOfMultiFrame");

        // EQPMNT_ERROR_T Mapping (decimal values)
        probableCauseTexts.put(new Integer(51), "BackPlaneFailure");
        probableCauseTexts.put(new Integer(52), "DataSetProblem");
        probableCauseTexts.put(new Integer(53), "EquipmentIdentifierDuplication");
        probableCauseTexts.put(new Integer(54), "ExternalIfDeviceProblem");
        probableCauseTexts.put(new Integer(55), "LineCardProblem");
        probableCauseTexts.put(new Integer(56), "MultiplexerProblem");
        probableCauseTexts.put(new Integer(57), "NeIdentifierDuplication");
        probableCauseTexts.put(new Integer(58), "PowerProblem");
        probableCauseTexts.put(new Integer(59), "ProcessorProblem");
        probableCauseTexts.put(new Integer(60), "ProtectionPathFailure");
        probableCauseTexts.put(new Integer(61), "ReceiverFailure");
        probableCauseTexts.put(new Integer(62), "ReplaceableUnitMissing");
        probableCauseTexts.put(new Integer(63), "ReplaceableUnitTypeMismatch");
        probableCauseTexts.put(new Integer(64), "SynchronisationSourceMismatch");
        probableCauseTexts.put(new Integer(65), "TerminalProblem");
        probableCauseTexts.put(new Integer(66), "TimingProblem");
        probableCauseTexts.put(new Integer(67), "TransmitterFailure");
        probableCauseTexts.put(new Integer(68), "TrunkCardProblem");
        probableCauseTexts.put(new Integer(69), "ReplaceableUnitProblem");

        // ENVR_T Definition (decimal values)
        probableCauseTexts.put(new Integer(101), "AirCompressorFailure");
        probableCauseTexts.put(new Integer(102), "AirConditioningFailure");
        probableCauseTexts.put(new Integer(103), "AirDryerFailure");
        probableCauseTexts.put(new Integer(104), "BatteryDischarging");
        probableCauseTexts.put(new Integer(105), "BatteryFailure");
        probableCauseTexts.put(new Integer(106), "CommercialPowerFailure");
        probableCauseTexts.put(new Integer(107), "CoolingFanFailure");
        probableCauseTexts.put(new Integer(108), "EngineFailure");
        probableCauseTexts.put(new Integer(109), "FireDetectorFailure");
        probableCauseTexts.put(new Integer(110), "FuseFailure");
        probableCauseTexts.put(new Integer(111), "GeneratorFailure");
        probableCauseTexts.put(new Integer(112), "LowBatteryThreshold");
        probableCauseTexts.put(new Integer(113), "PumpFailure");
        probableCauseTexts.put(new Integer(114), "RectifierFailure");
        probableCauseTexts.put(new Integer(115), "RectifierHighVoltage");
        probableCauseTexts.put(new Integer(116), "RectifierLowVoltage");
        probableCauseTexts.put(new Integer(117), "VentilationSystemFailure");
        probableCauseTexts.put(new Integer(118), "EnclosureDoorOpen");
        probableCauseTexts.put(new Integer(119), "ExplosiveGas");
        probableCauseTexts.put(new Integer(120), "Fire");
        probableCauseTexts.put(new Integer(121), "Flood");
        probableCauseTexts.put(new Integer(122), "HighHumidity");
        probableCauseTexts.put(new Integer(123), "HighTemperature");
        probableCauseTexts.put(new Integer(124), "HighWind");
        probableCauseTexts.put(new Integer(125), "IceBuildUp");
        probableCauseTexts.put(new Integer(127), "LowFuel");
        probableCauseTexts.put(new Integer(128), "LowHumidity");
        probableCauseTexts.put(new Integer(129), "LowCablePressure");
        probableCauseTexts.put(new Integer(130), "LowTemperature");
        probableCauseTexts.put(new Integer(131), "LowWater");
        probableCauseTexts.put(new Integer(132), "Smoke");
        probableCauseTexts.put(new Integer(133), "ToxicGas");

        // ProcessingErrorAlarm (decimal values)
        probableCauseTexts.put(new Integer(151), "StorageCapacityProblem");
        probableCauseTexts.put(new Integer(152), "MemoryMismatch");
        probableCauseTexts.put(new Integer(153), "CorruptData");
        probableCauseTexts.put(new Integer(154), "OutOfCPUCycles");
        probableCauseTexts.put(new Integer(155), "SoftwareEnvironmentProblem");
        probableCauseTexts.put(new Integer(156), "SoftwareDownloadFailure");

        // QOS_ALRM_T Definition
        probableCauseTexts.put(new Integer(301), "AdapterError");
        probableCauseTexts.put(new Integer(302), "ApplicationSubsystemFailure");
        probableCauseTexts.put(new Integer(303), "BandwidthReduced");
        probableCauseTexts.put(new Integer(305), "CommunicationsProtocolError");
        probableCauseTexts.put(new Integer(306), "CommunicationsSubsystemFailure");
        probableCauseTexts.put(new Integer(307), "ConfigurationOrCustomizationError");
        probableCauseTexts.put(new Integer(308), "Congestion");
        probableCauseTexts.put(new Integer(310), "CpuCyclesLimitExceeded");
        probableCauseTexts.put(new Integer(311), "DataSetOrModemError");
        probableCauseTexts.put(new Integer(313), "DTEDCEInterfaceError");
        probableCauseTexts.put(new Integer(315), "EquipmentMalfunction");
        probableCauseTexts.put(new Integer(316), "ExcessiveVibration");
        probableCauseTexts.put(new Integer(317), "FileError");
        probableCauseTexts.put(new Integer(321), "HeatingOrVentilationOrCoolingSystemProblem");
        probableCauseTexts.put(new Integer(322), "HumidityUnacceptable");
        probableCauseTexts.put(new Integer(323), "InputOutputDeviceError");
        probableCauseTexts.put(new Integer(324), "InputDeviceError");
        probableCauseTexts.put(new Integer(325), "LANError");
        probableCauseTexts.put(new Integer(326), "LeakDetected");
        probableCauseTexts.put(new Integer(327), "LocalNodeTransmissionError");
        probableCauseTexts.put(new Integer(330), "MaterialSupplyExhausted");
        probableCauseTexts.put(new Integer(332), "OutOfMemory");
        probableCauseTexts.put(new Integer(333), "OuputDeviceError");
        probableCauseTexts.put(new Integer(334), "PerformanceDegraded");
        probableCauseTexts.put(new Integer(336), "PressureUnacceptable");
        probableCauseTexts.put(new Integer(339), "QueueSizeExceeded");
        probableCauseTexts.put(new Integer(340), "ReceiveFailure");
        probableCauseTexts.put(new Integer(342), "RemoteNodeTransmissionError");
        probableCauseTexts.put(new Integer(343), "ResourceAtOrNearingCapacity");
        probableCauseTexts.put(new Integer(344), "ResponseTimeExcessive");
        probableCauseTexts.put(new Integer(345), "RetransmissionRateExcessive");
        probableCauseTexts.put(new Integer(346), "SoftwareError");
        probableCauseTexts.put(new Integer(347), "SoftwareProgramAbnormallyTerminated");
        probableCauseTexts.put(new Integer(348), "SoftwareProgramError");
        probableCauseTexts.put(new Integer(350), "TemperatureUnacceptable");
        probableCauseTexts.put(new Integer(351), "ThresholdCrossed");
        probableCauseTexts.put(new Integer(353), "ToxicLeakDetected");
        probableCauseTexts.put(new Integer(354), "TransmitFailure");
        probableCauseTexts.put(new Integer(356), "UnderlyingResourceUnavailable");
        probableCauseTexts.put(new Integer(357), "VersionMismatch");

        // SECURITY_ALARM_T Mapping (decimal values)
        probableCauseTexts.put(new Integer(401), "AuthenticationFailure");
        probableCauseTexts.put(new Integer(402), "BreachOfConfidentiality");
        probableCauseTexts.put(new Integer(403), "CableTamper");
        probableCauseTexts.put(new Integer(404), "DelayedInformation");
        probableCauseTexts.put(new Integer(405), "DenialOfService");
        probableCauseTexts.put(new Integer(406), "DuplicateInformation");
        probableCauseTexts.put(new Integer(407), "InformationMissing");
        probableCauseTexts.put(new Integer(408), "InformationModificationDetected");
        probableCauseTexts.put(new Integer(409), "InformationOutOfSequence");
        probableCauseTexts.put(new Integer(410), "IntrusionDetection");
        probableCauseTexts.put(new Integer(411), "KeyExpired");
        probableCauseTexts.put(new Integer(412), "NonRepudiationFailure");
        probableCauseTexts.put(new Integer(413), "OutOfHoursActivity");
        probableCauseTexts.put(new Integer(414), "OutOfService");
        probableCauseTexts.put(new Integer(415), "ProceduralError");
        probableCauseTexts.put(new Integer(416), "UnauthorizedAccessAttempt");
        probableCauseTexts.put(new Integer(417), "UnexpectedInformation");
        probableCauseTexts.put(new Integer(418), "UnspecifiedReason");

        // Bts
        probableCauseTexts.put(new Integer(501), "AbisToBTSInterfaceFailure");
        probableCauseTexts.put(new Integer(502), "AbisToTRXInterfaceFailure");
        probableCauseTexts.put(new Integer(503), "AntennaProblem");
        probableCauseTexts.put(new Integer(504), "BatteryBreakdown");
        probableCauseTexts.put(new Integer(505), "BatteryChargingFault");
        probableCauseTexts.put(new Integer(506), "ClockSynchronisationProblem");
        probableCauseTexts.put(new Integer(507), "CombinerProblem");
        probableCauseTexts.put(new Integer(508), "DiskProblem");
        probableCauseTexts.put(new Integer(510), "ExcessiveReceiverTemperature");
        probableCauseTexts.put(new Integer(511), "ExcessiveTransmitterOutputPower");
        probableCauseTexts.put(new Integer(512), "ExcessiveTransmitterTemperature");
        probableCauseTexts.put(new Integer(513), "FrequencyHoppingDegraded");
        probableCauseTexts.put(new Integer(514), "FrequencyHoppingFailure");
        probableCauseTexts.put(new Integer(515), "FrequencyRedefinitionFailed");
        probableCauseTexts.put(new Integer(516), "LineInterfaceFailure");
        probableCauseTexts.put(new Integer(517), "LinkFailure");
        probableCauseTexts.put(new Integer(518), "LossOfSynchronisation");
        probableCauseTexts.put(new Integer(519), "LostRedundancy");
        probableCauseTexts.put(new Integer(520), "MainsBreakdownWithBatteryBackUp");
        probableCauseTexts.put(new Integer(521), "MainsBreakdownWithoutBatteryBackUp");
        probableCauseTexts.put(new Integer(522), "PowerSupplyFailure");
        probableCauseTexts.put(new Integer(523), "ReceiverAntennaFault");
        probableCauseTexts.put(new Integer(525), "ReceiverMulticouplerFailure");
        probableCauseTexts.put(new Integer(526), "ReducedTransmitterOutputPower");
        probableCauseTexts.put(new Integer(527), "SignalQualityEvaluationFault");
        probableCauseTexts.put(new Integer(528), "TimeslotHardwareFailure");
        probableCauseTexts.put(new Integer(529), "TransceiverProblem");
        probableCauseTexts.put(new Integer(530), "TranscoderProblem");
        probableCauseTexts.put(new Integer(531), "TranscoderOrRateAdapterProblem");
        probableCauseTexts.put(new Integer(532), "TransmitterAntennaFailure");
        probableCauseTexts.put(new Integer(533), "TransmitterAntennaNotAdjusted");
        probableCauseTexts.put(new Integer(535), "TransmitterLowVoltageOrCurrent");
        probableCauseTexts.put(new Integer(536), "TransmitterOffFrequency");

        // From here on the codes continue past 536 in the same table without a category heading.
        // They are looked up exactly like the codes above.
        probableCauseTexts.put(new Integer(537), "DatabaseInconsistency");
        probableCauseTexts.put(new Integer(538), "FileSystemCallUnsuccessful");
        probableCauseTexts.put(new Integer(539), "InputParameterOutOfRange");
        probableCauseTexts.put(new Integer(540), "InvalidParameter");
        probableCauseTexts.put(new Integer(541), "InvalidPointer");
        probableCauseTexts.put(new Integer(542), "MessageNotExpected");
        probableCauseTexts.put(new Integer(543), "MessageNotInitialised");
        probableCauseTexts.put(new Integer(544), "MessageOutOfSequence");
        probableCauseTexts.put(new Integer(545), "SystemCallUnsuccessful");
        probableCauseTexts.put(new Integer(546), "TimeoutExpired");
        probableCauseTexts.put(new Integer(547), "VariableOutOfRange");
        probableCauseTexts.put(new Integer(548), "WatchDogTimerExpired");

        probableCauseTexts.put(new Integer(549), "CoolingSystemFailure");
        probableCauseTexts.put(new Integer(550), "ExternalEquipmentFailure");
        probableCauseTexts.put(new Integer(551), "ExternalPowerSupplyFailure");
        probableCauseTexts.put(new Integer(552), "ExternalTransmissionDeviceFailure");

        probableCauseTexts.put(new Integer(561), "ReducedAlarmReporting");
        probableCauseTexts.put(new Integer(562), "ReducedEventReporting");
        probableCauseTexts.put(new Integer(563), "ReducedLoggingCapability");
        probableCauseTexts.put(new Integer(564), "SystemResourcesOverload");
        probableCauseTexts.put(new Integer(565), "BroadcastChannelFailure");
        probableCauseTexts.put(new Integer(566), "ConnectionEstablishmentError");
        probableCauseTexts.put(new Integer(567), "InvalidMessageReceived");
        probableCauseTexts.put(new Integer(568), "InvalidMSUReceived");

        probableCauseTexts.put(new Integer(569), "LAPDLinkProtocolFailure");
        probableCauseTexts.put(new Integer(570), "LocalAlarmIndication");
        probableCauseTexts.put(new Integer(571), "RemoteAlarmIndication");
        probableCauseTexts.put(new Integer(572), "RoutingFailure");
        probableCauseTexts.put(new Integer(573), "SS7ProtocolFailure");
        // Code 574 has the same text as code 10, so the text alone does not identify the code.
        probableCauseTexts.put(new Integer(574), "TransmissionError");

        // ALARM_TYPE_T
        alarmTypeTexts.put(new Integer(0), "unknown");
        // Alarm types live in their own map, and their keys are independent of the probable-cause
        // keys. For example, 10 is processingErrorAlarm here but TransmissionError in
        // probableCauseTexts.
        alarmTypeTexts.put(new Integer(1), "attributeValueChange");
        alarmTypeTexts.put(new Integer(2), "communicationAlarm");
        alarmTypeTexts.put(new Integer(3), "environmentalAlarm");
        alarmTypeTexts.put(new Integer(4), "equipmentAlarm");
        alarmTypeTexts.put(new Integer(6), "objectCreation");
        alarmTypeTexts.put(new Integer(7), "objectDeletion");
        alarmTypeTexts.put(new Integer(10), "processingErrorAlarm");
        alarmTypeTexts.put(new Integer(11), "qualityOfServiceAlarm");
        alarmTypeTexts.put(new Integer(15), "integrityViolation");
        alarmTypeTexts.put(new Integer(16), "operationalViolation");
        alarmTypeTexts.put(new Integer(17), "physicalViolation");
        alarmTypeTexts.put(new Integer(18), "securityServiceViolation");
        alarmTypeTexts.put(new Integer(19), "timeDomainViolation");
        alarmTypeTexts.put(new Integer(20), "stateChange");
    }
    
    /**
     * Gets the {@link ManagementServer} instance.
     * 
     * @return ManagementServer active instance
     */
    protected ManagementServer getManagementServer() {
        // The locator is queried on every call and the result is not kept, so each getMOID lookup
        // fetches the server again.
        ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", true);
        return server;
    }
    
    /**
     * Gets the {@link RelationService} instance.
     * 
     * @return RelationService active instance
     */
    protected RelationService getRelationService() {
        // Looked up afresh on each call, in the same way as getManagementServer.
        ServiceLocator locator = ServiceLocator.getInstance();
        RelationService service = (RelationService) locator.lookup("RelationService", true);
        return service;
    }

    /**
     * Gets the list of SNMP OIDs this TrapMapper service is listening on.
     * 
     * @return String Array of Traps
     */
    public abstract String[] getTrapOIDs();
    
    /**
     * Returns the MOID to be used with NE-Logrecs and alarms
     */
    protected MOID getMOID(String moc, String moi, RID rid, Integer probCause) {
        // Stays null until one of the lookups below matches. If none match, the fallback at the
        // end builds a MOID from moc and moi.
        MOID retVal = null;

        // check if the moc is the product name of the NE itself
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rid));
        // getSysDescr returns null when the attribute read throws. moc.equals(null) is then false,
        // so the lookup simply goes on.
        if (moc.equals(getSysDescr(neMoid))) {
            return neMoid;

        }

        // The entity cache is per RID. When it is null, every specific mapping below is skipped
        // and only the final fallback MOID is produced.
        MLNE_EntityCacheIf cache = MLNE_EntityCache.instance(rid);
        if (cache != null) {

            // check soam alarms!
            if ( moi.contains("-") || moi.contains("MEP") || moc.equals("Session") ) {
                MOID soamAlarmMoid = null;

                // drop the last comma separated part of the moi and join the rest with '_'
                if ( moi.contains(",") &&  moi.length() > moi.lastIndexOf(",")){
                	moi = moi.substring(0, moi.lastIndexOf(","));
                    moi = moi.replaceAll(",", "_");
                }

                // LAN and WAN are matched case-insensitively, while Session and MEP are matched
                // exactly. Any other moc leaves soamAlarmMoid null and falls through to the checks
                // below with the rewritten moi.
                if ( moc.equalsIgnoreCase("LAN") ){
                    soamAlarmMoid = new MOID("com.ericsson.mlne.im.fa.soam.SOAMLanAlarmEntry", moc + ":"
                            + moi, rid);
                } else if ( moc.equalsIgnoreCase("WAN") ){
                    soamAlarmMoid = new MOID("com.ericsson.mlne.im.fa.soam.SOAMWanAlarmEntry", moc + ":"
                            + moi, rid);
                } else if ( moc.equals("Session")){
                    soamAlarmMoid = new MOID("com.ericsson.mlne.im.fa.soam.SOAMPMSessionEntry", moc + ":"
                            + moi, rid);
                } else if ( "MEP".equals(moc)){
                    soamAlarmMoid = new MOID("com.ericsson.mlne.im.fa.soam.SOAMMEPAlarmEntry", moc + ":"
                            + moi, rid);
                }

                if (soamAlarmMoid != null) {
                    try {
                        // When no bean matches, one is created so the alarm has an object to
                        // attach to. Operation and MBean exceptions are only logged, and the MOID
                        // is returned whether or not creation succeeded.
                        MOIDList soamAlarmList = MgtUtil.getInstance().getMgtService().queryMBeans(soamAlarmMoid);
                        if (soamAlarmList.size() == 0) {
                            MgtUtil.getInstance().getMgtService().create(soamAlarmMoid, null, null);
                        }
                    }
                    catch (OperationException e) {
                        log.warn(e);
                    } catch (MBeanException e) {
                        log.warn(e);
                    }
                    return soamAlarmMoid;
                }
            }

            // check if IMA Link
            if (moc.equals("IMA Link")) {
                // An IMA Link is located through the E1 interface with the same moi, and its MOID
                // is keyed by that interface's index. If the E1 entry is missing, null is returned
                // and the final fallback is not reached.
                MLNE_IfInfo ifInfo = cache.getIfInfo("E1", moi);
                if (ifInfo != null) {
                    return new MOID("com.ericsson.mlne.im.common.interfaces.IMA_Link", moc + ":"
                            + ifInfo.getIdx(), rid);
                }
                else {
                    return null;
                }
            }

            // check if ATM with probable cause 10, resolved through the E1 interface
            if (moc.equals("ATM") && probCause != null && probCause.intValue() == 10) {
                MLNE_IfInfo ifInfo = cache.getIfInfo("E1", moi);
                if (ifInfo != null) {
                    return new MOID("com.ericsson.mlne.im.common.interfaces.ATM", moc + ":"
                            + ifInfo.getIdx(), rid);
                }
                else {
                    return null;
                }
            }

            // check LAG
            if (moc.equals("LAG")) {
                // These kinds are built directly without any query. LAG joins moc and moi with a
                // colon, while HDLC, IM Group and PPP join them with a space.
                return new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAG", moc + ":" + moi, rid);
            }

            // check HDLC
            if (moc.equals("HDLC")) {
                return new MOID("com.ericsson.mlne.im.common.interfaces.HDLC", moc + " " + moi, rid);
            }

            // check Bridge
            if (moc.equals("IM Group")) {
                return new MOID("com.ericsson.mlne.im.common.interfaces.Bridge", moc + " " + moi, rid);
            }

            // convert the PT radio channel moi to the rack/slot/pos form
            if (moc.equals("PT Radio Channel")) {
                // The moi is rewritten into rack/slot/pos form before the PPP check and the cache
                // lookups. The interface, physical and fallback steps therefore all see the
                // rewritten value.
                moi = resolvePtMocMoi(moi);
            }

            // PPP
            if (moc.equals("PPP")) {
                return new MOID("com.ericsson.mlne.im.common.interfaces.PPP", moc + " " + moi, rid);
            }

            // General interface lookup keyed by moc and the possibly rewritten moi. The bean is
            // searched for under the cached moc plus ":" plus the cached index.
            MLNE_IfInfo ifInfo = cache.getIfInfo(moc, moi);
            if (ifInfo != null) {

                // Bonding and RL-IME interfaces are queried under their own bean classes and every
                // other interface under the generic Interface class. The first match is taken, and
                // an empty result leaves retVal null for the physical lookup.
                if (moc.equals("BONDING IF")) {
                    MOID searchMoid = new MOID(
                            "com.ericsson.mlne.im.app.rl.rlv4.logical.bonding.RadioLinkBonding",
                            ifInfo.getMoc() + ":" + ifInfo.getIdx(), rid);
                    MOIDList mList = getManagementServer().queryMBeans(searchMoid);
                    if (mList.size() > 0) {
                        retVal = mList.get(0);
                    }

                }
                else if (moc.equals("RL-IME")) {
                    MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", ifInfo
                            .getMoc()
                            + ":" + ifInfo.getIdx(), rid);
                    MOIDList mList = getManagementServer().queryMBeans(searchMoid);
                    if (mList.size() > 0) {
                        retVal = mList.get(0);
                    }

                }
                else {
                    MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface",
                            ifInfo.getMoc() + ":" + ifInfo.getIdx(), rid);
                    MOIDList mList = getManagementServer().queryMBeans(searchMoid);
                    if (mList.size() > 0) {
                        retVal = mList.get(0);
                    }
                }

            }

            if (retVal == null) {
                // Physical lookup, tried only when no interface bean was found.
                MLNE_PhysInfo phy = cache.getPhysInfo(moc, moi);
                if (phy == null) {

                    log.debug("physinfo is null, moc:" + moc + " and moi:" + moi);

                    // Ask the module loaders which class this MOC maps to
                    Loader[] loaderList = this.getSnmpResource().getLoaderManager().getLoaderFor(
                            "com.ericsson.mlne.im.common.physical.Module");
                    for (int loaderCounter = 0; loaderCounter < loaderList.length; loaderCounter++) {
                        Loader loader = loaderList[loaderCounter];
                        if (loader instanceof MLNE_Loader) {
                            MLNE_Loader neLoader = (MLNE_Loader) loader;
                            // Ask the loader what MOC this MOC should map to
                            String classname = neLoader.findClass(moc);
                            if (classname != null) {
                                // name the MOI after the simple class name, '_' replaced by ' '
                                String moduleName = classname.substring(classname.lastIndexOf(".") + 1)
                                        .replace("_", " ");
                                retVal = new MOID(classname, moduleName + " " + moi, rid);
                                break;
                            }
                        }
                    }
                    if (retVal == null) {
                        // Not found yet. Look the moi up among the entity names as a sub-slot.
                        SnmpTable entPhysTable = EntPhysicalCacheManager.getInstance()
                                .getEntPhysicalTable(false);

                        // Column 0 of the index table lines up row by row with column 3 of the
                        // data table, which holds the entity names compared below.
                        List<?> entPhysIndexes = entPhysTable.getIndexTable().getColumn(0);

                        for (int i = 0; i < entPhysTable.getRowCount(); i++) {

                            String entPhysName = (String) entPhysTable.getColumn(3).get(i);

                            // Only an exact name match counts, and the first matching row wins.
                            // That row's index becomes the Sub-slot MOID, for example "Sub-slot:"
                            // followed by that index.
                            if (moi.compareTo(entPhysName) == 0) {

                                String index = (String) entPhysIndexes.get(i);
                                retVal = new MOID("com.ericsson.mlne.im.common.physical.SubSlot",
                                        "Sub-slot:" + index, rid);
                                break;
                            }
                        }
                    }
                }
                else {
                    String baseClass = null;
                    // The cached physical class selects the bean class to search, and classes 6, 7
                    // and 9 all search Module. Any class not listed leaves baseClass null, so the
                    // final fallback applies.
                    switch (phy.getPhyClass()) {
                        case 3:
                            baseClass = "com.ericsson.mlne.im.barebone.chassis.Chassis";
                            break;
                        case 4:
                            baseClass = "com.ericsson.mlne.im.barebone.backplane.Backplane";
                            break;
                        case 5:
                            baseClass = "com.ericsson.mlne.im.common.physical.Slot";
                            break;
                        case 6:
                            baseClass = "com.ericsson.mlne.im.common.physical.Module";
                            break;
                        case 7:
                            baseClass = "com.ericsson.mlne.im.common.physical.Module";
                            break;
                        case 9:
                            baseClass = "com.ericsson.mlne.im.common.physical.Module";
                            break;
                        case 10:
                            baseClass = "com.ericsson.mlne.im.common.physical.Port";
                            break;
                        default:
                            break;
                    }
                    if (baseClass != null) {
                        MOID searchMoid = new MOID(baseClass, phy.getMoc() + ":" + phy.getIdx(), rid);
                        MOIDList mList = getManagementServer().queryMBeans(searchMoid);

                        if (mList.size() > 0) {
                            retVal = mList.get(0);
                        }
                        else {
                            // Safety net for the external fan unit
                            if (phy.getPhyClass() == 7) {
                                // Check if fan exists
                                MOID searchMoidFau = new MOID(
                                        "com.ericsson.mlne.im.barebone.fan.FAU_External", phy
                                                .getMoc()
                                                + ":" + phy.getIdx(), rid);
                                MOIDList mListFau = getManagementServer()
                                        .queryMBeans(searchMoidFau);
                                if (mListFau.size() > 0) {
                                    retVal = mListFau.get(0);
                                }
                            }
                        }
                    }
                }
            }

        }

        // The fallback uses an empty class name and joins moc and moi with a space, so a MOID is
        // always returned from this point.
        if (retVal == null) {
            retVal = new MOID("", moc + " " + moi, rid);

        }

        return retVal;
    }

    /**
     * Reads the NE's ProdName attribute through its toString. Operation and MBean exceptions are
     * logged and null is returned, which makes the caller's equals check fail.
     */
    private String getSysDescr(MOID neMoid) {
        String sysDescr = null;
        try {
            sysDescr = getManagementServer().getAttribute(neMoid, "ProdName").toString();
        }
        catch (OperationException e) {
            log.error(e);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        return sysDescr;
    }

    /**
     * Returns the first SnmpResource among the container's managed resources. It returns null when
     * the collection is null or holds none.
     */
    private SnmpResource getSnmpResource() {
        MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer",
                false);
        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null) {
            for (Iterator<ManagedResource> iterator = resources.iterator(); iterator.hasNext();) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }

            }

        }
        return null;
    }

    /*
     * Returns the NE the given MOID belongs to.
     */
    protected MOID getAggregation(MOID m) {
        // Delegates to the same NE lookup that getMOID uses for its first check.
        return IMUtil.getInstance().getNe(m);

    }

    // Changes the moi into "rack/slot/pos (PT Radio Channel <moi>)", where slot and pos
    // are taken from the part of the moi before the first '/'
    private String resolvePtMocMoi(String moi) {

        // Only the part before the first '/' is parsed. For example, "1203/5" gives r = "1203",
        // slot 12 - 1 = 11 and pos 3, so the result is "1/11/3 (PT Radio Channel 1203/5)".
        String[] splitMoi = moi.split("/"); // splits string on '/'
        String r = splitMoi[0];

        int rack = 1;
        // The last two characters of r are the position, and everything before them is the
        // one-based slot. r therefore needs at least three decimal digits, or parsing throws.
        int slot = Integer.parseInt(r.substring(0, r.length() - 2), 10);
        slot--; // slots start with zero
        int pos = Integer.parseInt(r.substring(r.length() - 2), 10);

        String connectedLAN = rack + "/" + slot + "/" + pos;

        String mocMoi = connectedLAN + " (PT Radio Channel " + moi + ")";
        return mocMoi;
    }

    /**
     * Decodes the first six fields of a binary date-and-time value: a two-byte big-endian year,
     * then month, day, hour, minute and second bytes. The result is epoch milliseconds in the
     * JVM's default time zone.
     */
    protected long getNeTime(byte[] data) {
        Calendar c;
        String hex;
        String hYear;
        int year;
        String hMonth;
        int month;
        String hDay;
        int day;
        String hHour;
        int hour;
        String hMin;
        int min;
        String hSec;
        int sec;

        // The substring offsets assume each byte takes two hex digits followed by one separator
        // character. Byte n therefore starts at offset 3 * n.
        hex = ByteUtil.toHexString(data);

        // The first two bytes are joined into one 16-bit value. For example, bytes 0x01 and 0x02
        // give "0102", which is 258.
        hYear = hex.substring(0, 2) + hex.substring(3, 5);
        year = Integer.parseInt(hYear, 16);
        hMonth = hex.substring(6, 8);
        month = Integer.parseInt(hMonth, 16);
        hDay = hex.substring(9, 11);
        day = Integer.parseInt(hDay, 16);
        hHour = hex.substring(12, 14);
        hour = Integer.parseInt(hHour, 16);
        hMin = hex.substring(15, 17);
        min = Integer.parseInt(hMin, 16);
        hSec = hex.substring(18, 20);
        sec = Integer.parseInt(hSec, 16);
        // Calendar.getInstance starts from the current instant in the default zone. The month is
        // reduced by one because Calendar months count from zero.
        c = Calendar.getInstance();
        // Milliseconds are cleared here because set() leaves that field alone. Without this, the
        // current instant's milliseconds would leak into the result.
        c.clear(Calendar.MILLISECOND);
        c.set(year, month - 1, day, hour, min, sec);

        long neTime = c.getTimeInMillis();

        return neTime;
    }

    /**
     * Gets the neTime extended value. It is the additional information to the NE time.
     * 
     * @param data the byte array that contains additional NE Time information
     * @return Map<String, String> <b>NativeValues</b> as key and String data
     */
    protected Map<String, String> getNeTimeExt(byte[] data) {

        // Builds a single-entry map under the key "NativeValues". It always holds the deciseconds
        // and, when the array is long enough, an '&' and the formatted UTC deviation.
        HashMap<String, String> nativeValuesMap = new HashMap<String, String>();
        String nativeValues = new String();

        // Add deciseconds
        int deciSeconds = (int) data[7];
        nativeValues += deciSeconds;

        // Add UTC deviation value
        if (data.length >= 11) {
            char sign = (char) data[8];
            // The calendar keeps today's date and current seconds, and only the hour and minute
            // are replaced. The Date passed on therefore carries just the deviation as a time of
            // day.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, data[9]);
            c.set(Calendar.MINUTE, data[10]);

            Object[] arg = { new Character(sign), new Date(c.getTimeInMillis()) };
            // The sign and that Date are inserted into the translated pattern. For example,
            // deciseconds 5 and a formatted deviation D produce "5&D".
            String localTime = MessageFormat.format(tm
                    .getString("$MLCraftCommon.UTC_DEVIATION_FORMAT"), arg);
            nativeValues = nativeValues + "&" + localTime;
        }
        nativeValuesMap.put("NativeValues", nativeValues);
        return nativeValuesMap;
    }

    /**
     * The base class resolves nothing and returns null for every bean class, trap and RID.
     * Subclasses can override this protected method to supply a source MOID.
     */
    protected MOID resolveSource(String beanClass, Trap trap, RID rid) {
        return null;
    }
}
