/*
 * Builds one LAN enum constraint shared by every line's Interface1 value, and a line table with a
 * QoS line already in it and a new line without QoS. It then runs the rule on the new line's row
 * and checks which LAN values the constraint still allows.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

import org.junit.Test;

/**
 * While a private line is being added, the LANs of the lines with QoS configured leave the LAN
 * choices (Interface1, whose labels name the LAN and whose value is its ifIndex).
 */
public class EplStatusAndConfigLanConstraintRuleTest {

  @Test
  public void lanOfALineWithQosLeavesTheChoices() {
    AxxEnumConstraint lans = new AxxEnumConstraint("EPL_AVAILABLE_INTERFACE1");
    lans.addValue(2147222401, "LAN 1/7/2", "LAN 1/7/2");
    lans.addValue(2147222402, "LAN 1/7/3", "LAN 1/7/3");
    AxxMBTableModel lines = new AxxMBTableModel();
    Map<String, Object> line = new HashMap<String, Object>();
    line.put("Interface1", new AxxEnum(2147222401, lans));
    line.put("IndexInterface1", Integer.valueOf(2147222401));
    line.put("EplConfigureQoS", "qos");
    lines.add(line);
    // Turned on between the two adds, so the QoS line is already in the table and the second line
    // is the one being added.
    lines.setMonitorAdd(true);
    Map<String, Object> added = new HashMap<String, Object>();
    added.put("Interface1", new AxxEnum(2147222402, lans));
    added.put("IndexInterface1", Integer.valueOf(2147222402));
    added.put("EplConfigureQoS", null);
    lines.add(added);

    // The row evaluated carries the added line's own Interface1 and IndexInterface1 values.
    AttributeList row = new AttributeList();
    row.add(new Attribute("Interface1", added.get("Interface1")));
    row.add(new Attribute("IndexInterface1", added.get("IndexInterface1")));
    new EplStatusAndConfigLanConstraintRule().evaluate(null, row, lines, null);

    // 2147222401 is the QoS line's LAN, so it drops out; the added line's own LAN 2147222402 stays
    // valid.
    assertFalse(lans.isValid(2147222401));
    assertTrue(lans.isValid(2147222402));
  }
}
