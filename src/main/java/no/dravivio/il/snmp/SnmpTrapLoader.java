/*
 * Reads a trap configuration XML document whose Traps root holds constant and mapper elements,
 * storing both into the current container, which must be an SnmpTrapMapper. Each mapper looks up
 * its trap-config data in the trapcfg type manager, takes the enterprise from that data unless a
 * constant overrides it, and registers the mapper class under that enterprise.
 */
package no.dravivio.il.snmp;

import java.io.IOException;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigSource;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

public class SnmpTrapLoader extends XmlConfigLoader
{
   private static Logger log = Logger.getLogger("mgt.snmp.SnmpTrapLoader");
   private static String CONS_ENT = "_ENTERPRISE";
   
   private XmlTagMapper configMap = new XmlTagMapper();
   
   public SnmpTrapLoader()
   {
      // The handler fields below are initialized before this constructor body runs, so they are
      // already set when registered here.
      configMap.addHandlers( new XmlTagHandler[] { constantTag, mapperTag } );
      XmlTagHandler trapsTag = new XmlTagHandler( "Traps", configMap );
      
      super.initParser( trapsTag );
   }
   
   XmlTagHandler constantTag = new XmlTagHandler( "constant" )
   {
      public void startElement( Attributes atts, XmlContext stack )
      {
         String key = atts.getValue( "key" );
         String value = atts.getValue( "value" );
                  
         ( ( SnmpTrapMapper )SnmpTrapLoader.this.getCurrentContainer() ).addConstant( key, value );
      }
   };
   
   XmlTagHandler mapperTag = new XmlTagHandler( "mapper" )
   {
      public void startElement( Attributes atts, XmlContext stack )
      {
         String className = atts.getValue( "class" );
         String cfg = atts.getValue( "cfg" );
         String defMapper = atts.getValue( "default" );
         
         // Only a case-insensitive true makes the mapper the default; a missing attribute gives
         // false.
         boolean isDefault = "true".equalsIgnoreCase( defMapper );
         
         ConfigManager confmgr = ConfigManager.Default.lookup();
         ConfigTypeManager typemgr = confmgr.getTypeManager( "trapcfg" );
         SnmpTrapMapperData mapperData = ( SnmpTrapMapperData )
            typemgr.getContainer( cfg, true );
         
         String enterprise = mapperData.getMapperDataEnterprise();
         
         // A constant named after cfg plus _ENTERPRISE, such as x_ENTERPRISE for cfg x, overrides
         // the enterprise; it applies only if that constant element came earlier in the document.
         String override = ( ( SnmpTrapMapper )SnmpTrapLoader.this.getCurrentContainer() ).getConstant( cfg+CONS_ENT );
         if( override != null )
            enterprise = override;
         
         // Without any enterprise the mapper is logged and not registered.
         if( enterprise == null )
         {
            log.error( "No entrprise defined for mapper "+className );
         }
         else
         {
            ( ( SnmpTrapMapper )SnmpTrapLoader.this.getCurrentContainer() ).addTrapMapper( enterprise, className, cfg, mapperData, isDefault );
         }
      }
   };
   
   public void load( ConfigContainerImpl cont, ConfigSource source ) throws IOException
   {
      super.load( cont, source );
   }
}
