package org.daltenia.ccaddons.dof.config;

import java.util.TimeZone;

import org.daltenia.ccaddons.dof.IDOFConfig;

/**
 * Holds the configuration of the DOF; without an explicit one the server's default time zone
 * applies.
 */
public class DOFConfig implements IDOFConfig {

    /**
     * Serves every caller until init replaces it.
     */
    static IDOFConfig s_instance = new DOFConfig();

    public static IDOFConfig instance() {
        return s_instance;
    }

    /**
     * Replaces the configuration, e.g. by an application's own implementation.
     */
    public static void init(IDOFConfig config) {
        s_instance = config;
    }

    @Override
    public String getDefaultTimeZone() {
        // Read on each call, so a change of the JVM default time zone applies at once.
        return TimeZone.getDefault().getID();
    }

    @Override
    public String getColorBackgroundFromToDateFirstLast() {
        return "#C0C0FF";
    }

    @Override
    public String getColorBackgroundFromToDateBetween() {
        return "#E0E0FF";
    }
}
