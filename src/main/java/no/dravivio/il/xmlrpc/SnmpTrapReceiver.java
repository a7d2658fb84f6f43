/*
 * Receives SNMP traps and passes on only those whose enterprise equals the KEY_EQ_ENTERPRISE
 * constant held by the mapper's data holder. Each accepted trap's variable bindings become an
 * OID-to-value map, which goes to the mapper as an XmlTrapNotification together with the specific
 * trap type. Batches are handled one trap at a time, and connection and shutdown events are
 * ignored.
 */
package no.dravivio.il.xmlrpc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.ConnectionMgtEvent;
import no.dravivio.il.snmp.TrapEvent;
import no.dravivio.il.snmp.TrapListener;

/**
 * Trap Receivers for notification mapper.
 *
 *
 */
public class SnmpTrapReceiver implements TrapListener {
    
    private final static Logger log = Logger.getLogger();

    private XmlTrapNotificationMapper mapper = null;


    public SnmpTrapReceiver(XmlTrapNotificationMapper mapper) {
        this.mapper = mapper;
    }

    public void trapReceived(TrapEvent trap) {
        if (log.isDebugEnabled()) {
            log.debug("Trap entered SnmpTrapReceiver for Xml Resource...:" + trap);
        }
        mapTrapEvent(trap);    }

    /**
     * Elements that are not TrapEvent instances are skipped without a log entry.
     */
    public void trapsReceived(List list) {
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Object next = iter.next();
            if (next instanceof TrapEvent) {
                trapReceived((TrapEvent)next);
            }
        }
    }

    public void connectionMgtChange(ConnectionMgtEvent cme) {
    }

    
    
    private void mapTrapEvent(TrapEvent trap) {
        Map<String, Object> data = new HashMap<String, Object>();
        String enterprise = trap.getTrap().getEnterprise();
        
        // Check whether we can relate to this enterprise?
        if (acceptEnterprise(enterprise)) {
            int specTrapType = trap.getTrap().getSpecificTrapType();
            
            String[] trKeys = trap.getTrap().getVariableOids();
            Object[] trValues = trap.getTrap().getVariableValues();
            
            // OIDs and values are paired by position, so the values array must be at least as long
            // as the OIDs array; a repeated OID keeps its last value.
            for (int i = 0; i<trKeys.length; i++) {
                data.put(trKeys[i], trValues[i]);
            }
    
            if (log.isDebugEnabled()) {
                StringBuffer bf = new StringBuffer("TRAP INFO:\n");
                for (int i = 0; i<trKeys.length; i++) {
                    bf.append(trKeys[i]).append(":").append(trValues[i]);
                }
                log.debug(bf.toString());
            }
            
            XmlTrapNotification xtn = new XmlTrapNotification(specTrapType, data);
            mapper.mapXmlTrapNotification(xtn);
        }
    }
    
    private boolean acceptEnterprise(String ent) {
        // The constant is read again on every trap, so if it is missing, each trap is rejected and
        // an error is logged.
        String enterprise = mapper.dataHolder.getConstant("KEY_EQ_ENTERPRISE");
        if (enterprise == null) {
            log.error("Unable to find any enterprise configuration");
            return false;
        }
        
        // The match is exact, so a null enterprise from the trap is never accepted.
        if (enterprise.equals(ent)) {
            return true;
        } else {
            if (log.isDebugEnabled()) { log.debug("Did not accept the enterprise : '"+ent+"', exptected '"+enterprise+"'"); }
            return false;
        }
    }

    /**
     * From TrapListener. Nothing yet for us.
     */
    public void shutdown() {
    }

}
