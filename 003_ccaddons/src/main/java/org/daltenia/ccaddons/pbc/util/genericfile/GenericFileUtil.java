package org.daltenia.ccaddons.pbc.util.genericfile;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GenericFileUtil {

	public static String getNameFromAbsoluteName(String absoluteName) {
		if (absoluteName == null) {
			return null;
		}
		// A trailing slash marks a directory; dropping it makes "a/b/" give "b" and not "".
		if (absoluteName.endsWith("/")) {
			absoluteName = absoluteName.substring(0, absoluteName.length() - 1);
		}
		// get index of last slash
		int index = absoluteName.lastIndexOf('/');
		// return substring
		return absoluteName.substring(index + 1);
	}

	/**
	 * Example: "x/a.txt" gives "txt", "x.d/a" gives "", and "a" with no dot gives "a" itself.
	 */
	public static String getExtensionFromName(String name) {
		if (name == null) {
			return null;
		}
		// get index of last dot
		int index = name.lastIndexOf('.');
		// retrieve extension
		String result = name.substring(index + 1);
		// check for slash within extension
		if (result.contains("/")) {
			// return without extension - the "." belongs to a directory, it is not
			// an extension dot
			return "";
		}
		// return result
		return result;
	}

	/**
	 * Sorts in place by name only, case-sensitive; a null name throws.
	 */
	public static void sortDirrectories(List<IGenericDirectoryInfo> l) {
		Collections.sort(l, new Comparator<IGenericDirectoryInfo>() {
			@Override
			public int compare(IGenericDirectoryInfo o1, IGenericDirectoryInfo o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
	}

	public static void sortFiles(List<IGenericFileInfo> l) {
		Collections.sort(l, new Comparator<IGenericFileInfo>() {
			@Override
			public int compare(IGenericFileInfo o1, IGenericFileInfo o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
	}
}
