/*
 * Preview model for a bidirectional point-to-point connection with endpoints A and B and optional
 * protection endpoints on either side. The int type is a bit set: PROTECTED_A is 0x01 and
 * PROTECTED_B is 0x02. Its values 0 to 3 index the four-entry imageFiles, titles and tps arrays in
 * step. Setters store the string under the endpoint label in cbklmMap and fire a model change.
 */
package com.ericsson.client.appl.xc.preview;

import javax.swing.ImageIcon;

import no.dravivio.client.appl.xc.preview.AbstractPreviewModel;
import no.dravivio.client.appl.xc.preview.TP;

public class MltnPPPreviewModel extends AbstractPreviewModel
{
  public final static int UNPROTECTED = 0;
  public final static int PROTECTED_A = 0x01;
  public final static int PROTECTED_B = 0x02;
  public final static int BI_DIRECTIONAL = 0x01;
  private static final String A = "A";
  private static final String B = "B";
  private static final String A_PROT = "A prot";
  private static final String B_PROT = "B prot";
  private static String[] imageFiles = { "Ba_Bidir_PtP.gif", "Ba_Bidir_PtP_A_protected.gif", "Ba_Bidir_PtP_B_protected.gif", "Ba_Bidir_PtP_A_and_B_protected.gif"};
  private static String[] titles = {"Bidir PtP", "Bidir PtP A protected", "Bidir PtP B protected", "Bidir PtP A and B protected"};
  private static TP[] TP_PTP = new TP[] { new TP(A, -85, -10), new TP(B, 85, -10)};
  private static TP[] TP_PTP_A_PROT = new TP[] { new TP(A, -85, -10), new TP(B, 85, -10), new TP(A_PROT, -85, 50)};
  private static TP[] TP_PTP_B_PROT = new TP[] { new TP(A, -85, -10), new TP(B, 85, -10), new TP(B_PROT, 85, 50)};
  private static TP[] TP_PTP_AB_PROT = new TP[] { new TP(A, -85, -10), new TP(B, 85, -10), new TP(A_PROT, -85, 50), new TP(B_PROT, 85, 50)};
  /**
   * Entries follow the type bits, so index 3, with both bits set, is the layout with both A prot
   * and B prot points.
   */
  private static TP[][] tps = new TP[][] {TP_PTP, TP_PTP_A_PROT, TP_PTP_B_PROT, TP_PTP_AB_PROT};
  private int type;


  static
  {
    loadImages (imageFiles);
  }


  public MltnPPPreviewModel ()
  {
    clear ();
  }


  public void clear ()
  {
    // All four endpoints get the same text and type returns to UNPROTECTED, so the plain layout
    // shows.
    cbklmMap.put (A, "0/0/0 0.0.0");
    cbklmMap.put (B, "0/0/0 0.0.0");
    cbklmMap.put (A_PROT, "0/0/0 0.0.0");
    cbklmMap.put (B_PROT, "0/0/0 0.0.0");
    type = UNPROTECTED;
    fireModelChange ();
  }


  public void setA (String cbklm)
  {
    cbklmMap.put (A, cbklm);
    // setA and setB clear both protection bits, so call them before setAProt or setBProt.
    type = UNPROTECTED;
    fireModelChange ();
  }


  public void setAProt (String cbklm)
  {
    cbklmMap.put (A_PROT, cbklm);
    if (cbklm != null)
    {
      // Example: setAProt then setBProt with non-null values gives 0x01 | 0x02 = 3, which selects
      // "Bidir PtP A and B protected". A null value neither adds nor removes a bit.
      type |= PROTECTED_A;
    }
    fireModelChange ();
  }


  public void setB (String cbklm)
  {
    cbklmMap.put (B, cbklm);
    type = UNPROTECTED;
    fireModelChange ();
  }


  public void setBProt (String cbklm)
  {
    cbklmMap.put (B_PROT, cbklm);
    if (cbklm != null)
    {
      type |= PROTECTED_B;
    }
    fireModelChange ();
  }


  public TP[] getCbklmTPs ()
  {
    return tps[type];
  }


  public ImageIcon getImage ()
  {
    return (ImageIcon) images.get (imageFiles[type]);
  }


  public String getTitle ()
  {
    return titles[type];
  }
}
