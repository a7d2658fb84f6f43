package no.dravivio.common.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Captures an identifier for the source of a configuration object.
 * <p>
 * This id consists of several parts:
 * <ul>
 * <li>an id</li>
 * <li>sub-id's</li>
 * <li>a version</li>
 * <li>a type</li>
 * <li>and a file extension</li>
 * </ul>
 *
 * These parts are broken down from a String on the form:
 * [id].[sub-id]*.[V_[version]].[type].[extension]
 * eg. for:
 * strings.main.view.V_custom.mv.props
 * - the id is strings
 * - sub-id's is main.view
 * - version is custom and should be on the form V_&lt;x&gt;
 * - type is mv
 * - extension is props
 */
public class SourceId implements Serializable {

    private String fullname;
    private String fullid;
    // Id of the configuration object
    private String id;
    // Typename  of the configuration object
    private String type;
    // Versionname of the configuration object
    private String ver;
    // Extension part of the represented resource.
    private String ext;
    // Subsection id's of the configuration object, in an array
    private String[] subid;

    /**
     * The last dot-separated token is always taken as the extension. With only one token it
     * becomes the extension and id stays null. "a.b.V_1.t.x" gives id a, subid [b], ver 1, type t,
     * ext x. An empty string throws, because there is no token to remove.
     */
    public SourceId(String fullname) {
        this.fullname = fullname;
        List lst = tokenize(fullname);
        ext = (String) lst.remove(lst.size() - 1);
        updateCommon(lst);
    }

    /**
     * Any null argument falls back to the template's value, so a null cannot be used to clear a
     * part.
     */
    public SourceId(SourceId template, String id, String[] subid, String ver, String type, String ext) {
        this(id != null ? id : template.getId(),
             subid != null ? subid : template.getSubid(),
             ver != null ? ver : template.getVersion(),
             type != null ? type : template.getType(),
             ext != null ? ext : template.getExt());
    }

    /**
     * Keeps the template's type and extension. Id, subids and version come from ref, so
     * "other.V_2" gives id other, ver 2.
     */
    public SourceId(SourceId template, String ref) {
        this(null, null, null, template.getType(), template.getExt());
        if (!(ref == null || "".equals(ref))) {
            updateIdsAndVer(tokenize(ref));
        }
    }

    public SourceId(String id, String type, String ext) {
       this(id, null, null, type, ext);
    }

    public SourceId(String id, String[] subid, String type, String ext) {
        this(id, subid, null, type, ext);
    }

    /**
     * Parts are stored as given. fullname is left null, so getFullName builds it on first use.
     */
    public SourceId(String id, String[] subid,  String ver, String type, String ext) {
        this.id = id;
        this.subid = subid;
        this.ver = ver;
        this.type = type;
        this.ext = ext;
    }

    /**
     * The result is cached. Built ids give "id.sub.V_ver.type.ext", with null parts left out.
     */
    public String getFullName() {
        if (fullname == null) {
            StringBuffer sb = new StringBuffer(getIds());
            if (ver != null)
                sb.append(".V_").append(ver);
            if (type != null)
                sb.append(".").append(type);
            if (ext != null)
                sb.append(".").append(ext);
            fullname = sb.toString();
        }
        return fullname;
    }

    public String getIds() {
        if (fullid == null) {
            if (id != null) {
                StringBuffer sb = new StringBuffer(id);
                if (subid != null) {
                    for (int i = 0; i < subid.length; i++) {
                        sb.append(".").append(subid[i]);
                    }
                }
                fullid = sb.toString();
            } else fullid = "";
        }
        return fullid;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String[] getSubid() {
        return subid;
    }

    public String getVersion() {
        return ver;
    }

    public String getExt() {
        return ext;
    }

    public int hashCode() {
        return getFullName().hashCode();
    }

    /**
     * Two ids are equal when their full names are equal. A null or a non-SourceId compares as not
     * equal.
     */
    public boolean equals(Object obj) {
        try {
            return getFullName().equals(((SourceId) obj).getFullName());
        } catch (ClassCastException cce) {
        } catch (NullPointerException npe) {
        }
        return false;
    }

    /**
     * Check if this object matches a given pattern. A pattern contains a subset of parts, and this source id will
     * be considered to have a match if the non-null fields of the pattern equals the corresponding fields of
     * this id.
     * @param pattern The pattern source id to match
     * @return <code>true</code> if a match, <code>false</code> otherwise
     */
    public boolean matches(SourceId pattern) {
        // A null field in the pattern matches anything. Subids are compared element by element.
        return (pattern.id == null || pattern.id.equals(id)) &&
                (pattern.subid == null || Arrays.equals(pattern.subid, subid)) &&
                (pattern.ver == null || pattern.ver.equals(ver)) &&
                (pattern.type == null || pattern.type.equals(type)) &&
                (pattern.ext == null || pattern.ext.equals(ext));
    }

    public String toString() {
        return getFullName();
    }

    /**
     * The last token becomes the type unless it is a version tag or the only token left. So "a.x"
     * has id a and no type, while "a.t.x" has type t.
     */
    private void updateCommon(List lst) {
        int size = lst.size();
        if (size > 0) {
            if (size > 1) {
                String last = (String) lst.get(size - 1);
                if (!isVersion(last)) {
                    type = last;
                    size--;
                    lst.remove(size);
                }
            }
            if (size > 0) {
                updateIdsAndVer(lst);
            }
        }
    }

    private void updateIdsAndVer(List lst) {
        int size = lst.size();
        id = (String) lst.remove(0);
        if (--size > 0) {
            String str = (String) lst.get(size - 1);
            if (isVersion(str)) {
                // Drops the two-character prefix; the check ignores case, so "v_1" also gives
                // version 1.
                ver = str.substring(2);
                lst.remove(--size);
            }
        }
        if (!lst.isEmpty()) {
            subid = (String[]) lst.toArray(new String[lst.size()]);
        }
    }

    private static boolean isVersion(String str) {
        return str.toUpperCase().startsWith("V_");
    }

    private static List tokenize(String str) {
        StringTokenizer st = new StringTokenizer(str, ".");
        List lst = new ArrayList();
        while (st.hasMoreTokens())
            lst.add(st.nextToken());
        return lst;
    }

}
