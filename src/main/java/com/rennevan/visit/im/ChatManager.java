/*
 * Keeps one lazily created ChatManager and a static stack of chat session ids in the order they
 * were added. Callers add and remove ids, ask whether an id is present and read the most recently
 * added one.
 */
package com.rennevan.visit.im;

import java.util.Stack;

public class ChatManager {
	private static ChatManager instance = null;
	private static Stack<String> chatStack = null;
	private ChatManager() {
		if(chatStack == null) {
			chatStack = new Stack<String>();
		}
	}
	public static ChatManager getChatManager() {
		if(instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}
	public void addChat(String sid) {
		if(chatStack == null) {
			chatStack = new Stack<String>();
		}
		chatStack.add(sid);
	}
	public void removeChat(String sid) {
		if(chatStack != null) {
			// Only the first occurrence is removed, so an id added twice still stays in the stack
			// once.
			int index = chatStack.indexOf(sid);
			if(index != -1) {
				chatStack.removeElementAt(index);
			}
		}
	}
	
	public boolean isChating(String sid) {
		return chatStack.contains(sid);
	}
	
	public String getLastChat() {
		return chatStack.lastElement();
	}
}
