/*
 * Declares an empty class with no fields or methods.
 */
package org.daltenia.ccaddons.pbc.util.schedule;

public class IScheduleLogic {
    

}
