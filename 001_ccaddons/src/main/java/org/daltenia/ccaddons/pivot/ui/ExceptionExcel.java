/*
 * Checked exception carrying a message, a cause, both or neither, each constructor passing them to
 * Exception.
 */
package org.daltenia.ccaddons.pivot.ui;

public class ExceptionExcel extends Exception {

	public ExceptionExcel() {
		super();
	}

	public ExceptionExcel(String message, Throwable cause) {
		super(message, cause);
	}

	public ExceptionExcel(String message) {
		super(message);
	}

	public ExceptionExcel(Throwable cause) {
		super(cause);
	}

}
