// Stand-in for libGDX 0.9's Files: only the members this project calls.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public class Files {
	public enum FileType {
		Internal
	}

	public FileHandle getFileHandle(String path, FileType type) {
		return new FileHandle(path, type);
	}

	public FileHandle internal(String path) {
		return new FileHandle(path, FileType.Internal);
	}
}
