package com.ericsson.mlcraft.common.util;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.common.TimeZoneDate;
import no.dravivio.mgt.MOID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Class TimeSync.
 */
public class TimeSync {
	
	/** The time offset map. */
	Map<String, Long> timeOffsetMap = new HashMap<String, Long>();
	
	/** The acceptable max offset. */
	private long acceptableMaxOffset = 0;

	/**
	 * Instantiates a new time sync.
	 *
	 * @param timeOffsetMap the time offset map
	 * @param acceptableMaxOffset the acceptable max offset
	 */
	public TimeSync(Map<String, Long> timeOffsetMap, long acceptableMaxOffset) {
		// Entries are copied, so later changes to the caller's map do not affect this object. A
		// null map starts empty.
		if (timeOffsetMap != null) {
			this.timeOffsetMap.putAll(timeOffsetMap);
		}
		this.acceptableMaxOffset = acceptableMaxOffset;
	}

	/**
	 * Checks if is sync.
	 *
	 * @param ipAddress the ip address
	 *
	 * @return true, if successful
	 *
	 * @throws Exception the exception
	 */
	public boolean isSync(String ipAddress) throws Exception {
		// Throws when no offset is stored for ipAddress.
		Long timeOffset = timeOffsetMap.get(ipAddress);
		if (timeOffset == null) {
			throw new Exception("The timeOffset does not exist:" + ipAddress);
		}
		Long diff = Math.abs(getOffset(ipAddress) - timeOffset);
		// The check is strict, so an acceptableMaxOffset of 0 never reports in sync.
		return (diff < acceptableMaxOffset);
	}

	/**
	 * Returns local time minus node clock in milliseconds. Positive means the node is behind.
	 * Throws when the clock cannot be read.
	 */
	public Long getOffset(String ip) throws Exception {
		long currentMilis = System.currentTimeMillis();

		TimeZoneDate d = getSystemClock(ip);
		if (d == null) {
			throw new Exception("Can not retrieve the system clock from node");
		}

		return currentMilis - d.getTime();
	}

	/**
	 * Reads the SystemClock attribute of the network element found from the eqroot MOID built with
	 * ip.
	 */
	public static TimeZoneDate getSystemClock(String ip) throws Exception {
		MOID moid = MOID.createMOID("MOID[com.ericsson.mltn.im.MLNE,eqroot,"+ip+"]");
		MgtUtil mgtUtil = MgtUtil.getInstance();
		moid = mgtUtil.getNe(moid);
		TimeZoneDate d = (TimeZoneDate)mgtUtil.getAttribute(moid,"SystemClock");
		
		return d;
	}

	/**
	 * Offset exists.
	 *
	 * @param ipAddress the ip address
	 *
	 * @return true, if successful
	 */
	public boolean offsetExists(String ipAddress) {
		// A key stored with a null value counts as absent.
		return (timeOffsetMap.get(ipAddress) != null);
	}

	/**
	 * Adds the time offset.
	 *
	 * @param ip the ip
	 * @param offset the offset
	 *
	 * @return the time sync
	 */
	public TimeSync addTimeOffset(String ip, Long offset) {
		timeOffsetMap.put(ip, offset);
		return this;
	}

	/**
	 * As xml.
	 *
	 * @return the string
	 *
	 * @throws Exception the exception
	 */
	public String asXML() throws Exception {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setValidating(false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        Document document = builder.newDocument(); // Create from whole cloth
        document.setXmlVersion("1.0");

        Element timeOffsets = document.createElement("TimeOffsets");

        Element offset;
        // HashMap gives no fixed element order. Every value must be non-null, or toString fails.
        for (String key : timeOffsetMap.keySet()) {
        	offset = document.createElement("TimeOffset");
        	offset.setAttribute("ip", key);
        	offset.setAttribute("offset", timeOffsetMap.get(key).toString());
        	timeOffsets.appendChild(offset);
        }
        document.appendChild(timeOffsets);

        document.normalize();
        
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        
        StreamResult result = new StreamResult(new StringWriter());
        DOMSource source = new DOMSource(document);
        transformer.transform(source, result);

        String xmlString = result.getWriter().toString();
        return xmlString;
	}

	/**
	 * From xml.
	 *
	 * @param inputStream the input stream
	 *
	 * @throws Exception the exception
	 */
	public void fromXML(InputStream inputStream) throws Exception {
		// Each TimeOffset element needs both ip and offset attributes, with offset parsable as a
		// long. Loaded entries overwrite existing ones with the same ip, and other entries are
		// kept.
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		// No DTDs or external entities are needed for the offsets file
		builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		builderFactory.setXIncludeAware(false);
		builderFactory.setExpandEntityReferences(false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        Document document = builder.parse(inputStream);
        
        NodeList nl = document.getElementsByTagName("TimeOffset");
        
        for (int i = 0; i < nl.getLength(); i++) {
        	timeOffsetMap.put(nl.item(i).getAttributes().getNamedItem("ip").getNodeValue(), 
        	Long.valueOf(nl.item(i).getAttributes().getNamedItem("offset").getNodeValue()));
        }
	}

	/**
	 * Update offset.
	 *
	 * @param ipAddress the ip address
	 *
	 * @throws Exception the exception
	 */
	public void updateOffset(String ipAddress) throws Exception {
		// Stores the current offset as the new reference for later isSync checks.
		Long offset = getOffset(ipAddress);
		this.addTimeOffset(ipAddress, offset);
	}
}
