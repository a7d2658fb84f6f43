/*
 * Reads the number at the end of each MOID's MocMoi name as a 1-based position. isContinuous
 * checks that these numbers, in list order, run 1, 2, 3 with no gap. fillGap builds a list whose
 * length is set by the last entry's number, puts each MOID at its position and leaves null
 * everywhere else.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.resolve;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class Mmu2hSchemeFiller implements IMoidSchemeFiller {
    /* (non-Javadoc)
     * @see com.ericsson.mlne.im.fa.config_migration.migrator.resolve.IMoidSchemeFiller#fillGap(no.dravivio.mgt.MOIDList)
     */
    @Override
    public MOIDList fillGap(MOIDList unreliables) {
        // The last entry's number sets the length, so the input is expected in ascending order;
        // names ending in 1 and 3 give a list of three with null at position 1.
        MOID last = unreliables.get(unreliables.size()-1);
        MOIDList gapped = unreliables;
        try {
            int size = getIndex(last);
            gapped = new MOIDList(new MOID[size]);
            for (int i = 0; i < unreliables.size(); i++) {
                MOID m = unreliables.get(i);
                int index = getIndex(m);
                gapped.set(index-1, m);
            }
        } catch (Exception e) {
            // On failure the warning is logged and whatever was built is returned: the input
            // itself if the size could not be read, otherwise a partly filled list.
            Logger.getLogger().warn(e);
        }
        return gapped;
    }

    /**
     * The greedy prefix makes the group capture the digits after the last whitespace that is
     * followed by digits.
     */
    private Pattern lastDigit = Pattern.compile(".*\\s(\\d+)");
    /* (non-Javadoc)
     * @see com.ericsson.mlne.im.fa.config_migration.migrator.resolve.IMoidSchemeFiller#isContinuous(no.dravivio.mgt.MOIDList)
     */
    @Override
    public boolean isContinuous(MOIDList unreliables) throws Exception {
        boolean continuous = true;
        int previous = -1;
        for (int index = 0; index < unreliables.size(); index++) {
            // Seeding the previous number with 0 means the first entry must end in 1; names ending
            // in 1, 2 and 4 fail at the third, because 4 - 2 is 2.
            String p = " 0";
            if (previous > -1) {
                p = (String)MgtUtil.getInstance().getAttribute(unreliables.get(previous), "MocMoi");
            }
            String i = (String)MgtUtil.getInstance().getAttribute(unreliables.get(index), "MocMoi");
            Matcher m = lastDigit.matcher(p);
            m.find();
            p = m.group(1);
            m.reset(i);
            m.find();
            i = m.group(1);
            continuous = Integer.parseInt(i) - Integer.parseInt(p) == 1;
            if (!continuous) {
                break;
            }
            previous = index;
        }
        return continuous;
    }
    
    private int getIndex(MOID last) throws Exception {
        String name = (String)MgtUtil.getInstance().getAttribute(last, "MocMoi");
        String index = name.substring(name.lastIndexOf(' ') + 1);
        int size = Integer.parseInt(index);
        return size;
    }

}
