// Stand-in for libGDX 0.9's scene2d.ui Container (a table layout): only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.ui;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Lays its actors out as a table: add puts an actor in the next cell of the current row, row starts a new row whose
 * cell defaults the returned properties set. A column is as wide as its widest cell and a row as high as its
 * highest (preferred size clamped by min/max size, plus pads and spacing); space left over goes to expanding
 * columns and rows, or else centres the table. Rows run from the top. The layout is redone lazily after an
 * invalidate, before acting, drawing or hit testing.
 */
public class Container extends Group {
	public static final int CENTER = 1, TOP = 2, BOTTOM = 4, LEFT = 8, RIGHT = 16;
	protected final List<List<CellProperties>> rows = new ArrayList<List<CellProperties>>();
	protected CellProperties rowDefaults = new CellProperties(null);
	protected float prefWidth, prefHeight;
	protected int padTop, padLeft, padBottom, padRight;
	protected boolean needsLayout = true;

	public Container(String name, int prefWidth, int prefHeight) {
		super(name);
		this.prefWidth = width = prefWidth;
		this.prefHeight = height = prefHeight;
	}

	public CellProperties add(Actor actor) {
		if (rows.isEmpty())
			rows.add(new ArrayList<CellProperties>());
		CellProperties cell = new CellProperties(actor).set(rowDefaults);
		rows.get(rows.size() - 1).add(cell);
		addActor(actor);
		invalidate();
		return cell;
	}

	/** Ends the current row (if it has cells); the returned properties are the defaults of the next row's cells. */
	public CellProperties row() {
		if (rows.isEmpty() || !rows.get(rows.size() - 1).isEmpty())
			rows.add(new ArrayList<CellProperties>());
		rowDefaults = new CellProperties(null);
		return rowDefaults;
	}

	public void padding(int top, int left, int bottom, int right) {
		padTop = top;
		padLeft = left;
		padBottom = bottom;
		padRight = right;
		invalidate();
	}

	@Override
	public void clear() {
		rows.clear();
		rowDefaults = new CellProperties(null);
		super.clear();
		invalidate();
	}

	public void invalidate() {
		needsLayout = true;
	}

	/** This container and those above it lay out again. */
	public void invalidateHierarchically() {
		invalidate();
		for (Group p = parent; p != null; p = p.parent)
			if (p instanceof Container)
				((Container) p).invalidate();
	}

	public float getPrefWidth() {
		return prefWidth > 0 ? prefWidth : sum(sizes()[0]) + padLeft + padRight;
	}

	public float getPrefHeight() {
		return prefHeight > 0 ? prefHeight : sum(sizes()[1]) + padTop + padBottom;
	}

	protected void validate() {
		if (needsLayout)
			layout();
	}

	@Override
	public void act(float delta) {
		validate();
		super.act(delta);
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		validate();
		super.draw(batch, parentAlpha);
	}

	@Override
	public Actor hit(float x, float y) {
		validate();
		return super.hit(x, y);
	}

	public void layout() {
		needsLayout = false;
		if (!(parent instanceof Container)) {
			if (width <= 0)
				width = getPrefWidth();
			if (height <= 0)
				height = getPrefHeight();
		}
		float[][] sizes = sizes();
		float[] colWidth = sizes[0], rowHeight = sizes[1];
		boolean[] expandCol = new boolean[colWidth.length], expandRow = new boolean[rowHeight.length];
		for (int r = 0; r < rows.size(); r++) {
			int c = 0;
			for (CellProperties cell : rows.get(r)) {
				for (int i = c; i < c + cell.colspan && i < colWidth.length; i++)
					expandCol[i] |= cell.expandX;
				expandRow[r] |= cell.expandY;
				c += cell.colspan;
			}
		}
		float x0 = padLeft + spread(colWidth, expandCol, width - padLeft - padRight - sum(colWidth));
		float top = height - padTop - spread(rowHeight, expandRow, height - padTop - padBottom - sum(rowHeight));
		for (int r = 0; r < rows.size(); r++) {
			top -= rowHeight[r];
			float cellX = x0;
			int c = 0;
			for (CellProperties cell : rows.get(r)) {
				float cellWidth = 0;
				for (int i = c; i < c + cell.colspan && i < colWidth.length; i++)
					cellWidth += colWidth[i];
				c += cell.colspan;
				place(cell, cellX, top, cellWidth, rowHeight[r]);
				cellX += cellWidth;
			}
		}
	}

	/** Gives extra space to the expanding entries; returns the offset that centres the rest. */
	private static float spread(float[] sizes, boolean[] expand, float extra) {
		if (extra <= 0)
			return 0;
		int n = 0;
		for (boolean e : expand)
			if (e)
				n++;
		if (n == 0)
			return extra / 2;
		for (int i = 0; i < sizes.length; i++)
			if (expand[i])
				sizes[i] += extra / n;
		return 0;
	}

	private static float sum(float[] values) {
		float sum = 0;
		for (float v : values)
			sum += v;
		return sum;
	}

	/** Column widths and row heights the cells need. */
	private float[][] sizes() {
		int cols = 0;
		for (List<CellProperties> row : rows) {
			int n = 0;
			for (CellProperties cell : row)
				n += cell.colspan;
			cols = Math.max(cols, n);
		}
		float[] colWidth = new float[cols], rowHeight = new float[rows.size()];
		for (int pass = 0; pass < 2; pass++) {
			for (int r = 0; r < rows.size(); r++) {
				int c = 0;
				for (CellProperties cell : rows.get(r)) {
					float w = cell.width() + cell.padLeft + cell.padRight + cell.spacingLeft;
					if (pass == 0) {
						rowHeight[r] = Math.max(rowHeight[r], cell.height() + cell.padTop + cell.padBottom + cell.spacingTop
								+ cell.spacingBottom);
						if (cell.colspan == 1)
							colWidth[c] = Math.max(colWidth[c], w);
					} else if (cell.colspan > 1) {
						float spanned = 0;
						for (int i = c; i < c + cell.colspan; i++)
							spanned += colWidth[i];
						for (int i = c; i < c + cell.colspan && w > spanned; i++)
							colWidth[i] += (w - spanned) / cell.colspan;
					}
					c += cell.colspan;
				}
			}
		}
		return new float[][] { colWidth, rowHeight };
	}

	private static float pref(Actor actor, boolean horizontal) {
		if (actor instanceof Widget)
			return horizontal ? ((Widget) actor).getPrefWidth() : ((Widget) actor).getPrefHeight();
		if (actor instanceof Container)
			return horizontal ? ((Container) actor).getPrefWidth() : ((Container) actor).getPrefHeight();
		return horizontal ? actor.width : actor.height;
	}

	private void place(CellProperties cell, float cellX, float cellY, float cellWidth, float cellHeight) {
		Actor actor = cell.actor;
		float left = cell.padLeft + cell.spacingLeft, bottom = cell.padBottom + cell.spacingBottom;
		float innerWidth = cellWidth - left - cell.padRight, innerHeight = cellHeight - bottom - cell.padTop - cell.spacingTop;
		boolean sized = actor instanceof Widget || actor instanceof Container;
		float w = cell.fillX ? innerWidth : cell.width(), h = cell.fillY ? innerHeight : cell.height();
		if (cell.maxWidth > 0)
			w = Math.min(w, cell.maxWidth);
		if (cell.maxHeight > 0)
			h = Math.min(h, cell.maxHeight);
		if (sized || cell.fillX)
			actor.width = w;
		else
			w = actor.width;
		if (sized || cell.fillY)
			actor.height = h;
		else
			h = actor.height;
		int align = cell.align;
		actor.x = cellX + left + ((align & LEFT) != 0 ? 0 : (align & RIGHT) != 0 ? innerWidth - w : (innerWidth - w) / 2);
		actor.y = cellY + bottom + ((align & BOTTOM) != 0 ? 0 : (align & TOP) != 0 ? innerHeight - h : (innerHeight - h) / 2);
		if (actor instanceof Container)
			((Container) actor).layout();
	}

	/** One cell (or, from row(), the defaults of a row's cells); every setter returns it for chaining. */
	public static class CellProperties {
		final Actor actor;
		int align = CENTER, colspan = 1;
		boolean expandX, expandY, fillX, fillY;
		int minWidth, minHeight, maxWidth, maxHeight;
		int padTop, padLeft, padBottom, padRight, spacingTop, spacingLeft, spacingBottom;

		CellProperties(Actor actor) {
			this.actor = actor;
		}

		CellProperties set(CellProperties o) {
			align = o.align;
			colspan = o.colspan;
			expandX = o.expandX;
			expandY = o.expandY;
			fillX = o.fillX;
			fillY = o.fillY;
			minWidth = o.minWidth;
			minHeight = o.minHeight;
			maxWidth = o.maxWidth;
			maxHeight = o.maxHeight;
			padTop = o.padTop;
			padLeft = o.padLeft;
			padBottom = o.padBottom;
			padRight = o.padRight;
			spacingTop = o.spacingTop;
			spacingLeft = o.spacingLeft;
			spacingBottom = o.spacingBottom;
			return this;
		}

		float width() {
			float w = Math.max(pref(actor, true), minWidth);
			return maxWidth > 0 ? Math.min(w, maxWidth) : w;
		}

		float height() {
			float h = Math.max(pref(actor, false), minHeight);
			return maxHeight > 0 ? Math.min(h, maxHeight) : h;
		}

		public CellProperties align(int align) {
			this.align = align;
			return this;
		}

		public CellProperties colspan(int colspan) {
			this.colspan = Math.max(1, colspan);
			return this;
		}

		public CellProperties expand(boolean x, boolean y) {
			expandX = x;
			expandY = y;
			return this;
		}

		public CellProperties fill(boolean x, boolean y) {
			fillX = x;
			fillY = y;
			return this;
		}

		public CellProperties minSize(int width, int height) {
			minWidth = width;
			minHeight = height;
			return this;
		}

		public CellProperties maxSize(int width, int height) {
			maxWidth = width;
			maxHeight = height;
			return this;
		}

		public CellProperties pad(int top, int left, int bottom, int right) {
			padTop = top;
			padLeft = left;
			padBottom = bottom;
			padRight = right;
			return this;
		}

		public CellProperties padTop(int pad) {
			padTop = pad;
			return this;
		}

		public CellProperties padLeft(int pad) {
			padLeft = pad;
			return this;
		}

		public CellProperties padBottom(int pad) {
			padBottom = pad;
			return this;
		}

		public CellProperties padRight(int pad) {
			padRight = pad;
			return this;
		}

		public CellProperties spacingTop(int spacing) {
			spacingTop = spacing;
			return this;
		}

		public CellProperties spacingLeft(int spacing) {
			spacingLeft = spacing;
			return this;
		}

		public CellProperties spacingBottom(int spacing) {
			spacingBottom = spacing;
			return this;
		}
	}
}
