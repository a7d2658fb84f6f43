package no.dravivio.mgt.funcfac.type;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import no.dravivio.mgt.funcfac.AbstractMapperFunction;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionFactory;
import no.dravivio.mgt.funcfac.FunctionType;

/**
 * This class is used for creating a {@link Function} that
 * handles the number format when dealing with counters 
 * This type of function will format number in milions, thousands .....
 * 12000 will be translated to 12 000
 */
public class CounterTransformer implements FunctionType {

    
    private static final String TYPE_NAME = "CounterTransformer";
    public Object formatValue = null;
    
    /**
     * Create a function for the counter transformer type
     * 
     * @param name The name of the function
     * @param group the group of the function
     */				    
    public Function createFunction( String name , String group) {
         	    
        return new CounterTransformerFunction(name , group );
    }
        
    public String getTypeName() {
        return TYPE_NAME;
    }
    
    private static class CounterTransformerFunction extends AbstractMapperFunction {
        private static final long serialVersionUID = 1L;
        private Object defaultColor = null;
        public CounterTransformerFunction(String name, String groupName) {
            super( name , groupName );
        }
        
        /* (non-Javadoc)
         * @see no.dravivio.mgt.funcfac.AbstractMapperFunction#transform(java.lang.Object)
         */
        public Object transform( Object val ) {
            
            // A null input is not caught here, because toString on null throws
            // NullPointerException rather than NumberFormatException.
            try{
                return formatNumber( val );
            }catch( NumberFormatException e){
                return val;
            }
        }
        /**
         * 
         * @param val The value of the function
         * @return Format the number passed to the function
         */
        private Object formatNumber(Object val){
            
            // Only whole numbers in long range are formatted; decimals, blanks or values outside
            // long range throw NumberFormatException, and transform then returns the input
            // unchanged.
            long valLong = Long.parseLong(val.toString());
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.
                    getDefault());
            // A space separator gives groups such as 12000 -> "12 000" and 1234567 -> "1 234 567",
            // whatever separator the default locale would use.
            symbols.setGroupingSeparator(' ');
            // The cast assumes the default locale's number format is a DecimalFormat, and new
            // symbols and a formatter are built on every call.
            DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance();
            df.setDecimalFormatSymbols(symbols);
            df.setGroupingSize(3);            
        
            return df.format(valLong);
            
        }

        public void addFunctionMap( String inValueStr, String outValueStr ) {
            
            if (inValueStr != null && outValueStr != null) {
                            
                // Both strings must be non-null to add a mapping; a missing one is only logged and
                // skipped.
                add( inValueStr, outValueStr );
                
            } else {
                FunctionFactory.log.warn("Values are missing in function '"+getFunctionName()+"' value set");
            }
        }
        
        public void setDefaultValue( String defaultValueStr ) {
            defaultColor = defaultValueStr;
        }
   }
}
