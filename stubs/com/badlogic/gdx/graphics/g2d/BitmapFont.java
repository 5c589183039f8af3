// Stand-in for libGDX 0.9's BitmapFont: only the members this project calls.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Draws nothing, but measures text: each character advances by its width in the font file (or a fixed width for
 * the default font), times the x scale; a line is capHeight high, lines are lineHeight apart, times the y scale.
 */
public class BitmapFont {
	private final float[] advances = new float[256];
	private float lineHeight = 16, capHeight = 11, scaleX = 1, scaleY = 1;
	private Color color = new Color(1, 1, 1, 1);

	/** The engine's own default font: 8 pixels per character, 16 pixel lines. */
	public BitmapFont() {
		Arrays.fill(advances, 8);
	}

	/** Reads the metrics of an AngelCode text .fnt file ("common lineHeight=..", "char id=.. height=.. xadvance=.."). */
	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read()));
		try {
			try {
				float fallback = 0;
				for (String line; (line = reader.readLine()) != null;) {
					if (line.startsWith("common "))
						lineHeight = value(line, "lineHeight");
					else if (line.startsWith("char ")) {
						int id = (int) value(line, "id");
						if (id < advances.length)
							advances[id] = value(line, "xadvance");
						if (id == 'M')
							capHeight = value(line, "height");
						fallback = Math.max(fallback, value(line, "xadvance"));
					}
				}
				// Characters missing from the file take the widest advance here, while libGDX
				// skips them and adds no width.
				for (int i = 0; i < advances.length; i++)
					if (advances[i] == 0)
						advances[i] = fallback;
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading font file: " + fontFile.path(), e);
		}
	}

	private static float value(String line, String key) {
		int i = line.indexOf(" " + key + "=");
		if (i < 0)
			return 0;
		String v = line.substring(i + key.length() + 2).trim().split("\\s+")[0];
		return Float.parseFloat(v);
	}

	/** Bounds of a single line: the width of every character, and the cap height. */
	public TextBounds getBounds(CharSequence str) {
		TextBounds bounds = new TextBounds();
		// No kerning is applied here, while libGDX adds the kerning pairs read from the file.
		for (int i = 0; i < str.length(); i++)
			bounds.width += advance(str.charAt(i));
		bounds.height = capHeight * scaleY;
		return bounds;
	}

	/** Bounds of text split at '\n': the widest line, and the cap height plus a line height per further line. */
	public TextBounds getMultiLineBounds(CharSequence str) {
		TextBounds bounds = new TextBounds();
		String[] lines = str.toString().split("\n", -1);
		for (String line : lines)
			bounds.width = Math.max(bounds.width, getBounds(line).width);
		bounds.height = capHeight * scaleY + (lines.length - 1) * getLineHeight();
		return bounds;
	}

	private float advance(char c) {
		return (c < advances.length ? advances[c] : advances['M']) * scaleX;
	}

	public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
		return getBounds(str);
	}

	public TextBounds drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y) {
		return getMultiLineBounds(str);
	}

	public float getLineHeight() {
		return lineHeight * scaleY;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** Keeps a copy, so a Color got from getColor before keeps its values. */
	public void setColor(Color color) {
		// libGDX instead copies the values into the Color that getColor returned, so anyone
		// holding it sees the change.
		this.color = new Color(color.r, color.g, color.b, color.a);
	}

	public Color getColor() {
		return color;
	}

	public static class TextBounds {
		public float width, height;
	}
}
