/*
 * Turns a map XML document into one DataSubscription by visiting each object element, taking its
 * first sourceevent and first handlers element, and adding at most one source for each enabled
 * sourceevent according to its type. The managed object to subscribe to is built from the class,
 * oid and rid attributes of the event's first source element. When a MOID is passed in, %NAME%
 * variables in those three attributes are first replaced in place through VariableResolverFactory.
 * The map element's notificationSwitch is the fallback for color-behavior AVC sources that have no
 * switch of their own. A source that throws while it is processed is logged and skipped, and the
 * remaining objects are still handled.
 */
package no.dravivio.bs.gvp;

import no.dravivio.bs.dyndata.DataSubscription;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is responible for building a subscription set for
 * graphical objects.<BR>
 * Each graphical object has a sourceevent element that defines the event
 * on the object. Possible values are ALARM | AVC | AVAILABILITY | PROTECTION.
 * The source element of the sourceevent defines the MO to subscribe to.
 * For alarms the aggregationtype attribute defines the kind of aggregation.
 * Id of the source event is always the object id.
 */
public class SubscriptionFactory {

    /**
     * Used by the helpers below to warn about unrecognized types and failed variable resolution,
     * and to log resolved values at debug level.
     */
    protected Logger log = Logger.getLogger();

    /**
     * Marks both ends of a variable in the class, oid and rid attributes, as in %RID%;
     * resolveVariables pairs these escapes from left to right.
     */
    public static final char VARIABLE_ESCAPE = '%';

    /**
     * Builds the data subscriptions for all objects in the map document.
     *
     * @param document
     * @param moid MO used to resolve variables in the sources, may be null
     */
    public DataSubscription getDataSubcriptions(Document document, MOID moid) throws RuntimeException {
        // One subscription set collects the sources of all objects; each handler call adds to it
        // directly.
        DataSubscription subscr = new DataSubscription();
        NodeList objectNodeList;
        String summarySwitch = null;
        // Only the first map element is read, and its notificationSwitch becomes the document-wide
        // fallback passed down to every object.
        NodeList mapNodeList = document.getElementsByTagName("map");
        if (mapNodeList.getLength() > 0) {
            summarySwitch = ((Element) mapNodeList.item(0)).getAttribute("notificationSwitch");
        }
        // getElementsByTagName searches all descendants, so nested object elements are visited
        // too, in document order.
        objectNodeList = document.getElementsByTagName("object");
        for (int i = 0; i < objectNodeList.getLength(); i++) {
            handleObject((Element) objectNodeList.item(i), moid, subscr, summarySwitch);
        }
        return subscr;
    }

    /**
     * An object without a sourceevent adds nothing. Because getElementsByTagName searches all
     * descendants, the first sourceevent or handlers element may come from a nested element.
     */
    private void handleObject(Element objectElem, MOID moid, DataSubscription subscr, String summarySwitch) {
        String objId = objectElem.getAttribute("id");
        Element handlerElem = null;
        Element dataEventElem = null;
        NodeList dataEventNodeList = objectElem.getElementsByTagName("sourceevent");
        NodeList handlersNodeList = objectElem.getElementsByTagName("handlers");
        //There should be maximum one sourceEvent in an object
        if (dataEventNodeList.getLength() > 0) {
            dataEventElem = (Element) dataEventNodeList.item(0);
        }
        if (handlersNodeList.getLength() > 0) {
            handlerElem = (Element) handlersNodeList.item(0);
        }
        if (dataEventElem != null) {
            handleSourceEvent(dataEventElem, handlerElem, moid, subscr, objId, summarySwitch);
        }
    }

    /**
     * Adds at most one source for the object, because every ALARM branch returns and the other
     * types add a single source. The class attribute of the first event under handlers decides
     * whether an AVC event gets an alarm-efficient source or an attribute source.
     */
    private void handleSourceEvent(Element dataEventElem, Element handlerElem, MOID moid, DataSubscription subscr, String objId, String summarySwitch) {
        Element sourceElem;
        NodeList sourceNodeList;
        Attr classAttr, oidAttr, ridAttr, idAttr, aggrAttr, notificationSwitch;
        Attr enable;
        String eventType, eventClass = null;
        if (handlerElem != null) {
            NodeList eventNodeList = handlerElem.getElementsByTagName("event");
            if (eventNodeList.getLength() > 0) {
                eventClass = ((Element) eventNodeList.item(0)).getAttribute("class");
            }
        }
        enable = dataEventElem.getAttributeNode("enable");
        // Nothing is added unless enable is present and exactly "true"; the comparison is
        // case-sensitive, unlike the type and aggregation checks.
        if (enable != null && enable.getNodeValue().equals("true")) {
            sourceNodeList = dataEventElem.getElementsByTagName("source");
            //There should be maximum one source in an soucreevent
            if (sourceNodeList.getLength() > 0) {
                // Any exception from here on is logged by the catch below and only this object's
                // subscription is skipped. A missing class, oid, rid, id or aggregationtype
                // attribute leads to such an exception.
                try {
                    sourceElem = (Element) (sourceNodeList.item(0));
                    classAttr = sourceElem.getAttributeNode("class");
                    oidAttr = sourceElem.getAttributeNode("oid");
                    ridAttr = sourceElem.getAttributeNode("rid");
                    idAttr = sourceElem.getAttributeNode("id");
                    aggrAttr = sourceElem.getAttributeNode("aggregationtype");
                    notificationSwitch = sourceElem.getAttributeNode("notificationSwitch");

                    //resolving of variables
                    //Right now only need for variables in class,oid or rid(MO setting)
                    if (moid != null) {
                        // Values are replaced in the DOM attributes themselves, so the document is
                        // changed and createMOID below reads the resolved text.
                        resolveVariables(oidAttr, moid);
                        resolveVariables(ridAttr, moid);
                        resolveVariables(classAttr, moid);
                    }
                    // A null result, for NONE or an unknown type, adds nothing for this object.
                    eventType = getEventType(dataEventElem);
                    if (eventType != null) {
                        // The subscription target is built from the class, oid and rid values
                        // after any variable replacement.
                        MOID resolvedMoid = createMOID(classAttr, oidAttr, ridAttr);
                        if (eventType.equals("ALARM")) {
                            // The aggregation type is compared ignoring case. A value that matches
                            // none of the five names falls through to the warning, and no source
                            // is added.
                            String aggrType = aggrAttr.getNodeValue();
                            if (aggrType.equalsIgnoreCase("OBJECT")) {
                                subscr.addAlarmSource(resolvedMoid, null, objId);
                                return;
                            } else if (aggrType.equalsIgnoreCase("ME")) {
                                subscr.addMeAggregation(resolvedMoid, objId);
                                return;
                            } else if (aggrType.equalsIgnoreCase("DEFINED")) {
                                subscr.addDefinedAggregation(resolvedMoid, objId);
                                return;
                            } else if (aggrType.equalsIgnoreCase("TOPOLOGYLINK")) {
                                subscr.addTopologyLinkAggregation(resolvedMoid, objId);
                                return;
                            } else if (aggrType.equalsIgnoreCase("TOPOLOGYTRUNK")) {
                                subscr.addTopologyTrunkAggregation(resolvedMoid, objId);
                                return;
                            }
                            log.warn("Alarm aggregation type:" + aggrType + " is not recognised." + "Defined in map object:" + objId);
                        } else if (eventType.equals("AVC")) {
                            // Color behavior handlers get an alarm efficient source, others an attribute source
                            if (eventClass != null && eventClass.equals("no.dravivio.client.gui.map.ColorBehavior")) {
                                if (notificationSwitch == null) {
                                    // A null or empty map-level switch becomes "on". The
                                    // reassignment only affects this call, and a
                                    // notificationSwitch on the source itself takes precedence.
                                    summarySwitch = (summarySwitch == null || summarySwitch.equals("") ? "on" : summarySwitch);
                                    // The resolved MOID fills both MOID arguments, and the
                                    // source's id attribute supplies the id.
                                    subscr.addAlarmEfficientSource(resolvedMoid, resolvedMoid, idAttr.getNodeValue(), objId, summarySwitch);
                                } else {
                                    subscr.addAlarmEfficientSource(resolvedMoid, resolvedMoid, idAttr.getNodeValue(), objId, notificationSwitch.getNodeValue());
                                }
                            } else {
                                // Any other handler class, or no handlers element, gets a plain
                                // attribute source keyed by the source id.
                                subscr.addAttributeSource(resolvedMoid, idAttr.getNodeValue(), objId);
                            }
                        } else if (eventType.equals("AVAILABILITY")) {
                            subscr.addAvailabilitySource(resolvedMoid, objId);
                        } else if (eventType.equals("PROTECTION")) {
                            subscr.addProtectionSource(resolvedMoid, objId);
                        }
                    }
                } catch (Exception e) {
                    log.warn("Could not resolve XML element 'SourceEvent'", e);
                }
            }
        }
    }

    /**
     * Builds the target from the attribute values as they are now. A missing attribute throws
     * here, and handleSourceEvent catches it.
     */
    private MOID createMOID(Attr classAttr, Attr oidAttr, Attr ridAttr) {
        MOID moid = new MOID(classAttr.getNodeValue(), oidAttr.getNodeValue(), new RID(ridAttr.getNodeValue()));
        return moid;
    }

    /**
     * Maps the type attribute, ignoring case, onto the upper-case names that handleSourceEvent
     * compares with equals; for example "alarm" becomes "ALARM". NONE gives null without a
     * warning, and any other value gives null and logs a warning.
     */
    private String getEventType(Element dataEventElem) {
        String eventType = null, eventTypeAtt = dataEventElem.getAttribute("type");
        if (eventTypeAtt != null) {
            if (!eventTypeAtt.equalsIgnoreCase("NONE")) {
                if (eventTypeAtt.equalsIgnoreCase("ALARM")) {
                    eventType = "ALARM";
                } else if (eventTypeAtt.equalsIgnoreCase("AVC")) {
                    eventType = "AVC";
                } else if (eventTypeAtt.equalsIgnoreCase("AVAILABILITY")) {
                    eventType = "AVAILABILITY";
                } else if (eventTypeAtt.equalsIgnoreCase("PROTECTION")) {
                    eventType = "PROTECTION";
                }
                if (eventType == null) {
                    log.warn("Incorrect data in map file. A graphical object can not subscribe for event type :" + eventTypeAtt);
                }
            }
        }
        return eventType;
    }

    /**
     * This will resolve a variable within the attribute string If
     * successfully resolved the original attribute value will be
     * replace with resoved value
     */
    private boolean resolveVariables(Attr attr, MOID moid) {
        // Pairs escapes from left to right: the first % opens a name, the next closes it, and the
        // text between is looked up by exact name. For example, "x%RID%y" with resource id "5"
        // becomes "x5y". Returns false if any name had no resolver; the attribute is written back
        // in either case.
        String varName, varValue, attrValue;
        boolean result = true;
        StringBuffer sb;

        int startIndex = -1, endIndex = -1;
        attrValue = attr.getValue();
        sb = new StringBuffer(attrValue);

        for (int index = 0; index < sb.length(); index++) {
            Object value;
            if (sb.charAt(index) == SubscriptionFactory.VARIABLE_ESCAPE) {
                if (startIndex == -1) {
                    startIndex = index;
                } else {
                    endIndex = index;

                    //get the variable content
                    varName = sb.substring(startIndex + 1, endIndex);

                    // When a name has no resolver, the text is left as it is and startIndex is
                    // kept. The next escape then closes a longer span that starts at the same
                    // opening %.
                    VariableResolver varResolver = VariableResolverFactory.getVariableResolver(varName);
                    if (varResolver != null) {
                        try {
                            value = varResolver.resolve(moid);
                            if (value != null) {
                                varValue = value.toString();
                            } else {
                                // A null resolution removes the whole %NAME% text.
                                varValue = "";
                            }
                            if (log.isDebugEnabled()) {
                                log.debug("VarName:" + varName + " VarValue:" + varValue);
                            }
                            sb.replace(startIndex, endIndex + 1, varValue);
                            // Moves the scan to the last inserted character, so the loop resumes
                            // just after the replacement and never rescans it. In "x%RID%y" with
                            // value "5", startIndex 1 gives index 1 and the next check is "y". An
                            // empty value gives startIndex-1, so the next check is at startIndex.
                            index = startIndex + (varValue.length() - 1);
                        } catch (Exception e) {
                            // When the resolver throws, the variable text stays unchanged but the
                            // pair is still closed, so scanning continues after the closing %.
                            log.warn("Exception while resolving %" + varName + "%." + "Not resolved." + moid.toString());
                        }
                        startIndex = -1;
                        endIndex = -1;
                    } else {
                        result = false;
                    }
                }
            }
        }
        // The buffer is written back even when only some variables were resolved.
        attr.setValue(sb.toString());
        return result;
    }
}
