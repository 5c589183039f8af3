/*
 * Shows the top three champions for one of the modes 0 to 6. The constructor lays out a header and
 * three score fields, then queues loadChamps on the low-priority thread. Once every mode is
 * fetched into the map, it queues setMode(0) for the render thread. setMode copies the chosen
 * mode's names and results into the fields and lays the pane out again; a mode that is not loaded
 * yet, or was loaded as null, leaves the fields as they are.
 */
package meltevan.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Pane;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.LowPriorityThread;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import meltevan.NewUI;

import org.fenvatro.server.connection.CurrentChamps;
import org.brasaro.client.Client;

public class ChampsOverview extends Pane {
	public final Label header;
	public final UserScoreField winner;
	public final UserScoreField second;
	public final UserScoreField third;
	// filled on the low-priority thread, read on the render thread
	private Map<Integer, CurrentChamps> currentChamps = Collections.synchronizedMap(new HashMap<Integer, CurrentChamps>());
	public ChampsOverview(final String name, Stage stage, final int width, final int height, final Pane.PaneStyle style, final String fontStyle) {
		super(name, stage, width, height, style);
		this.color.set(Color.BLACK).a = 1f;
		this.header = NewUI.skin.newLabel("Current Champs", "Current Champs:");
		this.row().fill(true, false).expand(true, false).align(8);
		this.add(this.header);
		// Each field is a third of the pane's width and 20 high; a width of 300 gives 99 each.
		this.winner = new UserScoreField("", (int) (width * 0.33f), 20, "No Champion", 10d, 1, fontStyle);
		this.second = new UserScoreField("", (int) (width * 0.33f), 20, "No Second", 10d, 2, fontStyle);
		this.third = new UserScoreField("", (int) (width * 0.33f), 20, "No Third", 10d, 3, fontStyle);
		this.add(this.winner);
		this.add(this.second);
		this.add(this.third);
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
			@Override
			public void execute() {
				loadChamps();
				// the fields change on the render thread
				GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
					public void execute() {
						setMode(0);
					}
				});
			}
		});
	}

	public void loadChamps() {
        // Modes are fetched one after another. A null answer is stored as null and skipped later
        // by setMode.
        for (int tmpMode = 0; tmpMode < 7; tmpMode++) {
            CurrentChamps cc = Client.eventManager.getCurrentChamps(tmpMode);
            currentChamps.put(tmpMode, cc);
		}
	}

	/**
	 * setMode can be called again at any time to switch modes. It only reads the map, so it shows
	 * whatever loadChamps has stored so far.
	 */
	public void setMode(final int mode) {
		try {
			if (this.currentChamps != null && this.currentChamps.containsKey(mode)) {
				final CurrentChamps cc = this.currentChamps.get(mode);
				if (cc != null) {
					this.winner.setUsername(cc.winnerName);
					this.winner.setResult(cc.winnerResult);
					this.second.setUsername(cc.secondName);
					this.second.setResult(cc.secondResult);
					this.third.setUsername(cc.thirdName);
					this.third.setResult(cc.thirdResult);
					this.invalidate();
					this.invalidateHierarchically();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
