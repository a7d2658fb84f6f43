/*
 * Turns one line of a Unix-style long directory listing into a FileItemInfo by matching it against
 * a single regex and copying the captured fields into setters. Each permission triplet goes
 * through AccessBitsParser. Blank input gives null, and any other line that does not match raises
 * IllegalArgumentException.
 */
package com.ericsson.mlcraft.im.common.ftp.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Firm specific parser utility used to translate String output to FileItemInfo object
 */
public class FileItemInfoParser {

    /**
     * Captures ten groups: the type flag, three permission triplets, a digit count, owner, group,
     * size, a three-token timestamp and the rest of the line as the name. For example, "drwxr-xr-x
     * 2 root root 4096 Jan 1 12:00 logs" gives type "d", owner rights "rwx", timestamp "Jan 1
     * 12:00" and name "logs".
     */
    private static Pattern matchPattern = Pattern.compile("(?i:([d-])([rwx-]{3})([rwx-]{3})([rwx-]{3})\\s+(\\d+)\\s+(\\w+)\\s+(\\w+)\\s+(\\d+)\\s+((?:\\w+|\\d+)\\s+\\d+\\s+(?:\\d|:)+)\\s+(.*))");

    /**
     * Translates one line of item string to FileItemInfo object.
     * @param itemString The item string
     * @return The FileItemInfo object based on the string. Returns null if item is empty.
     * throws IllegalArgumentException if the item string is corrupted.
     */
    public static FileItemInfo parse(String itemString) {

        if (itemString == null || itemString.trim().length() == 0) {
            return null;
        }

        Matcher matcher = matchPattern.matcher(itemString);

        // matches() must cover the whole line, but the final ".*" takes any trailing text, so
        // names containing spaces are kept.
        if (!matcher.matches()) {
            throw new IllegalArgumentException(itemString + " is not a valid file item string.");
        }

        String type = matcher.group(1);
        String ownerRights = matcher.group(2);
        String groupRights = matcher.group(3);
        String otherRights = matcher.group(4);
        String filecode = matcher.group(5);
        String owner = matcher.group(6);
        String group = matcher.group(7);
        String size = matcher.group(8);
        String timestamp = matcher.group(9);
        String name = matcher.group(10);

        FileItemInfo fileItemInfo = new FileItemInfo();

        // The pattern is case-insensitive, so an upper-case "D" also passes and is lowered here
        // before the comparison.
        if (type != null && type.toLowerCase().equals("d")) {
            fileItemInfo.setIsDirectory(true);
        }

        if (ownerRights != null && ownerRights.trim().length() > 0) {
            fileItemInfo.setRights(FileItemInfo.ACCESS_RIGHT_OWNER, AccessBitsParser.parse(ownerRights));
        }

        if (groupRights != null && groupRights.trim().length() > 0) {
            fileItemInfo.setRights(FileItemInfo.ACCESS_RIGHT_GROUP, AccessBitsParser.parse(groupRights));
        }

        if (otherRights != null && otherRights.trim().length() > 0) {
            fileItemInfo.setRights(FileItemInfo.ACCESS_RIGHT_OTHERS, AccessBitsParser.parse(otherRights));
        }

        // A digit run too long for an int makes parseInt throw NumberFormatException. The same
        // holds for Long.parseLong on the size.
        if (filecode != null && filecode.trim().length() > 0) {
            fileItemInfo.setFileCode(Integer.parseInt(filecode));
        }

        if (owner != null && owner.trim().length() > 0) {
            fileItemInfo.setOwner(owner.trim());
        }

        if (group != null && group.trim().length() > 0) {
            fileItemInfo.setGroup(group.trim());
        }

        if (size != null && size.trim().length() > 0) {
            fileItemInfo.setSize(Long.parseLong(size.trim()));
        }

        // The timestamp and name are stored untrimmed, unlike owner and group.
        if (timestamp != null && timestamp.trim().length() > 0) {
            fileItemInfo.setTimeStamp(timestamp);
        }

        if (name != null && name.trim().length() > 0) {
            fileItemInfo.setName(name);
        }

        return fileItemInfo;
    }
}
