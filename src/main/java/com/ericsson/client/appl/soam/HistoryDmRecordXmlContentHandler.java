package com.ericsson.client.appl.soam;

import java.io.IOException;
import java.io.InputStream;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads the history delay measurement records of a 3GPP PM file (root element
 * measCollecFile) into rows, one per measInfo, split by granularity period: 900 seconds gives a
 * 15 minute record, 86400 seconds a 24 hour record.
 * <p>
 * Each row holds "StartTime", "EndTime" and "Valid" (false when the node marked the result
 * suspect), then one entry per measurement type, named as in the measTypes element; numeric
 * results are Longs, others strings. The rows of each period are sorted newest first.
 */
class HistoryDmRecordXmlContentHandler extends DefaultHandler
{
    /**
     * Only these two granularity periods, in seconds, give rows; a measInfo with any other
     * duration is dropped.
     */
    private static final long DURATION_15MIN = 15 * 60L;

    private static final long DURATION_24HOUR = 24 * 3600L;

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private List<Map<String, Object>> interval15MinData = new ArrayList<Map<String, Object>>();

    private List<Map<String, Object>> interval24HourData = new ArrayList<Map<String, Object>>();

    /**
     * Text of the element being read, collected over several characters() calls.
     */
    private StringBuilder text = new StringBuilder();

    // state of the measInfo being read
    private Long duration;

    private String endTime;

    private String measTypes;

    private String measResults;

    private boolean suspect;

    /**
     * Parses a PM file.
     * 
     * @param input the uncompressed XML
     * @return the handler holding the records
     * @throws ParseDataException when the XML cannot be read
     */
    public static HistoryDmRecordXmlContentHandler parse(InputStream input)
    {
        HistoryDmRecordXmlContentHandler handler = new HistoryDmRecordXmlContentHandler();
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // the file comes from the network, so no DTDs or external entities are read
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(input, handler);
        }
        catch (SAXException e)
        {
            throw ParseDataException.create("The performance file is not valid: " + e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw ParseDataException.create("Reading the performance file failed.", e);
        }
        catch (ParserConfigurationException e)
        {
            throw ParseDataException.create("No XML parser available.", e);
        }
        // Sorted only after the whole file is read; until then the lists are in file order.
        handler.sortNewestFirst(handler.interval15MinData);
        handler.sortNewestFirst(handler.interval24HourData);
        return handler;
    }

    public List<Map<String, Object>> getInterval15MinData()
    {
        return interval15MinData;
    }

    public List<Map<String, Object>> getInterval24HourData()
    {
        return interval24HourData;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // Text is cleared at every start tag, so whitespace or text before a child element never
        // prefixes that child's text.
        text.setLength(0);
        if ("measInfo".equals(qName))
        {
            // Cleared for each measInfo so no value of the previous block leaks into the next row.
            duration = null;
            endTime = null;
            measTypes = null;
            measResults = null;
            suspect = false;
        }
        else if ("granPeriod".equals(qName))
        {
            duration = parseDuration(attributes.getValue("duration"));
            endTime = attributes.getValue("endTime");
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        if ("measTypes".equals(qName))
        {
            measTypes = text.toString();
        }
        else if ("measResults".equals(qName) || "measResult".equals(qName))
        {
            // Accepts one measResults list or a series of measResult elements; values are joined
            // by a space, so "5" then "7" gives "5 7".
            measResults = (measResults == null ? "" : measResults + " ") + text.toString();
        }
        else if ("suspect".equals(qName))
        {
            // Only "true" in any letter case marks the result suspect; any other text counts as
            // not suspect.
            suspect = Boolean.parseBoolean(text.toString().trim());
        }
        else if ("measInfo".equals(qName))
        {
            addRecord();
        }
        // Cleared after every end tag as well, so text between closing tags is not added to the
        // next element.
        text.setLength(0);
    }

    /**
     * Turns the measInfo just read into a row of the list of its period; other periods are
     * skipped.
     */
    private void addRecord()
    {
        List<Map<String, Object>> target;
        // A measInfo without a period, types or results gives no row.
        if (duration == null || measTypes == null || measResults == null)
        {
            return;
        }
        else if (duration.longValue() == DURATION_15MIN)
        {
            target = interval15MinData;
        }
        else if (duration.longValue() == DURATION_24HOUR)
        {
            target = interval24HourData;
        }
        else
        {
            return;
        }

        // Trimmed first so that leading whitespace does not give an empty first token; " a b"
        // would otherwise split into "", "a", "b".
        String[] types = measTypes.trim().split("\\s+");
        String[] values = measResults.trim().split("\\s+");

        Map<String, Object> row = new LinkedHashMap<String, Object>();
        OffsetDateTime end = parseTime(endTime);
        // The start is the end less the period; an end of 10:15:00 with 900 seconds gives
        // 10:00:00. The pattern drops the offset, so both show the wall time at the offset given
        // in the file. An unreadable end time gives "" for both.
        row.put("StartTime", end == null ? "" : TIME_FORMAT.format(end.minusSeconds(duration.longValue())));
        row.put("EndTime", end == null ? "" : TIME_FORMAT.format(end));
        // Valid is the inverse of suspect.
        row.put("Valid", Boolean.valueOf(!suspect));
        // a type without a value (short result list) is left out
        for (int i = 0; i < types.length && i < values.length; i++)
        {
            row.put(types[i], toValue(values[i]));
        }
        target.add(row);
    }

    /**
     * "PT900S" gives 900; null or other forms give null.
     */
    private static Long parseDuration(String value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            // Only the seconds form is read: "PT900S" becomes "900". A form like "PT15M" leaves
            // "15M", which fails and gives null.
            return Long.valueOf(value.toUpperCase().replace("PT", "").replace("S", ""));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    private static OffsetDateTime parseTime(String value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            // The time must carry an offset, e.g. "+01:00"; without one the parse fails and null
            // is returned.
            return OffsetDateTime.parse(value.trim());
        }
        catch (DateTimeParseException e)
        {
            return null;
        }
    }

    private static Object toValue(String value)
    {
        try
        {
            // Whole numbers become Longs; anything else, such as "1.5", is kept as the string.
            return Long.valueOf(value);
        }
        catch (NumberFormatException e)
        {
            return value;
        }
    }

    private void sortNewestFirst(List<Map<String, Object>> rows)
    {
        // "yyyy-MM-dd HH:mm:ss" sorts as text in time order
        Collections.sort(rows, new Comparator<Map<String, Object>>()
        {
            public int compare(Map<String, Object> a, Map<String, Object> b)
            {
                // Rows whose EndTime is "" compare lowest, so they sort last.
                return ((String) b.get("EndTime")).compareTo((String) a.get("EndTime"));
            }
        });
    }
}
