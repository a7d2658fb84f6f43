package com.ericsson.mlne.im.common.utils.gzip.impl;

import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.im.common.utils.gzip.inf.ITarHeadInfo;

public class DefaultTarHeadInfo implements ITarHeadInfo {

	public static final char LINK_INDICATOR_NORMAL_FILE='0';
	public static final char LINK_INDICATOR_NORMAL_HARD_LINK='\u0001';
	public static final char LINK_INDICATOR_SYMBOLIC_LINK='\u0002';
	public static final char LINK_INDICATOR_CHARACTER_SPECIAL='\u0003';
	public static final char LINK_INDICATOR_BLOCK_SPECIAL='\u0004';
	public static final char LINK_INDICATOR_Directory='\u0005';
	public static final char LINK_INDICATOR_FIFO='\u0006';
	public static final char LINK_INDICATOR_Contiguous_file='\u0007';
	public DefaultTarHeadInfo(String[] fields){
		fileName=fields[0];
		if(!StringUtils.isEmpty(fields[1])){
			fileMode=Integer.parseInt(fields[1],8);
		}
		if(!StringUtils.isEmpty(fields[2])){
			ownerId=Integer.parseInt(fields[2],8);
		}
		if(!StringUtils.isEmpty(fields[3])){
			groupId=Integer.parseInt(fields[3],8);
		}
		if(!StringUtils.isEmpty(fields[4])){
			fileSize=Long.parseLong(fields[4],8);
		}
		if(!StringUtils.isEmpty(fields[5])){
			lastModified=Long.parseLong(fields[5], 8)*1000 ;
		}
		if(!StringUtils.isEmpty(fields[6])){
			checksum=Integer.parseInt(fields[6],8);
		}
		if(!StringUtils.isEmpty(fields[7])){
			try{
				linkIndicator=Byte.parseByte(fields[7],8);
			}catch(NumberFormatException e){
				linkIndicator=(byte)fields[7].charAt(0);
			}
		}
		if(!StringUtils.isEmpty(fields[8])){
			nameOfLinkedFile=fields[8];
		}
	} 
	private String fileName=null;
	private int fileMode=-1;
	private int ownerId=-1;
	private int groupId=-1;
	private long fileSize=0;
	private long lastModified=0;
	private int checksum=0;
	private byte linkIndicator=-1;
	private String nameOfLinkedFile=null;
	
	
	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public int getFileMode() {
		return fileMode;
	}

	@Override
	public int getOwnerId() {
		return ownerId;
	}

	@Override
	public int getGroupId() {
		return groupId;
	}

	@Override
	public long getFileSize() {
		return fileSize;
	}

	@Override
	public long  getLastModified() {
		return lastModified;
	}

	@Override
	public int getChecksum() {
		return checksum;
	}

	@Override
	public byte getLinkIndicator() {
		return linkIndicator;
	}

	@Override
	public String getNameOfLinkedFile() {
		return nameOfLinkedFile;
	}

}
