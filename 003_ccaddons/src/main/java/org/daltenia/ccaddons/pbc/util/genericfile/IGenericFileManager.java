package org.daltenia.ccaddons.pbc.util.genericfile;

import java.io.InputStream;
import java.util.List;

/**
 * Interface that shall be implemented to view a file structure in generic way
 *
 */
public interface IGenericFileManager {

	/**
	 * Returns the infos about the root
	 * 
	 * @return
	 */
	public IGenericDirectoryInfo getRootDirectory();

	/**
	 * Both lists are filled by the shown implementations, possibly empty but never null.
	 */
	public static class DirectoryResult {
		public List<IGenericDirectoryInfo> directories;
		public List<IGenericFileInfo> files;
	}

	/**
	 * Returns the items that are directly located under the given path
	 * 
	 * @param path
	 * @return
	 */
	public DirectoryResult readDirectory(String path);

	/**
	 * Returns an input stream on a file
	 * <p>
	 * The call may not return the loaded content! It's depending on the implementor and it's
	 * strategy
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public InputStream readFile(String path) throws Exception;

}
