/*
 * Builds and updates a grid of score labels over two tinted panels on a stage. init must run
 * first, since it creates the panels and one label per row and column from results, and
 * setResults, update and setRows all use them. Cells lie five small widths apart across and two
 * down, starting at x,y and growing downward.
 */
package meltevan;

import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.Label;

import gdxe.ui.ExtStage;

import java.util.ArrayList;

public class ThrowOverview {

	Image background;
	Image image;
	private ArrayList<float[]> results;
	/**
	 * Label grid indexed by row, then column, filled by init with rows lists of cols labels.
	 */
	private ArrayList<ArrayList<Label>> labels = new ArrayList<ArrayList<Label>>();
	private boolean init = false;
	private int rows;
	private int cols;
	private ExtStage stage;
	private int x;
	private int y;
	
	public ThrowOverview(int x, int y, int rows, int cols, ExtStage stage) {
		this.rows = rows;
		this.cols = cols;
		this.stage = stage;
		this.x = x;
		this.y = y;
	}

	public ArrayList<float[]> getResults() {
		return results;
	}

	public void setResults(ArrayList<float[]> results) {
		this.results = results;
		update();
	}
	
	public void setRows(int rows) {
		this.rows = rows;
		
		// Resizes the red panel for the new row count while keeping its top edge in place; with
		// smallWidth 10 and 3 rows it is 60 high and starts at y - 50.
		image.height = GameStatics.smallWidth*2 * rows;
		image.y = (int)(y - image.height + GameStatics.smallWidth);
		
		for (int i=0; i<labels.size(); i++) {
			for (int j=0; j<cols; j++) {
				// Rows beyond the new count are hidden, not removed, so a larger count later can
				// show them again.
				if (i<rows) {
					labels.get(i).get(j).visible = true;
				} else {
					labels.get(i).get(j).visible = false;
				}
			}
		}
	}
	
	public void init(ArrayList<float[]> results) {
		this.results = results;
		
		background = new Image("bgThrow", NewUI.atlas.findRegion("uniwhite"));
		background.color.set(0f, 0f, 0f, 0.75f);
		// The dark background reaches sX beyond the red panel on the left and right and sY above
		// and below it.
		background.x = x-GameStatics.smallWidth*2 - GameStatics.sX;
		background.width = GameStatics.smallWidth*5 * cols + GameStatics.sX*2;
		background.height = GameStatics.smallWidth*2 * rows + GameStatics.sY*2;
		background.y = (int)(y - background.height + GameStatics.smallWidth) + GameStatics.sY;				
		stage.addActor(background);
		
		image = new Image("bgThrow", NewUI.atlas.findRegion("uniwhite"));
		image.color.set(.9f, .1f, 0f, 0.9f);
		image.x = x-GameStatics.smallWidth*2;
		image.width = GameStatics.smallWidth*5 * cols;
		image.height = GameStatics.smallWidth*2 * rows;
		image.y = (int)(y - image.height + GameStatics.smallWidth);		
		stage.addActor(image);
		
		for (int i=0; i<rows; i++) {
			ArrayList<Label> labelRow = new ArrayList<Label>();
			
			for (int j=0; j<cols; j++) {
				// Initial text is the float's own string; update later shows the value truncated
				// to an int.
				Label l = new Label("l"+i+"_"+j,NewUI.fontSmall, results.get(i)[j] + "");
				l.x = x + j*GameStatics.smallWidth*5;
				l.y = y - i*GameStatics.smallWidth*2 + 5;
				stage.addActor(l);
				labelRow.add(l);
			}
			
			labels.add(labelRow);
		}
	}
	
	public void update() {
		for (int i=0; i<rows; i++) {			
			for (int j=0; j<cols; j++) {
				labels.get(i).get(j).setText(""+(int)results.get(i)[j]);
			}
		}
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}
	
	

}
