// Stand-in for libGDX 0.9's ParticleEffect: only the members this project calls.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Reads the emitters of an effect file (blocks separated by blank lines, each starting with the emitter's name); draws nothing. */
public class ParticleEffect {
	private final Array<ParticleEmitter> emitters = new Array<ParticleEmitter>();

	/**
	 * imagesDir is ignored and each emitter block only adds an empty emitter, unlike libGDX, which
	 * parses the emitter's settings and loads its images; setPosition and draw below do nothing
	 * here.
	 */
	public void load(FileHandle effectFile, FileHandle imagesDir) {
		emitters.clear();
		BufferedReader reader = new BufferedReader(new InputStreamReader(effectFile.read()));
		try {
			try {
				boolean start = true;
				for (String line; (line = reader.readLine()) != null;) {
					if (line.trim().length() == 0)
						start = true;
					else if (start) {
						emitters.add(new ParticleEmitter());
						start = false;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Error loading effect: " + effectFile.path(), e);
		}
	}

	public Array<ParticleEmitter> getEmitters() {
		return emitters;
	}

	public void setPosition(float x, float y) {
	}

	public void draw(SpriteBatch batch, float delta) {
	}
}
