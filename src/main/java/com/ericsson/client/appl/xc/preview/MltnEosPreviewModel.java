/*
 * Preview model for an EoS channel with endpoints A and B and an optional protection endpoint on
 * B. The int type, UNPROTECTED or PROTECTED_B, indexes the parallel imageFiles, titles and tps
 * arrays, so the three getters describe one layout. Each setter stores its string under the
 * endpoint label in cbklmMap and fires a model change.
 */
package com.ericsson.client.appl.xc.preview;

import javax.swing.ImageIcon;

import no.dravivio.client.appl.xc.preview.AbstractPreviewModel;
import no.dravivio.client.appl.xc.preview.TP;

public class MltnEosPreviewModel extends AbstractPreviewModel
{
  public final static int UNPROTECTED=0;
  public final static int PROTECTED_B=1;
  private static final String A = "A";
  private static final String B = "B";
  private static final String B_PROT = "B prot";
  private static String[] imageFiles = { "Ba_EoS_Unprotected_channel_B.gif", "Ba_EoS_Protected_channel_B.gif"};
  private static String[] titles = {"EoS Unprotected channel B", "EoS Protected channel B"};
  private static TP[] TP_EOS = new TP[] { new TP(A, -85, -10), new TP(B, 85, -10)};
  private static TP[] TP_EOS_B_PROT = new TP[] { new TP(A, -85, -10), new TP(B, 85, -10), new TP(B_PROT, 85, 50)};
  private static TP[][] tps = new TP[][] {TP_EOS, TP_EOS_B_PROT};
  private int type;


  static
  {
    loadImages (imageFiles);
  }


  public MltnEosPreviewModel ()
  {
    clear ();
  }


  public void clear ()
  {
    cbklmMap.put (A, "0/0/0 0.0.0");
    cbklmMap.put (B, "0/0/0 0.0.0");
    cbklmMap.put (B_PROT, "0/0/0 0.0.0");
    type = UNPROTECTED;
    fireModelChange ();
  }


  public void setA (String cbklm)
  {
    cbklmMap.put (A, cbklm);
    // Setting A or B falls back to UNPROTECTED, so setBProt must come after them for the protected
    // layout to show.
    type = UNPROTECTED;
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
      // A null value leaves type unchanged; type only reaches 0 or 1, which matches the two-entry
      // arrays.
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
