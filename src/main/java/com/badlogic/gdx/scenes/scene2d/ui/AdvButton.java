package com.badlogic.gdx.scenes.scene2d.ui;

/**
 * The advanced button has a new method "clickDown" additional to click. It can
 * be set via and own implementation of the ClickListener<br>
 * clickDown is called, when pressing the button (NOT touching!)<br>
 */
public class AdvButton extends Button
{
    public AdvButton(String name, String label, ButtonStyle style)
    {
	super(name, label, style);
    }

    @Override
    protected boolean touchDown(float x, float y, int pointer)
    {
	// Only the first pointer can press the button; other pointers return false so the touch is not
	// consumed.
	if (pointer != 0)
	    return false;
	if (hit(x, y) != null)
	{
	    // clickDown is sent only when the listener is an AdvClickListener, and it is sent before
	    // the button is marked pressed and focused.
	    if (listener != null && listener instanceof AdvClickListener)
		((AdvClickListener) listener).clickDown(this);
	    isPressed = true;
	    parent.focus(this, pointer);
	    return true;
	}
	return false;
    }

    public interface AdvClickListener extends ClickListener
    {
	public void clickDown(Button button);
    }
}
