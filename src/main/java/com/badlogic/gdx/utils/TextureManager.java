/*
 * Caches textures by file path in a static map, so repeated loads of the same path return one
 * shared mipmapped Texture. Filter and wrap settings apply only when a texture is first created;
 * later calls with other settings get the cached texture unchanged. reset replaces the map without
 * disposing the textures.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class TextureManager {

	public static ObjectMap<String, Texture> textureCache = new ObjectMap<String, Texture>();

	public static Texture loadTexture(FileHandle file,
			Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, Texture.TextureWrap uWrap,
			Texture.TextureWrap vWrap) {
		Texture texture = textureCache.get(file.path());
		if (texture == null) {
			texture = new Texture(file, true);
			texture.setFilter(minFilter, magFilter);
			texture.setWrap(uWrap, vWrap);
			textureCache.put(file.path(), texture);
		}
		return texture;
	}

	public static Texture loadTexture(FileHandle file) {
		return loadTexture(file, Texture.TextureFilter.MipMap, Texture.TextureFilter.Nearest,
				Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
	}

	public static void reset() {
		textureCache = new ObjectMap<String, Texture>();
	}

}
