// Stand-in for libGDX 0.9's AndroidApplicationConfiguration: only the members this project calls.
package com.badlogic.gdx.backends.android;

/**
 * Empty here, while libGDX's has settings.
 */
public class AndroidApplicationConfiguration {
}
