/*
 * Reads a notification configuration into the XmlRpcNotificationData object returned by
 * getCurrentContainer. The root notifcfg tag accepts constant tags and four grouping tags. Those
 * grouping handlers are empty: they only decide which rule tag may appear inside each group. Each
 * leaf tag reads its attributes and passes them to one add method on the container, and no state
 * is kept in the XmlContext between tags.
 */
package no.dravivio.il.xmlrpc.xml;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.il.xmlrpc.XmlRpcNotificationData;

import org.xml.sax.Attributes;

public class XmlRpcNotificationMappingLoader extends XmlConfigLoader
{


  private XmlTagMapper notifcfgMap;
  private XmlTagMapper notificationsMap;
  private XmlTagMapper snmpconvertMap;
  private XmlTagMapper aggregationMap;
  private XmlTagMapper layerrateMap;

  private XmlTagHandler notifcfgTag;
  private XmlTagHandler notificationTag;
  private XmlTagHandler snmpconvertTag;
  private XmlTagHandler aggregationTag;
  private XmlTagHandler layerrateTag;

  /**
   * The grouping handlers are built here, after their mappers, because each one needs its mapper.
   * The leaf handlers are field initializers and already exist when they are added to the mappers.
   */
  public XmlRpcNotificationMappingLoader()
  {
    notifcfgMap = new XmlTagMapper();
    notificationsMap = new XmlTagMapper();
    snmpconvertMap = new XmlTagMapper();
    aggregationMap = new XmlTagMapper();
    layerrateMap = new XmlTagMapper();

    // Empty anonymous subclasses take the default handling and only attach a mapper to a tag name.
    notifcfgTag = new XmlTagHandler("notifcfg" , notifcfgMap) { };
    notificationTag = new XmlTagHandler("notifications" , notificationsMap) { };
    snmpconvertTag = new XmlTagHandler("snmpconvert" , snmpconvertMap) { };
    aggregationTag = new XmlTagHandler("aggregation" , aggregationMap) { };
    layerrateTag = new XmlTagHandler("layerrate" , layerrateMap) { };


    notifcfgMap.addHandlers(new XmlTagHandler[] { constantTag, notificationTag, snmpconvertTag, aggregationTag, layerrateTag });

    notificationsMap.addHandler(notifTag);

    snmpconvertMap.addHandler(classruleTag);

    aggregationMap.addHandler(aggruleTag);

    layerrateMap.addHandler(lrruleTag);

    // Runs last, after every mapper has its handlers.
    super.initParser(notifcfgTag);
  }

  XmlTagHandler constantTag = new XmlTagHandler("constant")
  {

    public void startElement(Attributes atts, XmlContext stack)
    {
      String cnstKey = atts.getValue("key");
      String cnstVal = atts.getValue("value");
      // A constant is added only when both key and value are present. Otherwise a warning is
      // logged that does not name the key.
      if (cnstKey != null && cnstVal != null)
      {
        ((XmlRpcNotificationData)XmlRpcNotificationMappingLoader.this.getCurrentContainer()).addConstant(cnstKey,cnstVal);
      }
      else
      {
        log.warn("failed to add constant");
      }
    }
  }; 

  XmlTagHandler notifTag = new XmlTagHandler("notif")
  {
    public void startElement(Attributes atts, XmlContext stack)
    {
      // Attributes.getValue returns null for an absent attribute, and such nulls are passed on to
      // the container unchanged.
      String nid = atts.getValue("nid");
      String pbq = atts.getValue("pbq");
      String tmnId = atts.getValue("tmnId");
      String almType = atts.getValue("alarmType");
      String isClearable = atts.getValue("isClearable");
      ((XmlRpcNotificationData)XmlRpcNotificationMappingLoader.this.getCurrentContainer()).addNotificationData(nid, pbq, tmnId, almType, isClearable);
    }
  }; 

  /**
   * Passes the class rule's id, class, oid and rule text to the container as read, including nulls
   * for any missing attributes.
   */
  XmlTagHandler classruleTag = new XmlTagHandler("classrule")
  {
    /* (non-Javadoc)
     * @see no.dravivio.common.xml.XmlTagHandler#startElement(org.xml.sax.Attributes, no.dravivio.common.xml.XmlContext)
     */
    public void startElement(Attributes atts, XmlContext stack)
    {
      String cid = atts.getValue("cid"); // userdefined id
      String tmnclass = atts.getValue("tmnclass");
      String tmnoid = atts.getValue("tmnoid");
      String rule = atts.getValue("maprule");
      ((XmlRpcNotificationData)XmlRpcNotificationMappingLoader.this.getCurrentContainer()).addXmlRpcMappingInfo(cid,tmnclass,tmnoid,rule);
    }
  }; 

  /**
   * Passes the aggregation rule keyed by "cname", together with its class, oid and rule text, to
   * the container as read.
   */
  XmlTagHandler aggruleTag = new XmlTagHandler("aggrule")
  {
    /* (non-Javadoc)
     * @see no.dravivio.common.xml.XmlTagHandler#startElement(org.xml.sax.Attributes, no.dravivio.common.xml.XmlContext)
     */
    public void startElement(Attributes atts, XmlContext stack)
    {
      String aggKey = atts.getValue("cname"); // userdefined id
      String aggBeanClass = atts.getValue("aggclass");
      String aggBeanOid = atts.getValue("aggoid");
      String rule = atts.getValue("maprule");
      ((XmlRpcNotificationData)XmlRpcNotificationMappingLoader.this.getCurrentContainer()).addAggregationInfo(aggKey, aggBeanClass, aggBeanOid, rule);
    }
  }; 

  /**
   * Passes "cname" and "lr" to the container as one layer rate pair. Unlike constant tags, this is
   * not checked for null.
   */
  XmlTagHandler lrruleTag = new XmlTagHandler("lrrule")
  {
    /* (non-Javadoc)
     * @see no.dravivio.common.xml.XmlTagHandler#startElement(org.xml.sax.Attributes, no.dravivio.common.xml.XmlContext)
     */
    public void startElement(Attributes atts, XmlContext stack)
    {
      String cnstKey = atts.getValue("cname");
      String cnstVal = atts.getValue("lr");
      ((XmlRpcNotificationData)XmlRpcNotificationMappingLoader.this.getCurrentContainer()).addLayerrateInfo(cnstKey, cnstVal);
    }
  }; 

}
