// Stand-in for libGDX 0.9's Pixmap: only the members this project calls. Images are decoded only to learn their size; drawing is a no-op.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class Pixmap {
	public enum Format {
		RGB565
	}

	private final int width, height;

	/**
	 * Only the size is kept, so no pixels exist and the format is ignored, while libGDX allocates
	 * a native pixel buffer in that format.
	 */
	public Pixmap(int width, int height, Format format) {
		this.width = width;
		this.height = height;
	}

	/** Decodes an encoded image (PNG, JPEG ...); throws GdxRuntimeException if it is not one. */
	public Pixmap(byte[] data, int offset, int length) {
		this(decode(new ByteArrayInputStream(data, offset, length), "pixmap"));
	}

	public Pixmap(FileHandle file) {
		this(decode(file.read(), file.path()));
	}

	private Pixmap(BufferedImage img) {
		this(img.getWidth(), img.getHeight(), null);
	}

	private static BufferedImage decode(InputStream in, String name) {
		BufferedImage img;
		try (InputStream i = in) {
			img = ImageIO.read(i);
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't load " + name, e);
		}
		if (img == null) throw new GdxRuntimeException("Couldn't load " + name + ": unknown image format");
		return img;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void drawPixmap(Pixmap pixmap, int srcx, int srcy, int srcWidth, int srcHeight, int dstx, int dsty, int dstWidth, int dstHeight) {
	}

	public void dispose() {
	}
}
