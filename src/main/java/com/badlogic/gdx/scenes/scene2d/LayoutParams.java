/*
 * Per-widget layout settings: a wrap mode for each axis, vertical padding of 5, and right and
 * bottom margins of zero.
 */
package com.badlogic.gdx.scenes.scene2d;

public class LayoutParams
{
    public static enum WrapType
    {
	fix, wrap, fill
    };

    public WrapType horizontalWrap = WrapType.fix;
    public WrapType verticalWrap = WrapType.fix;
    public int paddingVertical = 5;
    public int marginDown = 0;
    public int marginRight = 0;
}
