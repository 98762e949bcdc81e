/*
 * Proposes format defaults for one bean property from the return type of its getter, found through
 * BeanIntrospector. Each listed type maps to a fixed format keyword. Numbers are right-aligned,
 * fractional numbers also get a dec2 mask, and java.time types get a LOCAL time zone; any other
 * type leaves the fields null.
 */
package org.daltenia.ccaddons.pbc.util.datagridview;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;

import org.daltenia.jsfserver.util.BeanIntrospector;

/**
 * Static tool classes
 * 
 *
 */
public class Util {

	/**
	 * method that proposes configuration parameters for one property of a class,
	 * so the developer can start based on DEFAULT values which he will then of
	 * course have a look on
	 * 
	 */
	public static PropertyFormatData proposePropertyFormatData(Class clazz, String propertyName) {
		PropertyFormatData result = new PropertyFormatData();
		// A null class or property name returns a result whose fields are all null.
		if (clazz == null) {
			return result;
		}
		if (propertyName == null) {
			return result;
		}
		try {
			BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperty(clazz, propertyName);
			Class retType = pii.getGetter().getReturnType();
			// Types are compared by identity, so only the exact listed classes match; a subclass
			// of Date, for instance, falls through and gets no format.
			if (retType == Integer.class || retType == int.class) {
				result.setAlign("right");
				result.setFormat("int");
			} else if (retType == Short.class || retType == short.class) {
				result.setAlign("right");
				result.setFormat("short");
			} else if (retType == Long.class || retType == long.class) {
				result.setAlign("right");
				result.setFormat("long");
			} else if (retType == BigInteger.class) {
				result.setAlign("right");
				result.setFormat("biginteger");
			} else if (retType == Float.class || retType == float.class) {
				result.setAlign("right");
				result.setFormat("float");
				result.setFormatmask("dec2");
			} else if (retType == Double.class || retType == double.class) {
				result.setAlign("right");
				result.setFormat("double");
				result.setFormatmask("dec2");
			} else if (retType == BigDecimal.class) {
				result.setAlign("right");
				result.setFormat("bigdecimal");
				result.setFormatmask("dec2");
			} else if (retType == Date.class) {
				result.setFormat("datetime");
			} else if (retType == LocalDate.class) {
				result.setFormat("date");
				result.setTimezone("LOCAL");
			} else if (retType == LocalDateTime.class) {
				result.setFormat("datetime");
				result.setTimezone("LOCAL");
			} else if (retType == LocalTime.class) {
				result.setFormat("time");
				result.setTimezone("LOCAL");
			}

		} catch (Throwable t) {

		}
		// Any failure while reading the property is swallowed, so an unknown property name also
		// yields an all-null result; for example, an int getter yields align right, format int and
		// mask null.
		return result;
	}

}
