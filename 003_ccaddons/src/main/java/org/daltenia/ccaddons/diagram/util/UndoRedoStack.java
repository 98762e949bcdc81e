package org.daltenia.ccaddons.diagram.util;

import java.util.Stack;

/**
 * Undo history whose top element is the current state. Undone states move to a separate redo
 * stack. A maxSize of 0 or less means no limit.
 */
public class UndoRedoStack<E> extends Stack<E> {

	private static final long serialVersionUID = 1L;
	private int m_maxSize = 0;
	private Stack<E> redoStack = new Stack<E>();
	
	public UndoRedoStack(int maxSize) {
		m_maxSize = maxSize;
	}
	
	
	public E push(E item) {
		super.push(item);
		//clear old redos on a push
		redoStack.clear();
		// Only one element is dropped per push, so the bound holds only while every addition goes
		// through this push.
		if(m_maxSize > 0 && size() > m_maxSize){
			//remove element at index zero (oldest first)
			super.remove(0);
		}
		return item;
	};
	
	public boolean canUndo(){
		//we want to store only one state at minimum
		//undo would destroy our current state
		return size() > 1;
	}

	public E undo(){
		if(!canUndo())
			throw new IllegalStateException();
		E pop = super.pop();
		redoStack.push(pop);
		// Returns the state that is current after the undo, not the one that was removed.
		return super.peek();
	};
	
	public boolean canRedo(){
		return !redoStack.isEmpty();
	};

	public E redo(){
		if(!canRedo())
			throw new IllegalStateException();
		E pop = redoStack.pop();
		// bypass the own push so that the remaining redo states are kept
		super.push(pop);
		return super.peek();
	};

}
