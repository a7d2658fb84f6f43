/*
 * Measures the wall-clock time of named code blocks for debug logging. start and stop share one
 * static map from block id to TimedBlock. A block is created on its first start and reused
 * afterwards, and stop only acts on an id that has been started. getTimerData turns every recorded
 * block into a map of its public fields through toMap, and makePretty rewrites the keys as
 * readable labels.
 */
package no.dravivio.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

public class TimerDebug {
    public static Category   log    = Category.getInstance("TimerDebug");
    /**
     * Shared by all callers and threads; keys are block ids, values are TimedBlock, and entries
     * are never removed.
     */
    private static HashMap   timings = new HashMap();

    private static TimerDebug instance = null;

    public TimerDebug getInstance() {
        if (instance == null) {
            instance = new TimerDebug();
        }
        return instance;
    }

    /**
     * Creating the block here fixes its thread and creation time to the first start of that id;
     * later starts only reset start, so elapsed survives between runs.
     */
    public static void start(String id) {
        TimedBlock tb = (TimedBlock) timings.get(id);
        if (tb == null) {
            tb = new TimedBlock(id);
            timings.put(id,tb);
        }
        long t = System.currentTimeMillis();
        tb.start = t;
    }

    /**
     * With sumup the interval is added to elapsed, otherwise it replaces it: started at 1000 ms
     * and stopped at 1250 ms adds 250 to a total of 400, giving 650. An id that was never started
     * is ignored.
     */
    public static void stop(String id, boolean sumup) {
        long t = System.currentTimeMillis();
        TimedBlock tb = (TimedBlock) timings.get(id);
        if (tb != null) {
            tb.stop = t;
            long diff = t - tb.start;

            if (sumup == true) {
                tb.elapsed += diff;
                if (log.isDebugEnabled()) {
                    log.debug("Block ["+ id +"] used " + diff + " ms - Total: " + tb.elapsed + " ms");
                }
            } else {
                tb.elapsed = diff;
                if (log.isDebugEnabled()) {
                    log.debug("Block ["+ id +"] used " + diff + " ms");
                }
            }
        }
    }

    public static void stop(String id) {
        stop(id,false);
    }

    /**
     * Builds one map per block in the map's iteration order, with prettified keys such as Elapsed
     * or Creation.
     */
    public List getTimerData() {
        List list = new ArrayList();
        Iterator i = timings.values().iterator();
        while(i.hasNext()) {
            TimedBlock tb = (TimedBlock) i.next();
            Map m = toMap(tb,true);
            list.add(m);
        }
        return list;
    }

    /**
     * The fields are public because toMap reads them by reflection through getFields.
     */
    public static class TimedBlock {
        public String id;
        public String thread;
        public long   creation = System.currentTimeMillis();
        public long   start;
        public long   stop;
        public long   elapsed;

        public TimedBlock(String id) {
            this.thread = Thread.currentThread().getName();
            this.id = id;
        }
    }

    /**
     * Returns null for a null object. Only public instance fields, inherited ones included, are
     * copied; a field whose read throws is left out of the map.
     */
    public static Map toMap(Object o,boolean pretty) {
        HashMap map = null;
        if (o != null) {
            map = new HashMap();
            Class cls = o.getClass();
            Field[] fields = cls.getFields();
            if (fields != null) {
                for(int i = 0; i < fields.length; i++) {
                    try {
                        if ((fields[i].getModifiers() & Modifier.STATIC) == 0) {
                            String name = fields[i].getName();
                            Object value = fields[i].get(o);
                            if (pretty == true) {
                                name = makePretty(name);
                            }
                            map.put(name,value);
                        }
                    } catch (Exception ex) {

                    }
                }
            }
        }
        return map;
    }

    /**
     * Upper-cases the first character, then puts a space before each capital that is followed by a
     * lowercase letter and lowers that capital; capitals in a run stay as they are.
     * "tryThisAtHome" gives "Try this at home", and "coolBMW" gives "CoolBMW". The name must not
     * be empty.
     */
    public static String makePretty(String name)
    {
        int j = 0;
        StringBuffer sb = new StringBuffer();

        sb.append(Character.toUpperCase(name.charAt(j)));
        for(j = 1; j < name.length(); j++)
        {
            char c = name.charAt(j);
            if(Character.isUpperCase(c))
            {
                if(j + 1 < name.length() && Character.isLowerCase(name.charAt(j + 1)))
                {
                    sb.append(" ");
                    sb.append(Character.toLowerCase(c));
                } else
                {
                    sb.append(c);
                }
            } else
            {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Prints sample conversions so makePretty can be checked by hand.
     */
    public static void main(String[] args) {
        System.out.println(makePretty("banan"));
        System.out.println(makePretty("EatThis"));
        System.out.println(makePretty("myVariable"));
        System.out.println(makePretty("ID"));
        System.out.println(makePretty("coolBMW"));
        System.out.println(makePretty("tryThisAtHome"));
    }
}
