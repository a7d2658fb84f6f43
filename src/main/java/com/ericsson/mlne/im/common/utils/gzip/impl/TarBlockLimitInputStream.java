/*
 * Limits reads from a shared archive stream to one tar entry's data size. consume then skips the
 * rest of the entry and its padding, so the shared stream sits at the next header.
 */
package com.ericsson.mlne.im.common.utils.gzip.impl;

import java.io.IOException;
import java.io.InputStream;

public class TarBlockLimitInputStream extends InputStream {

	private InputStream wrapped=null;
	
	private long totalRead=0;
	private boolean consumed=false;
	/**
	 * @return the consumed
	 */
	public boolean isConsumed() {
		return consumed;
	}
	public long getTotalRead() {
		return totalRead;
	}

	private long limit=0;
	

	public TarBlockLimitInputStream(InputStream inputStream,long limit) {
		if(inputStream==null){
			throw new IllegalArgumentException("Need a actual InputStream instance for operate on.");
		}
		wrapped=inputStream;
		this.limit=limit;
	}
	
	public InputStream getWrapped(){
		return wrapped;
	}
	
	@Override
	public int read() throws IOException {
		// After limit bytes, -1 is returned; InputStream's inherited bulk read calls this method
		// for each byte, so bulk reads also stop at the limit.
		if(totalRead==limit){
			return -1;
		}
		int value=wrapped.read();
		totalRead++;
		return value;
	}
	
	public void consume() throws IOException{
		// Skips the unread data plus padding up to the next multiple of 512; for example, limit
		// 700 with 100 bytes read skips 600 + 324 = 924 bytes and ends at offset 1024.
		long leftBytes=limit%512;
		long toSkip=(leftBytes==0?0:512-leftBytes)+(limit-totalRead);
		long skipped=0;
		while(skipped<toSkip){
			toSkip-=skipped;
			skipped+=wrapped.skip(toSkip);
		}
		consumed=true;
	}

}
