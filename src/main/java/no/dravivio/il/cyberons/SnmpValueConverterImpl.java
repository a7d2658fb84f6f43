package no.dravivio.il.cyberons;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.il.snmp.SnmpValueConverter;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Converts values between the generic Java layer and snmp4j variables, guided by the MIB syntax
 * and per-attribute value converters taken from config.
 */
public class SnmpValueConverterImpl implements SnmpValueConverter {

    private static Logger log = Logger.getLogger("SnmpValueConverter");

    // Used to look up oids and MIB nodes.
    private final MIBContainer mibs = MIBContainer.getInstance();

    // Separator used when converting an oid to string
    private final char dot = '.';

    private final ConfigContainer<String> converterConfig;
    private final ConfigContainer<ValueConverter> converterTypes;

    public SnmpValueConverterImpl(ConfigContainer<String> vcConfig, ConfigContainer<ValueConverter> converterTypes) {
        // The numbers are the type codes used in the switches below. asn1Map is static but
        // refilled by every constructor with the same values.
        asn1Map.put("INTEGER32", new Integer(2));
        asn1Map.put("INTEGER", new Integer(1));
        asn1Map.put("UNSIGNEDINTEGER32", new Integer(56));
        asn1Map.put("OCTETSTRING", new Integer(4));
        asn1Map.put("COUNTER32", new Integer(65));
        asn1Map.put("COUNTER64", new Integer(70));
        asn1Map.put("GAUGE", new Integer(66));
        asn1Map.put("TIMETICKS", new Integer(67));
        asn1Map.put("OPAQUE", new Integer(68));
        asn1Map.put("OID", new Integer(101));
        this.converterConfig = vcConfig;
        this.converterTypes = converterTypes;
    }

    /**
     * Map a java value from the generic layer to an SNMP protocol value.
     *
     * @param eqId the equipment id.
     * @param oid the attribute to look up in the MIB.
     * @param value A value from the generic layer in java format.
     * @return A VariableBinding holding the oid and the converted value,
     *         or null if the value could not be converted.
     */
    public Object convertToSNMP(String eqId, String oid, Object value) {
        VariableBinding vb = new VariableBinding();

        OID snmpoid = mibs.lookup(eqId, oid);
        if (snmpoid == null) {
            throw new EnvironmentException("Did not find the OID in the MIB. eqId=" + eqId + ", attribute="
                    + oid);
        }
        if (log.isDebugEnabled()) {
            log.debug("convertToSNMP:" + oid + "->" + OID_toString(snmpoid.getValue()));
        }

        vb.setOid(snmpoid);

        // A null value yields a binding with only the OID, which suits a get request.
        if (value == null) {
            return vb;
        }
        // first, try to convert to the base syntax
        String baseSyntax = null;
        DictionaryEntry node = mibs.lookupOID(eqId, OID_toString(snmpoid.getValue()));
        Variable variable = null;
        if (node != null) {
            baseSyntax = node.getSyntax();
            if (log.isDebugEnabled()) {
                log.debug("BASESYNTAX for" + OID_toString(snmpoid.getValue()) + " is " + baseSyntax);
            }

            // check if there is defined a ValueConverter for this attribute,
            // and convert to the base syntax, if needed
            ValueConverter vc = getValueConverter(eqId, node);
            // A configured converter wins; the base-syntax conversion runs only when the converter
            // is missing or returns null.
            if (vc != null) {
                variable = (Variable) vc.convertToSNMP(eqId, value, null, null);
            }
        } else {
            log.error("Node was NULL for " + OID_toString(snmpoid.getValue()));
        }

        if (variable == null) {
            variable = convertToBaseSyntax(baseSyntax, value);
        }

        if (variable == null) {
            return null;
        }
        vb.setVariable(variable);

        return vb;
    }

    /**
     * Map a value from the OCS to a value of java type used at the generic layer.
     *
     * @param eqId the equipment id.
     * @param obj A VariableBinding that was received from the OCS.
     * @return A Java object representing value 'obj'.
     */
    public Object convertToJava(String eqId, Object obj) {
        VariableBinding vb = (VariableBinding) obj;
        ValueConverter vc = getValueConverter(eqId, vb.getOid());
        return convertToJava(eqId, vc, vb);
    }

    /**
     * Does the same as convertToJava(String eqId, Object obj), except that the
     * value converter is looked up by the given oid.
     */
    public Object convertToJava(String eqId, String oid, Object obj) {
        VariableBinding vb = (VariableBinding) obj;
        ValueConverter vc = getValueConverter(eqId, oid);
        return convertToJava(eqId, vc, vb);
    }

    /**
     * A null result from the converter falls back to conversion by the binding's syntax code.
     */
    private Object convertToJava(String eqId, ValueConverter vc, VariableBinding vb) {
        Object result = null;
        if (vc != null) {
            result = vc.convertToJava(eqId, vb.getVariable());
        }

        if (result == null) {
            int syntax = vb.getSyntax();
            switch (syntax) {
                case 1:
                case 2:
                    Integer value = null;
                    value = new Integer(((Integer32) vb.getVariable()).getValue());
                    result = value;
                    break;

                case 65:
                    // Counter32 is unsigned 32-bit, so it is widened to Long to avoid negative
                    // values.
                    result = new Long(((Counter32) vb.getVariable()).getValue());
                    break;

                case 68:
                case 4:
                    Variable var = vb.getVariable();
                    result = var.toString();
                    break;
                case 56:
                case 66:
                case 67:
                    result = new Long(((UnsignedInteger32) vb.getVariable()).getValue());
                    break;
                case 70:
                    result = new Long(((Counter64) vb.getVariable()).getValue());
                    break;
                // vb.getSyntax() gives 6 for an OID value, so OID values take the default branch
                // here; 101 is only the code asn1Map gives "OID" for the conversion to SNMP.
                case 101:
                    result = OID_toString(((OID) vb.getVariable()).getValue());
                    break;
                default:
                    result = vb.getVariable().toString();
                    break;
            }
        }

        return result;
    }

    /** OID to string representation converter **/
    private String OID_toString(int[] value) {
        StringBuffer oidToStringBuffer = new StringBuffer(30);
        for (int i = 0; i < value.length; i++) {
            // Masking prints each sub-identifier as unsigned, for example -1 becomes 4294967295.
            oidToStringBuffer.append(0xFFFFFFFFL & value[i]);
            if ((i + 1) != value.length) {
                oidToStringBuffer.append(dot);
            }
        }
        return oidToStringBuffer.toString();
    }

    /**
     * Helper method for converting a value to its base syntax.
     *
     * @param baseSyntax The syntax to use as a template. Value will be
     * converted to this syntax.
     * @param value The value to be converted to base syntax.
     * @return The value converted to base syntax - null if conversion failed.
     */
    private Variable convertToBaseSyntax(String baseSyntax, Object value) {
        Variable variable = null;
        // A null base syntax, as when the MIB node is missing, always gives null, and
        // convertToSNMP then returns null.
        if (baseSyntax != null) {
            // find the ASN1 object identifier for this syntax.
            int type = getASN1Type(baseSyntax);

            switch (type) {
                case 4:
                    variable = new OctetString(value.toString());
                    break;
                case 2:
                case 1:
                    // Unparsable text is logged and yields null.
                    try {
                        if (value instanceof java.lang.Integer) {
                            variable = new Integer32(((Integer) value).intValue());
                        } else {
                            variable = new Integer32((new Integer(value.toString())).intValue());
                        }
                    } catch (NumberFormatException nfe) {
                        log.error("convertToBaseSyntax: Could not parse " + value + " as " + baseSyntax);
                        variable = null;
                    }
                    break;

                case 56:
                    try {
                        // A non-Integer value falls through to the Long check; an Integer also
                        // reaches the else branch and is re-parsed from its text, with the same
                        // result.
                        if (value instanceof java.lang.Integer) {
                            variable = new UnsignedInteger32(((Integer) value).longValue());
                        }
                        if (value instanceof java.lang.Long) {
                            variable = new UnsignedInteger32(((Long) value).longValue());
                        } else {
                            // The text is parsed as a Long so values above the int range are kept.
                            variable = new UnsignedInteger32((new Long(value.toString())).longValue());
                        }
                    } catch (IllegalArgumentException iae) {
                        // Text that is not a number, or a value outside the unsigned 32-bit range.
                        log.error("convertToBaseSyntax: Could not convert " + value + " to " + baseSyntax);
                        variable = null;
                    }
                    break;

                case 65:
                    try {
                        if (value instanceof java.lang.Integer) {
                            variable = new Counter32(((Integer) value).longValue());
                        }
                        if (value instanceof java.lang.Long) {
                            variable = new Counter32(((Long) value).longValue());
                        } else {
                            variable = new Counter32((new Long(value.toString())).longValue());
                        }
                    } catch (NumberFormatException nfe) {
                        variable = new Counter32();
                    }
                    break;
                case 66:
                    log.debug("GAUGE32");
                    try {
                        if (value instanceof java.lang.Integer) {
                            variable = new Gauge32(((Integer) value).longValue());
                        }
                        if (value instanceof java.lang.Long) {
                            variable = new Gauge32(((Long) value).longValue());
                        } else {
                            variable = new Gauge32((new Long(value.toString())).longValue());
                        }
                    } catch (NumberFormatException nfe) {
                        variable = new Gauge32();
                    }
                    break;
                case 67:
                    try {
                        if (value instanceof java.lang.Integer) {
                            variable = new TimeTicks(((Integer) value).longValue());
                        }
                        if (value instanceof java.lang.Long) {
                            variable = new TimeTicks(((Long) value).longValue());
                        } else {
                            variable = new TimeTicks((new Long(value.toString())).longValue());
                        }
                    } catch (NumberFormatException nfe) {
                        variable = new TimeTicks();
                    }
                    break;
                case 68:
                    variable = new Opaque(value.toString().getBytes());
                    break;

                case 70:
                    try {
                        if (value instanceof java.lang.Integer) {
                            variable = new Counter64(((Integer) value).longValue());
                        }
                        if (value instanceof java.lang.Long) {
                            variable = new Counter64(((Long) value).longValue());
                        } else {
                            variable = new Counter64((new Long(value.toString())).longValue());
                        }
                    } catch (NumberFormatException nfe) {
                        variable = new Counter64();
                    }
                    break;

                case 101:
                    variable = new OID(value.toString());
                    break;

                default:
                    try {
                        // Non-String values with an unmapped syntax are logged and yield null.
                        variable = new OctetString((String) value);
                    } catch (ClassCastException cce) {
                        log.error("convertToBaseSyntax: Detected " + value.getClass().getName()
                                + " in default switch. Probably missing valueconverter for this oid.");
                    }
                    break;
            }
        }
        return variable;
    }

    /** Helper structure for asn1 string-to-type mappings **/
    private static Map<String, Integer> asn1Map = new HashMap<String, Integer>();

    /**
     * Helper method for snmp asn1 definitions of value input.
     *
     * @param baseSyntax A string representation of a data type defined in snmp or
     * asn1.
     * @return The preferred int if any is defined for this ASN1 string, or 129 if none is defined (0x81).
     */
    private static int getASN1Type(String baseSyntax) {
        Integer asn1 = asn1Map.get(baseSyntax);
        if (asn1 != null) {
            return asn1.intValue();
        } else {
            // 129 matches no case, so unknown syntaxes go to the default branch.
            return 129;
        }
    }

    /** Helper method for value conversion **/
    private ValueConverter getValueConverter(String eqId, DictionaryEntry node) {
        ValueConverter retvalue = null;
        String name = null;

        if (node != null) {
            name = node.getName();
        }
        if (name != null) {
            // The last dotted segment, such as an index suffix, is dropped so the converter config
            // matches the attribute name.
            int idx = name.lastIndexOf('.');
            if (idx > -1) {
                name = name.substring(0, idx);
            }

            // A missing config entry gives a null id, and the converterTypes lookup then decides
            // the result.
            String valueConverterId = converterConfig.get(name);
            retvalue = converterTypes.get(valueConverterId);
        }
        return retvalue;
    }

    /** Looks up the value converter by numeric oid **/
    private ValueConverter getValueConverter(String eqId, OID oid) {
        DictionaryEntry node = mibs.lookupOID(eqId, OID_toString(oid.getValue()));
        return getValueConverter(eqId, node);
    }

    /** Looks up the value converter by node name **/
    private ValueConverter getValueConverter(String eqId, String oid) {
        DictionaryEntry node = mibs.lookupNode(eqId, oid);
        return getValueConverter(eqId, node);
    }
}
