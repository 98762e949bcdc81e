/*
 * Declares an empty class in this package with no fields or methods.
 */
package org.daltenia.ccaddons.pbc.multilineschedule2;

public class IScheduleLogic {
}
