/*
 * Passes the raw bytes of an OctetString into a PathTracePattern, and writes the pattern's bytes
 * back as an OctetString, with no change to the content.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.PathTracePattern;

import org.snmp4j.smi.OctetString;

public class PathTracePatternValueConverter implements ValueConverter
{

    public Object convertToJava(String eqId, Object value)
    {
        byte[] bytes = ((OctetString)value).getValue();
        return new PathTracePattern(bytes);
    }

    public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
    {
        return new OctetString(((PathTracePattern) value).byteValue());
    }

}
