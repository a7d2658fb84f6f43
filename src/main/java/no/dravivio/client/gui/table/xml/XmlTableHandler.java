package no.dravivio.client.gui.table.xml;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Map;

import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

/**
 * Reads a table written by AxxTableModel.getDOM into the model:
 * <pre>
 *   &lt;tag&gt;&lt;row&gt;&lt;cell name="Id" type="java.lang.Integer"&gt;1&lt;/cell&gt;...&lt;/row&gt;...&lt;/tag&gt;
 * </pre>
 * Each row is added to the model. A cell value is made from its text by its type:
 * numbers, booleans, dates (milliseconds) and types with a String constructor;
 * enums (written as their integer value) are read as Integers, other values as text.
 */
public class XmlTableHandler extends XmlTagHandler {

    private static final String ROW = "row";
    private static final String CELL = "cell";
    private static final String KEY = "name";
    private static final String TYPE = "type";

    private AxxTableModel model;
    private Map row;
    private String cellName;
    private String cellType;
    private String cellText;

    /**
     * @param tag the element holding the table
     * @param model the model the rows are added to
     */
    public XmlTableHandler(String tag, AxxTableModel model) {
        // XML element names cannot hold spaces, so "My table" is looked up as "My_table".
        super(tag.replace(' ', '_'), new XmlTagMapper());
        this.model = model;
        XmlTagMapper cells = new XmlTagMapper();
        cells.addHandler(new CellHandler());
        getMapper().addHandler(new RowHandler(cells));
    }

    private class RowHandler extends XmlTagHandler {
        RowHandler(XmlTagMapper cells) {
            super(ROW, cells);
        }

        public void startElement(Attributes atts, XmlContext context) {
            // A fresh map is started for each row element, and cells are collected into it.
            row = new OrderedMap();
        }

        public void endElement(XmlContext context) {
            model.add(row);
            row = null;
        }
    }

    private class CellHandler extends XmlTagHandler {
        CellHandler() {
            super(CELL);
        }

        public void startElement(Attributes atts, XmlContext context) {
            cellName = atts.getValue(KEY);
            cellType = atts.getValue(TYPE);
            // This is reset so that a cell without text does not take the previous cell's text.
            // Such a cell becomes null.
            cellText = null;
        }

        public void setValue(String value, XmlContext context) {
            cellText = value;
        }

        public void endElement(XmlContext context) {
            // Cells outside a row, or without a name attribute, are ignored.
            if (row != null && cellName != null) {
                row.put(cellName, toValue(cellText, cellType));
            }
        }
    }

    /**
     * @param text the text of the cell (may be null)
     * @param type the class name of the value (may be empty)
     * @return the value
     */
    private Object toValue(String text, String type) {
        if (text == null) {
            return null;
        }
        // A missing or String type keeps the text exactly as written, without trimming.
        if (type == null || type.length() == 0 || type.equals(String.class.getName())) {
            return text;
        }
        try {
            if (type.equals(Date.class.getName())) {
                // The text holds milliseconds since the epoch, e.g. "0" is the epoch itself.
                return new Date(Long.parseLong(text.trim()));
            }
            Class cls = Class.forName(type);
            // Enums, and classes whose name ends in "Enum", are read as integers, e.g. " 3 " gives
            // Integer 3.
            if (Enum.class.isAssignableFrom(cls) || cls.getName().endsWith("Enum")) {
                return Integer.valueOf(text.trim());
            }
            // Other types need a public String constructor, e.g. Integer("42") or Boolean("true").
            Constructor c = cls.getConstructor(new Class[] {String.class});
            return c.newInstance(new Object[] {text.trim()});
        } catch (Exception ex) {
            // No way to make the value from its text: keep the text
            return text;
        }
    }
}
