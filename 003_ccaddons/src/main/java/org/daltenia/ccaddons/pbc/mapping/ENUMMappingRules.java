/*
 * Rules that decide which existing links a new mapper link replaces.
 */
package org.daltenia.ccaddons.pbc.mapping;

public enum ENUMMappingRules {

    RULE_1T1,

    RULE_1TN,

    RULE_NT1,

    RULE_NTN
}
