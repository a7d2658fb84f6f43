/*
 * Supplies the preview picture, title and terminal-point layout for a WAN-to-SDH connection from
 * three settings: direction, protection mode and, for one-way connections, which way the WAN side
 * points. Each setter stores its value, either in a field or in the inherited cbklmMap keyed by
 * "A", "B" or "P", and then calls fireModelChange. The field type packs direction into bit 0 and
 * protection into the bits above it, and it indexes the two-way tables. One-way connections
 * instead index uniImageFiles and uniTitles by wanDir plus one when protected. The static block
 * preloads every image of both tables.
 */
package no.dravivio.client.appl.xc.preview;

import javax.swing.ImageIcon;

public class WANToSDHModel extends AbstractPreviewModel
{
	// direction
	public static final int UNI_DIRECTIONAL = 0;
	public static final int BI_DIRECTIONAL = 1;

	// protection
	public static final int PROTECTED_NA = 0;
	public static final int UNPROTECTED = 1;
	public static final int PROTECTED_A = 2;
	public static final int PROTECTED_B = 3;
	
	public static final int UPSTREAM = 0;
	/**
	 * DOWNSTREAM is 2 rather than 1 so that wanDir plus a protection offset of 0 or 1 picks a pair
	 * of entries in the one-way tables.
	 */
	public static final int DOWNSTREAM = 2;


	// pos and name tables
	private static final String A = "A";
	private static final String B = "B";
	private static final String P = "P";
	
	/**
	 * Indexed by type, which is protection*2 + direction: PROTECTED_A (2) with BI_DIRECTIONAL (1)
	 * gives 5, "BiWANToSDH_WANP.gif".
	 */
	private static String[] imageFiles = {
		"UniWANToSDH_NAP.gif", "BiWANToSDH_NAP.gif",
		"UniWANToSDH_NoP.gif", "BiWANToSDH_NoP.gif",
		"UniWANToSDH_WANP.gif", "BiWANToSDH_WANP.gif",
		"UniWANToSDH_SDHP.gif", "BiWANToSDH_SDHP.gif"
	};

	private static String[] titles = {
		"Unidir WAN to SDH", "Bidir WAN TO SDH",
		"Unidir WAN to SDH", "Bidir WAN TO SDH",
		"Unidir WAN To SDH prot WAN (A)", "Bidir WAN To SDH protected",
		"Unidir WAN To SDH prot SDH (B)", "Bidir WAN To SDH protected"
	};
	
	/**
	 * Indexed by wanDir + 1 when protection is A or B; for example DOWNSTREAM with PROTECTED_B
	 * gives 2 + 1 = 3, the downstream protected image.
	 */
	private static String[] uniImageFiles = {
		"UniWANToSDH_Upstream.gif", "UniWANToSDH_WANP.gif", 
		"UniWANToSDH_Downstream.gif", "UniWANToSDH_Downstream_Prot.gif"
	};

	private static String[] uniTitles = {
		"Unidir WAN to SDH", "Unidir WAN to SDH Protected", 
		"Unidir WAN to SDH", "Unidir WAN to SDH Protected"
	};


	// Tp tables
	private static TP[] TP_UNPROTECTED = {
		new TP(A, -70, -80),
		new TP(B, 0, 95)
	};
	
	/**
	 * The third point, P, appears only in this layout, which getCbklmTPs returns for protection
	 * modes A and B.
	 */
	private static TP[] TP_PROTECTED = {
		new TP(A, -70, -80),
		new TP(B, 0, 95),
		new TP(P, 70, -80)
	};
	
	static
	{
		loadImages(imageFiles);
		loadImages(uniImageFiles);
	}


	/*
	 * Instance variables
	 */
	private int directional = UNI_DIRECTIONAL;	// unidirectional
	private int prot = PROTECTED_NA;		// protection not applicable
	private int type; // type id
	private int wanDir = UPSTREAM; // unidir wan direction


	public void setWANDirection(int dir) {
		wanDir = dir;
		fireModelChange();
	}

	public void setDirectional(int dir)
	{
		directional = dir;
		// Keeps the protection bits and replaces bit 0, so dir must be 0 or 1 or it would spill
		// into the protection bits.
		type = (type&0xFE) | dir;
		fireModelChange();
	}

	public void setProtected(int protAorB)
	{
		prot = protAorB;
		// Keeps the direction bit and shifts protection above it: BI_DIRECTIONAL with PROTECTED_B
		// gives 1 | (3<<1) = 7.
		type = (type&1)|(protAorB<<1);
		fireModelChange();
	}

	public void setWAN(String cbklm)
	{
		cbklmMap.put(A, cbklm);
		fireModelChange();
	}

	public void setSDH(String cbklm)
	{
		cbklmMap.put(B, cbklm);
		fireModelChange();
	}

	public void setP(String cbklm)
	{
		cbklmMap.put(P, cbklm);
		fireModelChange();
	}

	public TP[] getCbklmTPs()
	{
		// Masking with 0xFC ignores bits 0 and 1, so type 0 to 3 (PROTECTED_NA or UNPROTECTED in
		// either direction) gives two points, and type 4 to 7 (protection A or B) gives three.
		return (type&0xFC)==0 ? TP_UNPROTECTED : TP_PROTECTED;
	}

	public ImageIcon getImage()
	{
		// determine image id
		if (directional == UNI_DIRECTIONAL) {
				return (ImageIcon)images.get(uniImageFiles[
					wanDir+((prot==PROTECTED_A || prot==PROTECTED_B)?1:0)]);
		}
		else {
			return (ImageIcon)images.get(imageFiles[type]);
		}		
	}

	public String getTitle()
	{
		if (directional == UNI_DIRECTIONAL) {
				return uniTitles[
					wanDir+((prot==PROTECTED_A || prot==PROTECTED_B)?1:0)];
		}
		return titles[type];
	}
}
