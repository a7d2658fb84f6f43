/*
 * Table model for FTP manager rows that keeps each row's port constraint in step with its
 * protocol. Protocol 2 pairs with a constraint accepting 22 or 1024..65535, and protocol 1 with
 * one accepting 21 or 1024..65535. New temporary rows take their defaults from the configured
 * default protocol. Inserted rows and protocol edits re-apply the matching constraint, and edits
 * to the test columns are not marked as row edits.
 */
package com.ericsson.mlne.im.fa.dcn.model;

import com.ericsson.mlcraft.common.util.FtpUtil;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.Filter;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;

public class FTPManagerTableModel
  extends AxxMBTableModel {

  private static final long serialVersionUID = -7259387432842585822L;

  private static final String FTP_CONS_STRING = "21|1024..65535";
  private static final String SFTP_CONS_STRING = "22|1024..65535";
  private static final String FTP_CONS_ID = "INTEGER_1024_65535_21";
  private static final String SFTP_CONS_ID = "INTEGER_1024_65535_22";

  @Override
  public void markRowAsEdited(int row, String columnId, Object value) {
    // Changes to TestResult or TestCon are not passed on, so changing only those columns does not
    // mark the row as edited.
    if (!"TestResult".equals(columnId) && !"TestCon".equals(columnId)) {
      super.markRowAsEdited(row, columnId, value);
    }
  }

  @Override
  public Map addTemporaryRow(Map constraints, Filter filter) {
    PropertyConstraint pcProtcol = (PropertyConstraint) constraints.get("Protocol");
    PropertyConstraint pcPort = (PropertyConstraint) constraints.get("Port");

    // Default protocol 2 gives port 22 and protocol 2 with the SFTP constraint; any other value
    // gives port 21 and protocol 1 with the FTP constraint.
    if (FtpUtil.getInstance().getDefaultFtpProtocol() == 2) {
      AxxIntConstraint axxICSFTP = AxxIntConstraint.create(SFTP_CONS_STRING, SFTP_CONS_ID);
      axxICSFTP.setConstraintId(SFTP_CONS_ID);
      pcPort.setConstraint(axxICSFTP);
      pcPort.setDefaultValue(Integer.valueOf(22));
      pcProtcol.setDefaultValue(Integer.valueOf(2));
    } else {
      AxxIntConstraint axxICFTP = AxxIntConstraint.create(FTP_CONS_STRING, FTP_CONS_ID);
      axxICFTP.setConstraintId(FTP_CONS_ID);
      pcPort.setConstraint(axxICFTP);
      pcPort.setDefaultValue(Integer.valueOf(21));
      pcProtcol.setDefaultValue(Integer.valueOf(1));
    }
    // The defaults are set on the Port and Protocol constraints before the superclass builds the
    // row from them.
    return super.addTemporaryRow(constraints, filter);
  }

  @Override
  public void fireTableRowsInserted(int firstRow, int lastRow) {
    AxxIntConstraint axxICSFTP = AxxIntConstraint.create(SFTP_CONS_STRING, SFTP_CONS_ID);
    axxICSFTP.setConstraintId(SFTP_CONS_ID);

    int colPortIdx = getColumnIndex("Port");
    int colProtocolIdx = getColumnIndex("Protocol");
    // Only firstRow is checked, so when a range is inserted the later rows keep their constraint,
    // and rows whose protocol is not 2 are left as they are.
    AxxEnum protocol = (AxxEnum) super.getValueAt(firstRow, colProtocolIdx);
    AxxInteger port = (AxxInteger) super.getValueAt(firstRow, colPortIdx);
    if (protocol.value() == 2) {
      port.setConstraint(axxICSFTP);
      // Writing the port back stores the value that now carries the SFTP constraint.
      super.setValueAt(port, firstRow, colPortIdx);
    }

    super.fireTableRowsInserted(firstRow, lastRow);
  }

  @Override
  public void fireTableCellUpdated(int row, int column) {
    String columnId = getColumnName(column);

    int colPortIdx = getColumnIndex("Port");
    if ("Protocol".equals(columnId)) {
      AxxIntConstraint axxICFTP = AxxIntConstraint.create(FTP_CONS_STRING, FTP_CONS_ID);
      axxICFTP.setConstraintId(FTP_CONS_ID);
      AxxIntConstraint axxICSFTP = AxxIntConstraint.create(SFTP_CONS_STRING, SFTP_CONS_ID);
      axxICSFTP.setConstraintId(SFTP_CONS_ID);

      AxxEnum protocol = (AxxEnum) super.getValueAt(row, column);
      AxxInteger port = (AxxInteger) super.getValueAt(row, colPortIdx);
      // The current port is read before the constraint is swapped.
      Long portCurrent = (Long) port.getValue();
      if (protocol.value() == 1) {
        // Protocol 1 gets the FTP constraint; every other protocol value gets the SFTP one.
        port.setConstraint(axxICFTP);
      } else {
        port.setConstraint(axxICSFTP);
      }
      if ((portCurrent.longValue() != 22L) && (portCurrent.longValue() != 21L)) {
        port.setValue(portCurrent);
      }
      super.setValueAt(port, row, colPortIdx);
      // Listeners hear about the port cell before the Protocol cell event fired at the end.
      super.fireTableCellUpdated(row, colPortIdx);
    }

    super.fireTableCellUpdated(row, column);
  }
}
