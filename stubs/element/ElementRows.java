/*
 * Stand-in of the element device (see ElementAgent): the rows of its tables that the client makes
 * and removes through a status column of the kind RowStatus (SNMPv2-TC), as the element does:
 * a SET of createAndGo (4) to the status column of a new index makes the row from the objects of
 * that SET (createAndWait (5) too, taken as createAndGo), a SET of destroy (6) removes the row.
 * Which tables these are is said by the data file.
 */
package element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.PDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The tables with rows made and removed by the client. A line of the data file declares one:
 * <pre>
 *   rows ENTRY STATUS-COLUMN [NEXT-INDEX [LAST-CHANGE]]
 * </pre>
 * ENTRY is the OID of the table's entry, STATUS-COLUMN the number of its status column,
 * NEXT-INDEX an object telling the next free index (the highest index plus one after each
 * change, one more after each GET of it; "-" for none), LAST-CHANGE an object counted up at each
 * change. A row is indexed by one number or by several (the numbers after the status column;
 * NEXT-INDEX and the references below take a row of one number).
 * A line
 * <pre>
 *   refs ENTRY COLUMN TARGET-COLUMN
 * </pre>
 * says that a row of the table ENTRY is referred to from another table: while the row exists,
 * TARGET-COLUMN.&lt;the row's value of COLUMN&gt; holds the row's index, 0 when it is removed (as the
 * element keeps, for each interface, the number of its cross-connect).
 * A line
 * <pre>
 *   indexes ENTRY COLUMN...
 * </pre>
 * names the columns of the table ENTRY that show the parts of a row's index (the first column
 * the first part, ...): a row made by createAndGo gets them from its index.
 * A line
 * <pre>
 *   made ENTRY OBJECT SUFFIX TYPE VALUE
 * </pre>
 * gives an object the element makes with each row of the table ENTRY (a column the SET leaves out,
 * or an object of another table indexed by the row): OBJECT.&lt;the row's index&gt;.SUFFIX ("-" for
 * none) gets the value when the row is made, and is removed with the row.
 */
public class ElementRows {

    private static final int ACTIVE = 1;
    private static final int CREATE_AND_GO = 4;
    /** createAndWait, which the element takes as createAndGo: the row is made active at once. */
    private static final int CREATE_AND_WAIT = 5;
    private static final int DESTROY = 6;

    private final TreeMap<OID, Variable> objects;
    private final List<OID[]> tables = new ArrayList<OID[]>();
    private final List<OID[]> refs = new ArrayList<OID[]>();
    private final List<OID[]> indexes = new ArrayList<OID[]>();
    private final List<Object[]> made = new ArrayList<Object[]>();

    public ElementRows(TreeMap<OID, Variable> objects) {
        this.objects = objects;
    }

    /**
     * Reads a "rows" line of the data file.
     */
    public void declare(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length < 3) {
            throw new IllegalArgumentException("rows needs an entry and a status column");
        }
        OID[] table = new OID[4];
        table[0] = new OID(words[1]);
        table[1] = new OID(table[0]).append(Integer.parseInt(words[2]));
        table[2] = words.length > 3 && !words[3].equals("-") ? new OID(words[3]) : null;
        table[3] = words.length > 4 ? new OID(words[4]) : null;
        tables.add(table);
    }

    /**
     * Reads a "refs" line of the data file.
     */
    public void declareRefs(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length < 4) {
            throw new IllegalArgumentException("refs needs an entry, a column and a target column");
        }
        OID entry = new OID(words[1]);
        refs.add(new OID[] { entry, new OID(entry).append(Integer.parseInt(words[2])), new OID(words[3]) });
    }

    /**
     * Reads an "indexes" line of the data file.
     */
    public void declareIndexes(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length < 3) {
            throw new IllegalArgumentException("indexes needs an entry and a column");
        }
        OID[] columns = new OID[words.length - 1];
        columns[0] = new OID(words[1]);
        for (int i = 2; i < words.length; i++) {
            columns[i - 1] = new OID(columns[0]).append(Integer.parseInt(words[i]));
        }
        indexes.add(columns);
    }

    /**
     * Reads a "made" line of the data file, its value already read.
     */
    public void declareMade(String entry, String object, String suffix, Variable value) {
        made.add(new Object[] { new OID(entry), new OID(object), suffix.equals("-") ? null : new OID(suffix), value });
    }

    /** The object made with the row of the index. */
    private static OID madeOid(Object[] m, OID index) {
        OID oid = new OID((OID) m[1]).append(index);
        return m[2] == null ? oid : oid.append((OID) m[2]);
    }

    /**
     * Answers a SET that sets a status column of a declared table to createAndGo or destroy.
     *
     * @return false when the SET sets no such column, and is left to the agent
     */
    public boolean set(List<? extends VariableBinding> vbs, PDU response) {
        for (int i = 0; i < vbs.size(); i++) {
            VariableBinding vb = vbs.get(i);
            for (OID[] table : tables) {
                OID status = table[1];
                if (vb.getOid().size() > status.size() && vb.getOid().startsWith(status)
                        && vb.getVariable() instanceof Integer32) {
                    int value = ((Integer32) vb.getVariable()).getValue();
                    OID index = new OID(vb.getOid().getValue(), status.size(), vb.getOid().size() - status.size());
                    boolean exists = objects.containsKey(vb.getOid());
                    if (value == CREATE_AND_WAIT) {
                        value = CREATE_AND_GO;
                    }
                    if (value == CREATE_AND_GO && !exists) {
                        create(table, index, vbs);
                    } else if (value == DESTROY && exists) {
                        destroy(table, index);
                    } else if (value == CREATE_AND_GO || value == DESTROY) {
                        response.setErrorStatus(PDU.inconsistentValue);
                        response.setErrorIndex(i + 1);
                        response.addAll(vbs);
                        return true;
                    } else {
                        continue;
                    }
                    // An SNMP SET applies all of its bindings. Here only the columns of this row
                    // are stored, yet the response returns every binding as if it had been set.
                    response.addAll(vbs);
                    changed(table);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * After a GET of a table's next-index object: the next GET gives the index after it, as the
     * element hands each index out once (the client reads it once for each row it makes).
     */
    public void read(OID oid) {
        for (OID[] table : tables) {
            if (oid.equals(table[2]) && objects.get(oid) instanceof Integer32) {
                objects.put(oid, new Integer32(((Integer32) objects.get(oid)).getValue() + 1));
            }
        }
    }

    private void create(OID[] table, OID index, List<? extends VariableBinding> vbs) {
        for (VariableBinding vb : vbs) {
            OID oid = vb.getOid();
            if (oid.startsWith(table[0]) && oid.size() == table[0].size() + 1 + index.size() && inRow(oid, index)) {
                objects.put(oid, vb.getVariable());
            }
        }
        // a table whose rows show their number in their first column (a readable index column)
        // shows it for the new row too, unless the SET gave that column
        OID first = new OID(table[0]).append(1);
        Map.Entry<OID, Variable> row = objects.higherEntry(first);
        if (index.size() == 1 && !first.equals(table[1]) && row != null && row.getKey().size() == first.size() + 1
                && row.getKey().startsWith(first) && row.getValue() instanceof Integer32
                && ((Integer32) row.getValue()).getValue() == row.getKey().last()
                && !objects.containsKey(new OID(first).append(index))) {
            objects.put(new OID(first).append(index), new Integer32(index.last()));
        }
        // SNMPv2-TC has createAndGo fail with inconsistentValue when the row cannot be made active
        // because columns it needs are missing. This stub makes the row active whatever columns
        // the SET gave.
        objects.put(new OID(table[1]).append(index), new Integer32(ACTIVE));
        for (Object[] m : made) {
            if (m[0].equals(table[0]) && !objects.containsKey(madeOid(m, index))) {
                objects.put(madeOid(m, index), (Variable) m[3]);
            }
        }
        for (OID[] columns : indexes) {
            if (columns[0].equals(table[0])) {
                for (int i = 1; i < columns.length && i <= index.size(); i++) {
                    objects.put(new OID(columns[i]).append(index), new Integer32(index.get(i - 1)));
                }
            }
        }
        if (index.size() == 1) {
            refer(table[0], index.last(), index.last());
        }
    }

    /** Whether the object (of a column of the table) is of the row with the index. */
    private static boolean inRow(OID oid, OID index) {
        return new OID(oid.getValue(), oid.size() - index.size(), index.size()).equals(index);
    }

    /**
     * Sets the references to the row of the table to the value given (its index, or 0).
     */
    private void refer(OID entry, int index, int value) {
        for (OID[] ref : refs) {
            if (ref[0].equals(entry)) {
                Variable referrer = objects.get(new OID(ref[1]).append(index));
                if (referrer instanceof Integer32) {
                    OID target = new OID(ref[2]).append(((Integer32) referrer).getValue());
                    if (objects.containsKey(target)) {
                        objects.put(target, new Integer32(value));
                    }
                }
            }
        }
    }

    private void destroy(OID[] table, OID index) {
        for (Object[] m : made) {
            if (m[0].equals(table[0])) {
                objects.remove(madeOid(m, index));
            }
        }
        if (index.size() == 1) {
            refer(table[0], index.last(), 0);
        }
        List<OID> row = new ArrayList<OID>();
        for (Map.Entry<OID, Variable> e : objects.tailMap(table[0], false).entrySet()) {
            OID oid = e.getKey();
            if (!oid.startsWith(table[0])) {
                break;
            }
            if (oid.size() == table[0].size() + 1 + index.size() && inRow(oid, index)) {
                row.add(oid);
            }
        }
        for (OID oid : row) {
            objects.remove(oid);
        }
    }

    /**
     * Sets the next free index and counts the change.
     */
    private void changed(OID[] table) {
        if (table[2] != null) {
            int next = 1;
            for (OID oid : objects.tailMap(table[1], false).keySet()) {
                if (!oid.startsWith(table[1])) {
                    break;
                }
                next = Math.max(next, oid.last() + 1);
            }
            objects.put(table[2], new Integer32(next));
        }
        if (table[3] != null) {
            Variable last = objects.get(table[3]);
            int count = last instanceof Integer32 ? ((Integer32) last).getValue() : 0;
            objects.put(table[3], new Integer32(count + 1));
        }
    }
}
