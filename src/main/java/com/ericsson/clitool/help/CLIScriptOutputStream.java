/*
 * Writes to a file through a second stream and, when that file has reached maxSize bytes, copies
 * it into numbered backups (name.1 being the newest) and reopens it empty. Every write first calls
 * rolloverChecking, so a roll happens before the write that would follow a full file.
 */
package com.ericsson.clitool.help;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import no.dravivio.common.FileUtil;

public class CLIScriptOutputStream extends FileOutputStream {
	private long maxSize;
	private FileOutputStream rollOutStream;
	private String fileName;
	private String fileSaveDir;
	private int maxBackupIndex;
	private int currentRollIndex;

	public CLIScriptOutputStream(File file, boolean append) throws FileNotFoundException {
		super(file, append);
		// 1048576 bytes is 1024 × 1024.
		maxSize = 1048576; // default max file size is 1M
		maxBackupIndex = 5;
		currentRollIndex = 0;
		fileName = file.getName();
		fileSaveDir = file.getParentFile().getPath();
		// All three write methods use this stream, not the one opened by super.
		rollOutStream = new FileOutputStream(file, append);
	}

	@Override
	public void write(int b) throws IOException {
		rolloverChecking(rollOutStream);
		rollOutStream.write(b);
	}

	@Override
	public void write(byte[] data) throws IOException {
		rolloverChecking(rollOutStream);
		rollOutStream.write(data);
	}

	@Override
	public void write(byte[] data, int off, int len) throws IOException {
		rolloverChecking(rollOutStream);
		rollOutStream.write(data, off, len);
	}

	private void rolloverChecking(FileOutputStream out) throws IOException {
		// Size is checked before writing, so the file can exceed maxSize by up to one write.
		if (out != null && out.getChannel().size() >= maxSize && currentRollIndex <= maxBackupIndex) {
			out.flush();
			out.close();
			out.getChannel().close();
			updateCurrentRollIndex();
			updateBackupFiles();
			rollOutStream = new FileOutputStream(new File(fileSaveDir, fileName), false);
		}
	}

	/**
	 * Raises the index by one, up to maxBackupIndex, and recurses while the backup at that index
	 * already holds maxSize bytes; e.g. index 0 with a full name.1 ends at 2.
	 */
	private void updateCurrentRollIndex() {
		if (currentRollIndex < maxBackupIndex) {
			currentRollIndex++;
		}
		StringBuilder sb = new StringBuilder(fileName);
		sb.append(".");
		sb.append(currentRollIndex);
		File rollFile = new File(fileSaveDir + "/" + sb.toString());
		if (rollFile.exists()) {
			if (rollFile.length() >= maxSize && currentRollIndex < maxBackupIndex) {
				updateCurrentRollIndex();
			}
		}
	}

	private void updateBackupFiles() throws IOException {
		File lastBackupFile = new File(fileSaveDir, fileName + "." + currentRollIndex);
		if (lastBackupFile.exists()) {
			lastBackupFile.delete();
		}
		// Shifting from the top down moves name.(i-1) to name.i before name.i-1 is itself
		// replaced; index 3 gives .2→.3, then .1→.2.
		for (int i = currentRollIndex; i > 1; i--) {
			File file = new File(fileSaveDir, fileName + "." + (i - 1));
			file.renameTo(new File(fileSaveDir, fileName + "." + i));
		}
		File logFile = new File(fileSaveDir, fileName);
		File firstBackupFile = new File(fileSaveDir, new StringBuilder().append(fileName).append(".").append(1).toString());
		firstBackupFile.createNewFile();
		FileUtil.copyFile(logFile, firstBackupFile);
	}
}
