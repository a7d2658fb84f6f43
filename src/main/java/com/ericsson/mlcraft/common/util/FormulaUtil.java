/*
 * Turns a channel-spacing enum, a lowest and a highest modulation code, a system type and two
 * selector values into one integer looked up in fixed tables. Four static HashMaps, filled once
 * during class initialization, map string keys such as "CS14-QAM16-QAM64" to integers from 3 to
 * 80. getRLIMEMaxNoOfE1 translates each numeric input into one key part and joins the parts with
 * the shared keyString pattern. It then picks one of the four tables from the isMMU3A flag, the
 * frame format revision and the system type, and returns the stored value. Any input combination
 * with no key in the chosen table, including codes that no switch recognises, gives 0 rather than
 * an exception.
 */
package com.ericsson.mlcraft.common.util;

import com.ericsson.mlcraft.IMC;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;

/**
 * All state here is static and is filled during class initialization. The JVM finishes that before
 * getRLIMEMaxNoOfE1 can run, so a caller never sees a table that is only partly loaded. Because
 * the four maps are shared static fields, any later change to one of them alters the result of
 * every following call.
 */
public class FormulaUtil implements MLCraftConstants, IMC {
    /**
     * Every table key must follow this exact layout and letter case, for example
     * "CS40-QAM16-QAM256", or the lookup misses and the method returns 0. String.format still
     * writes both hyphens when a part is empty, so CS7 with an unmatched lowest code and QAM16
     * gives "CS7--QAM16", which no table contains.
     */
    private static final String keyString = "%s-%s-%s";
    /**
     * This is the table for system type 1 when the X13A condition does not hold. It is the only
     * map created at its declaration; the other three start as null and are created inside the
     * static block. Its keys use the prefixes CS7, CS14, CS28, CS40 and CS56, and no key goes
     * above QAM512. The CS7 block also has no QAM32 or QAM512 keys.
     */
    private static HashMap<String, Integer> maxX1DHETSIMapper = new HashMap<String, Integer>();
    /**
     * This table serves system type 2 when the X13A condition does not hold. Its keys use the
     * prefixes CS10, CS20, CS30, CS40 and CS50, and none contains QAM32 or QAM1024. Any pair that
     * names either of those therefore returns 0 from this table.
     */
    private static HashMap<String, Integer> maxX1DHANSIMapper;
    /**
     * This table serves system type 1 when isMMU3A is true and frameFormatRev is at least 4. It
     * has the same five prefixes as the other system type 1 table. From CS14 upward it also
     * accepts QAM1024 as the highest modulation, which the non-X13A tables never do.
     */
    private static HashMap<String, Integer> maxX13AETSIMapper;
    /**
     * This table serves system type 2 under the same X13A condition, with the prefixes CS10, CS20,
     * CS30, CS40 and CS50. The CS10 block stops at QAM512, while the larger prefixes also list
     * QAM1024 as a highest modulation.
     */
    private static HashMap<String, Integer> maxX13AANSIMapper;

    static {
        // In every key of all four tables, the first modulation is lower than the second, for
        // example QAM4 before QAM16, and the two are never equal. A reversed pair such as
        // "CS7-QAM16-QAM4" has no entry, so the method returns 0 for it. HashMap.put replaces any
        // earlier value stored under the same key, so the last put for a key wins.
        maxX1DHETSIMapper.put("CS7-QAM4-QAM16", new Integer(3));
        maxX1DHETSIMapper.put("CS7-QAM4-QAM64", new Integer(3));
        maxX1DHETSIMapper.put("CS7-QAM4-QAM128", new Integer(3));
        maxX1DHETSIMapper.put("CS7-QAM4-QAM256", new Integer(3));
        maxX1DHETSIMapper.put("CS7-QAM16-QAM64", new Integer(9));
        maxX1DHETSIMapper.put("CS7-QAM16-QAM128", new Integer(9));
        maxX1DHETSIMapper.put("CS7-QAM16-QAM256", new Integer(9));
        maxX1DHETSIMapper.put("CS7-QAM64-QAM128", new Integer(13));
        maxX1DHETSIMapper.put("CS7-QAM64-QAM256", new Integer(13));
        maxX1DHETSIMapper.put("CS7-QAM128-QAM256", new Integer(15));

        // The CS14 block adds QAM32 and QAM512, which the CS7 block above lacks. Example:
        // "CS14-QAM16-QAM64" maps to 17 here, while the same key maps to 21 in the X13A system
        // type 1 table. The choice between those two tables alone changes the result.
        maxX1DHETSIMapper.put("CS14-QAM4-QAM16", new Integer(7));
        maxX1DHETSIMapper.put("CS14-QAM4-QAM32", new Integer(9));
        maxX1DHETSIMapper.put("CS14-QAM4-QAM64", new Integer(7));
        maxX1DHETSIMapper.put("CS14-QAM4-QAM128", new Integer(7));
        maxX1DHETSIMapper.put("CS14-QAM4-QAM256", new Integer(7));
        maxX1DHETSIMapper.put("CS14-QAM4-QAM512", new Integer(7));
        maxX1DHETSIMapper.put("CS14-QAM16-QAM32", new Integer(20));
        maxX1DHETSIMapper.put("CS14-QAM16-QAM64", new Integer(17));
        maxX1DHETSIMapper.put("CS14-QAM16-QAM128", new Integer(17));
        maxX1DHETSIMapper.put("CS14-QAM16-QAM256", new Integer(17));
        maxX1DHETSIMapper.put("CS14-QAM16-QAM512", new Integer(19));
        maxX1DHETSIMapper.put("CS14-QAM32-QAM64", new Integer(24));
        maxX1DHETSIMapper.put("CS14-QAM32-QAM128", new Integer(24));
        maxX1DHETSIMapper.put("CS14-QAM32-QAM256", new Integer(24));
        maxX1DHETSIMapper.put("CS14-QAM32-QAM512", new Integer(24));
        maxX1DHETSIMapper.put("CS14-QAM64-QAM128", new Integer(28));
        maxX1DHETSIMapper.put("CS14-QAM64-QAM256", new Integer(28));
        maxX1DHETSIMapper.put("CS14-QAM64-QAM512", new Integer(29));
        maxX1DHETSIMapper.put("CS14-QAM128-QAM256", new Integer(33));
        maxX1DHETSIMapper.put("CS14-QAM128-QAM512", new Integer(34));
        maxX1DHETSIMapper.put("CS14-QAM256-QAM512", new Integer(39));

        // In the CS28 block the value rises with the lowest modulation: 13 for QAM4 (11 against
        // QAM512), 36 for QAM16, 48 for QAM32, 59 for QAM64, 69 for QAM128 and 80 for
        // QAM256-QAM512.
        maxX1DHETSIMapper.put("CS28-QAM4-QAM16", new Integer(13));
        maxX1DHETSIMapper.put("CS28-QAM4-QAM32", new Integer(13));
        maxX1DHETSIMapper.put("CS28-QAM4-QAM64", new Integer(13));
        maxX1DHETSIMapper.put("CS28-QAM4-QAM128", new Integer(13));
        maxX1DHETSIMapper.put("CS28-QAM4-QAM256", new Integer(13));
        maxX1DHETSIMapper.put("CS28-QAM4-QAM512", new Integer(11));
        maxX1DHETSIMapper.put("CS28-QAM16-QAM32", new Integer(36));
        maxX1DHETSIMapper.put("CS28-QAM16-QAM64", new Integer(36));
        maxX1DHETSIMapper.put("CS28-QAM16-QAM128", new Integer(36));
        maxX1DHETSIMapper.put("CS28-QAM16-QAM256", new Integer(36));
        maxX1DHETSIMapper.put("CS28-QAM16-QAM512", new Integer(36));
        maxX1DHETSIMapper.put("CS28-QAM32-QAM64", new Integer(48));
        maxX1DHETSIMapper.put("CS28-QAM32-QAM128", new Integer(48));
        maxX1DHETSIMapper.put("CS28-QAM32-QAM256", new Integer(48));
        maxX1DHETSIMapper.put("CS28-QAM32-QAM512", new Integer(48));
        maxX1DHETSIMapper.put("CS28-QAM64-QAM128", new Integer(59));
        maxX1DHETSIMapper.put("CS28-QAM64-QAM256", new Integer(59));
        maxX1DHETSIMapper.put("CS28-QAM64-QAM512", new Integer(59));
        maxX1DHETSIMapper.put("CS28-QAM128-QAM256", new Integer(69));
        maxX1DHETSIMapper.put("CS28-QAM128-QAM512", new Integer(69));
        maxX1DHETSIMapper.put("CS28-QAM256-QAM512", new Integer(80));

        // In the CS40 block every pair whose lowest modulation is QAM64 or above holds 80. That is
        // the largest value in any of the four tables.
        maxX1DHETSIMapper.put("CS40-QAM4-QAM16", new Integer(13));
        maxX1DHETSIMapper.put("CS40-QAM4-QAM32", new Integer(13));
        maxX1DHETSIMapper.put("CS40-QAM4-QAM64", new Integer(13));
        maxX1DHETSIMapper.put("CS40-QAM4-QAM128", new Integer(13));
        maxX1DHETSIMapper.put("CS40-QAM4-QAM256", new Integer(13));
        maxX1DHETSIMapper.put("CS40-QAM4-QAM512", new Integer(13));
        maxX1DHETSIMapper.put("CS40-QAM16-QAM32", new Integer(52));
        maxX1DHETSIMapper.put("CS40-QAM16-QAM64", new Integer(52));
        maxX1DHETSIMapper.put("CS40-QAM16-QAM128", new Integer(52));
        maxX1DHETSIMapper.put("CS40-QAM16-QAM256", new Integer(52));
        maxX1DHETSIMapper.put("CS40-QAM16-QAM512", new Integer(52));
        maxX1DHETSIMapper.put("CS40-QAM32-QAM64", new Integer(69));
        maxX1DHETSIMapper.put("CS40-QAM32-QAM128", new Integer(69));
        maxX1DHETSIMapper.put("CS40-QAM32-QAM256", new Integer(69));
        maxX1DHETSIMapper.put("CS40-QAM32-QAM512", new Integer(69));
        maxX1DHETSIMapper.put("CS40-QAM64-QAM128", new Integer(80));
        maxX1DHETSIMapper.put("CS40-QAM64-QAM256", new Integer(80));
        maxX1DHETSIMapper.put("CS40-QAM64-QAM512", new Integer(80));
        maxX1DHETSIMapper.put("CS40-QAM128-QAM256", new Integer(80));
        maxX1DHETSIMapper.put("CS40-QAM128-QAM512", new Integer(80));
        maxX1DHETSIMapper.put("CS40-QAM256-QAM512", new Integer(80));

        // In the CS56 block only the QAM4 rows (13) and the QAM16 rows (71) are below 80; every
        // other pair is 80.
        maxX1DHETSIMapper.put("CS56-QAM4-QAM16", new Integer(13));
        maxX1DHETSIMapper.put("CS56-QAM4-QAM32", new Integer(13));
        maxX1DHETSIMapper.put("CS56-QAM4-QAM64", new Integer(13));
        maxX1DHETSIMapper.put("CS56-QAM4-QAM128", new Integer(13));
        maxX1DHETSIMapper.put("CS56-QAM4-QAM256", new Integer(13));
        maxX1DHETSIMapper.put("CS56-QAM4-QAM512", new Integer(13));
        maxX1DHETSIMapper.put("CS56-QAM16-QAM32", new Integer(71));
        maxX1DHETSIMapper.put("CS56-QAM16-QAM64", new Integer(71));
        maxX1DHETSIMapper.put("CS56-QAM16-QAM128", new Integer(71));
        maxX1DHETSIMapper.put("CS56-QAM16-QAM256", new Integer(71));
        maxX1DHETSIMapper.put("CS56-QAM16-QAM512", new Integer(71));
        maxX1DHETSIMapper.put("CS56-QAM32-QAM64", new Integer(80));
        maxX1DHETSIMapper.put("CS56-QAM32-QAM128", new Integer(80));
        maxX1DHETSIMapper.put("CS56-QAM32-QAM256", new Integer(80));
        maxX1DHETSIMapper.put("CS56-QAM32-QAM512", new Integer(80));
        maxX1DHETSIMapper.put("CS56-QAM64-QAM128", new Integer(80));
        maxX1DHETSIMapper.put("CS56-QAM64-QAM256", new Integer(80));
        maxX1DHETSIMapper.put("CS56-QAM64-QAM512", new Integer(80));
        maxX1DHETSIMapper.put("CS56-QAM128-QAM256", new Integer(80));
        maxX1DHETSIMapper.put("CS56-QAM128-QAM512", new Integer(80));
        maxX1DHETSIMapper.put("CS56-QAM256-QAM512", new Integer(80));

        // This table is created only after the previous one is fully filled. The four maps are
        // independent, so the order of the blocks has no effect on any lookup.
        maxX1DHANSIMapper = new HashMap<String, Integer>();
        // The CS10 block covers only QAM4, QAM16, QAM64 and QAM128. A key such as
        // "CS10-QAM16-QAM256" is therefore absent and yields 0.
        maxX1DHANSIMapper.put("CS10-QAM4-QAM16", new Integer(7));
        maxX1DHANSIMapper.put("CS10-QAM4-QAM64", new Integer(7));
        maxX1DHANSIMapper.put("CS10-QAM4-QAM128", new Integer(7));
        maxX1DHANSIMapper.put("CS10-QAM16-QAM64", new Integer(16));
        maxX1DHANSIMapper.put("CS10-QAM16-QAM128", new Integer(16));
        maxX1DHANSIMapper.put("CS10-QAM64-QAM128", new Integer(25));

        // The CS20 block reaches QAM256 as the highest modulation but does not go to QAM512. The
        // values are 13, 34, 55 and 65 as the lowest modulation steps from QAM4 to QAM128.
        maxX1DHANSIMapper.put("CS20-QAM4-QAM16", new Integer(13));
        maxX1DHANSIMapper.put("CS20-QAM4-QAM64", new Integer(13));
        maxX1DHANSIMapper.put("CS20-QAM4-QAM128", new Integer(13));
        maxX1DHANSIMapper.put("CS20-QAM4-QAM256", new Integer(13));
        maxX1DHANSIMapper.put("CS20-QAM16-QAM64", new Integer(34));
        maxX1DHANSIMapper.put("CS20-QAM16-QAM128", new Integer(34));
        maxX1DHANSIMapper.put("CS20-QAM16-QAM256", new Integer(34));
        maxX1DHANSIMapper.put("CS20-QAM64-QAM128", new Integer(55));
        maxX1DHANSIMapper.put("CS20-QAM64-QAM256", new Integer(55));
        maxX1DHANSIMapper.put("CS20-QAM128-QAM256", new Integer(65));

        // In the CS30 block the value can depend on the highest modulation as well. QAM4 rows drop
        // from 16 to 15, and QAM16 rows from 49 to 47, once the highest modulation reaches QAM256.
        maxX1DHANSIMapper.put("CS30-QAM4-QAM16", new Integer(16));
        maxX1DHANSIMapper.put("CS30-QAM4-QAM64", new Integer(16));
        maxX1DHANSIMapper.put("CS30-QAM4-QAM128", new Integer(16));
        maxX1DHANSIMapper.put("CS30-QAM4-QAM256", new Integer(15));
        maxX1DHANSIMapper.put("CS30-QAM4-QAM512", new Integer(15));
        maxX1DHANSIMapper.put("CS30-QAM16-QAM64", new Integer(49));
        maxX1DHANSIMapper.put("CS30-QAM16-QAM128", new Integer(49));
        maxX1DHANSIMapper.put("CS30-QAM16-QAM256", new Integer(47));
        maxX1DHANSIMapper.put("CS30-QAM16-QAM512", new Integer(47));
        maxX1DHANSIMapper.put("CS30-QAM64-QAM128", new Integer(80));
        maxX1DHANSIMapper.put("CS30-QAM64-QAM256", new Integer(80));
        maxX1DHANSIMapper.put("CS30-QAM64-QAM512", new Integer(80));
        maxX1DHANSIMapper.put("CS30-QAM128-QAM256", new Integer(80));
        maxX1DHANSIMapper.put("CS30-QAM128-QAM512", new Integer(80));
        maxX1DHANSIMapper.put("CS30-QAM256-QAM512", new Integer(80));

        // CS40 appears in both system type tables of this branch with different values. For
        // example, "CS40-QAM16-QAM64" is 59 here and 52 in the system type 1 table, so the system
        // type changes the result for an identical key.
        maxX1DHANSIMapper.put("CS40-QAM4-QAM16", new Integer(13));
        maxX1DHANSIMapper.put("CS40-QAM4-QAM64", new Integer(13));
        maxX1DHANSIMapper.put("CS40-QAM4-QAM128", new Integer(13));
        maxX1DHANSIMapper.put("CS40-QAM4-QAM256", new Integer(13));
        maxX1DHANSIMapper.put("CS40-QAM4-QAM512", new Integer(13));
        maxX1DHANSIMapper.put("CS40-QAM16-QAM64", new Integer(59));
        maxX1DHANSIMapper.put("CS40-QAM16-QAM128", new Integer(59));
        maxX1DHANSIMapper.put("CS40-QAM16-QAM256", new Integer(59));
        maxX1DHANSIMapper.put("CS40-QAM16-QAM512", new Integer(59));
        maxX1DHANSIMapper.put("CS40-QAM64-QAM128", new Integer(80));
        maxX1DHANSIMapper.put("CS40-QAM64-QAM256", new Integer(80));
        maxX1DHANSIMapper.put("CS40-QAM64-QAM512", new Integer(80));
        maxX1DHANSIMapper.put("CS40-QAM128-QAM256", new Integer(80));
        maxX1DHANSIMapper.put("CS40-QAM128-QAM512", new Integer(80));
        maxX1DHANSIMapper.put("CS40-QAM256-QAM512", new Integer(80));

        // The CS50 block exists only in the system type 2 tables. A CS50 lookup with system type 1
        // never finds a key and returns 0.
        maxX1DHANSIMapper.put("CS50-QAM4-QAM16", new Integer(14));
        maxX1DHANSIMapper.put("CS50-QAM4-QAM64", new Integer(14));
        maxX1DHANSIMapper.put("CS50-QAM4-QAM128", new Integer(14));
        maxX1DHANSIMapper.put("CS50-QAM4-QAM256", new Integer(14));
        maxX1DHANSIMapper.put("CS50-QAM4-QAM512", new Integer(14));
        maxX1DHANSIMapper.put("CS50-QAM16-QAM64", new Integer(70));
        maxX1DHANSIMapper.put("CS50-QAM16-QAM128", new Integer(70));
        maxX1DHANSIMapper.put("CS50-QAM16-QAM256", new Integer(70));
        maxX1DHANSIMapper.put("CS50-QAM16-QAM512", new Integer(69));
        maxX1DHANSIMapper.put("CS50-QAM64-QAM128", new Integer(80));
        maxX1DHANSIMapper.put("CS50-QAM64-QAM256", new Integer(80));
        maxX1DHANSIMapper.put("CS50-QAM64-QAM512", new Integer(80));
        maxX1DHANSIMapper.put("CS50-QAM128-QAM256", new Integer(80));
        maxX1DHANSIMapper.put("CS50-QAM128-QAM512", new Integer(80));
        maxX1DHANSIMapper.put("CS50-QAM256-QAM512", new Integer(80));

        // The X13A tables are created and filled last. They are read only when isMMU3A is true and
        // frameFormatRev is 4 or more.
        maxX13AETSIMapper = new HashMap<String, Integer>();
        // In the CS7 block the value depends only on the lowest modulation: 4, 10, 12, 15, 17 and
        // 20 for QAM4 through QAM256. The highest modulation stops at QAM512.
        maxX13AETSIMapper.put("CS7-QAM4-QAM16", new Integer(4));
        maxX13AETSIMapper.put("CS7-QAM4-QAM32", new Integer(4));
        maxX13AETSIMapper.put("CS7-QAM4-QAM64", new Integer(4));
        maxX13AETSIMapper.put("CS7-QAM4-QAM128", new Integer(4));
        maxX13AETSIMapper.put("CS7-QAM4-QAM256", new Integer(4));
        maxX13AETSIMapper.put("CS7-QAM4-QAM512", new Integer(4));
        maxX13AETSIMapper.put("CS7-QAM16-QAM32", new Integer(10));
        maxX13AETSIMapper.put("CS7-QAM16-QAM64", new Integer(10));
        maxX13AETSIMapper.put("CS7-QAM16-QAM128", new Integer(10));
        maxX13AETSIMapper.put("CS7-QAM16-QAM256", new Integer(10));
        maxX13AETSIMapper.put("CS7-QAM16-QAM512", new Integer(10));
        maxX13AETSIMapper.put("CS7-QAM32-QAM64", new Integer(12));
        maxX13AETSIMapper.put("CS7-QAM32-QAM128", new Integer(12));
        maxX13AETSIMapper.put("CS7-QAM32-QAM256", new Integer(12));
        maxX13AETSIMapper.put("CS7-QAM32-QAM512", new Integer(12));
        maxX13AETSIMapper.put("CS7-QAM64-QAM128", new Integer(15));
        maxX13AETSIMapper.put("CS7-QAM64-QAM256", new Integer(15));
        maxX13AETSIMapper.put("CS7-QAM64-QAM512", new Integer(15));
        maxX13AETSIMapper.put("CS7-QAM128-QAM256", new Integer(17));
        maxX13AETSIMapper.put("CS7-QAM128-QAM512", new Integer(17));
        maxX13AETSIMapper.put("CS7-QAM256-QAM512", new Integer(20));

        // CS14 is the first block in this table to accept QAM1024 as the highest modulation. The
        // value still tracks the lowest modulation, stepping 10, 21, 26, 31, 37, 42 and 47.
        maxX13AETSIMapper.put("CS14-QAM4-QAM16", new Integer(10));
        maxX13AETSIMapper.put("CS14-QAM4-QAM32", new Integer(10));
        maxX13AETSIMapper.put("CS14-QAM4-QAM64", new Integer(10));
        maxX13AETSIMapper.put("CS14-QAM4-QAM128", new Integer(10));
        maxX13AETSIMapper.put("CS14-QAM4-QAM256", new Integer(10));
        maxX13AETSIMapper.put("CS14-QAM4-QAM512", new Integer(10));
        maxX13AETSIMapper.put("CS14-QAM4-QAM1024", new Integer(10));
        maxX13AETSIMapper.put("CS14-QAM16-QAM32", new Integer(21));
        maxX13AETSIMapper.put("CS14-QAM16-QAM64", new Integer(21));
        maxX13AETSIMapper.put("CS14-QAM16-QAM128", new Integer(21));
        maxX13AETSIMapper.put("CS14-QAM16-QAM256", new Integer(21));
        maxX13AETSIMapper.put("CS14-QAM16-QAM512", new Integer(21));
        maxX13AETSIMapper.put("CS14-QAM16-QAM1024", new Integer(21));
        maxX13AETSIMapper.put("CS14-QAM32-QAM64", new Integer(26));
        maxX13AETSIMapper.put("CS14-QAM32-QAM128", new Integer(26));
        maxX13AETSIMapper.put("CS14-QAM32-QAM256", new Integer(26));
        maxX13AETSIMapper.put("CS14-QAM32-QAM512", new Integer(26));
        maxX13AETSIMapper.put("CS14-QAM32-QAM1024", new Integer(26));
        maxX13AETSIMapper.put("CS14-QAM64-QAM128", new Integer(31));
        maxX13AETSIMapper.put("CS14-QAM64-QAM256", new Integer(31));
        maxX13AETSIMapper.put("CS14-QAM64-QAM512", new Integer(31));
        maxX13AETSIMapper.put("CS14-QAM64-QAM1024", new Integer(31));
        maxX13AETSIMapper.put("CS14-QAM128-QAM256", new Integer(37));
        maxX13AETSIMapper.put("CS14-QAM128-QAM512", new Integer(37));
        maxX13AETSIMapper.put("CS14-QAM128-QAM1024", new Integer(37));
        maxX13AETSIMapper.put("CS14-QAM256-QAM512", new Integer(42));
        maxX13AETSIMapper.put("CS14-QAM256-QAM1024", new Integer(42));
        maxX13AETSIMapper.put("CS14-QAM512-QAM1024", new Integer(47));

        // In the CS28 block the value reaches 80 once the lowest modulation is QAM256 or QAM512.
        maxX13AETSIMapper.put("CS28-QAM4-QAM16", new Integer(22));
        maxX13AETSIMapper.put("CS28-QAM4-QAM32", new Integer(22));
        maxX13AETSIMapper.put("CS28-QAM4-QAM64", new Integer(22));
        maxX13AETSIMapper.put("CS28-QAM4-QAM128", new Integer(22));
        maxX13AETSIMapper.put("CS28-QAM4-QAM256", new Integer(22));
        maxX13AETSIMapper.put("CS28-QAM4-QAM512", new Integer(22));
        maxX13AETSIMapper.put("CS28-QAM4-QAM1024", new Integer(22));
        maxX13AETSIMapper.put("CS28-QAM16-QAM32", new Integer(44));
        maxX13AETSIMapper.put("CS28-QAM16-QAM64", new Integer(44));
        maxX13AETSIMapper.put("CS28-QAM16-QAM128", new Integer(44));
        maxX13AETSIMapper.put("CS28-QAM16-QAM256", new Integer(44));
        maxX13AETSIMapper.put("CS28-QAM16-QAM512", new Integer(44));
        maxX13AETSIMapper.put("CS28-QAM16-QAM1024", new Integer(44));
        maxX13AETSIMapper.put("CS28-QAM32-QAM64", new Integer(56));
        maxX13AETSIMapper.put("CS28-QAM32-QAM128", new Integer(56));
        maxX13AETSIMapper.put("CS28-QAM32-QAM256", new Integer(56));
        maxX13AETSIMapper.put("CS28-QAM32-QAM512", new Integer(56));
        maxX13AETSIMapper.put("CS28-QAM32-QAM1024", new Integer(56));
        maxX13AETSIMapper.put("CS28-QAM64-QAM128", new Integer(66));
        maxX13AETSIMapper.put("CS28-QAM64-QAM256", new Integer(66));
        maxX13AETSIMapper.put("CS28-QAM64-QAM512", new Integer(66));
        maxX13AETSIMapper.put("CS28-QAM64-QAM1024", new Integer(66));
        maxX13AETSIMapper.put("CS28-QAM128-QAM256", new Integer(77));
        maxX13AETSIMapper.put("CS28-QAM128-QAM512", new Integer(77));
        maxX13AETSIMapper.put("CS28-QAM128-QAM1024", new Integer(77));
        maxX13AETSIMapper.put("CS28-QAM256-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS28-QAM256-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS28-QAM512-QAM1024", new Integer(80));

        // The CS40 block holds 31 for QAM4 rows, except 30 against QAM256. It holds 64 for QAM16
        // rows and 80 for every row from QAM32 upward.
        maxX13AETSIMapper.put("CS40-QAM4-QAM16", new Integer(31));
        maxX13AETSIMapper.put("CS40-QAM4-QAM32", new Integer(31));
        maxX13AETSIMapper.put("CS40-QAM4-QAM64", new Integer(31));
        maxX13AETSIMapper.put("CS40-QAM4-QAM128", new Integer(31));
        maxX13AETSIMapper.put("CS40-QAM4-QAM256", new Integer(30));
        maxX13AETSIMapper.put("CS40-QAM4-QAM512", new Integer(31));
        maxX13AETSIMapper.put("CS40-QAM4-QAM1024", new Integer(31));
        maxX13AETSIMapper.put("CS40-QAM16-QAM32", new Integer(64));
        maxX13AETSIMapper.put("CS40-QAM16-QAM64", new Integer(64));
        maxX13AETSIMapper.put("CS40-QAM16-QAM128", new Integer(64));
        maxX13AETSIMapper.put("CS40-QAM16-QAM256", new Integer(64));
        maxX13AETSIMapper.put("CS40-QAM16-QAM512", new Integer(64));
        maxX13AETSIMapper.put("CS40-QAM16-QAM1024", new Integer(64));
        maxX13AETSIMapper.put("CS40-QAM32-QAM64", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM32-QAM128", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM32-QAM256", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM32-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM32-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM64-QAM128", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM64-QAM256", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM64-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM64-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM128-QAM256", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM128-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM128-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM256-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM256-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS40-QAM512-QAM1024", new Integer(80));

        // In the CS56 block only the QAM4 rows (31) are below 80.
        maxX13AETSIMapper.put("CS56-QAM4-QAM16", new Integer(31));
        maxX13AETSIMapper.put("CS56-QAM4-QAM32", new Integer(31));
        maxX13AETSIMapper.put("CS56-QAM4-QAM64", new Integer(31));
        maxX13AETSIMapper.put("CS56-QAM4-QAM128", new Integer(31));
        maxX13AETSIMapper.put("CS56-QAM4-QAM256", new Integer(31));
        maxX13AETSIMapper.put("CS56-QAM4-QAM512", new Integer(31));
        maxX13AETSIMapper.put("CS56-QAM4-QAM1024", new Integer(31));
        maxX13AETSIMapper.put("CS56-QAM16-QAM32", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM16-QAM64", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM16-QAM128", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM16-QAM256", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM16-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM16-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM32-QAM64", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM32-QAM128", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM32-QAM256", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM32-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM32-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM64-QAM128", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM64-QAM256", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM64-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM64-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM128-QAM256", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM128-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM128-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM256-QAM512", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM256-QAM1024", new Integer(80));
        maxX13AETSIMapper.put("CS56-QAM512-QAM1024", new Integer(80));

        // The X13A system type 2 table uses the CS10 to CS50 prefixes. Values grow faster with
        // channel spacing than in the non-X13A system type 2 table.
        maxX13AANSIMapper = new HashMap<String, Integer>();
        // The CS10 block lists QAM512 as its highest modulation and never QAM1024. Values step 9,
        // 19, 24, 28, 33 and 37 with the lowest modulation.
        maxX13AANSIMapper.put("CS10-QAM4-QAM16", new Integer(9));
        maxX13AANSIMapper.put("CS10-QAM4-QAM32", new Integer(9));
        maxX13AANSIMapper.put("CS10-QAM4-QAM64", new Integer(9));
        maxX13AANSIMapper.put("CS10-QAM4-QAM128", new Integer(9));
        maxX13AANSIMapper.put("CS10-QAM4-QAM256", new Integer(9));
        maxX13AANSIMapper.put("CS10-QAM4-QAM512", new Integer(9));
        maxX13AANSIMapper.put("CS10-QAM16-QAM32", new Integer(19));
        maxX13AANSIMapper.put("CS10-QAM16-QAM64", new Integer(19));
        maxX13AANSIMapper.put("CS10-QAM16-QAM128", new Integer(19));
        maxX13AANSIMapper.put("CS10-QAM16-QAM256", new Integer(19));
        maxX13AANSIMapper.put("CS10-QAM16-QAM512", new Integer(19));
        maxX13AANSIMapper.put("CS10-QAM32-QAM64", new Integer(24));
        maxX13AANSIMapper.put("CS10-QAM32-QAM128", new Integer(24));
        maxX13AANSIMapper.put("CS10-QAM32-QAM256", new Integer(24));
        maxX13AANSIMapper.put("CS10-QAM32-QAM512", new Integer(24));
        maxX13AANSIMapper.put("CS10-QAM64-QAM128", new Integer(28));
        maxX13AANSIMapper.put("CS10-QAM64-QAM256", new Integer(28));
        maxX13AANSIMapper.put("CS10-QAM64-QAM512", new Integer(28));
        maxX13AANSIMapper.put("CS10-QAM128-QAM256", new Integer(33));
        maxX13AANSIMapper.put("CS10-QAM128-QAM512", new Integer(33));
        maxX13AANSIMapper.put("CS10-QAM256-QAM512", new Integer(37));

        // The CS20 block lists lowest modulations from QAM4 to QAM256. It reaches 80 for the
        // QAM256 rows.
        maxX13AANSIMapper.put("CS20-QAM4-QAM16", new Integer(20));
        maxX13AANSIMapper.put("CS20-QAM4-QAM32", new Integer(20));
        maxX13AANSIMapper.put("CS20-QAM4-QAM64", new Integer(20));
        maxX13AANSIMapper.put("CS20-QAM4-QAM128", new Integer(20));
        maxX13AANSIMapper.put("CS20-QAM4-QAM256", new Integer(20));
        maxX13AANSIMapper.put("CS20-QAM4-QAM512", new Integer(20));
        maxX13AANSIMapper.put("CS20-QAM4-QAM1024", new Integer(20));
        maxX13AANSIMapper.put("CS20-QAM16-QAM32", new Integer(41));
        maxX13AANSIMapper.put("CS20-QAM16-QAM64", new Integer(41));
        maxX13AANSIMapper.put("CS20-QAM16-QAM128", new Integer(41));
        maxX13AANSIMapper.put("CS20-QAM16-QAM256", new Integer(41));
        maxX13AANSIMapper.put("CS20-QAM16-QAM512", new Integer(41));
        maxX13AANSIMapper.put("CS20-QAM16-QAM1024", new Integer(41));
        maxX13AANSIMapper.put("CS20-QAM32-QAM64", new Integer(51));
        maxX13AANSIMapper.put("CS20-QAM32-QAM128", new Integer(51));
        maxX13AANSIMapper.put("CS20-QAM32-QAM256", new Integer(51));
        maxX13AANSIMapper.put("CS20-QAM32-QAM512", new Integer(51));
        maxX13AANSIMapper.put("CS20-QAM32-QAM1024", new Integer(51));
        maxX13AANSIMapper.put("CS20-QAM64-QAM128", new Integer(61));
        maxX13AANSIMapper.put("CS20-QAM64-QAM256", new Integer(61));
        maxX13AANSIMapper.put("CS20-QAM64-QAM512", new Integer(61));
        maxX13AANSIMapper.put("CS20-QAM64-QAM1024", new Integer(61));
        maxX13AANSIMapper.put("CS20-QAM128-QAM256", new Integer(71));
        maxX13AANSIMapper.put("CS20-QAM128-QAM512", new Integer(71));
        maxX13AANSIMapper.put("CS20-QAM128-QAM1024", new Integer(71));
        maxX13AANSIMapper.put("CS20-QAM256-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS20-QAM256-QAM1024", new Integer(80));

        // In the CS30 block QAM4 rows hold 31, QAM16 rows 63, QAM32 rows 78, and every row from
        // QAM64 upward holds 80.
        maxX13AANSIMapper.put("CS30-QAM4-QAM16", new Integer(31));
        maxX13AANSIMapper.put("CS30-QAM4-QAM32", new Integer(31));
        maxX13AANSIMapper.put("CS30-QAM4-QAM64", new Integer(31));
        maxX13AANSIMapper.put("CS30-QAM4-QAM128", new Integer(31));
        maxX13AANSIMapper.put("CS30-QAM4-QAM256", new Integer(31));
        maxX13AANSIMapper.put("CS30-QAM4-QAM512", new Integer(31));
        maxX13AANSIMapper.put("CS30-QAM4-QAM1024", new Integer(31));
        maxX13AANSIMapper.put("CS30-QAM16-QAM32", new Integer(63));
        maxX13AANSIMapper.put("CS30-QAM16-QAM64", new Integer(63));
        maxX13AANSIMapper.put("CS30-QAM16-QAM128", new Integer(63));
        maxX13AANSIMapper.put("CS30-QAM16-QAM256", new Integer(63));
        maxX13AANSIMapper.put("CS30-QAM16-QAM512", new Integer(63));
        maxX13AANSIMapper.put("CS30-QAM16-QAM1024", new Integer(63));
        maxX13AANSIMapper.put("CS30-QAM32-QAM64", new Integer(78));
        maxX13AANSIMapper.put("CS30-QAM32-QAM128", new Integer(78));
        maxX13AANSIMapper.put("CS30-QAM32-QAM256", new Integer(78));
        maxX13AANSIMapper.put("CS30-QAM32-QAM512", new Integer(78));
        maxX13AANSIMapper.put("CS30-QAM32-QAM1024", new Integer(78));
        maxX13AANSIMapper.put("CS30-QAM64-QAM128", new Integer(80));
        maxX13AANSIMapper.put("CS30-QAM64-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS30-QAM64-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS30-QAM64-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS30-QAM128-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS30-QAM128-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS30-QAM128-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS30-QAM256-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS30-QAM256-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS30-QAM512-QAM1024", new Integer(80));

        // In the CS40 block only the QAM4 rows (42) are below 80.
        maxX13AANSIMapper.put("CS40-QAM4-QAM16", new Integer(42));
        maxX13AANSIMapper.put("CS40-QAM4-QAM32", new Integer(42));
        maxX13AANSIMapper.put("CS40-QAM4-QAM64", new Integer(42));
        maxX13AANSIMapper.put("CS40-QAM4-QAM128", new Integer(42));
        maxX13AANSIMapper.put("CS40-QAM4-QAM256", new Integer(42));
        maxX13AANSIMapper.put("CS40-QAM4-QAM512", new Integer(42));
        maxX13AANSIMapper.put("CS40-QAM4-QAM1024", new Integer(42));
        maxX13AANSIMapper.put("CS40-QAM16-QAM32", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM16-QAM64", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM16-QAM128", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM16-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM16-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM16-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM32-QAM64", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM32-QAM128", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM32-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM32-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM32-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM64-QAM128", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM64-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM64-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM64-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM128-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM128-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM128-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM256-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM256-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS40-QAM512-QAM1024", new Integer(80));

        // In the CS50 block only the QAM4 rows (53) are below 80; every pair with a lowest
        // modulation of QAM16 or higher gives 80.
        maxX13AANSIMapper.put("CS50-QAM4-QAM16", new Integer(53));
        maxX13AANSIMapper.put("CS50-QAM4-QAM32", new Integer(53));
        maxX13AANSIMapper.put("CS50-QAM4-QAM64", new Integer(53));
        maxX13AANSIMapper.put("CS50-QAM4-QAM128", new Integer(53));
        maxX13AANSIMapper.put("CS50-QAM4-QAM256", new Integer(53));
        maxX13AANSIMapper.put("CS50-QAM4-QAM512", new Integer(53));
        maxX13AANSIMapper.put("CS50-QAM4-QAM1024", new Integer(53));
        maxX13AANSIMapper.put("CS50-QAM16-QAM32", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM16-QAM64", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM16-QAM128", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM16-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM16-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM16-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM32-QAM64", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM32-QAM128", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM32-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM32-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM32-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM64-QAM128", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM64-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM64-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM64-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM128-QAM256", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM128-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM128-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM256-QAM512", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM256-QAM1024", new Integer(80));
        maxX13AANSIMapper.put("CS50-QAM512-QAM1024", new Integer(80));
    }

    /**
     * Returns the table value for the given inputs, or 0 when no table has a matching key.
     * channelSpacing must not be null, because value() is called on it before anything else.
     * systemType must not be null either, since value() is called on it in whichever branch runs.
     * The method neither reads nor writes anything outside the four maps.
     */
    public static int getRLIMEMaxNoOfE1(AxxEnum channelSpacing, int minCapacityModulationValue,
            int maxCapacityModulationValue, AxxEnum systemType, boolean isMMU3A, int frameFormatRev) {
        // The three parts start as empty strings rather than null. A code that no switch matches
        // then leaves an empty part, which produces a key with a missing segment that no table
        // contains.
        String cs = "";
        String minModulation = "";
        String maxModulation = "";

        // The channel-spacing codes are not in size order: 3 gives CS20 and 9 gives CS10. Any code
        // outside 1 to 9 leaves cs empty, so the lookup misses.
        switch (channelSpacing.value()) {
        case 1:
            cs = "CS7";
            break;
        case 2:
            cs = "CS14";
            break;
        case 3:
            cs = "CS20";
            break;
        case 4:
            cs = "CS28";
            break;
        case 5:
            cs = "CS30";
            break;
        case 6:
            cs = "CS40";
            break;
        case 7:
            cs = "CS50";
            break;
        case 8:
            cs = "CS56";
            break;
        case 9:
            cs = "CS10";
            break;
        }

        // The modulation codes are not in size order either: 4 gives QAM128 and 5 gives QAM32.
        // Code 7, QAM4, is accepted only here as the lowest modulation. Code 11 has no case here,
        // so QAM1024 can never be the lowest modulation.
        switch (minCapacityModulationValue) {
        case 7:
            minModulation = "QAM4";
            break;
        case 3:
            minModulation = "QAM16";
            break;
        // The shared code 4 gives QAM128 in both switches. So min 4 with max 9 builds
        // "QAM128-QAM256", while min 4 with max 5 builds the reversed "QAM128-QAM32", which is in
        // no table.
        case 4:
            minModulation = "QAM128";
            break;
        case 5:
            minModulation = "QAM32";
            break;
        case 6:
            minModulation = "QAM64";
            break;
        case 9:
            minModulation = "QAM256";
            break;
        case 10:
            minModulation = "QAM512";
            break;
        }

        // This switch has no case for 7, so QAM4 can never be the highest modulation. That matches
        // the tables, where QAM4 appears only in first position.
        switch (maxCapacityModulationValue) {
        case 3:
            maxModulation = "QAM16";
            break;
        case 4:
            maxModulation = "QAM128";
            break;
        case 5:
            maxModulation = "QAM32";
            break;
        case 6:
            maxModulation = "QAM64";
            break;
        case 9:
            maxModulation = "QAM256";
            break;
        case 10:
            maxModulation = "QAM512";
            break;
        // Only the two X13A tables contain QAM1024 keys. Outside the X13A branch, code 11 always
        // yields 0.
        case 11:
            maxModulation = "QAM1024";
            break;
        }

        // Example trace: channelSpacing value 2, min 3, max 6 give "CS14-QAM16-QAM64". With
        // systemType 1 and isMMU3A false, the lookup returns 17. With isMMU3A true and
        // frameFormatRev 4, it returns 21 instead.
        String key = String.format(keyString, cs, minModulation, maxModulation);

        // The result starts at 0, so a systemType whose value is neither 1 nor 2 skips every
        // lookup and returns 0. The variable is an Integer because HashMap.get returns null for a
        // missing key.
        Integer maxNoOfX1 = 0;

        // system type 2 selects the ANSI tables, 1 the ETSI tables
        if (isMMU3A && frameFormatRev >= 4) {
            // This branch runs only when isMMU3A is true and frameFormatRev is 4 or more. With
            // frameFormatRev 3, even an isMMU3A of true falls through to the non-X13A tables.
            if (systemType.value() == 2) {
                // A CS7, CS14, CS28 or CS56 key is never present in this table, so with system
                // type 2 those spacings return 0.
                maxNoOfX1 = maxX13AANSIMapper.get(key);
            } else if (systemType.value() == 1) {
                // A CS10, CS20, CS30 or CS50 key is never present in this table, so with system
                // type 1 those spacings return 0.
                maxNoOfX1 = maxX13AETSIMapper.get(key);
            }
        } else {
            // This branch runs when isMMU3A is false or frameFormatRev is below 4. It selects
            // between the two tables that have no QAM1024 keys.
            if (systemType.value() == 2) {
                maxNoOfX1 = maxX1DHANSIMapper.get(key);
            } else if (systemType.value() == 1) {
                maxNoOfX1 = maxX1DHETSIMapper.get(key);
            }
        }

        // A missed key leaves maxNoOfX1 null, so the conditional returns 0 without unboxing it.
        // Returning maxNoOfX1 directly would throw a NullPointerException for every unknown
        // combination.
        return maxNoOfX1 == null ? 0 : maxNoOfX1;
    }
}
