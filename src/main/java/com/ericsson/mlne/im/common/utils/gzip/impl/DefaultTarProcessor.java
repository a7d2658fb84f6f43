/*
 * Reads one 512-byte tar header block from a stream and splits its leading fields into trimmed
 * strings for DefaultTarHeadInfo. It returns null at end of data or at an all-zero block.
 */
package com.ericsson.mlne.im.common.utils.gzip.impl;

import com.ericsson.mlne.im.common.utils.gzip.inf.ITarHeadInfo;
import com.ericsson.mlne.im.common.utils.gzip.inf.ITarProcessor;

import java.io.IOException;
import java.io.InputStream;

public class DefaultTarProcessor implements ITarProcessor {

	/**
	 * Widths of the name, mode, owner, group, size, mtime, checksum, type flag and link name
	 * fields in the standard tar header layout; they sum to 257, so the rest of the block is
	 * ignored.
	 */
	private int[] fieldWidth={100,8,8,8,12,12,8,1,100};
	
	@Override
	public ITarHeadInfo readHead(InputStream inputStream) throws IOException {
		byte[] header=new byte[512];
		int read=0;
		int readSeg=-1;
		//read head 512
		while(read<512){
			readSeg=inputStream.read(header, read, 512-read);
			// A short read at end of stream closes the stream and returns null.
			if(readSeg==-1){
				inputStream.close();
				return null;
			}
			read+=readSeg;
		}
		// Looks for a non-zero byte; an all-zero block marks the end of the archive, so the stream
		// is closed and null is returned.
		for(int i=0;i<header.length;i++){
			if(((char)header[i])=='\0'){
				if(i==(header.length-1) ){
					inputStream.close();
					return null;
				}
			}else{
				break;
			}
		}
	  // fields
		String[] fields=new String[fieldWidth.length];
		int offset=0;
		for(int i=0;i<fields.length;i++){
			String headInfoItem=new String(header,offset,fieldWidth[i]);
			offset+=fieldWidth[i];
			fields[i]=headInfoItem.trim();
		}
		//head info
		ITarHeadInfo headInfo=new DefaultTarHeadInfo(fields);
		return headInfo;
	}

}
