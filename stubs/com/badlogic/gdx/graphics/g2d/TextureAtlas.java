// Stand-in for libGDX 0.9's TextureAtlas: only the members this project calls.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads the regions of a pack file (page blocks separated by blank lines: the page image name, unindented page
 * settings such as "format: RGBA8888", then for each region its name followed by indented "key: values" lines,
 * of which xy and size give the rectangle). No page image is loaded.
 */
public class TextureAtlas {
	private final HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	/**
	 * No page image is loaded, so every region keeps a null texture, and lines other than xy and
	 * size are skipped, unlike libGDX, which loads each page texture and reads rotate, orig,
	 * offset and index too.
	 */
	public TextureAtlas(FileHandle packFile) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read()));
		try {
			try {
				boolean newPage = true;
				TextureRegion region = null;
				for (String line; (line = reader.readLine()) != null;) {
					if (line.trim().length() == 0) {
						newPage = true;
						continue;
					}
					boolean indented = Character.isWhitespace(line.charAt(0));
					int colon = line.indexOf(':');
					if (newPage) {
						newPage = false;
						region = null;
					} else if (!indented && colon < 0) {
						region = new TextureRegion();
						if (!regions.containsKey(line.trim()))
							regions.put(line.trim(), region);
					} else if (indented && region != null && colon > 0) {
						String key = line.substring(0, colon).trim();
						String[] v = line.substring(colon + 1).split(",");
						if (key.equals("xy")) {
							region.x = Integer.parseInt(v[0].trim());
							region.y = Integer.parseInt(v[1].trim());
						} else if (key.equals("size")) {
							region.width = Integer.parseInt(v[0].trim());
							region.height = Integer.parseInt(v[1].trim());
						}
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading pack file: " + packFile.path(), e);
		} catch (RuntimeException e) {
			throw new GdxRuntimeException("Error reading pack file: " + packFile.path(), e);
		}
	}

	/** @return the first region of that name, or null. */
	public TextureRegion findRegion(String name) {
		return regions.get(name);
	}
}
