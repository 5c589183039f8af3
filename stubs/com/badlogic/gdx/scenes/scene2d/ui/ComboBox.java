// Stand-in for libGDX 0.9's scene2d.ui ComboBox: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Shows the selected entry. A first-pointer touch down inside opens a list of all entries under it on the stage,
 * one font line each; the next touch picks the entry under it (telling the listener) or, outside, just closes it.
 */
public class ComboBox extends Widget {
	/**
	 * Neither the box nor its open list has a draw of its own in this stub, unlike libGDX's
	 * ComboBox, which draws the selected entry and, when open, every entry of its list.
	 */
	private final ComboBoxStyle style;
	private final Stage stage;
	private Object[] entries;
	private int selection;
	private SelectionListener listener;

	public ComboBox(String name, Object[] entries, Stage stage, ComboBoxStyle style) {
		super(name);
		this.stage = stage;
		this.style = style;
		setEntries(entries);
	}

	public void setEntries(Object[] entries) {
		this.entries = entries == null ? new Object[0] : entries;
		float w = 0;
		if (style.font != null)
			for (Object entry : this.entries)
				w = Math.max(w, style.font.getBounds(String.valueOf(entry)).width);
		setPrefSize(w, lineHeight());
	}

	private float lineHeight() {
		return style.font != null ? style.font.getLineHeight() : 0;
	}

	public ComboBoxStyle getStyle() {
		return style;
	}

	public void setSelection(int selection) {
		this.selection = selection;
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		if (pointer != 0 || hit(x, y) == null)
			return false;
		if (stage != null && entries.length > 0)
			stage.addActor(new EntryList());
		return true;
	}

	/** The open list: it takes every touch of the stage while open. */
	private class EntryList extends Actor {
		private final float itemHeight = Math.max(1, lineHeight());

		EntryList() {
			super(ComboBox.this.name + "-list");
			for (Actor a = ComboBox.this; a != null && a.parent != null; a = a.parent) {
				x += a.x;
				y += a.y;
			}
			width = ComboBox.this.width;
			height = itemHeight * entries.length;
			y -= height;
		}

		@Override
		public Actor hit(float x, float y) {
			return this;
		}

		@Override
		protected boolean touchDown(float x, float y, int pointer) {
			parent.removeActor(this);
			if (x >= 0 && x < width && y >= 0 && y < height) {
				int index = Math.min(entries.length - 1, (int) ((height - y) / itemHeight));
				selection = index;
				if (listener != null)
					listener.selected(ComboBox.this, index, entries[index]);
			}
			return true;
		}
	}

	public interface SelectionListener {
		void selected(ComboBox comboBox, int selectionIndex, Object selection);
	}

	public static class ComboBoxStyle {
		public BitmapFont font;
		public Color fontColor;

		public ComboBoxStyle(BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}
	}
}
