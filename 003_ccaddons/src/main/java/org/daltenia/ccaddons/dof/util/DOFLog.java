package org.daltenia.ccaddons.dof.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.daltenia.util.log.CLog;

/**
 * Log-file definition for DOF.
 * 
 */
public class DOFLog {
	/**
	 * Standard LOG levels
	 */
	public static Level LL_INF = CLog.LL_INF;
	
	/**
	 * Error level, used e.g. when an unknown database type id is set.
	 */
	public static Level LL_ERR = CLog.LL_ERR;
	
	/** 
	 * The standard logger used by all DOF components.
	 */
	public static Logger L = CLog.L;
	
}
