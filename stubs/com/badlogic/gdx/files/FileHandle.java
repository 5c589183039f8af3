// Stand-in for libGDX 0.9's FileHandle: only the members this project calls.
package com.badlogic.gdx.files;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;

/**
 * A file by path. Internal files are looked up as a file relative to the working directory (where the desktop
 * code writes its .ser files), then as a classpath resource (the build puts src/main/assets there), then in
 * src/main/assets.
 */
public class FileHandle {
	protected String path;
	protected FileType type;

	protected FileHandle() {
	}

	public FileHandle(String path, FileType type) {
		String p = path.replace('\\', '/');
		// Dot segments are folded here, so a/../b becomes b, while libGDX keeps the path as given
		// and only turns backslashes into slashes.
		this.path = p.isEmpty() ? p : Paths.get(p).normalize().toString().replace('\\', '/');
		this.type = type;
	}

	public String path() {
		return path;
	}

	public FileHandle child(String name) {
		return new FileHandle(path.isEmpty() ? name : path + "/" + name, type);
	}

	public FileHandle parent() {
		return new FileHandle(path.substring(0, Math.max(0, path.lastIndexOf('/'))), type);
	}

	private URL locate() {
		try {
			File f = new File(path);
			if (f.isFile()) return f.toURI().toURL();
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			URL url = (cl != null ? cl : FileHandle.class.getClassLoader()).getResource(path.startsWith("/") ? path.substring(1) : path);
			if (url != null) return url;
			f = new File("src/main/assets", path);
			return f.isFile() ? f.toURI().toURL() : null;
		} catch (IOException e) {
			return null;
		}
	}

	public InputStream read() {
		URL url = locate();
		if (url == null) throw new GdxRuntimeException("File not found: " + path + " (" + type + ")");
		try {
			return url.openStream();
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path + " (" + type + ")", e);
		}
	}

	@Override
	public String toString() {
		return path;
	}
}
