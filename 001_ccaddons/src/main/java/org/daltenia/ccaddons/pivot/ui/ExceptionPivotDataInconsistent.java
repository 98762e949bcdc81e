/*
 * Checked exception built only from a message, passed unchanged to Exception.
 */
package org.daltenia.ccaddons.pivot.ui;

public class ExceptionPivotDataInconsistent extends Exception {

	public ExceptionPivotDataInconsistent(String message) {
		super(message);
	}

}
