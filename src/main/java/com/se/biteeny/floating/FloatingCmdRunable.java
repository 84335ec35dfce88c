package com.se.biteeny.floating;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FloatingCmdRunable implements Runnable{

	/**
	 * Holds the instances started and not yet finished, from before their thread runs, so that
	 * end() reaches a run that has just been started. end() walks this list.
	 */
	private static List<FloatingCmdRunable> list = new CopyOnWriteArrayList<FloatingCmdRunable>();
	
	private volatile FloatingCmdConfig config = null;
	
	public static void start(FloatingCmdConfig config){
		FloatingCmdRunable runable = new FloatingCmdRunable();
		runable.config = config;
		list.add(runable);
		new Thread(runable).start();
	}
	
	public static void end(){
		for(FloatingCmdRunable runable : list){
			runable.config = null;
		}
	}
	
	@Override
	public void run() {
		try{
			runSub();
		}catch(Exception e){
			e.printStackTrace();
		}
		list.remove(this);
	}

	private void runSub() throws Exception{
		// Read once so that a concurrent end() cannot null it between the check and the use.
		FloatingCmdConfig config = this.config;
		if(config == null)return;
		long ms = config.ms * 1000;
		// Rows with a named command have ms 0 and stop here.
		if(ms <= 0)return;

		Thread.sleep(ms);

		// end() may have cancelled this run while sleeping
		FloatingCmdConfig current = this.config;
		if(current == null)return;
		FloatingCmd.doit(current);
	}
	
}
