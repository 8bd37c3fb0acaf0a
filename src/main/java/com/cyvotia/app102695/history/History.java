package com.cyvotia.app102695.history;

import java.util.Stack;

/**
 * Keeps the current location in lastLocation and the earlier ones on the stack, with the oldest at
 * the bottom.
 */
public class History {
	
	private final HistoryLocation holder = new HistoryLocation();
	private HistoryLocation lastLocation;
	private Stack<HistoryLocation> history;
	
	private int maxHistory = 10;
	
	
	public History() {
		history = new Stack<HistoryLocation>();
		
	}
	
	/**
	 * Adds an url with its section and view location
	 * 
	 * @param url
	 * @param section
	 * @param view
	 */
	public HistoryLocation add(String url, String section, int view) {
		// Trims the oldest entries before the current one is pushed, so size() ends at maxHistory,
		// or at 2 for a smaller max, as the current one is never dropped. For example, with a max
		// of 10, nine stacked and one current, one is dropped, then nine are stacked again.
		while(size() >= maxHistory && !this.history.isEmpty()) {
			this.history.remove(this.history.firstElement());
		}
		HistoryLocation loc = new HistoryLocation();
		loc.url = url;
		loc.view = view;
		loc.section = section;
		
		
		//push the old location on, if it's not null
		if(lastLocation != null) {
			this.history.add(lastLocation);
		}
		
		lastLocation = loc;
		
		return loc;
	}
	
	/**
	 * get the previous history location
	 */
	public HistoryLocation previous() {
		HistoryLocation loc;
		if(this.history.size() == 0) {
			loc = null;
		} else {
			// The popped entry becomes the current location and the old current one is discarded.
			lastLocation = this.history.pop();
			loc = lastLocation;
		} 
		return loc;
		
	}
	
	public HistoryLocation peekPrevious() {
		
		if (history.size() == 0) return null;
		
		return this.history.peek();
	}
	
	/**
	 * Get the size of this history
	 */
	public final int size() {
		// The current location counts towards the size even though it is not on the stack.
		return this.history.size() + (lastLocation == null? 0 : 1);
	}
	
	/**
	 * Checks whether this url exists within the history
	 * 
	 * @param url
	 * @return true if this url already exists
	 */
	public final synchronized boolean contains(String url) {
		// holder is shared scratch state, which is why this overload is synchronized.
		holder.url = url;
		
		return this.contains(holder);
	}
	
	/**
	 * see if the history contains this url
	 * 
	 * @param location
	 */
	public final boolean contains(HistoryLocation location) {
		// Stacked entries are matched through equals, but the current one by url only.
		return this.history.contains(location) || (lastLocation != null && lastLocation.url.equals(location.url));
	}
	
	public final int getMaxHistory() {
		return this.maxHistory;
	}
	
	public final void setMaxHistory(int max) {
		this.maxHistory = max;
	}
	
}
