package org.eclipse.corona.test;

import java.util.ArrayList;
import java.util.Date;

/**
 * Collects timestamped output from the test output channels
 * so that it can be retrieved together with the test results
 * 
 */
public class TestMergedOutput {
	
	private final ArrayList<String>listOutput;
	
	public TestMergedOutput(){
		listOutput = new ArrayList<String>();
		Date date = new Date();
		// The first entry is a creation-time header, so getOutput never returns an empty array.
		listOutput.add("Merged Ouput: "+date.toString()+" ("+date.getTime()+")\n");
	}
	
	/**
	 * Synchronized because several TestOutput streams may add at once. Entries look like
	 * "[<millis> <channel>] <content>".
	 */
	public synchronized void addOutput( String channel, String content){
		long currentTime= System.currentTimeMillis();
		String output = "["+currentTime+" "+channel+"] "+content;
		listOutput.add(output);
	}
	
	public synchronized String[] getOutput(){
		return listOutput.toArray(new String [listOutput.size()] );
	}
}
