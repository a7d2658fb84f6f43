/*
 * Turns placeholder ids into text about one managed object for context resolution, as
 * GUIMOIDStateListener does through CommandManager.resolveContext. getContext compares the
 * lowercased id against fixed names and prefixes. Some answers are cut out of the object id
 * string; others query the management service for attributes, the NE, children or a dynamic label,
 * or read the GUIMOID label. The object comes from the constructor, setMOID or setMOIDPath; with
 * none set, and for any unknown id, the result is null.
 */
package no.dravivio.client.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.ResourceNotFoundException;

import org.apache.commons.lang.StringUtils;

public class MOIDContext implements IContextProvider {

	private static Logger log = Logger.getLogger(MOIDContext.class);

	private MOID moid;

	/**
	 * Set only by setMOIDPath and read only for the "path" ids.
	 */
	private MOIDPath path;

	public MOIDContext() {
		super();
	}

	public MOIDContext(MOID moid) {
		this.moid = moid;
	}

	@Override
    public String getContext(String id){
        if(this.moid != null){
            // Ids match without regard to case, but the names taken after "mo.", "moid.", "ne."
            // and inside "child(" keep their case from the original id.
            String lid = id.toLowerCase();
            if (lid.equals("moid") || lid.equals("mo")) {
                return moid.toString();
            } else if (!lid.startsWith("path.")){
                if (lid.startsWith("path")) {
                    if (this.path != null) {
                        return this.path.toString();
                    }
                    return "Path[]";
                } else if (lid.equals("oid")) {
                    return moid.getObjectId().toString();
                } else if (lid.equals("class")) {
                    return moid.getClassname();
                } else if (lid.equals("shortclass")) {
                    // "a.b.Port" gives "Port"; a name without a dot is returned whole, since
                    // lastIndexOf gives -1 and the cut starts at 0.
                    return moid.getClassname().substring(moid.getClassname().lastIndexOf('.')+1);
                } else if (lid.equals("rid")) {
                    return moid.getResourceId().toString();
                } else if (lid.equals("port")) {
                    int port = IMLookup.getPort(moid);
                    return Integer.toString(port);
                } else if (lid.equals("slot")) {
                    int slot = IMLookup.getSlot(moid);
                    return Integer.toString(slot);
                } else if (lid.equals("nolabel")) {
                    return "";
                } else if (lid.equals("nocontext")) {
                    // Drops everything up to the first '>', so "ctx>eth:1" gives "eth:1"; an id
                    // without '>' is returned whole.
                    String str = moid.getObjectId().toString();
                    int idx = str.indexOf('>');
                    if (idx != -1) {
                        str = str.substring(idx + 1);
                    }
                    return str;
                } else if (lid.equals("index")) {
                    // The part after the first ':', e.g. "eth:1.2" gives "1.2".
                    String str = moid.getObjectId().toString();
                    int idx = str.indexOf(':');
                    if (idx != -1) {
                        str = str.substring(idx + 1);
                    }
                    return str;
                } else if (lid.equals("mindex")) {
                    // Like "index", but the segment after the last dot is read two characters at a
                    // time as hex, and each pair becomes a decimal part after a dot. For example,
                    // "x:3.0A0B" gives "3.10.11".
                    String str = moid.getObjectId().toString();
                    int idx = str.indexOf(':');
                    if (idx != -1) {
                        str = str.substring(idx + 1);
                        int dot = str.lastIndexOf('.');
                        if (dot > -1) {
                            String metroIdx = str.substring(dot + 1);
                            String s = "";
                            for (int pos = 0; pos < metroIdx.length(); pos += 2) {
                                s += "." + Integer.parseInt(metroIdx.substring(pos, pos + 2), 16);
                            }
                            str = str.substring(0, dot) + s;
                        }
                    }
                    return str;
                } else if (lid.equals("hideslot")) {

                    // Must handle: dot1ap:10016:to:tls:slot:10016.2.1
                    // and        : dot1ap:10016:tls:slot:10016.2.1

                    String str = moid.getObjectId().toString();
                    try {
                        int idx = str.indexOf(':');
                        if (idx != -1) {
                            str = str.substring(idx + 1);
                            int dot = str.lastIndexOf('.');
                            if (dot > -1) {
                                str = str.substring(dot + 1);
                            }
                        }
                    } catch (Exception e) {
                        log.warn("Unable to resolve mlag for : " + moid, e);
                    }

                    return str;
                } else if (lid.equals("dynamicmolabel")) {
                    try {
                        // Asks the object's label resolver bean, through the management service,
                        // to run resolveMoLabel. ResourceNotFoundException returns null quietly;
                        // any other failure is logged and also returns null.
                        Mo resolver = IMLookup.getDynamicMoLabelMBean(moid);

                        String[] sigs = {MOID.class.getName()};
                        Object[] args = {moid};

                        String label = (String)MgtUtil.getInstance().getMgtService().invoke(resolver.getId(), "resolveMoLabel", args, sigs);
                        return label;
                    }
                    catch (ResourceNotFoundException rnfe) {
                        return null;
                    }
                    catch (Exception ex) {
                        log.warn("Unable to resolve label for : " + moid, ex);
                        return null;
                    }
                } else if (lid.equals("mlag")) {

                    // Must handle: dot1ap:10016:to:tls:slot:10016.2.1
                    // and        : dot1ap:10016:tls:slot:10016.2.1

                    String str = moid.getObjectId().toString();
                    try {
                        int idx = str.indexOf(':');
                        if (idx != -1) {
                            str = str.substring(idx + 1);
                            int dot = str.lastIndexOf('.');
                            if (dot > -1) {
                                str = str.substring(dot + 1);
                            }
                            int lagVal = Integer.parseInt(str);
                            str = ""+"lag:" + (lagVal-1);
                        }
                    } catch (Exception e) {
                        log.warn("Unable to resolve mlag for : " + moid, e);
                    }

                    return str;
                } else if (lid.equals("noindex")) {
                    // The part before the first ':', or the whole id when there is none.
                    String str = moid.getObjectId().toString();
                    int idx = str.indexOf(':');
                    if (idx != -1) {
                        str = str.substring(0, idx);
                    }
                    return str;
                } else if (lid.equals("dcc")) {
                    // The index, with its leading ':', gets the prefix "dccM" when the id ends in
                    // ".2" and "dccR" otherwise. For example, "dcc:1.2" gives "dccM:1.2". Without
                    // a ':' the whole id is prefixed.
                    String str = moid.getObjectId().toString();
                    int idx = Math.max(str.indexOf(':'), 0);

					if (str.endsWith(".2"))
						str =  "dccM"+str.substring(idx);
					else
						str = "dccR"+str.substring(idx);

					return str;
				}else if (lid.equals("rstpxep")) {
					// Uses the part after the first ':'. With two or more dots the last segment is
					// the svid: "LAN:1.2.30" gives "lan:1.2 (pep - svid:30)", while "LAN:1.2"
					// gives "lan:1.2 (cep)". Only ids starting with "WAN" get the "wan:" prefix.
					String string = moid.getObjectId().getId();
					String idxstr = string.substring(string.indexOf(":") + 1);
					String svid = null;
					int matches = StringUtils.countMatches(idxstr, ".");
					if (matches > 1) {
						svid =  idxstr.substring(idxstr.lastIndexOf(".") + 1);
						idxstr = idxstr.substring(0, idxstr.lastIndexOf("."));
					}
					// LAN or WAN
					boolean isLan = !string.startsWith("WAN");
					StringBuilder sb = new StringBuilder();
					sb.append(isLan? "lan:" : "wan:").append(idxstr);
					if (matches == 1) {// CEP
						sb.append(" (cep)");
					} else {
						sb.append(" (pep - svid:").append(svid).append(")");
					}
					return sb.toString();		
				}else if (lid.equals("osi")) {
					String string = moid.getObjectId().getId();
					// The second ':' segment minus one, padded to at least two digits, so "osi:5"
					// gives "osiTunnel04".
					Integer tunnelId = Integer.valueOf(string.split(":")[1]);
					tunnelId = tunnelId - 1;
					NumberFormat format = new DecimalFormat("##00");
					String result = format.format(tunnelId);
					
					return "osiTunnel" + result;
 				}else if (lid.equals("connector")) {
					// Reads the ConnectorLocation attribute. Enum labels are returned bare. Any
					// other value is returned as " (value)" unless it equals the index part, in
					// which case the result is empty. A missing or unreadable attribute also gives
					// an empty result.
					String str = moid.getObjectId().toString();
					int idx = str.indexOf(':');
					if (idx != -1) {
						str = str.substring(idx + 1);
					}
					String attrId = "ConnectorLocation";
					String val = str;
					try {
						Object o = MgtUtil.getInstance().getAttribute(moid,attrId);
						if (o != null) {
							if (o instanceof AxxEnum) {
								return ((AxxEnum)o).getLabel();
							} else if (o instanceof AxxStringEnum) {
								return ((AxxStringEnum)o).getLabel();
							} else if (o instanceof AttRef) {
								o = ((AttRef)o).getMoid();
							}
							val = o.toString();
						}
					} catch (ResourceNotFoundException rnfe) {
					} catch (Exception ex) {
						log.warn("Unable to resolve attribute: " + attrId, ex);
					}
					if (str.equals(val)) {
						str = "";
					} else {
						str = " (" + val + ")";
					}
					return str;
                } else if (lid.startsWith("mo.") || lid.startsWith("moid.")) {
                    // The attribute name is everything after the first dot of the original id.
                    // Enum values give their label and AttRef values give their MOID text; caught
                    // lookup failures fall through to null at the end.
                    String attrId = id.substring(id.indexOf('.')+1);
                    try {
                        Object o = MgtUtil.getInstance().getAttribute(moid,attrId);
                        if (o == null) {
                            return null;
                        }
                        if (o instanceof AxxEnum) {
                            return ((AxxEnum)o).getLabel();
                        } else if (o instanceof AxxStringEnum) {
                            return ((AxxStringEnum)o).getLabel();
                        } else if (o instanceof AttRef) {
                            o = ((AttRef)o).getMoid();
                        }
                        return o == null ? null : o.toString();
                    } catch (ResourceNotFoundException rnfe) {
                    } catch (InstanceNotFoundException infe) {
                    } catch (Exception ex) {
                        log.warn("Unable to resolve attribute: " + attrId, ex);
                    }
                } else if (lid.equals("type")) {
                    return MgtUtil.getInstance().getNeType(this.moid);
                } else if (lid.startsWith("ne.")) {
                    // Resolves the rest of the id against the object's NE, so "ne.mo.Name" reads
                    // Name on the NE.
                    String restId = id.substring(id.indexOf('.')+1);

                    MOID ne = MgtUtil.getInstance().getNe(this.moid);
                    if (ne != null) {
                        IContextProvider c = new MOIDContext(ne);
                        return c.getContext(restId);
                    }
                } else if (lid.startsWith("child(")) {
                    // The relation name lies between "child(" and the first ')'. Only the first
                    // child found is used.
                    String relationData = id.substring(6,id.indexOf(')'));
                    MOID m = resolveRelation(relationData);
                    if (m != null) {
                        return m.toString();
                    }
                } else if (lid.equals("label")) {
                    GUIMOID guiMoid = GUIMOID.getInstance(this.moid);
                    return guiMoid.getLabel();
                } else if (lid.equals("uclabel")) {
                    GUIMOID guiMoid = GUIMOID.getInstance(this.moid);
                    String l = guiMoid.getLabel();
                    // Upper-cases only the first character of a non-empty label.
                    if (l.length() > 0) {
                        l = Character.toUpperCase(l.charAt(0)) + l.substring(1);
                    }
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Returns null, after logging, when the relation yields no children or the lookup fails.
     */
    private MOID resolveRelation(String relationData) {
        MOID m = null;
        try {
            MOID[] list = MgtUtil.getInstance().getChildren(this.moid, relationData);
            if (list != null && list.length > 0) {
                m = list[0];
            }  else {
                log.error("Unable to resolve child relation!");
            }
        } catch (Exception e) {
            log.error("Unable to resolve child relation!",e);
        }
        return m;
    }

	public void setMOID(MOID moid) {
		this.moid = moid;
	}

	/**
	 * The object becomes the path's last element; a null path clears both the path and the object.
	 */
	public void setMOIDPath(MOIDPath path) {
		this.path = path;
		this.setMOID(null);
		if (path != null) {
			this.setMOID(path.getLast());
		}
	}
}
