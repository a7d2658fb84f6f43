/*
 * Chooses a ValueConverter by type id and converts values between Java and XML-RPC form. The
 * constructor fills two static maps shared by all instances: CONFIG, from type id to converter,
 * and CLASS_TO_TYPE, from class name to type id. When no converter is found or the converter
 * throws, both methods log it and return the value unchanged.
 */
package no.dravivio.il.xmlrpc.vc;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributesOperationException;

public class XmlRpcValueConverter
{
    /**
     * At least one instance must be constructed before either method can find a converter, because
     * the maps start empty. Each construction puts fresh converters under the same keys, replacing
     * earlier ones. The four duration ids share one class with different millisecond units.
     */
    public XmlRpcValueConverter()
    {
		CONFIG.put(TYPE_DATE,		       new DateValueConverter());
		CONFIG.put(TYPE_LONG,		       new LongValueConverter());
		CONFIG.put(TYPE_INTEGER,		   new IntegerValueConverter());
		CONFIG.put(TYPE_IPADDR, 		   new IPAddressValueConverter());
		CONFIG.put(TYPE_MACADDR, 		   new MacAddressValueConverter());
		CONFIG.put(TYPE_PATHTRACE, 		   new PathTracePatternValueConverter());
		CONFIG.put(TYPE_BYTEARRAY,  	   new ByteArrayValueConverter());
        CONFIG.put(TYPE_VARBYTEARRAY,      new VarByteArrayValueConverter());
		CONFIG.put(TYPE_BOOLEAN,  		   new BooleanValueConverter());
		CONFIG.put(TYPE_DURATION_S,  	   new ElapsedTimeValueConverter(ElapsedTimeValueConverter.SECONDS));
		CONFIG.put(TYPE_DURATION_DS, 	   new ElapsedTimeValueConverter(ElapsedTimeValueConverter.DECI_SECONDS));
		CONFIG.put(TYPE_DURATION_CS, 	   new ElapsedTimeValueConverter(ElapsedTimeValueConverter.CENTI_SECONDS));
		CONFIG.put(TYPE_DURATION_MS, 	   new ElapsedTimeValueConverter(ElapsedTimeValueConverter.MILLI_SECONDS));
        CONFIG.put(TYPE_DCBKLM, 		   new DcbklmValueConverter());
        

        CLASS_TO_TYPE.put("java.util.Date", TYPE_DATE);
	    CLASS_TO_TYPE.put("java.lang.Long", TYPE_LONG);
	    CLASS_TO_TYPE.put("java.lang.Integer", TYPE_INTEGER);
	    CLASS_TO_TYPE.put("java.lang.Boolean", TYPE_BOOLEAN);
	    CLASS_TO_TYPE.put("no.dravivio.im.common.IPAddress", TYPE_IPADDR);
	    CLASS_TO_TYPE.put("no.dravivio.im.common.MacAddress", TYPE_MACADDR);
	    CLASS_TO_TYPE.put("no.dravivio.im.common.PathTracePattern", TYPE_PATHTRACE);
	    CLASS_TO_TYPE.put("no.dravivio.im.common.ByteArray", TYPE_BYTEARRAY);
	    CLASS_TO_TYPE.put("no.dravivio.im.common.ElapsedTime", TYPE_DURATION_S);
    }


	/**
	 * Example: type "Integer" with "42" gives 42. An unknown type, or a converter exception, is
	 * logged and the input value is returned as it was.
	 */
	public Object convertToJava(String type, Object value)
	{
		ValueConverter converter = CONFIG.get(type);
		if (converter != null)
		{
			try
			{
				return converter.convertToJava(value);
			}
			catch (Exception ex)
			{
				log.error("convertToJava: Unable to convert type '" + type + "'", ex);
				return value;
			}
		}
		log.error("convertToJava: No known ValueConverter for '" + type + "'");
		return value;
	}



	/**
	 * With typeId null, the type comes from the value's class name, so value must then be
	 * non-null; a byte[] falls back to "ByteArray". An ElapsedTime resolves to the seconds
	 * converter, whose write throws UnsupportedOperationException, so that case is logged and the
	 * value returned. A missing converter is logged only when a typeId was given.
	 */
	public Object convertToXmlRpc(String typeId, Object value)
	{
		boolean printErr = typeId != null;
		if (typeId == null)
		{
			typeId = CLASS_TO_TYPE.get(value.getClass().getName());
			if (typeId == null && value instanceof byte[])
				typeId = TYPE_BYTEARRAY;
		}
		ValueConverter converter = CONFIG.get(typeId);
		if (converter != null)
		{
			try
			{
				return converter.convertToXmlRpc(value);
			}
			catch (AttributesOperationException aoe)
			{
				// AttributesOperationException, thrown by IPAddressValueConverter for bad
				// addresses, reaches the caller instead of being logged.
				AttributesOperationException rethrow = aoe;
				throw rethrow;
			}
			catch (Exception ex)
			{
				log.error("convertToXmlRpc: Unable to convert type '" + typeId + "'", ex);
				return value;
			}
		}
		else if (printErr)
			log.error("convertToXmlRpc: No converter found for type '" + typeId + "'");
		return value;
	}


	static Logger log = Logger.getLogger();

    //Type identifiers
	private static final String TYPE_DATE			= "Date";
	private static final String TYPE_LONG           = "Long";
	private static final String TYPE_INTEGER	    = "Integer";
	private static final String TYPE_IPADDR 	    = "IPAddress";
	private static final String TYPE_MACADDR 	    = "MacAddress";
    private static final String TYPE_PATHTRACE	    = "PathTrace";
	private static final String TYPE_BYTEARRAY 	    = "ByteArray";
    private static final String TYPE_VARBYTEARRAY   = "VarByteArray";
    private static final String TYPE_BOOLEAN		= "Boolean";
	/**
	 * Ids are matched exactly, case included, as HashMap keys.
	 */
	private static final String TYPE_DURATION_S	    = "Duration_Seconds";
	private static final String TYPE_DURATION_DS    = "Duration_Decis";
	private static final String TYPE_DURATION_CS    = "Duration_Centis";
	private static final String TYPE_DURATION_MS	= "Duration_Millis";
	private static final String TYPE_DCBKLM			= "Dcbklm";

	/**
	 * Configuration map.
	 * Key =  TypeID
	 * Value = ValueConverter
	 */
	private static Map<String, ValueConverter> CONFIG = new HashMap<String, ValueConverter>();

	/**
	 * Class to TypeID map.
	 * This is used to determine the type of a certain object when doing
	 * convertToXmlRpc with typeId set to null.
	 */
	private static Map<String, String> CLASS_TO_TYPE = new HashMap<String, String>();
}
