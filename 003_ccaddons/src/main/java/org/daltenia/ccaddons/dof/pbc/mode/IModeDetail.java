/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package org.daltenia.ccaddons.dof.pbc.mode;

public interface IModeDetail {

}
