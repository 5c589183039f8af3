package com.badlogic.gdx.graphics.nodes;

import com.badlogic.gdx.utils.Node;

/**
 * The node a scene's "inp" objects load as; it marks where input controllers attach.
 */
public class InputControllerNode extends Node {
}
