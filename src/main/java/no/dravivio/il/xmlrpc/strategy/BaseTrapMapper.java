/*
 * Turns the attribute list of an incoming trap into one of several platform notification kinds:
 * alarm, event, protection switch, or object creation, deletion and attribute change. Each public
 * mapper takes a fresh sequence number from the shared SequenceNumberGenerator. It reads fixed
 * attribute names from the MoAttributeList and turns numeric codes into text through inherited
 * resolve helpers and lookup tables. It then stamps both the NE time and the current EMS time. The
 * alarm, event and protection-switch mappers also attach an equipment-root MOID and the
 * NativeValues text built by getNativeValues.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.xmlrpc.AbstractNotificationMapper;
import no.dravivio.il.xmlrpc.XmlRpcNotificationData;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.AlarmNotificationFactory;
import no.dravivio.mgt.notification.EventNotification;
import no.dravivio.mgt.notification.LayerRate;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.OCNotification;
import no.dravivio.mgt.notification.ODNotification;
import no.dravivio.mgt.notification.ProtectionSwitchNotification;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.Severity;

/**
 * Mapping Class for notification Forwarding
 * 
 */
public class BaseTrapMapper extends AbstractNotificationMapper{

    private static Logger logger = Logger.getLogger();

    
    protected XmlRpcNotificationData dataHolder = null;
    
    
    public BaseTrapMapper(String contId){
        super(contId);
    }
    
    /**
     * Maps an alarm entry to an alarm notification.
     */
    public Notification mapAlarmEntry(MoAttributeList notifAtts, String rootClazz)
    {
        // Each call draws the next number from the shared generator, so a mapping that throws
        // further down has still used up a number.
        long seqNr = SequenceNumberGenerator.getInstance().getSequnceNumber();

        MOID source = (MOID) notifAtts.getValue("Source"); 
        MOID refere = (MOID) notifAtts.getValue("Reference"); 

        Integer severityV = (Integer) notifAtts.getAttribute("Severity").getValue();
        Integer probCause = (Integer)  notifAtts.getAttribute("ProbableCause").getValue();

        Severity severity = resolveSeverity(severityV);
        String   cause    = resolveProbCause(probCause);   

        String   almId = resolveAlarmId(probCause);   
        
        // The equipment-root MOID pairs the caller's root class with the fixed id "eqroot" and the
        // source's resource id, so all notifications from one resource point at the same root.
        MOID   neRoot       = new MOID(rootClazz, "eqroot", source.getResourceId());
        String probCauseQ   = (String) notifAtts.getAttribute("ProbableCauseQualifier").getValue();
        String addTxt       = (String) notifAtts.getAttribute("AdditionalText").getValue();
        Date   neTs         = (Date)   notifAtts.getAttribute("TimeStamp").getValue();
        Long   neSeqInt     = (Long)   notifAtts.getAttribute("SequenceNumber").getValue();
        
        AlarmNotification almNot = AlarmNotificationFactory.createNotification(source, seqNr, severity,  cause, true);

        // Add equipment root
         almNot.setMeMoid(neRoot);   
         almNot.setAlarmId(almId);
         almNot.setAdditionalText(addTxt);
         almNot.setProbCauseQual(probCauseQ);
         // The NE time stamp is the trap's TimeStamp attribute in epoch milliseconds; getTime
         // needs that attribute to hold a non-null Date.
         almNot.setNeTimeStamp(neTs.getTime());
         almNot.setNeSequenceNumber(neSeqInt);
         // EMS time is the wall-clock time of this mapping call, so it records when the trap was
         // mapped rather than when the NE raised it.
         almNot.setEmsTimeStamp(Calendar.getInstance().getTime().getTime());
         
         // Add location info
         almNot.setLocation(resolveLocation(source, refere));
         // Location and aggregation are derived from both the source and the Reference MOID, while
         // the layer rate prefers the trap's own LayerRate attribute and only then looks at the
         // source.
         almNot.setDefinedAggregation(resolveAggregation(source, refere));
         almNot.setLayerRate(resolveLayerRate(notifAtts, source));
         
         // The single ProbableCause code feeds four resolvers, giving the cause text, alarm id,
         // alarm type and clearability.
         almNot.setAlarmType(resolveAlarmType(probCause));
         almNot.setClearable(isClearable(probCause));
         
         almNot.setNativeValues(getNativeValues(notifAtts));

        return almNot;
    }

    
    public Notification mapEventEntry(MoAttributeList notifAtts, String rootClazz)
    {
        long seqNr = SequenceNumberGenerator.getInstance().getSequnceNumber();

        MOID source = (MOID) notifAtts.getAttribute("Source").getValue(); 
        MOID neRoot = new MOID(rootClazz, "eqroot", source.getResourceId());
        // For events the EventCause code takes the place of the alarm's probable cause: it yields
        // both the event id and the description text.
        Integer probCause = (Integer)     notifAtts.getAttribute("EventCause").getValue();
        String   cause    = resolveProbCause(probCause);   
        String   almId = resolveAlarmId(probCause);   

        String addTxt       = (String) notifAtts.getAttribute("AdditionalText").getValue();
        Date   neTs         = (Date)   notifAtts.getAttribute("TimeStamp").getValue();
        Long   neSeqInt     = (Long)   notifAtts.getAttribute("SequenceNumber").getValue();
        Integer evType = (Integer) notifAtts.getAttribute("EventType").getValue();
        // An EventType code with no entry in EVENT_TYPES is reported as "?" rather than null.
        String evTyp_str = EVENT_TYPES.get(evType);
        if ( evTyp_str == null ) {
            evTyp_str = "?";
        }
        EventNotification evNot = new EventNotification(source, seqNr);

        // Add equipment root
        evNot.setMeMoid(neRoot);   
        evNot.setEventId(almId);
        evNot.setDescription(cause);
        evNot.setEventType(evTyp_str);
        evNot.setAdditionalText(addTxt);
        evNot.setNeTimeStamp(neTs.getTime());
        evNot.setNeSequenceNumber(neSeqInt);
        evNot.setEmsTimeStamp(Calendar.getInstance().getTime().getTime());

        evNot.setNativeValues(getNativeValues(notifAtts));

        return evNot;
    }

    public Notification mapPsEventEntry(MoAttributeList notifAtts, String rootClazz)
    {
        long seqNr = SequenceNumberGenerator.getInstance().getSequnceNumber();
        MOID source = (MOID) notifAtts.getAttribute("Source").getValue();
        
        MOID neRoot = new MOID(rootClazz, "eqroot", source.getResourceId());
              
        // Here the NotificationId code, not a cause code, is what gives the switch id.
        Integer nid = (Integer) notifAtts.getAttribute("NotificationId").getValue();
        String almId  = resolveAlarmId(nid);
        Date neTs     = (Date) notifAtts.getAttribute("TimeStamp").getValue();
        Long neSeqInt = (Long) notifAtts.getAttribute("SequenceNumber").getValue();
        String addTxt = (String) notifAtts.getAttribute("AdditionalText").getValue();
        MOID swTo     = (MOID) notifAtts.getAttribute("SwitchToMO").getValue();
        MOID swFr     = (MOID) notifAtts.getAttribute("SwitchAwayFromMO").getValue();
        Integer swReason  = (Integer) notifAtts.getAttribute("SwitchReason").getValue();
        Integer swType    = (Integer) notifAtts.getAttribute("SwitchType").getValue();
        // Reason and type codes are looked up with no fallback, so a code missing from its table
        // is passed on as null.
        String swReasonStr = SWITCH_REASONS.get(swReason);
        String swTypeStr = SWITCH_TYPES.get(swType);
        
        ProtectionSwitchNotification psNot =
        new ProtectionSwitchNotification(source, seqNr);
        psNot.setMeMoid(neRoot);
        psNot.setNeTimeStamp(neTs.getTime());
        psNot.setSwitchId(almId);
        psNot.setNeSequenceNumber(neSeqInt);
        psNot.setAdditionalText(addTxt);
        psNot.setSwitchToMO(swTo);
        psNot.setSwitchFromMO(swFr);
        psNot.setSwitchReason(swReasonStr);
        psNot.setSwitchType(swTypeStr);
        psNot.setEmsTimeStamp(Calendar.getInstance().getTime().getTime());
        psNot.setNativeValues(getNativeValues(notifAtts));
       
        return psNot;
        
    }

    /**
     * Maps object creation, object deletion and attribute value change notifications.
     */
    public Notification mapTMNEntry(MoAttributeList notifAtts, String rootClazz)
    {
        Notification retNot = null;
        long seqNr = SequenceNumberGenerator.getInstance().getSequnceNumber();
        MOID source = (MOID) notifAtts.getAttribute("Source").getValue(); 
        
        String addTxt = (String) notifAtts.getAttribute("AdditionalText").getValue();
        Date neTs     = (Date) notifAtts.getAttribute("TimeStamp").getValue();
        Long neSeqInt = (Long) notifAtts.getAttribute("SequenceNumber").getValue();
        // NotificationId selects the kind: 1 gives object creation, 2 object deletion, and 3
        // attribute value change with an empty attribute list. intValue needs the code to be
        // non-null.
        Integer nId = (Integer) notifAtts.getAttribute("NotificationId").getValue();
        
        int type = nId.intValue();
        switch ( type )
        {
            case 1:
                retNot = new OCNotification(source, seqNr, 1);
                break;

            case 2:
                retNot = new ODNotification(source, seqNr, 1);
                break;
                
            case 3:
                retNot = new AVCNotification(source, seqNr, new AttributeList(), 1);
                break;
                
            default:
                // Any other code is logged and yields null before any time stamp is read, so
                // callers must be ready for a null notification.
                logger.error("mapTMNEntry: Got wrong NotificationId:"+type);
                return null;
        }
        
        // Unlike the other mappers, no equipment root and no native values are set on these
        // notifications.
        retNot.setAdditionalText(addTxt);
        retNot.setNeTimeStamp(neTs.getTime());
        retNot.setNeSequenceNumber(neSeqInt);
        retNot.setEmsTimeStamp(Calendar.getInstance().getTime().getTime());
        
        return retNot;
    }

    /**
     * Builds one readable text block from every trap attribute except "Id" and returns it in a new
     * map under the single key "NativeValues". The block opens with a "NATIVE TRAP-VALUES" header
     * and a "(Resynched)" line, then has one "name:value" line per attribute in list order.
     */
    protected Map<String,String> getNativeValues(MoAttributeList attList)
    {
        Map<String,String> nativeMap = new HashMap<String,String>();
        
        StringBuilder nvs = new StringBuilder();
        nvs.append("NATIVE TRAP-VALUES\n\n");
        nvs.append("(Resynched)\n");
        
        for ( int i = 0; i< attList.size(); i++ ) {
            Attribute attr = attList.getAttribute(i);
            String aname = attr.getName();
            if ( !"Id".equals(aname)) {
                nvs.append(aname).append(":");

                Object avalue = attr.getValue();
                // MOID values are shortened to the simple class name plus the index part in
                // brackets, and a null MOID prints as "---".
                if ( avalue instanceof MOID ) {
                    MOID m = (MOID)avalue;
                    if ( m.isNull() ) {
                        nvs.append("---");
                    }
                    else {

                        // Example: class name "a.b.Port" with index part "1.2" gives "Port (1.2)".
                        // A name without a dot is kept whole, because lastIndexOf returns -1 and
                        // the cut starts at 0.
                        String newval = m.getClassname();
                        if ( newval != null )
                            newval = newval.substring(newval.lastIndexOf(".")+1);
                        else {
                            log.error("Unable to map correct. MOID corrupted:"+ m );
                            newval = "null";
                        }
                        
                        String idx = MOIDUtil.getIndexPart(m);
                        if ( idx != null )
                            newval +=" ("+MOIDUtil.getIndexPart(m)+")";
                        nvs.append(newval);
                    }
                }
                else {
                    // Other values go through StringBuilder.append(Object), which prints "null"
                    // for a null value.
                    nvs.append(attr.getValue());
                }
                nvs.append("\n");
            }
        }        

        nativeMap.put("NativeValues", nvs.toString());
        return nativeMap;
    }
    
    /**
     * Returns the layer rate from the trap's own LayerRate attribute when it is present. A value
     * that LayerRate.from_short rejects becomes LR_Not_Applicable, and only a missing value falls
     * back to the source-based overload.
     */
    protected LayerRate resolveLayerRate(AttributeList atts, MOID source)
    {
        LayerRate lr         = null;
        Number    lrV        = (Number) atts.getValue("LayerRate");
        if ( lrV != null ) {
            try {
                // The Number is narrowed to short before the lookup, so a value outside the short
                // range wraps: 65537 becomes 1.
                lr         = LayerRate.from_short(lrV.shortValue());
            }
            catch (IllegalArgumentException e) {
                logger.error("Unable to create LayerRate from '"+lrV+"'");
                lr = LayerRate.LR_Not_Applicable;
            }
        }
        if ( lr == null ) {
            lr = resolveLayerRate(source);
        }
        
        return lr;
    }
    
}
