/*
 * Unpacks an expansion archive from external storage, writing only entries whose target path
 * contains "audio" or "videos". The two-argument-path overload is built by the package-name
 * overload, which points at Android/obb/<package>/ for input and Android/data/<package>/ for
 * output. Each entry is resolved against the output directory and skipped unless its canonical
 * path stays inside it. A file already on disk with the entry's exact size is left untouched, so a
 * rerun after a partial extraction writes only missing or short files. Any exception ends the run
 * with false.
 */
package com.brinorel.hammer.obb;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Extractor {

	public static boolean extract(String packageName, String obbName) {
		// Both paths end in "/" because extractZip appends entry names directly to the output
		// path.
		return extract(
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + packageName + "/",
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/",
				obbName);
	}

	/**
	 * Returns false without touching anything when either the input directory or the named archive
	 * inside it does not exist.
	 */
	public static boolean extract(String mainPathIn, String pathToExtract, String mainObbName) {
		File expPath = new File(mainPathIn);

		if (expPath.exists()) {
			String strMainPath;
			try {
				strMainPath = expPath + File.separator + mainObbName;
				File main = new File(strMainPath);

				if (main.exists())
					return extractZip(strMainPath, pathToExtract);

				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns true only if every entry was read without error; a failure midway leaves already
	 * written files in place.
	 */
	private static boolean extractZip(String pathOfZip, String pathToExtract) {
		try {
			boolean override = false;
			// Creates the whole output tree first so writes into it and the canonical base path
			// below refer to a real directory.
			if (!new File(pathToExtract).isDirectory()) {
				File file = new File(pathToExtract);
				file.mkdirs();
			}
			File unzipFile;
			String path;

			int BUFFER_SIZE = 1024;

			byte[] buffer = new byte[BUFFER_SIZE];
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(pathOfZip), BUFFER_SIZE));
			File zipFile = new File(pathOfZip);
			// The trailing separator keeps a sibling such as data/pkgX from matching base
			// data/pkg/ in isInside.
			String basePath = new File(pathToExtract).getCanonicalPath() + File.separator;

			try {
				ZipEntry ze = null;
				while ((ze = zin.getNextEntry()) != null) {
					// Example: output "/sdcard/Android/data/pkg/" and entry "audio/a.ogg" give
					// "/sdcard/Android/data/pkg/audio/a.ogg"; without the trailing separator the
					// names would be glued together.
					path = pathToExtract + ze.getName();
					// Only audio and video entries are extracted
					if ((path.contains("audio") || path.contains("videos")) && isInside(path, basePath)) {
						if (ze.isDirectory()) {
							unzipFile = new File(path);

							if (!unzipFile.isDirectory()) {
								unzipFile.mkdirs();
							}

						} else {
							File testFile = new File(path);
							// ZipInputStream reports size -1 when the entry header does not carry
							// it, so such files never match and are rewritten on every run.
							if (!testFile.exists() || (testFile.length() != ze.getSize())) {
								// An archive need not list the folders its files sit in.
								testFile.getParentFile().mkdirs();
								// With append set to false the stream truncates any shorter
								// leftover file before writing.
								FileOutputStream out = new FileOutputStream(path, override);
								BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);

								try {
									int size;

									while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
										fout.write(buffer, 0, size);
									}

									zin.closeEntry();
								} catch (Exception e) {
									// Returning here still runs the finally block, so the partial
									// file is flushed and closed.
									return false;
								} finally {
									fout.flush();
									fout.close();
								}
							}
						}
					}

					else
						zin.closeEntry();
				}
			} catch (Exception e) {
				return false;
			} finally {
				zin.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Canonicalisation resolves ".." and links, so an entry like "audio/../../x" that lands
	 * outside the base fails the prefix test; the second test accepts the base directory itself,
	 * whose canonical form lacks the trailing separator.
	 */
	private static boolean isInside(String path, String basePath) throws java.io.IOException {
		String canonical = new File(path).getCanonicalPath();
		return canonical.startsWith(basePath) || (canonical + File.separator).equals(basePath);
	}
}
