// Stand-in for libGDX 0.9's Texture: only the members this project calls. No pixels are uploaded; binding is a no-op.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

public class Texture {
	public enum TextureFilter {
		Nearest, Linear, MipMap
	}

	public enum TextureWrap {
		ClampToEdge, Repeat
	}

	private final FileHandle file;
	private Pixmap pixmap;

	public Texture(FileHandle file) {
		this(file, false);
	}

	/**
	 * Nothing is read here, so a bad file raises no error, while libGDX loads it at once and
	 * throws.
	 */
	public Texture(FileHandle file, boolean mipMap) {
		this.file = file;
	}

	public Texture(Pixmap pixmap) {
		this.file = null;
		this.pixmap = pixmap;
	}

	/** The image's size, decoded from the file on first use (0 if it cannot be read). */
	public int getWidth() {
		return size() == null ? 0 : pixmap.getWidth();
	}

	public int getHeight() {
		return size() == null ? 0 : pixmap.getHeight();
	}

	private Pixmap size() {
		if (pixmap == null && file != null) {
			try {
				pixmap = new Pixmap(file);
			} catch (RuntimeException e) {
				return null;
			}
		}
		return pixmap;
	}

	public void bind() {
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void setWrap(TextureWrap u, TextureWrap v) {
	}

	public void dispose() {
	}
}
