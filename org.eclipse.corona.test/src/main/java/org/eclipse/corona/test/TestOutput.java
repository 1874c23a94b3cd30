/*
 * Adapts an OutputStream so each written chunk becomes one entry in the shared TestMergedOutput,
 * tagged with this stream's type; bytes decode with the platform default charset.
 */
package org.eclipse.corona.test;

import java.io.IOException;
import java.io.OutputStream;

public class TestOutput extends OutputStream{
	private String type;
	private TestMergedOutput mergedOutput;
	
	public TestOutput(String type, TestMergedOutput mergedOutput){
		super();
		this.type=type;
		this.mergedOutput=mergedOutput;
	}
	
	@Override
	public void write(byte[]bytes)throws IOException{
		addOutput(new String(bytes));
	}
	
	@Override
	public void write(byte[]bytes, int start, int len) throws IOException{
		addOutput(new String(bytes, start, len));
	}

	@Override
	public void write(int i)throws IOException{
		byte [] ba = new byte [1];
		ba[0]=(byte)i;
		write(ba);
	}

	private void addOutput(String s){
		// Only a chunk that is exactly a CRLF pair is dropped; text ending in CRLF is kept whole.
		if(s.equals("\r\n")) return;
		
		mergedOutput.addOutput(type, s);
	}
}
