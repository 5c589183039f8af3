/*
 * A hall-of-fame window built from a combo box of leaderboards, a score table and a footer with
 * the point rules and a back button. Picking a leaderboard stores the choice and its index in
 * TheGame's statics and calls setData. setData queues a one-time rebuild of the score table. The
 * rebuild writes a header row, then for each entry its rank, an icon, the name, the score and the
 * medal counts. A row of dots marks a gap in the ranks, tied scores share a rank and the current
 * user's row is orange. refreshData brings the combo back to the saved index before it rebuilds.
 */
package meltevan.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ComboBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Pane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.LowPriorityThread;

import meltevan.NewUI;
import meltevan.TheGame;

import org.fenvatro.server.connection.HOFElement;

public class HallOfFameWin extends Window {
	/**
	 * The constructor always finds this null and fills it with a fully transparent square of
	 * hoficonxy size. Rows without a star use it as their icon, so the icon column keeps its
	 * width.
	 */
	private Image nullImage = null;

	/**
	 * These three tinted medal images are column headings, and the same instances are added again
	 * on every rebuild after scorePane is cleared.
	 */
	Image gold = new Image("gold", NewUI.atlas.findRegion("medal"));
	Image silver;
	Image bronze;

	Stage stage;
	Label info;
	Button exitButton;
	public ComboBox comboBox;

	Pane scorePane;
	Pane footerPane;

	public HallOfFameWin(String tag, Stage parent, String title, int w, int h, WindowStyle style) {
		super(tag, parent, title, w, h, style);
		gold.color.set(Color.GOLD);
		silver = new Image("silver", NewUI.atlas.findRegion("medal"));
		silver.color.set(Color.SILVER);
		bronze = new Image("bronze", NewUI.atlas.findRegion("medal"));
		bronze.color.set(Color.BRONZE);

		this.stage = parent;

		if (nullImage == null) {
			nullImage = new Image("nullimage", NewUI.atlas.findRegion("uniwhite"));
			nullImage.width = GameStatics.hoficonxy;
			nullImage.height = GameStatics.hoficonxy;
			nullImage.color.a = 0;
		}

		info = NewUI.skin.newLabel("lbl",
				"Best of all world championship medalists!\nGold:6pts Silver:3pts Bronze:1pt", "default-rg");
		exitButton = NewUI.skin.newButton("btn", "back", "big");
		exitButton.setClickListener(new Button.ClickListener() {
			@Override
			public void click(Button button) {
				NewUI.i.sm.changeState(NewUI.i.stateMainMenu, true);
			}
		});

		comboBox = NewUI.skin.newComboBox("combo", TheGame.hallOfFameElements.toArray(), parent);
		comboBox.prefHeight = 30;

		comboBox.invalidateHierarchy();
		// A negative saved index means no choice was saved, so the first leaderboard is selected.
		comboBox.setSelection(TheGame.hallOfFameIdx >= 0 ? TheGame.hallOfFameIdx : 0);
		comboBox.setSelectionListener(new ComboBox.SelectionListener() {

			@Override
			public void selected(ComboBox comboBox, int selectionIndex, Object selection) {
				// The index is stored with the selection so that refreshData can restore the same
				// choice later.
				TheGame.selectedHallOfFameElement = (TheGame.HallOfFameElement) selection;
				TheGame.hallOfFameIdx = selectionIndex;
				setData();
			}
		});

		add(comboBox).fill(true, false).expand(true, false)
				.minSize(0, (int) (NewUI.monoNormal.getLineHeight() * NewUI.monoNormal.getScaleX())).padTop(8)
				.padBottom(10);
		row();

		// The pane starts with height 0 at the window's width; setData supplies all of its rows.
		scorePane = new Pane("p", stage, (int) width, 0, NewUI.i.windowTranspPaneStyle);
		scorePane.color.set(.3f, .3f, .3f, .7f);
		add(scorePane).fill(true, false).expand(true, false);
		footerPane = new Pane("p", stage, (int) width, 0, NewUI.i.windowTranspPaneStyle);
		footerPane.add(info).padTop((int) GameStatics.sY).padBottom((int) GameStatics.sY * 2);
		footerPane.add(exitButton).fill(false, false).expand(true, false).align(16);
		row();
		add(footerPane).padTop(2).fill(true, false).expand(true, false);

	}

	public void refreshData() {
		comboBox.setSelection(TheGame.hallOfFameIdx >= 0 ? TheGame.hallOfFameIdx : 0);
		comboBox.getStyle().font = NewUI.monoNormal;

		int i = (int) (0.8f * NewUI.font.getLineHeight());

		setData();

	}

	public void setData() {

		// The star pool's allocated images are released before the rebuild obtains a fresh star
		// for each starred row.
		NewUI.i.starPool.freeAllocated();

		// The table is not built here: the work is handed to addOneTimeExecution and happens when
		// that queue runs it.
		GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {

			@Override
			public void execute() {
				try {
					int lastScore = -1;
					int lastShownRank = -1;
					comboBox.getStyle().font = NewUI.monoNormal;
					boolean loadingImages = false;

					if (TheGame.selectedHallOfFameElement == null) {
						scorePane.clear();
						return;
					}

					// If the session lookup throws, userId stays -1 and only an entry whose own
					// userId is -1 would be highlighted.
					int userId = -1;
					try {
						userId = TheGame.socialSession.getFAWClientSession().getSessionUser().getId();
					} catch (Exception e) {
						e.printStackTrace();
					}

					scorePane.clear();

					// The header has seven cells: three blank ones over the rank, icon and name
					// columns, then Score and the three medals, matching the seven cells of each
					// data row.
					scorePane.add(NewUI.skin.newLabel("a", "")).fill(false, false);
					scorePane.add(NewUI.skin.newLabel("a", ""));
					scorePane.add(NewUI.skin.newLabel("a", ""));
					scorePane.add(NewUI.skin.newLabel("Score", "Score"));
					scorePane.add(gold).fill(false, false).expand(true, false);
					scorePane.add(silver).fill(false, false).expand(true, false);
					scorePane.add(bronze).fill(false, false).expand(true, false);
					scorePane.row();
					System.out.println("HOF:TheGame.selectedHallOfFameElement.hof.size()");
					int i = 0;
					// A lastRank of -1 means no row has been shown yet, which skips the gap check
					// for the first entry. For ranks 1, 2, 3, 17, a row of dots appears before 17.
					// Entries that are null or have no displayName are skipped and change none of
					// these trackers.
					int lastRank = -1;
					while (i < TheGame.selectedHallOfFameElement.hof.size()) {

						scorePane.row().fill(true, false).expand(true, false);

						HOFElement e = TheGame.selectedHallOfFameElement.hof.get(i);

						// a gap in the ranks is shown as a row of dots
						if (lastRank != -1 && e != null && e.rank != lastRank + 1) {
							scorePane.add(NewUI.skin.newLabel("a", "...")).padBottom(6);
							scorePane.add(NewUI.skin.newLabel("a", "...")).padBottom(6);
							scorePane.add(NewUI.skin.newLabel("a", "...")).fill(false, false).expand(true, false)
									.padBottom(6);
							scorePane.add(NewUI.skin.newLabel("a", "...")).fill(false, false).expand(true, false)
									.padBottom(6);
							scorePane.add(NewUI.skin.newLabel("a", "...")).fill(false, false).expand(true, false)
									.padBottom(6);
							scorePane.add(NewUI.skin.newLabel("a", "...")).fill(false, false).expand(true, false)
									.padBottom(6);
							scorePane.row().fill(true, false).expand(true, false);
						}

						if (e != null && e.displayName != null) {
							String ls;
							boolean user = false;
							if (e.userId == userId) {
								ls = "default-orange";
								user = true;
							} else
								ls = "default-black";

							// equal scores share the previous rank
							int rank;
							if (e.score == lastScore)
								rank = lastShownRank;
							else
								rank = e.rank;
							
							// lastRank takes the entry's own rank for the gap check, and a tie
							// repeats the rank shown on the row before. Scores 50, 40, 40, 40 at
							// ranks 1, 2, 3, 4 display as 1, 2, 2, 2.
							lastRank=e.rank;
							lastShownRank=rank;
							lastScore=e.score;
							
							
							scorePane.add(NewUI.skin.newLabel("a", Integer.toString(rank) + ".", ls));

							System.out.println("Img:" + e.imageUrl);

							// Only an imageUrl exactly equal to "p" earns a pooled star icon; any
							// other value, or null, gets the shared transparent placeholder.
							if (e.imageUrl != null && e.imageUrl.equals("p")) {
								System.out.println("Img:" + e.imageUrl);
								Image star = NewUI.i.starPool.obtain();
								star.width = GameStatics.hoficonxy;
								star.height = GameStatics.hoficonxy;
								scorePane.add(star).maxSize((int) GameStatics.hoficonxy, (int) GameStatics.hoficonxy)
										.align(16);
							} else {
								scorePane.add(nullImage).maxSize((int) GameStatics.hoficonxy, (int) GameStatics.hoficonxy)
										.align(16);
							}

							// Only the user's name gets the orange style; other names use the
							// label's default style, while their rank, score and medal cells use
							// the black style.
							if (user)
								scorePane.add(NewUI.skin.newLabel("a", e.displayName, ls));
							else
								scorePane.add(NewUI.skin.newLabel("a", e.displayName));
							scorePane.add(NewUI.skin.newLabel("a", Integer.toString(e.score), ls)).fill(false, false)
									.expand(true, false);
							scorePane.add(NewUI.skin.newLabel("a", Integer.toString(e.gold), ls)).fill(false, false)
									.expand(true, false);
							scorePane.add(NewUI.skin.newLabel("a", Integer.toString(e.silver), ls)).fill(false, false)
									.expand(true, false);
							scorePane.add(NewUI.skin.newLabel("a", Integer.toString(e.bronze), ls)).fill(false, false)
									.expand(true, false);

							System.out.println("HOF:" + e.displayName);
						}

						i++;

					}
					scorePane.row();

					// The hierarchy is invalidated once, after every row has been added, so the
					// layout is worked out for the full table.
					scorePane.invalidateHierarchically();

					if (loadingImages) {
						LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
							@Override
							public void execute() {
								setData();
							}
						});

					}
				} catch (Exception e) {
					// An exception anywhere in the rebuild is printed and swallowed, leaving
					// whatever rows were already added.
					e.printStackTrace();
				}
			}

		});

	}
}
