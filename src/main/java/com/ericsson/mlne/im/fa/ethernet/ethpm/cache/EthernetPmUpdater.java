/*
 * Merges a batch of fetched tables into the cached PmData in place, header by header; each table
 * is a list of interval slots, index 0 newest, with null meaning no data. A header with no cached
 * table simply adopts the fresh table. Otherwise the fresh rows overlay the cached ones around
 * their oldest shared row, matched by end-time string, or without such a row are spliced in by
 * end-time order. Finally the table is shifted so the newest fresh row sits at startInterval and
 * is padded to at least endInterval slots.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

public class EthernetPmUpdater implements IPmDataUpdater {
    
    public void update(PmData orig, PmData fresh,int startInterval,int endInterval) {
        // A null fresh or one with no tables leaves orig unchanged.
        if(fresh == null || fresh.values().size() == 0){
            return;
        }
        for (PmDataTableHeader header : fresh.keySet()) {
            if(fresh.get(header).size() == 0){
                continue;
            }
            PmDataTable origTable = orig.get(header);
            PmDataTableRow firstRow = null;
            int addOffset = 0;
            if(origTable != null){
                PmDataTable freshData = fresh.get(header);  
                if(freshData.size() == 0){
                    continue;
                }
                int origDataIndex = -1;
                int freshDataIndex = freshData.size() - 1;
                // Walk fresh from its oldest row toward the newest and stop at the first row orig
                // already holds; freshDataIndex and origDataIndex then mark that shared row in
                // each list.
                for(;freshDataIndex>=0;freshDataIndex--){
                    PmDataTableRow lastRow = freshData.get(freshDataIndex);
                    origDataIndex = origTable.indexOf(lastRow);
                    if(origDataIndex>-1){
                        break;
                    }
                }
                if(origDataIndex > -1){
                    int freshSize = freshData.size();
                    int origSize = origTable.size();
                    // Example: fresh [a,b,c] and orig [c,d] match c at fresh 2 and orig 0, so
                    // insertCount is 2 and appendCount is 3-2-(2-0) = -1; after the copy below
                    // orig is [a,b,c,d].
                    int insertCount = freshDataIndex - origDataIndex;
                    int appendCount = freshSize - freshDataIndex -(origSize - origDataIndex);
                    if(insertCount>0){
                        origDataIndex = insert(origTable,origDataIndex,0,insertCount);
                    }
                    if(appendCount>0){
                        append(origTable,appendCount);
                    }
                    // The offset origDataIndex - freshDataIndex lines fresh index 0 up with its
                    // slot in orig, so each fresh row overwrites the slot at the same distance
                    // from the shared row.
                    for(int i =0;i<freshData.size();i++){
                        origTable.set((origDataIndex - freshDataIndex+i), freshData.get(i));
                    }
                    firstRow = freshData.get(0);
                    // Distance from where the newest fresh row now sits to startInterval, applied
                    // by the shift loop below.
                    addOffset = startInterval - origTable.indexOf(firstRow);
                }else{
                    // No shared row, so the fresh block is placed by time using its newest and
                    // oldest end times.
                    long recent = freshData.get(0).getEndTimeInLong();
                    long old = freshData.get(freshData.size()-1).getEndTimeInLong();
                    int beginIndex = -1;
                    int endIndex = -1;
                    
                    // beginIndex ends as the last non-null row newer than the whole block;
                    // endIndex is the first row older than it, which also ends the scan.
                    for(int i =0;i<origTable.size();i++){
                        PmDataTableRow dataTableRow = origTable.get(i);
                        if(dataTableRow != null){
                            if(dataTableRow != null && origTable.get(i).getEndTimeInLong()>recent){
                                beginIndex = i;
                            }
                            if(origTable.get(i).getEndTimeInLong()<old){
                                endIndex = i;
                                break;
                            }
                        }
                    }
                    int removeIndex = -1;
                    if(beginIndex>=0){
                        // Insert just after the newer rows; removeIndex is the first slot past the
                        // inserted block.
                        origTable.addAll(beginIndex +1,freshData);
                        removeIndex = beginIndex + freshData.size() + 1;
                        addOffset = startInterval - (beginIndex + 1);
                    }else if(endIndex>=0){
                        origTable.addAll(endIndex,freshData);
                        removeIndex = endIndex + freshData.size();
                        addOffset = startInterval - endIndex;
                    }else{
                        if(origTable.size()<startInterval){
                            for(int i = 0; i< (startInterval - origTable.size());i++)
                                origTable.add(null);
                        }
                        origTable.addAll(startInterval,freshData);
                        removeIndex = origTable.size();
                    }
                    // Drop up to freshData.size() slots after the inserted block so the table
                    // keeps its length where it can; in the padding branch removeIndex equals the
                    // size and nothing is removed.
                    for(int i = 0;i< freshData.size();i++){
                        if(removeIndex< origTable.size()){
                            origTable.remove(removeIndex);
                        }else{
                            break;
                        }
                    }
                }
            }else{
                // The same table object is stored, so the padding below also changes the caller's
                // fresh table; addOffset stays 0.
                origTable = fresh.get(header);
                orig.put(header, origTable);
                firstRow = origTable.get(0);
            }
            boolean add = true;
            // A positive offset prepends nulls and a negative one drops leading slots; a newest
            // fresh row at index 2 with startInterval 0 gives -2, removing two slots.
            if(addOffset<0){
                add = false;
            }
            for(int i =0 ; i < Math.abs(addOffset);i++){
                if(add){
                    origTable.add(0, null);
                }else{
                    origTable.remove(0);
                }
            }
            // Padding lets a getPmData call with the same endInterval find the table long enough.
            while(origTable.size() < endInterval){
                origTable.add(null);
            }
        }
    }

    private void append(PmDataTable origTable, int appendCount) {
        for (int i = 0; i < appendCount; i++) {
            origTable.add(null);
        }
    }

    /**
     * Adds insertCount nulls at insertPoint and moves the tracked index right by insertCount when
     * the insertion is at or before it, so the index still points at the same row.
     */
    private int insert(PmDataTable origTable, int origDataIndex, int insertPoint,int insertCount) {
        if(insertPoint<=origDataIndex){
            origDataIndex+=insertCount;
        }
        for (int j = 0; j < insertCount; j++) {
            origTable.add(insertPoint, null);
        }
        return origDataIndex;
    }
    
}
