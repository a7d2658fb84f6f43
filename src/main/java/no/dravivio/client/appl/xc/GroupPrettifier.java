/*
 * Turns raw group names into display forms. setGroups clears the mapper, stores each raw name with
 * its prettified form, and returns the display forms in input order. get passes its argument to
 * the mapper's getKey.
 */
package no.dravivio.client.appl.xc;

import no.dravivio.common.HashMapper;

public class GroupPrettifier {
    private HashMapper mapper = new HashMapper();
    
    public String[] setGroups(String[] groups) {
        String[] prettified = new String[groups.length];
        mapper.clear();
        for (int i = 0; i < groups.length; i++) {
            mapper.put(groups[i], prettified[i] = prettify(groups[i]));
        }
        return prettified;
    }
    
    public String get(String group) {
        return (String) mapper.getKey(group);
    }

    /**
     * Upper-case V, T or A starts a new segment, capitalised and preceded by '/' unless the last
     * output was '/'. Other letters are lower-cased. Spaces alternate between '/' and ' ',
     * starting with ' ' when there are more than two spaces. Example: "VC4 AU" has one space, so
     * it becomes '/', giving "Vc4/Au".
     */
    private String prettify(String text) {
        char[] chars = text.toCharArray();
        StringBuffer buf = new StringBuffer();
        boolean nextUpper = true;
        char last = '/';
        int numSeps = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                numSeps++;
            }
        }
        
        int seps = numSeps > 2 ? 1 : 0;
        
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            
            if (c == 'V' || c == 'T' || c == 'A') {
                if (last != '/') {
                    buf.append('/');
                }
                nextUpper = true;
            }
            
            if (nextUpper) {
                buf.append(Character.toUpperCase(chars[i]));
                nextUpper = false;
            } else if (c == ' ') {
                buf.append(c = seps % 2 == 0 ? '/' : ' ');
                nextUpper = true;
                seps++;
            } else {
                buf.append(Character.toLowerCase(chars[i]));
            }
            
            last = c;
        }
        
        return buf.toString();
    }
}
