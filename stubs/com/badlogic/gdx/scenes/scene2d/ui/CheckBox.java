// Stand-in for libGDX 0.9's scene2d.ui CheckBox: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A box image followed by a label. A first-pointer touch down inside is taken; on the box itself it also toggles
 * the state and tells the listener. setChecked changes the state without telling it.
 */
public class CheckBox extends Widget {
	/**
	 * This stub has no draw of its own, unlike libGDX's CheckBox, which draws the checked or
	 * unchecked region and then the label.
	 */
	private final CheckBoxStyle style;
	private String label = "";
	private boolean isChecked;
	private CheckedListener listener;

	public CheckBox(String name, String label, CheckBoxStyle style) {
		super(name);
		this.style = style;
		setLabel(label);
	}

	private float boxWidth() {
		TextureRegion box = style.checked != null ? style.checked : style.unchecked;
		return box != null ? box.getRegionWidth() : height;
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		TextureRegion box = style.checked != null ? style.checked : style.unchecked;
		float w = box != null ? box.getRegionWidth() : 0, h = box != null ? box.getRegionHeight() : 0;
		if (style.font != null) {
			TextBounds bounds = style.font.getMultiLineBounds(this.label);
			w += bounds.width;
			h = Math.max(h, bounds.height);
		}
		setPrefSize(w, h);
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setCheckedListener(CheckedListener listener) {
		this.listener = listener;
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		if (pointer != 0 || hit(x, y) == null)
			return false;
		if (x < boxWidth()) {
			isChecked = !isChecked;
			if (listener != null)
				listener.checked(this, isChecked);
		}
		return true;
	}

	public interface CheckedListener {
		void checked(CheckBox checkBox, boolean isChecked);
	}

	public static class CheckBoxStyle {
		public BitmapFont font;
		public Color fontColor;
		public TextureRegion checked, unchecked;

		public CheckBoxStyle(BitmapFont font, Color fontColor, TextureRegion checked, TextureRegion unchecked) {
			this.font = font;
			this.fontColor = fontColor;
			this.checked = checked;
			this.unchecked = unchecked;
		}
	}
}
