/*
 * Exposes a local directory tree through IGenericFileManager. readDirectory combines the
 * subdirectories and files that FileManager lists for a path into one result, and readFile opens a
 * plain file stream. Only the root path is normalized; paths passed to the other methods are used
 * as given.
 */
package org.daltenia.ccaddons.pbc.util.genericfile.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.daltenia.ccaddons.pbc.util.genericfile.GenericDirectoryInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.GenericFileInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.IGenericDirectoryInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.IGenericFileInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.IGenericFileManager;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

public class GFMFileBased implements IGenericFileManager {

	String m_rootPath;

	/**
	 * Constructor of manager
	 */
	public GFMFileBased(String rootPath) {
		m_rootPath = ValueManager.encodeIntoValidFileName(rootPath, true);
	}

	@Override
	public IGenericDirectoryInfo getRootDirectory() {
		return new GenericDirectoryInfo(m_rootPath);
	}

	@Override
	public IGenericFileManager.DirectoryResult readDirectory(String path) {
		IGenericFileManager.DirectoryResult result = new IGenericFileManager.DirectoryResult();
		result.directories = getDirectories(path);
		result.files = getFiles(path);
		return result;
	}

	private List<IGenericDirectoryInfo> getDirectories(String path) {
		List<File> fs = FileManager.getDirectoriesOfDirectory(path);
		List<IGenericDirectoryInfo> result = new ArrayList<IGenericDirectoryInfo>();
		for (File f : fs) {
			GenericDirectoryInfo gdi = new GenericDirectoryInfo(f.getAbsolutePath());
			result.add(gdi);
		}
		return result;
	}

	private List<IGenericFileInfo> getFiles(String path) {
		List<File> fs = FileManager.getFilesOfDirectory(path);
		List<IGenericFileInfo> result = new ArrayList<IGenericFileInfo>();
		for (File f : fs) {
			// File offers only the last-modified time, so it serves as both creation and change
			// time. It is read as epoch milliseconds and converted in the system default zone. A
			// value of 0, which File returns for a missing or unreadable file, becomes the 1970
			// epoch.
			LocalDateTime cr = new Date(f.lastModified()).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
			GenericFileInfo gfi = new GenericFileInfo(f.getAbsolutePath(), cr, cr, f.length());
			result.add(gfi);
		}
		return result;
	}

	@Override
	public InputStream readFile(String path) throws Exception {
		File file = new File(path);
		// The caller owns the stream and must close it; a missing file makes FileInputStream throw
		// FileNotFoundException.
		return new FileInputStream(file);
	}

}
