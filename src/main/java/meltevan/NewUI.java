/*
 * Builds every page, panel and dialog once in the constructor, then switches between them through
 * the state machine sm, whose states' onEnter first hide all pages with hidePages and then show
 * their own. Menu buttons call back into TheGame and the current DisciplinGamescreen, while the
 * game toggles the score, highscore and daily panels through direct public calls. Server work
 * (news, images, policy acceptance) runs on the LowPriorityThread queue, and its results come back
 * through a one-time execution. initFonts must run before construction, because the styles read
 * the fonts, atlas and windowAlphaNP statics.
 */
package meltevan;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actors.BoundGroup;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ComboBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Pane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.LowPriorityThread;
import com.badlogic.gdx.utils.State;
import com.badlogic.gdx.utils.Statemachine;
import com.badlogic.gdx.utils.TweenableActor;
import com.badlogic.gdx.utils.Utils;

import gdxe.ui.ExtStage;
import gdxe.ui.FawLeaderboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meltevan.screens.ChampsOverview;
import meltevan.screens.DailyCompetitionOverview;
import meltevan.screens.Dialog;
import meltevan.screens.DisciplineButton;
import meltevan.screens.HallOfFameWin;
import meltevan.screens.K7CompetitionOverview;
import meltevan.screens.NewsDialog;
import meltevan.screens.UsernameWindow;
import meltevan.starter.DisciplinGamescreen;

import org.brasaro.client.Client;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.serverManager.ClientSession;
import org.fenvatro.model.User;
import org.fenvatro.server.connection.NewsList;
import org.fenvatro.server.connection.ScoreList;

import social.ISocialSession;
import social.SocialSessionFake;

/**
 * The game's menu and overlay stage, built once by the loader (i is the instance). Its state machine shows one
 * page per state: nothing while playing (stateClear), the main menu, the disciplines (normal or King Seven), the
 * first-start menu with the news (stateInitalDialog), the instructions and the overlay before a try. The score
 * panel, the highscore panel, the daily competition, the King Seven hint, dialogs and info texts are shown and
 * hidden by calls of their own.
 */
public class NewUI extends ExtStage {
	public static NewUI i;
	public static TextureAtlas atlas;
	public static BitmapFont font, font64, fontSmall, font_08, monoNormal, monoSmall;
	public static Skin skin;
	public static NinePatch windowAlphaNP;
	/**
	 * The constructor sets PO_SCALE to globalScaleY and iconWidth to 15 sX; these literals hold
	 * only until then.
	 */
	public static float PO_SCALE = 1, iconWidth = 64;
	/**
	 * Keys 0 to 6 are the disciplines in ICONS order and 7 is King Seven; a mode without a key
	 * maps to null.
	 */
	public static final Map<Integer, String> MODE_TO_NAME_MAP = new HashMap<Integer, String>();
	/** Lets TheGame check the world championship awards; set once the autologin has finished. */
	public static boolean checkAwards = false;
	/**
	 * Indexed by mode; only the seven disciplines have icons, so King Seven (7) has none.
	 */
	static final String[] ICONS = { "icon_longjump", "icon_millrun", "icon_hedge", "icon_slingrun", "icon_sprint",
			"icon_slingshot", "icon_cross" };

	static {
		String[] names = { "Long Jump", "Mill Run", "Hedge Run", "Sling Run", "Sprint", "Slingshot", "Cross Run",
				"King Seven" };
		for (int m = 0; m < names.length; m++)
			MODE_TO_NAME_MAP.put(m, names[m]);
	}

	public final Statemachine<State> sm = new Statemachine<State>();
	/**
	 * Every onEnter calls hidePages first, so each state starts from a cleared screen; the menu
	 * states also hide the highscore and daily panels.
	 */
	public final State stateClear, stateMainMenu, stateDisciplines, stateInitalDialog, stateInstructions, stateBeforeGame;

	public DailyCompetitionOverview dailyOverview;
	public HallOfFameWin hallOfFame;
	/** The generic dialog (showDialog, King Seven reset) and the news dialog. */
	public TweenableActor taK7ResetDialog, taNewsDialog;
	public Label.LabelStyle labelStyleBlack, labelStyleSilver;
	public Window.WindowStyle standardWindowStyle;
	public Pane.PaneStyle windowTranspPaneStyle;
	public FawLeaderboard.PayStarPool starPool;
	/** The leaderboard switch: Color.BLACK (the object) while it may be used, colSwitchDeactivated until new data. */
	public com.badlogic.gdx.scenes.scene2d.actors.Button btnSwitch;
	public Color colSwitchDeactivated = new Color(0.5f, 0.5f, 0.5f, 0.6f);
	public String currentInstructionImageName;
	/** Set by a game screen before it opens the main menu: the menu then offers to go back into the game. */
	public boolean showMMBack = false;

	private final Dialog dialog;
	private final NewsDialog newsDialog;
	private final UsernameWindow userWindow;
	private final K7CompetitionOverview k7Overview;
	private final ChampsOverview champs;
	private final Pane mainMenu, disciplines, scoreStage, highscoreStage;
	private final BoundGroup instructions, beforeGame;
	private final DisciplineButton[] disciplineButtons = new DisciplineButton[7];
	private final List<Button> menuButtons = new ArrayList<Button>();
	private final Button btnContinue, btnRestart, btnSound, btnK7Reset;
	private final Label discTitle, k7Total, scoreCaption, scoreResult, scoreK7, hsTitle, infoLabel;
	private final FawLeaderboard top10, player5, history;
	private final Image k7Hint;
	private final com.badlogic.gdx.scenes.scene2d.actors.Button backButton;
	private Image advert;
	/**
	 * k7 selects the King Seven variant of the discipline page; k7OverviewShown limits the
	 * finished overview to one showing until a reset; autologinSeen makes act's login work run
	 * once.
	 */
	private boolean k7, k7OverviewShown, autologinSeen, infoFade;
	/**
	 * -1 until the first showHighscoreStage, so fill ignores every list before a mode is shown.
	 */
	private int highscoreMode = -1;
	private float infoTime;
	/**
	 * The session at the moment the player window opened, compared by identity when it closes.
	 */
	private SocialSessionFake sessionAtUserWindow;

	/** Creates the fonts (the engine's default font at several scales); the loader calls it before it draws. */
	public static void initFonts() {
		// A non-positive scale falls back to 1; with 1.5, font gets 1.875 and font64 gets 6.
		float s = GameStatics.globalScaleY > 0 ? GameStatics.globalScaleY : 1;
		font = newFont(1.25f * s);
		font64 = newFont(4f * s);
		fontSmall = newFont(0.9f * s);
		font_08 = newFont(0.8f * s);
		monoNormal = newFont(1.1f * s);
		monoSmall = newFont(0.9f * s);
		// Derived from the small font, so it follows the same scale.
		GameStatics.smallWidth = fontSmall.getLineHeight() * 0.6f;
	}

	private static BitmapFont newFont(float scale) {
		BitmapFont f = new BitmapFont();
		f.setScale(scale, scale);
		return f;
	}

	public NewUI() {
		super(GameStatics.screenX, GameStatics.screenY, false);
		i = this;
		setPassInputInPause(true);
		// The states are created before any actor, but their onEnter uses fields such as
		// instructions that exist only by the end of the constructor, so the first state change is
		// the constructor's last line.
		stateClear = new State("clear") {
			public void onEnter() {
				hidePages(false);
			}
		};
		stateMainMenu = new State("mainmenu") {
			public void onEnter() {
				hidePages(true);
				showMainMenu();
			}
		};
		// Works like the main menu, plus the licence hook and a news load whose result decides
		// whether the state moves on to the main menu.
		stateInitalDialog = new State("initaldialog") {
			public void onEnter() {
				hidePages(true);
				showMainMenu();
				if (GDXEGame.Hooks.showEula != null)
					GDXEGame.Hooks.showEula.execute();
				loadNews();
			}
		};
		stateDisciplines = new State("disciplines") {
			public void onEnter() {
				hidePages(true);
				showDisciplines();
			}
		};
		stateInstructions = new State("instructions") {
			public void onEnter() {
				hidePages(false);
				instructions.visible = true;
			}
		};
		stateBeforeGame = new State("beforegame") {
			public void onEnter() {
				hidePages(false);
				beforeGame.visible = true;
			}
		};
		// Must run before any skin lookup below, since every style reads the fonts and the atlas.
		initStyles();
		PO_SCALE = GameStatics.globalScaleY;
		// Set before the touch icon below is sized from it.
		iconWidth = GameStatics.sX * 15;
		float sX = GameStatics.sX, sY = GameStatics.sY;

		// main menu: two columns of buttons, the first two only when a game waits behind the menu
		mainMenu = add(new Pane("mainmenu", this, (int) (sX * 60), (int) (sY * 75), windowTranspPaneStyle), -1, -1);
		// Buttons are only collected here, in order; showMainMenu lays them out and decides
		// whether Continue and Restart appear.
		btnContinue = menuButton("Continue", () -> continueGame());
		btnRestart = menuButton("Restart", () -> restartGame());
		menuButton("Disciplines", () -> showDisciplinePage(false));
		menuButton("King Seven", () -> showDisciplinePage(true));
		// Daily hides the menu itself; the daily view's touch handler reopens it later.
		menuButton("Daily", () -> {
			mainMenu.visible = false;
			showDailyCompetition(true);
		});
		menuButton("Hall of Fame", () -> showHallOfFame());
		menuButton("News", () -> loadNews());
		menuButton("Player", () -> showUserNameWindow());
		menuButton("Info", () -> {
			if (TheGame.instance.showInfoPage != null)
				TheGame.instance.showInfoPage.execute();
		});
		menuButton("Twitter", () -> {
			if (TheGame.instance.showTwitterPage != null)
				TheGame.instance.showTwitterPage.execute();
		});
		menuButton("Credits", () -> startCredits());
		// The text comes from the current sound flag, and toggleSound rewrites it.
		btnSound = menuButton(soundText(), () -> toggleSound());
		menuButton("Exit", () -> exit());

		// disciplines: one button per mode, the King Seven total and its reset
		disciplines = add(new Pane("disciplines", this, (int) (sX * 90), (int) (sY * 90), windowTranspPaneStyle), -1, -1);
		discTitle = place(disciplines, new Label("title", "", skin.getLabelStyle("font-your-orange")), sX * 3, sY * 80);
		k7Total = place(disciplines, skin.newLabel("k7total", "", "default-gold"), sX * 45, sY * 80);
		btnK7Reset = place(disciplines, skin.newButton("k7reset", "Reset", "big"), sX * 70, sY * 78);
		// Asks for confirmation first; on OK the scores are reset, the finished overview may show
		// again, and the page is redrawn with the new totals.
		btnK7Reset.setClickListener(b -> showDialog("Reset all King Seven scores?", () -> {
			hideDialog(taK7ResetDialog);
			TheGame.resetKingScore();
			k7OverviewShown = false;
			showDisciplines();
		}, () -> hideDialog(taK7ResetDialog)));
		// Four buttons on the upper row at x 5, 26, 47, 68 sX and three below at 15.5, 36.5, 57.5;
		// with 15 sX wide buttons both rows centre on 44 sX.
		for (int m = 0; m < 7; m++) {
			// A copy per iteration, because the click lambda needs an effectively final value.
			final int mode = m;
			DisciplineButton b = place(disciplines, new DisciplineButton("disc" + m, sX * 15, sX * 15, ICONS[m]),
					sX * (m < 4 ? 5 + m * 21 : 15.5f + (m - 4) * 21), sY * (m < 4 ? 45 : 10));
			b.hidePlaceDownStuff();
			b.setClickListener(button -> startDiscipline(mode));
			// The name label sits one font line below its button.
			place(disciplines, skin.newLabel("discname", MODE_TO_NAME_MAP.get(m), "default-rg"), b.x, b.y - font.getLineHeight());
			disciplineButtons[m] = b;
		}

		// windows of meltevan.screens
		hallOfFame = add(new HallOfFameWin("halloffame", this, "Hall of Fame", (int) (sX * 80), (int) (sY * 85),
				standardWindowStyle), -1, -1);
		dailyOverview = add(new DailyCompetitionOverview("daily", this, "", (int) (sX * 45), (int) (sY * 85),
				standardWindowStyle, windowTranspPaneStyle) {
			// "touch to skip": a touch closes it, back to the main menu when it was opened from there
			protected boolean touchDown(float x, float y, int pointer) {
				hideDailyCompetition();
				// Re-entering the main menu state shows the menu that Daily hid; in other states
				// only the view closes.
				if (sm.getCurrentState() == stateMainMenu)
					sm.changeState(stateMainMenu, true);
				// Consumes the touch so nothing beneath reacts.
				return true;
			}
		}, sX * 2, sY * 5);
		newsDialog = add(new NewsDialog("news", this, null, (int) (sX * 80), (int) (sY * 80), standardWindowStyle,
				labelStyleBlack), -1, -1);
		// hideDialog tells the news dialog apart from the generic one by this wrapper.
		taNewsDialog = new TweenableActor(newsDialog);
		userWindow = add(new UsernameWindow("user", this, "Player", (int) (sX * 80), (int) (sY * 80),
				standardWindowStyle), -1, -1);
		k7Overview = add(new K7CompetitionOverview("k7overview", this, "King Seven"), -1, -1);

		// score panel (top middle) and highscore panel (right)
		scoreStage = add(new Pane("score", this, (int) (sX * 50), (int) (sY * 25), windowTranspPaneStyle), -1,
				sY * 70);
		// Rows from top to bottom: caption, result in the large orange font, King Seven points
		// (empty when there are none).
		scoreCaption = row(scoreStage, skin.newLabel("caption", "", "default-rg"));
		scoreResult = row(scoreStage, new Label("result", "", new Label.LabelStyle(font64, new Color(0.9f, 0.45f, 0, 1))));
		scoreK7 = row(scoreStage, skin.newLabel("k7", "", "default-gold"));
		highscoreStage = add(new Pane("highscore", this, (int) (sX * 40), (int) (sY * 80), windowTranspPaneStyle),
				sX * 58, sY * 5);
		hsTitle = skin.newLabel("hstitle", "", "default-rg");
		highscoreStage.row().fill(true, false).expand(true, false);
		highscoreStage.add(hsTitle);
		btnSwitch = new com.badlogic.gdx.scenes.scene2d.actors.Button("switch", atlas.findRegion("btnswitch"));
		// Both sides are sized in sX, so the switch keeps its 2:1 shape on any screen.
		btnSwitch.width = sX * 6;
		btnSwitch.height = sX * 3;
		btnSwitch.color = Color.BLACK;
		btnSwitch.clickListener = new LeaderboardToggleListener(this);
		highscoreStage.add(btnSwitch).align(16);
		// Pane rows: title with switch, top 10, Your Rank, player5, Your Scores, history, then the
		// champions; each board is capped at a quarter of the pane height.
		top10 = board();
		starPool = top10.starPool;
		row(highscoreStage, skin.newLabel("rank", "Your Rank:", "default-rg"));
		player5 = board();
		row(highscoreStage, skin.newLabel("best", "Your Scores:", "default-rg"));
		history = board();
		champs = new ChampsOverview("champs", this, (int) (sX * 40), (int) (sY * 8), windowTranspPaneStyle, "default-rg");
		highscoreStage.row().colspan(2).fill(true, false).expand(true, false);
		highscoreStage.add(champs);

		// before a try: the touch prompt and the instructions button; the instructions take any touch
		beforeGame = add(new BoundGroup("beforegame", GameStatics.screenX, GameStatics.screenY), 0, 0);
		Image touch = place(beforeGame, new Image("touch", atlas.findRegion("icontouchscreen")), 0, sY * 12);
		// Two thirds of iconWidth; x is centred only after sizing, because it uses the new width.
		touch.width = touch.height = iconWidth / 1.5f;
		touch.x = (GameStatics.screenX - touch.width) / 2;
		Label touchLabel = place(beforeGame, skin.newLabel("touchlbl", "Touch to start!", "default-orange"), 0, sY * 5);
		touchLabel.x = (GameStatics.screenX - touchLabel.width) / 2;
		com.badlogic.gdx.scenes.scene2d.actors.Button instr = place(beforeGame,
				new com.badlogic.gdx.scenes.scene2d.actors.Button("instructions", atlas.findRegion("iconinstructions")),
				sX * 2, 0);
		instr.width = instr.height = sX * 6;
		// Top-left, 2 sY below the top edge.
		instr.y = GameStatics.screenY - instr.height - sY * 2;
		instr.clickListener = new ShowInstructionsListener(this);
		// A touch anywhere on this full-screen group closes the instructions and is consumed, so
		// the game below never sees it.
		instructions = add(new BoundGroup("instructions", GameStatics.screenX, GameStatics.screenY) {
			protected boolean touchDown(float x, float y, int pointer) {
				closeInstructions();
				return true;
			}
		}, 0, 0);

		// hints, texts and dialogs lie on top
		k7Hint = add(new Image("k7hint", atlas.findRegion("titelk7")), -1, GameStatics.screenY - sY * 12);
		// Not touchable, so the hint never takes touches meant for the game.
		k7Hint.touchable = false;
		k7Hint.visible = false;
		infoLabel = add(new Label("infotext", "", new Label.LabelStyle(font64, Color.WHITE)), 0, sY * 55);
		infoLabel.visible = false;
		// Top-right corner, added after the pages so it lies above them.
		backButton = add(new com.badlogic.gdx.scenes.scene2d.actors.Button("back", atlas.findRegion("menuback")), 0, 0);
		backButton.width = backButton.height = sX * 6;
		backButton.x = GameStatics.screenX - backButton.width;
		backButton.y = GameStatics.screenY - backButton.height;
		backButton.clickListener = new BackListener(this);
		// Added last, so it lies above everything before it; show() re-adds it to stay above later
		// additions.
		dialog = add(new Dialog("dialog", this, "", (int) (sX * 60), (int) (sY * 40), standardWindowStyle,
				labelStyleBlack, "MIDDLE"), -1, -1);
		dialog.visible = false;
		taK7ResetDialog = new TweenableActor(dialog);
		// Both panels start hidden, since stateClear hides only pages.
		hideHighscoreStage();
		hideDailyCompetition();
		// stateClear leaves the stage empty until the game asks for a page.
		sm.changeState(stateClear);
	}

	private void initStyles() {
		// The same NinePatch objects are shared by several styles.
		NinePatch up = patch("btn-up"), down = patch("btn-down"), grey = patch("btn-grey");
		Color text = new Color(0.15f, 0.1f, 0.05f, 1), orange = new Color(0.9f, 0.45f, 0, 1);
		skin = new Skin();
		skin.addStyle("big", new Button.ButtonStyle(down, up, font, new Color(1, 1, 1, 1)));
		skin.addStyle("big_grey", new Button.ButtonStyle(grey, grey, font, new Color(0.35f, 0.35f, 0.35f, 1)));
		skin.addStyle("default", new Button.ButtonStyle(down, up, monoSmall, new Color(1, 1, 1, 1)));
		skin.addStyle("mono-normal", new Button.ButtonStyle(down, up, monoNormal, new Color(1, 1, 1, 1)));
		skin.addStyle("default", new Label.LabelStyle(font, text));
		skin.addStyle("default-black", new Label.LabelStyle(font, new Color(0, 0, 0, 1)));
		skin.addStyle("default-gold", new Label.LabelStyle(font, new Color(0.75f, 0.55f, 0, 1)));
		skin.addStyle("default-silver", new Label.LabelStyle(font, new Color(0.45f, 0.45f, 0.5f, 1)));
		skin.addStyle("default-bronce", new Label.LabelStyle(font, new Color(0.6f, 0.35f, 0.1f, 1)));
		skin.addStyle("default-bgold", new Label.LabelStyle(fontSmall, new Color(0.5f, 0.4f, 0.05f, 1)));
		skin.addStyle("default-rg", new Label.LabelStyle(monoNormal, new Color(0.3f, 0.2f, 0.2f, 1)));
		skin.addStyle("default-orange", new Label.LabelStyle(font, orange));
		skin.addStyle("font-your-orange", new Label.LabelStyle(font, orange));
		skin.addStyle("default", new TextField.TextFieldStyle(monoNormal, text));
		skin.addStyle("txt-small", new TextField.TextFieldStyle(fontSmall, new Color(1, 1, 1, 1)));
		skin.addStyle("txt-small-orange", new TextField.TextFieldStyle(fontSmall, orange));
		skin.addStyle("default", new ComboBox.ComboBoxStyle(monoNormal, text));
		labelStyleBlack = skin.getLabelStyle("default-black");
		labelStyleSilver = skin.getLabelStyle("default-silver");
		// windowAlphaNP must already be set, since both window styles draw it.
		standardWindowStyle = new Window.WindowStyle(windowAlphaNP, font, text);
		windowTranspPaneStyle = new Pane.PaneStyle(windowAlphaNP);
	}

	private static NinePatch patch(String region) {
		TextureRegion r = atlas.findRegion(region);
		// The one region fills all nine slots.
		return new NinePatch(r, r, r, r, r, r, r, r, r);
	}

	/** Adds the actor to this stage at x, y; -1 centres it on that axis. */
	private <T extends Actor> T add(T a, float x, float y) {
		addActor(a);
		// Any negative coordinate centres the actor by its current width, so size it first; e.g.
		// screenX 800 and width 480 give x 160.
		a.x = x < 0 ? (GameStatics.screenX - a.width) / 2 : x;
		a.y = y < 0 ? (GameStatics.screenY - a.height) / 2 : y;
		return a;
	}

	private static <T extends Actor> T place(Group g, T a, float x, float y) {
		g.addActor(a);
		a.x = x;
		a.y = y;
		return a;
	}

	private static <T extends Actor> T row(Pane p, T a) {
		// Each call opens a new row spanning both columns and filling the width.
		p.row().colspan(2).fill(true, false).expand(true, false);
		p.add(a);
		return a;
	}

	/** Brings the actor to the top and shows it. */
	private void show(Actor a) {
		addActor(a);
		a.visible = true;
	}

	private Button menuButton(String text, final Runnable onClick) {
		Button b = skin.newButton("menu", text, "big");
		// Each button runs its own action, and all buttons are kept for showMainMenu's layout.
		b.setClickListener(button -> onClick.run());
		menuButtons.add(b);
		return b;
	}

	private FawLeaderboard board() {
		FawLeaderboard b = new FawLeaderboard(skin, this, 0, 0, windowTranspPaneStyle, atlas.findRegion("star"));
		b.setStyle(labelStyleBlack, labelStyleSilver);
		highscoreStage.row().colspan(2).fill(true, false).expand(true, false);
		// Full pane width, a quarter of its height; e.g. a pane 400 high caps each board at 100.
		highscoreStage.add(b).maxSize((int) highscoreStage.width, (int) (highscoreStage.height * 0.25f));
		return b;
	}

	/** Hides every page (and with menu the highscore and daily panels too). */
	private void hidePages(boolean menu) {
		// advert is created lazily in showMainMenu, hence the null check; the dialog, info text
		// and King Seven hint are not pages and stay as they are.
		for (Actor a : new Actor[] { mainMenu, disciplines, hallOfFame, newsDialog, userWindow, k7Overview, instructions,
				beforeGame, scoreStage, backButton, advert })
			if (a != null)
				a.visible = false;
		if (menu) {
			hideHighscoreStage();
			hideDailyCompetition();
		}
	}

	/** Two columns of buttons; Continue (and Restart, but not in King Seven) only when a game waits behind. */
	private void showMainMenu() {
		// Cleared and refilled on every entry, since which buttons appear depends on showMMBack
		// and King Seven.
		mainMenu.clear();
		int n = 0;
		for (Button b : menuButtons) {
			// Restart is left out during King Seven, so a waiting King Seven try can only be
			// continued.
			if (b == btnContinue && !showMMBack || b == btnRestart && (!showMMBack || TheGame.playKingSeven))
				continue;
			// A new row starts before every even-numbered shown button: 12 buttons give 6 rows;
			// with Continue but no Restart, 13 give 7 and the last one stands alone.
			if (n++ % 2 == 0)
				mainMenu.row().fill(true, false).expand(true, true).pad(2, 4, 2, 4);
			mainMenu.add(b);
		}
		mainMenu.visible = backButton.visible = true;
		// Built once, when an advert texture exists; a touch opens the advert's target and is
		// consumed.
		if (advert == null && TheGame.currenttAdvertTexture != null) {
			advert = add(new Image("advert", TheGame.currenttAdvertTexture) {
				protected boolean touchDown(float x, float y, int pointer) {
					gotoURL(TheGame.currentAdvert.goto_url);
					return true;
				}
			}, GameStatics.sX * 2, GameStatics.sY * 2);
			// 20 percent of the screen width.
			Utils.adjustScreenPercentageWidth(advert, 20);
		}
		if (advert != null)
			advert.visible = true;
	}

	private void showDisciplinePage(boolean kingSeven) {
		// Set before the state change, because showDisciplines reads it in onEnter.
		k7 = kingSeven;
		sm.changeState(stateDisciplines, true);
	}

	/**
	 * Normal: every discipline, with the player's best and a crown where it is the world record. King Seven: each
	 * discipline once (the long jump up to its tries), with its King Seven score; the overview once all are done.
	 */
	private void showDisciplines() {
		TheGame.KingServerModeScore k = TheGame.kingServerModeScores;
		discTitle.setText(k7 ? "King Seven" : "Disciplines");
		// The total is shown only for King Seven, rounded to two decimals.
		k7Total.setText(k7 ? "Total: " + Utils.round2Decimals(k.getOverallScore().doubleValue()) : "");
		btnK7Reset.visible = k7;
		for (int m = 0; m < disciplineButtons.length; m++) {
			DisciplineButton b = disciplineButtons[m];
			TheGame.KingScore ks = k.scores.get(m);
			Double best = SocialSessionFake.bestResult.get(m);
			// Only the King Seven long jump shows a tries count, e.g. 2/3.
			b.setAmountTries(k7 && m == 0 ? k.longjumpTries + "/" + k.longJumpMaxTries : null);
			// The crown appears when the player's best equals the stored world record by
			// Double.equals.
			b.showCrown(!k7 && best != null && best.equals(SocialSessionFake.worldRecordResult.get(m)));
			// In normal mode every discipline is active; in King Seven the long jump stays active
			// while tries remain, and every other discipline until it has a score.
			b.setActive(!k7 || (m == 0 ? k.longjumpTries < k.longJumpMaxTries : ks == null));
			if (k7 && ks != null)
				b.setKing7Score(ks);
			else if (!k7 && best != null)
				b.setRawScore(Double.toString(Utils.round2Decimals(best.doubleValue())));
		}
		disciplines.visible = backButton.visible = true;
		// Shown once per completion; the reset clears k7OverviewShown.
		if (k7 && k.k7Finished() && !k7OverviewShown) {
			k7OverviewShown = true;
			k7Overview.refreshData();
			show(k7Overview);
		}
	}

	private void startDiscipline(int mode) {
		// Without a session the start is never refused; with one, TheGame decides.
		if (TheGame.socialSession != null && !TheGame.instance.onCanStartGamePlay())
			return;
		boolean kingSeven = k7;
		showMMBack = false;
		TheGame.instance.onStartGamePlayRequest(mode);
		// onStartGamePlayRequest clears the flag, so King Seven is set afterwards
		if (kingSeven) {
			TheGame.playKingSeven = true;
			showK7Hint();
		}
	}

	private void startCredits() {
		TheGame g = TheGame.instance;
		showMMBack = false;
		TheGame.playKingSeven = false;
		GameScreen.setBlocked(false);
		g.runnerGS.cameFromIngameMenu = false;
		g.runnerGS.activateRun(g.runCredits);
		g.setGameScreen(g.runnerGS);
		g.runnerGS.show();
		sm.changeState(stateClear);
		// Unpaused last, after the UI has switched to stateClear.
		g.runnerGS.setPause(false);
	}

	/** The game screen behind the menu, or null. */
	private static DisciplinGamescreen game() {
		GameScreen gs = TheGame.instance.currentGameScreen;
		// Credits and other non-discipline screens give null, so Continue and Restart then only
		// clear showMMBack.
		return gs instanceof DisciplinGamescreen ? (DisciplinGamescreen) gs : null;
	}

	private void continueGame() {
		DisciplinGamescreen gs = game();
		showMMBack = false;
		if (gs != null) {
			gs.continueGS();
			gs.onContinue();
		}
	}

	private void restartGame() {
		DisciplinGamescreen gs = game();
		showMMBack = false;
		if (gs != null) {
			gs.continueGS();
			gs.restart();
		}
	}

	private void closeInstructions() {
		sm.changeState(stateBeforeGame);
		// The state changes first, so the before-game overlay is in place when the screen reacts.
		TheGame.instance.currentGameScreen.afterInstruction();
	}

	/** Sound effects and music together; switching on brings the current music back to its volume. */
	private void toggleSound() {
		boolean on = !GameStatics.playSounds;
		// One value drives effects, music, TheGame.useSound and the button mute together;
		// switching off mutes the music at once.
		GameStatics.playSounds = GameStatics.playMusic = TheGame.useSound = on;
		com.badlogic.gdx.scenes.scene2d.actors.Button.mute = !on;
		if (!on)
			GameStatics.muteMusic();
		else
			for (Music m : GameStatics.currentMusic) {
				m.setVolume(TheGame.musicVolume);
				if (!m.isPlaying())
					m.play();
			}
		btnSound.setText(soundText());
	}

	private static String soundText() {
		return GameStatics.playSounds ? "Sound: on" : "Sound: off";
	}

	private static void exit() {
		if (GDXEGame.Hooks.finishGame != null)
			GDXEGame.Hooks.finishGame.execute();
	}

	private static void gotoURL(String url) {
		if (GDXEGame.Hooks.gotoURL != null) {
			// The URL is stored as the shared hook's value before execute reads it.
			GDXEGame.Hooks.gotoURL.setValue(url);
			GDXEGame.Hooks.gotoURL.execute();
		}
	}

	private void showHallOfFame() {
		mainMenu.visible = false;
		hallOfFame.visible = true;
		User u = TheGame.socialSession == null ? null : TheGame.socialSession.getUser();
		// -1 when there is no session, no user or no user id.
		TheGame.loadHallOfFame(TheGame.hallOfFameAmount, u == null || u.getId() == null ? -1 : u.getId(), null);
	}

	/** Loads the news and the dynamic images in the background, then shows the news over the menu. */
	private void loadNews() {
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(() -> {
			// Stays null when the request fails; any exception is printed and swallowed.
			NewsList news = null;
			try {
				news = Client.miscManager.getNews(ClientSession.gameGroupId, 5);
				// Images are fetched after the news, so a failure here still keeps the loaded
				// news.
				TheGame.dynImages = Client.miscManager.getDynamicImages(ClientSession.gameGroupId);
				if (TheGame.dynImages != null) {
					// The hook gets "pay" or "free" by version before it runs.
					TheGame.loadImages.setValue(GameStatics.IS_FULL_VERSION ? "pay" : "free");
					TheGame.loadImages.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A final copy for the lambda; showNews is queued on GameStatics' execution list
			// instead of running on this background thread.
			final NewsList loaded = news;
			GameStatics.i.iexes.addOneTimeExecution(() -> showNews(loaded));
		});
	}

	private void showNews(NewsList news) {
		State s = sm.getCurrentState();
		// The player may have left the menu while loading; the result is then dropped.
		if (s != stateInitalDialog && s != stateMainMenu)
			return;
		// Needs non-empty news and a logged-in client session; otherwise only the first-start
		// state moves on.
		if (news != null && !news.isEmpty() && TheGame.socialSession != null
				&& TheGame.socialSession.getFAWClientSession() != null) {
			newsDialog.setData(news);
			show(newsDialog);
		} else if (s == stateInitalDialog)
			sm.changeState(stateMainMenu);
	}

	/** Create a player (no session yet), change its data, or log in again (a session whose login failed). */
	private void showUserNameWindow() {
		sessionAtUserWindow = TheGame.socialSession;
		mainMenu.visible = false;
		// centred again: typing moved it up to keep the field above the keyboard
		userWindow.y = (GameStatics.screenY - userWindow.height) / 2;
		// No session means a new player is created.
		userWindow.setCreationMode(TheGame.socialSession == null);
		// A session without a client session means its login failed, so the window offers a new
		// login.
		if (TheGame.socialSession != null && TheGame.socialSession.getFAWClientSession() == null)
			userWindow.onLoginMode();
		else
			userWindow.onChangeMode();
		userWindow.visible = true;
	}

	/** Closes the player window; when the player changed, the screens forget the previous one. */
	public void hideUserNameWindow() {
		userWindow.visible = false;
		unfocusAll();
		// Compared by identity: creating a player or logging in again replaces the session object.
		if (TheGame.socialSession != sessionAtUserWindow)
			GameScreen.logoutAllScreens();
		// Re-entering the main menu state shows the menu hidden when the window opened.
		if (sm.getCurrentState() == stateMainMenu)
			sm.changeState(stateMainMenu, true);
	}

	private void showPolicyDialog() {
		// showDialog resets the buttons, so the ACCEPT and READ handlers must be set after it.
		showDialog("Our privacy policy and terms of service have changed.\nPlease read and accept them.", null,
				() -> hideDialog(taK7ResetDialog));
		dialog.setOnOk("ACCEPT", () -> {
			hideDialog(taK7ResetDialog);
			TheGame.show_accept_new_policy_dialog = false;
			LowPriorityThread.getInstance().getQueue()
					.addOneTimeExecution(() -> TheGame.socialSession.getFAWClientSession().AcceptPolicy());
		});
		dialog.setOnMiddle("READ", () -> gotoURL(ServerSettings.POLICIES_URL));
	}

	/**
	 * Back: closes the instructions; in a game asks the screen (a running King Seven discipline may be quit); in
	 * the main menu goes back into the waiting game or exits; anywhere else returns to the main menu.
	 */
	public void firstBack() {
		State s = sm.getCurrentState();
		final DisciplinGamescreen gs = game();
		if (s == stateInstructions)
			closeInstructions();
		else if (s == stateClear || s == stateBeforeGame) {
			// With no game behind, back opens the main menu.
			if (gs == null)
				sm.changeState(stateMainMenu);
			else if (TheGame.playKingSeven && gs.inActiveGameState())
				showDialog("Quit this King Seven discipline?\nIt scores 0 points!", () -> {
					hideDialog(taK7ResetDialog);
					gs.quitK7();
				}, () -> hideDialog(taK7ResetDialog));
			else
				gs.onBackButton();
		} else if (s == stateMainMenu && mainMenu.visible && !newsDialog.visible) {
			// Reached only while the menu itself shows; with a window open from it, the last
			// branch brings the menu back.
			if (showMMBack)
				continueGame();
			else
				exit();
		} else
			sm.changeState(stateMainMenu, true);
	}

	/** A null handler hides its button; the handlers hide the dialog themselves (hideDialog(taK7ResetDialog)). */
	public void showDialog(String text, Runnable onOk, Runnable onCancel) {
		dialog.setText(text);
		dialog.setOnOk(null, onOk);
		dialog.setOnCancel(null, onCancel);
		// Clears any middle button left over from the policy dialog.
		dialog.setOnMiddle(null, null);
		show(dialog);
	}

	/** Hides the dialog; closing the first-start news leads on to the main menu. */
	public void hideDialog(TweenableActor dialog) {
		dialog.actor.visible = false;
		if (dialog == taNewsDialog && sm.getCurrentState() == stateInitalDialog)
			sm.changeState(stateMainMenu);
	}

	/** refresh reloads its lists first. */
	public void showDailyCompetition(boolean refresh) {
		if (refresh)
			dailyOverview.refreshData();
		dailyOverview.startTimer();
		dailyOverview.visible = true;
	}

	public void hideDailyCompetition() {
		dailyOverview.visible = false;
	}

	public void showK7Hint() {
		k7Hint.visible = true;
	}

	public void hideK7Hint() {
		k7Hint.visible = false;
	}

	public void hideK7Overview() {
		k7Overview.visible = false;
	}

	/** Shows the atlas region; a touch closes it (stateBeforeGame) and tells the game screen. */
	public void showInstructions(String atlasRegion) {
		instructions.clear();
		// clear() first removes the previous image and label.
		Image img = place(instructions, new Image("instr", atlas.findRegion(atlasRegion)), 0, 0);
		// 70 percent of the screen width, then centred; the label goes one font line below.
		Utils.adjustScreenPercentageWidth(img, 70);
		img.x = (GameStatics.screenX - img.width) / 2;
		img.y = (GameStatics.screenY - img.height) / 2;
		place(instructions, skin.newLabel("instrlbl", "Touch to go on", "default-orange"), img.x, img.y - font.getLineHeight());
		sm.changeState(stateInstructions);
	}

	public void showTwoFingerViolation() {
		showInfotext("One finger only!", true, 1000, Color.RED);
	}

	/** Shows the text big in the middle for ms milliseconds, fading out at the end when fade is set. */
	public void showInfotext(String text, boolean fade, int ms, Color color) {
		// A new style on every call carries the colour.
		infoLabel.setStyle(new Label.LabelStyle(font64, color));
		infoLabel.setText(text);
		infoLabel.x = (GameStatics.screenX - infoLabel.width) / 2;
		// Alpha is reset because an earlier fade may have left it at 0.
		infoLabel.color.a = 1;
		infoLabel.visible = true;
		// 1000 ms gives 1 s: with fade, full opacity for 0.75 s, then fading over the last 0.25 s.
		infoTime = ms / 1000f;
		infoFade = fade;
	}

	/**
	 * The result of a try; kingScore (King Seven points) may be null. value2, the value submitted for sorting, is
	 * not shown. The panel stays until the next page change, with the back button: the game's hud, and its own back
	 * button, is hidden at a result.
	 */
	public void showScoreStage(String caption, Double result, Double value2, Double kingScore, int mode) {
		scoreCaption.setText(MODE_TO_NAME_MAP.get(mode) + " - " + caption);
		// result must not be null; it is shown rounded to two decimals.
		scoreResult.setText(Double.toString(Utils.round2Decimals(result.doubleValue())));
		scoreK7.setText(kingScore == null ? "" : "King Seven: " + Utils.round2Decimals(kingScore.doubleValue()) + " points");
		// The texts changed size, so the pane lays itself out again.
		scoreStage.invalidateHierarchically();
		scoreStage.visible = backButton.visible = true;
	}

	/** The session's lists of the mode and its champions; a mode not loaded yet is asked for. */
	public void showHighscoreStage(int mode) {
		// Set first: fill ignores every mode but highscoreMode, so late lists for an earlier mode
		// are dropped.
		highscoreMode = mode;
		champs.setMode(mode);
		setTop10(mode);
		setPlayer5(mode);
		setHistory(mode);
		// Ranks are requested only for a mode whose top 10 is missing.
		if (TheGame.socialSession != null && !TheGame.socialSession.getAllData().top10.containsKey(mode))
			TheGame.socialSession.getAllData().updateCurrentRanks(mode);
		highscoreStage.visible = true;
	}

	public void hideHighscoreStage() {
		highscoreStage.visible = false;
	}

	/** Also frees the leaderboard switch again. */
	public void setTop10(int mode) {
		// The title and switch change only when the lists are for the shown mode.
		if (fill(top10, mode, 0)) {
			hsTitle.setText(MODE_TO_NAME_MAP.get(mode) + ": " + GameStatics.LEADERBOARDNAME[GameStatics.LEADERBOARD_MODE]);
			btnSwitch.color = Color.BLACK;
		}
	}

	public void setPlayer5(int mode) {
		fill(player5, mode, 1);
	}

	public void setHistory(int mode) {
		fill(history, mode, 2);
	}

	/** Shows the session's list (0 top10, 1 player5, 2 history) of mode if that mode is the one shown. */
	private boolean fill(FawLeaderboard board, int mode, int list) {
		if (mode != highscoreMode)
			return false;
		// Without a session the board gets an empty User and null entries.
		ISocialSession.AbsAllData d = TheGame.socialSession == null ? null : TheGame.socialSession.getAllData();
		User u = TheGame.socialSession == null ? null : TheGame.socialSession.getUser();
		board.setUser(u == null ? new User() : u);
		// 0 is top10, 1 is player5, and any other value is history.
		Map<Integer, ScoreList> lists = d == null ? null : list == 0 ? d.top10 : list == 1 ? d.player5 : d.history;
		board.setEntries(lists == null ? null : lists.get(mode));
		return true;
	}

	public void adjustScreenPercentageWidth(Actor actor, float percentage) {
		Utils.adjustScreenPercentageWidth(actor, percentage);
	}

	/** Also times the info text and, once the autologin is done, checks the policy and starts the award checks. */
	@Override
	public void act(float delta) {
		super.act(delta);
		// Counts only while time remains; at zero the label is hidden and then left alone.
		if (infoTime > 0) {
			infoTime -= delta;
			if (infoFade)
				infoLabel.color.a = Math.max(0, Math.min(1, infoTime * 4));
			infoLabel.visible = infoTime > 0;
		}
		// Runs once, on the first frame after the autologin has finished.
		if (!autologinSeen && TheGame.finishedAutologin) {
			autologinSeen = true;
			checkAwards = true;
			TheGame.CheckForPolicy();
			if (TheGame.show_accept_new_policy_dialog)
				showPolicyDialog();
		}
	}
}
