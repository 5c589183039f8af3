// Stand-in for libGDX 0.9's ParticleEmitter: only the members this project calls.
package com.badlogic.gdx.graphics.g2d;

/** One emitter block of an effect file; it emits nothing. */
public class ParticleEmitter {
	ParticleEmitter() {
	}
}
