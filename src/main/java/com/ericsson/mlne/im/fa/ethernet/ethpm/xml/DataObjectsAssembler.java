/*
 * Builds a PmData, a map from table headers to tables of rows, from PM measurement XML parsed by
 * SAX. startElement extends the slash-separated path in context and pushes a map, header or row
 * onto stack. characters appends element text to whichever of them the path selects. endElement,
 * when a measInfo closes, pops its row and header, adjusts current-interval rows and adds the row
 * to the header's table. pmData is cleared at each document start and created on the first
 * measData, so getPmdata returns null for a file with none; reinitData then orders each table
 * newest first.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.xml;

import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmData;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataTable;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataTableHeader;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataTableRow;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * SAX handler that assembles 3GPP PM XML files (root element measCollecFile)
 * into a PmData instance.
 * 
 * Each measData element is treated as a unit. The measInfo, granPeriod,
 * measTypes and measValue elements below it are collected into
 * PmDataTableHeader and PmDataTableRow instances, which are then stored in
 * PmDataTable instances of the PmData.
 * 
 */
public class DataObjectsAssembler extends DefaultHandler2 {
    /**
     * Captures the first run of four hyphen-separated digit groups, e.g. "ne-10-0-0-1" yields
     * "10-0-0-1".
     */
    Pattern localDNPattern = Pattern.compile(".*?(\\d+\\-\\d+\\-\\d+\\-\\d+).*?");

    /**
     * The stack holds the objects of the elements being parsed, in order:<br>
     * 
     * 0,Map (context of measData) : 1,PmDataTableHeader (measInfo) : 2,PmDataTableRow (granPeriod)
     * 
     */
    private Stack<Object> stack = new Stack<Object>();

    /**
     * localDn of fileSender, used for any managedElement that has no localDn of its own.
     */
    private String globalLocalDn = null;

    /**
     * fileFormatVersion of fileHeader must equal this string exactly, otherwise parsing stops with
     * SAXNotSupportedException.
     */
    private String supportedFormatVersion = "32.435 V9.0";

    /**
     * Slash-joined path of open element names, e.g. "/measCollecFile/measData/measInfo";
     * characters and endElement choose their action by comparing it.
     */
    private String context = "";

    private PmData pmData = null;

    private static final String SUSPECT_NAME = "suspect";

    public PmData getPmdata() {
        return pmData;
    }

    @Override
    public void startDocument() throws SAXException {
        pmData = null;
    }

    @SuppressWarnings("unchecked")
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        // Appended for every element, recognised or not, and removed again in endElement, so
        // unknown elements still keep the path nested correctly.
        context += "/" + qName;

        if (qName.equals("fileHeader")) {
            String formatVersion = attributes.getValue("fileFormatVersion");
            if (!formatVersion.equals(supportedFormatVersion)) {
                throw new SAXNotSupportedException("Only version " + supportedFormatVersion + " is supported by this handler.");
            }
        }

        if (qName.equals("fileSender")) {
            String localDn = attributes.getValue("localDn");
            if (!StringUtils.isEmpty(localDn)) {
                globalLocalDn = localDn;
            }
        }

        /*
         * create MeasData data map instance and insert into the head of the
         * stack.
         */
        if (qName.equals("measData")) {
            // One PmData is shared by all measData elements of the file, so every measData's
            // tables remain available from getPmdata().
            if (pmData == null) {
                pmData = new PmData();
            }

            /*
             * The contextMap is used to cache the configurations and data
             * needed by measValue in this measData, including local DN, userLabel, swVersion,
             * etc.
             */
            Map<String, String> contextMap = new HashMap<String, String>();
            stack.push(contextMap);
        }


        if (qName.equals("managedElement")) {
            Map<String, String> contextMap = (Map<String, String>) stack.peek();

            contextMap.put("localDn", StringUtils.defaultIfNull(attributes.getValue("localDn"), globalLocalDn));
            contextMap.put("userLabel", StringUtils.defaultIfNull(attributes.getValue("userLabel"), null));
            contextMap.put("swVersion", StringUtils.defaultIfNull(attributes.getValue("swVersion"), null));
        }

        if (qName.equals("measInfo")) {
            String measInfoId = attributes.getValue("measInfoId");

            // Example: "V=1,C=y" passes the version check and marks the table as current; other
            // tokens are ignored, and a V= other than 1 aborts parsing.
            String[] params = measInfoId.trim().split(",");

            String current = "false";

            for (String string : params) {
                if (!StringUtils.isEmpty(string)) {
                    if (string.startsWith("V=")) {
                        string = string.substring(2);

                        if (!string.equals("1")) {
                            throw new SAXNotSupportedException("Only value V=1 is supported with element attribute measInfoId of element measInfo");
                        }
                    }
                    else if (string.equalsIgnoreCase("C=y")) {
                        current = "true";
                    }
                }
            }

            PmDataTableHeader header = new PmDataTableHeader();
            Map<String, String> contextMap = (Map<String, String>) stack.peek();
            // The flag lives in the measData map, so each measInfo overwrites it before its own
            // endElement reads it.
            contextMap.put("current", current);
            header.setLocalDn(extractIp(contextMap.get("localDn")));
            stack.push(header);
        }

        /*
         * The granPeriod element completes the header with its duration and
         * starts a new data row with its endTime
         */
        if (qName.equals("granPeriod")) {
            // granPeriod must come inside measInfo before anything else is pushed, because the
            // header is expected at the top of the stack.
            PmDataTableHeader header = (PmDataTableHeader) stack.peek();

            // Example: "PT900S" gives 900 seconds; getDuration handles only this seconds form.
            Long duration = this.getDuration(StringUtils.defaultIfNull(attributes.getValue("duration"), null));

            header.setDuration(duration);

            PmDataTableRow dataTableRow = new PmDataTableRow();

            try {
                dataTableRow.setEndTime(StringUtils.defaultIfNull(attributes.getValue("endTime"), null));
            }
            catch (Exception e) {
                throw new SAXException(e);
            }

            // The row stays on top until the measInfo closes, so measResult text and the pops in
            // endElement both find it there.
            stack.push(dataTableRow);
        }

        /*
         * The measValue element must carry the attribute measObjLdn; its value
         * after '=' is set as the object LDN of the header.
         */
        if (qName.equals("measValue")) {
            String measObjLdn = attributes.getValue("measObjLdn");

            if (StringUtils.isEmpty(measObjLdn)) {
                throw new SAXNotSupportedException("The measObjLdn attribute of measValue must provide be not empty");
            }
            else {
                // Searched instead of peeked because the row from granPeriod sits above the
                // header.
                PmDataTableHeader header = (PmDataTableHeader) this.findClassInstanceStackByClass(PmDataTableHeader.class);

                header.setObjLdn(extractLdn(measObjLdn));
            }
        }

    }


    /**
     * Example: "Port=eth1" gives "eth1"; text with no '=' or with more than one throws
     * IllegalArgumentException.
     */
    private String extractLdn(String measObjLdn) {
        if (StringUtils.isEmpty(measObjLdn)) {
            return null;
        }
        else {
            String[] subString = measObjLdn.split("=");

            if (subString.length == 2) {
                return subString[1];
            }
            else {
                throw new IllegalArgumentException("The localDn format is not acceptable:" + measObjLdn);
            }
        }
    }


    private String extractIp(String localDn) {
        if (StringUtils.isEmpty(localDn)) {
            return null;
        }
        else {
            Matcher dnMatcher = localDNPattern.matcher(localDn);

            if (dnMatcher.find()) {
                String ip = dnMatcher.group(1);

                ip = ip.replaceAll("-", ".");

                return ip;
            }
            return null;
        }
    }


    private Long getDuration(String duration) {
        if (StringUtils.isEmpty(duration)) {
            return null;
        }

        // Uppercases first so "pt900s" also works; a form such as "PT15M" leaves "15M" and
        // Long.valueOf throws NumberFormatException.
        duration = duration.toUpperCase().replace("PT", "").replace("S", "");

        return Long.valueOf(duration);

    }

    private Object findClassInstanceStackByClass(Class<?> cls) {
        // Stack iterates from bottom to top, so the lowest matching object is returned; null when
        // none is on the stack.
        for (Object o : stack) {
            if (cls.isInstance(o)) {
                return o;
            }
        }

        return null;
    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        // SAX may deliver one text node in several calls, so each branch appends to what earlier
        // calls stored instead of replacing it.
        if (context.equals("/measCollecFile/measData/measInfo/measTypes")) {

            /*
             * set measType values to the pmDataTableHeader
             */
            PmDataTableHeader header = (PmDataTableHeader) this.findClassInstanceStackByClass(PmDataTableHeader.class);

            String mesType = header.getType();

            if (mesType == null) {
                mesType = "";
            }

            header.setType(mesType + new String(ch, start, length));

        }
        else if (context.equals("/measCollecFile/measData/measInfo/measValue/measResult") || context.equals("/measCollecFile/measData/measInfo/measValue/measResults")) {

            /*
             * set a measValue value to the pmDataTableRow
             */
            PmDataTableRow dataTableRow = (PmDataTableRow) stack.peek();

            String mesValue = dataTableRow.getData();

            if (mesValue == null) {
                mesValue = "";
            }

            dataTableRow.setData(mesValue + new String(ch, start, length));

        }
        else if (context.equals("/measCollecFile/measData/measInfo/measValue/suspect")) {

            // Suspect text is kept in the measData map, not on the row, and is applied and cleared
            // when the measInfo closes.
            Map<String, String> contextMap = (Map<String, String>) this.findClassInstanceStackByClass(Map.class);

            String suspect = contextMap.get(SUSPECT_NAME);

            if (suspect == null) {
                suspect = "";
            }

            suspect = suspect + new String(ch, start, length);

            contextMap.put(SUSPECT_NAME, suspect);
        }
    }


    public void endElement(String uri, String localName, String qName) throws SAXException {

        // context still ends with the closing element here, because it is trimmed only at the end
        // of this method.
        if (context.equals("/measCollecFile/measData/measInfo")) {

            /*
             * Constructing field types and field values in the instance of
             * PmDataTable
             */
            PmDataTableRow tableRow = (PmDataTableRow) stack.pop();

            // Whitespace is collapsed so the values are separated by single spaces in the steps
            // below.
            tableRow.setData(nomalizeString(tableRow.getData()));

            // Row and header come off in reverse of their push order, leaving the measData map on
            // top for the peek below.
            PmDataTableHeader header = (PmDataTableHeader) stack.pop();

            String type = nomalizeString(header.getType());

            Map<String, String> contextMap = (Map<String, String>) stack.peek();

            /*
             * if the measInfo holds current-interval data, we'll get the value of
             * elapsedTime and reset the value of endTime
             */
            Long elapsedTime = null;

            if (!StringUtils.isEmpty(contextMap.get("current")) && Boolean.valueOf(contextMap.get("current"))) {

                type = type.trim();

                // For current data the first measType names the elapsed time and the first value
                // holds it in seconds. Example: type "elapsed a b" becomes "a b"; data "300 5 6"
                // gives elapsedTime 300000 ms and data "5 6".
                type = type.substring(type.indexOf(" ")).trim();

                // set elapsedTime to tableRow
                String data = tableRow.getData();
                String secString = data.split("\\s")[0];

                elapsedTime = Long.valueOf(secString) * 1000;

                tableRow.setElapsedTime(elapsedTime);

                tableRow.setRowType(PmDataTableRow.RowType.current);

                // The +1 skips the single space that normalisation left after the seconds token.
                tableRow.setData(data.substring(data.indexOf(secString) + secString.length() + 1));

                // endTime from granPeriod closes the full period; subtracting the duration and
                // adding the elapsed time gives when the current data was read. Example: duration
                // 900 and 300 s elapsed move endTime 600000 ms earlier.
                long endTime = tableRow.getEndTimeInLong() - (header.getDuration() * 1000) + elapsedTime;

                tableRow.setEndTime(tableRow.formatDate(endTime));

            }

            if (!StringUtils.isEmpty(contextMap.get(SUSPECT_NAME))) {
                String suspect = contextMap.get(SUSPECT_NAME);

                // Whitespace is removed before parsing, so text such as " true\n" still counts;
                // only a true result is written to the row.
                suspect = suspect.replaceAll("\\s", "");

                boolean b = Boolean.parseBoolean(suspect);

                if (b) {
                    tableRow.setSuspect(b);
                }

                // Removed after each measInfo so it does not carry over to the next measInfo of
                // the same measData.
                contextMap.remove(SUSPECT_NAME);
            }

            // The type is set before the header is used as the map key, so the key carries its
            // final type.
            header.setType(type);

            PmDataTable dataTable = pmData.get(header);

            if (dataTable == null) {
                dataTable = new PmDataTable();
                pmData.put(header, dataTable);
            }

            // userLabel and swVersion come from the measData's managedElement and are written to
            // the table again for every row added.
            dataTable.setUserLabel(contextMap.get("userLabel"));
            dataTable.setSwVersion(contextMap.get("swVersion"));

            dataTable.add(tableRow);
        }

        // Drops the context map pushed at the start of measData.
        if (context.equals("/measCollecFile/measData")) {
            stack.pop();
        }

        /*
         * reset context
         */
        if (!StringUtils.isEmpty(context)) {
            // Strips the last "/name" segment, the one this element added in startElement.
            context = context.substring(0, context.lastIndexOf("/"));
        }

    }

    /**
     * Sorts every table newest first by endTime; does nothing when no measData was parsed.
     */
    public void reinitData() {
        if (pmData != null) {
            for (PmDataTable dataTable : pmData.values()) {
                /*
                 * sort dataTable by the value of endTime 
                 */
                Collections.sort(dataTable, new Comparator<PmDataTableRow>() {

                    @Override
                    public int compare(PmDataTableRow o1, PmDataTableRow o2) {
                        long diff = o1.getEndTimeInLong() - o2.getEndTimeInLong();

                        // Returns the sign of the long difference instead of casting it, which
                        // could overflow int.
                        return (diff == 0) ? 0 : ((diff > 0) ? -1 : 1);
                    }
                });
            }
        }
    }

    private String nomalizeString(String measType) {
        if (measType == null) {
            return null;
        }

        // Example: " a\n  b " becomes "a b"; null passes through unchanged.
        measType = measType.replaceAll("\\s+", " ");

        measType = measType.trim();

        return measType;

    }

}
