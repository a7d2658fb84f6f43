package no.dravivio.common.val;

import java.util.HashSet;
import java.util.Set;
import java.util.zip.DataFormatException;

/**
 * Class AxxIdRange uses to extract a set of unique id numbers which are
 * separated by ',' or '-', such as
 * "id1,id2,id3" or "idStart-idEnd" or
 * "id1,id2,idStart-idEnd,idStart2-idEnd2" etc..
 * Single ids as well as idStart and idEnd must be integers.
 */
public class AxxIdRange extends AxxString {

    private String idRange = null;
    //Separator between single ids
    private String idSeparator = ",";
    //Separator between the start id and the end id
    private String rangeSeparator = "-";
    //The id range is overlapped message
    private final String ID_RANGE_OVERLAPPED = "The VLAN inner tag %s is overlapped with the id range:%s.";
    //The id range is empty message
    private final String ID_RANGE_IS_EMPTY = "The id range is empty.";
    //The id is negative message
    private final String ID_IS_NEGATIVE = "The id cannot be negative.";
    private IdRangeExtractor extractor = new IdRangeExtractor();
    //A set of unique integer Ids
    private Set<Integer> ids = new HashSet<Integer>();
    private static final long serialVersionUID = -4248276321559797666L;

    /**
     * Constructor of AxxIdRange.
     */
    public AxxIdRange() {
        idRange = "0";
    }

    /**
     * Constructor of AxxIdRange.
     * @param val the id range expression
     */
    public AxxIdRange(String val) {
        super(val);
        // A null argument throws NullPointerException here.
        idRange = val.trim();
    }

    /**
     * Get the Id set for
     * "id1,id2,idStart-idEnd",
     * "id1,id2,idStart1-idEnd1,idStart2-idEnd2".
     * @return Id range set
     * @throws DataFormatException if the range is malformed, empty, negative or overlapping
     */
    public Set<Integer> getIds() throws DataFormatException {
        // Parsed once and cached; a later call returns the same set unless an earlier parse failed
        // and cleared it.
        if (ids.isEmpty()) {

            // The separators are used as regular expressions by split.
            String[] idGroup = idRange.split(idSeparator);

            // This loop separates the ids into single and range
            for (String id : idGroup) {
                if (!id.isEmpty()) {
                    Integer extractedId = null;
                    try {
                        // Tokens that are not plain integers, including ones with surrounding
                        // spaces such as " 3", are treated as ranges, where they then fail.
                        extractedId = Integer.parseInt(id);
                        if (extractedId < 0) {
                            // Clearing before each throw leaves no partial result, so the next
                            // call parses again from scratch.
                            ids.clear();
                            throw new DataFormatException(ID_IS_NEGATIVE);
                        }
                        // A repeated id anywhere in the expression, e.g. "3,1-5", is rejected as
                        // an overlap.
                        if (ids.add(extractedId) == false) {
                            // Check the item is duplicated or not
                            ids.clear();
                            throw new DataFormatException(String.format(ID_RANGE_OVERLAPPED, extractedId, id));
                        }
                    } catch (NumberFormatException e) {
                        Set<Integer> rangeIds = extractor.extract(id);
                        for (Integer rangeId : rangeIds) {
                            if (ids.add(rangeId) == false) {
                                //Check the range item is duplicated or not
                                ids.clear();
                                throw new DataFormatException(String.format(ID_RANGE_OVERLAPPED, rangeId, id));
                            }
                        }
                    }
                }
            }
        }

        if (ids.isEmpty()) {
            throw new DataFormatException(ID_RANGE_IS_EMPTY);
        }

        return ids;
    }

    /**
     * Expands a "start-end" range into its ids.
     */
    protected class IdRangeExtractor {
        private Set<Integer> idRangeSet = new HashSet<Integer>();
        private IdRangeValidator validator = new IdRangeValidator();
        private final int START_INDEX = 0;
        private final int END_INDEX = 1;

        /**
         * Extract all the Integer including in range(start - end).
         * @param idRange the range expression
         * @return the ids in the range
         * @throws DataFormatException if the range is malformed
         */
        public Set<Integer> extract(String idRange) throws DataFormatException {
            // The set is reused across calls, so callers must consume the result before the next
            // extract.
            idRangeSet.clear();
            // A leading minus, as in "-3-5", splits into more than two parts and is rejected by
            // the validator.
            String[] idRangeGroup = idRange.split(rangeSeparator);
            validator.validate(idRangeGroup);
            int start = Integer.parseInt(idRangeGroup[START_INDEX]);
            int end = Integer.parseInt(idRangeGroup[END_INDEX]);
            idRangeSet.add(start);
            if (start < end) {
                // A long index avoids overflow when end is Integer.MAX_VALUE, where an int index
                // would wrap and never exit. The range includes both ends, e.g. "2-4" gives 2, 3
                // and 4.
                for (long index = (long) start + 1; index <= end; index++) {
                    idRangeSet.add((int) index);
                }
            }

            return idRangeSet;
        }
    }

    protected class IdRangeValidator {
        private final String ID_RANGE_ERROR = "The Id range must contain and only contain two parts: the start and the end of range.";
        private final String BAD_START_OR_END_FORMAT = "The start or end of the range isn't an integer.";
        private final String BAD_START_OR_END_VALUE = "The start of the range must not larger than its end.";
        private final int START_INDEX = 0;
        private final int END_INDEX = 1;
        private Integer start = null;
        private Integer end = null;

        /**
         * Validate the id range format.
         * @param idRange the parts of the range expression
         * @throws DataFormatException if the range is malformed
         */
        public void validate(String[] idRange) throws DataFormatException {
            if (idRange.length != 2) {
                // Clears the outer AxxIdRange id set so that a failed parse leaves no partial
                // result.
                ids.clear();
                throw new DataFormatException(ID_RANGE_ERROR);
            }

            try {
                start = Integer.parseInt(idRange[START_INDEX]);
                end = Integer.parseInt(idRange[END_INDEX]);
            }
            catch (NumberFormatException e) {
                ids.clear();
                throw new DataFormatException(BAD_START_OR_END_FORMAT);
            }

            if (start > end) {
                ids.clear();
                throw new DataFormatException(BAD_START_OR_END_VALUE);
            }
        }
    }

    public String toString() {
        return idRange;
    }
}
