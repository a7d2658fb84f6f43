/*
 * Static helpers that split a MOID's object id string at its first colon into a base part and an
 * index part, then split the index at dots into 1-based parts. Each helper returns null when the
 * MOID, its id or the wanted part is missing. The numeric forms return 0 (slot, port) or -1 (index
 * at a position) in that case. They can still throw NumberFormatException when a part is not a
 * number.
 */
package no.dravivio.mgt;

public class MOIDUtil {
	private static final String COLON = ":";
	private static final String DOT = ".";

	/**
	 * Keeps the colon: "1.3.6:4.2" gives "1.3.6:", and an id with no colon is returned whole.
	 */
	public static String getOidWithoutIndex(final MOID m) {
		if (m == null || m.getObjectId() == null) return null;
		String oid = m.getObjectId().toString();
		int colonPos = oid.indexOf(COLON);
		if (colonPos == -1) return oid;
		return oid.substring(0, colonPos+1);
	}

	/**
	 * Same split as above but without the colon: "1.3.6:4.2" gives "1.3.6".
	 */
	public static String getBaseOid(final MOID m) {
		if (m == null || m.getObjectId() == null) return null;
		String oid = m.getObjectId().toString();
		int colonPos = oid.indexOf(COLON);
		if (colonPos == -1) return oid;
		return oid.substring(0, colonPos);
	}

	/**
	 * Text after the first colon, "4.2" for "1.3.6:4.2"; null when there is no colon.
	 */
	public static String getIndexPart(final MOID m) {
		if (m == null || m.getObjectId() == null) return null;
		String index = m.getObjectId().toString();
		int colonPos = index.indexOf(COLON);
		if (colonPos == -1) return null;
		return index.substring(colonPos+1);
	}

    public static String getIndexPart(final MOID m, int first, int last) {
        if (last < first && last != -1) return null;
        if (first < 1) return null;

        String idx = getIndexPart(m);
        if (idx != null) {
            boolean to_end = (last==-1);

            int start = -1, partStart = -1, end = -1;
            while(first > 0 || last > 0) {
	            partStart = end + 1;
	            // Searching from partStart+1 skips a dot at partStart itself, so an empty part is joined to
	            // the part after it.
	            end = idx.indexOf(DOT, partStart+1);

                first --;
                last --;

                if (end == -1 && first > 0) return null;
                if (end == -1 && last > 0) return null;

                if (first == 0)
                    start = partStart;
            }

            // end is -1 when the range reaches the last part, which has no dot after it.
            if (end == -1 || to_end) end = idx.length();
            return idx.substring(start, end);
        }

        return null;
    }

    public static String getIndexAt(final MOID m, int pos) {
        if (pos < 1) return null;

        String idx = getIndexPart(m);
        if (idx != null) {
            int start = -1, end = -1;
            while(pos > 0) {
	            start = end + 1;
	            end = idx.indexOf(DOT, start+1);

                pos --;
                if (end == -1 && pos > 0) return null;
            }

            if (end == -1) end = idx.length();
            return idx.substring(start, end);
        }

        return null;
    }

    /**
     * -1 when the part is absent; a non-numeric part makes parseInt throw NumberFormatException.
     */
    public static int parseIntIndexAt(final MOID m, int pos) {
        String str = getIndexAt(m, pos);
        return str == null ? -1 : Integer.parseInt(str);
    }

    public static long parseLongIndexAt(final MOID m, int pos) {
        String str = getIndexAt(m, pos);
        return str == null ? -1 : Long.parseLong(str);
    }

    /**
     * First index part as a number, 0 when the id has no index part.
     */
    public static int getSlotNr(final MOID m) {
        String slotNr = getSlotNrAsString(m);
        if (slotNr == null) return 0;

        return Integer.parseInt(slotNr);
    }
    
	public static String getSlotNrAsString(final MOID m) {
		String slotNr = getIndexPart(m);
		if (slotNr != null) {
			int dotPos = slotNr.indexOf(DOT);
			if (dotPos != -1) slotNr = slotNr.substring(0, dotPos);
		}
		return slotNr;
	}

    public static int getPortNr(final MOID m) {
    	String portNr = getPortNrAsString(m);
        if (portNr == null) return 0;

        return Integer.parseInt(portNr);
    }    
    
    public static String getPortNrAsString(final MOID m) {
        String index = getIndexPart(m);
        if (index != null) {
            int dotPos1 = index.indexOf(DOT);
            int dotPos2 = index.indexOf(DOT, dotPos1+1);
            if (dotPos1 != -1) {
                if (dotPos2 == -1) return index.substring(dotPos1+1);
                else return index.substring(dotPos1+1, dotPos2);
            }
        }

        return null;
    }

    public static String getSlotDotPort(final MOID m) {
        StringBuffer sb = new StringBuffer(8);
        sb.append(getSlotNrAsString(m));
        String port = getPortNrAsString(m);
        if (port != null) {
            sb.append(DOT);
	        sb.append(port);
        }

        return sb.toString();
    }

    public static String getCBKLMAsString(final MOID m) {
        String index = getIndexPart(m);
        if (index != null) {
            int dotPos1 = index.indexOf(DOT);
            int dotPos2 = index.indexOf(DOT, dotPos1+1);
            if (dotPos2 != -1) return index.substring(dotPos2+1);
        }

        return null;
    }
}
