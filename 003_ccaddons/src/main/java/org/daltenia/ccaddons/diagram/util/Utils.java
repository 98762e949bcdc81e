package org.daltenia.ccaddons.diagram.util;

import java.util.Collection;
import java.util.StringTokenizer;

import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;

public class Utils {

    public static String EMPTYSTRING = "";

    /**
     * Returns true, if the given string is not empty. Also, if the given string
     * contains whitespace only (trim), it is interpreted to be empty and hence
     * will return false.
     */
    public static final boolean isNotEmptyOrNull(String s) {
        if (s == null) {
            return false;
        }
        return s.trim().isEmpty() == false;
    }

    /**
     * Returns true, if the given list is !empty, false otherwise.
     */
    public static final boolean isNotEmptyOrNull(Collection<?> l) {
        if (l == null) {
            return false;
        }
        return l.isEmpty() == false;
    }

    /**
     * Convenient method to parse serialized arrays of the form:
     * "{integer};{integer};{integer};..."
     */
    public static final int[] decodeStraightIntCSV(String csv) {
        // An empty string has no tokens and yields an empty array. Empty tokens are skipped, so
        // "1;;2" gives [1, 2].
        StringTokenizer st = new StringTokenizer(csv, ";");

        if (st.hasMoreElements()) {
            int[] result = new int[st.countTokens()];
            int i = 0;
            do {
                try {
                    String token = st.nextToken();
                    // Decimal tokens are rounded half up: "2.5" gives 3 and "-2.5" gives -2.
                    if (token.contains(".")) {
                        result[i] = Math.round(Float.valueOf(token));
                    } else {
                        result[i] = Integer.valueOf(token);
                    }
                } catch (NumberFormatException e) {
                    // A token that fails to parse is logged and leaves 0 in its slot. Parsing
                    // continues, so the array length always equals the token count.
                    CLog.L.log(CLogConstants.LL_ERR, "Error parsing csv int array ='" + csv + "'.", e);
                }
                i++;
            } while (st.hasMoreElements());

            return result;
        }
        return new int[0];
    }
}
