/*
 * Pairs a parsed tar header with a view of the shared archive stream limited to that entry's size.
 * copyStreamTo writes the entry's data to a target, closes the target and then skips ahead to the
 * next header, so the target stream cannot be reused afterwards.
 */
package com.ericsson.mlne.im.common.utils.gzip.impl;

import com.ericsson.mlne.im.common.utils.gzip.inf.ITarHeadInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TarEntry {

	private ITarHeadInfo headInfo=null;
    private TarBlockLimitInputStream inputStream=null;
    
    
	/**
	 * @return the inputStream
	 */
	public TarBlockLimitInputStream getInputStream() {
		return inputStream;
	}

	/**
	 * @return the headInfo
	 */
	public ITarHeadInfo getHeadInfo() {
		return headInfo;
	}

	public TarEntry(ITarHeadInfo headInfo,InputStream stream){
		if(headInfo==null){
			throw new IllegalArgumentException("The head info must be provided.");
		}
		this.headInfo=headInfo;
		if(stream==null){
			throw new IllegalArgumentException("The inputStream must be provided.");
		}
		// The limit comes from the header's size field; an empty size field leaves it at 0, so the
		// entry reads as empty.
		inputStream=new TarBlockLimitInputStream(stream, headInfo.getFileSize());
	}
	
	public void copyStreamTo(OutputStream stream) throws IOException{
		byte[] buffer=new byte[1024];
		int read=-1;
		while((read=inputStream.read(buffer))!=-1){
			stream.write(buffer, 0, read);
		}
		stream.close();
		//this method must be called.
		inputStream.consume();
	}
	
}
