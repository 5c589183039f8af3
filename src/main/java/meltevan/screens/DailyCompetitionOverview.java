/*
 * Builds a window for the daily competition: the discipline name, a top leaderboard, the player's
 * own rank area, the last three champions and a time-left label. The constructor builds the layout
 * and calls refreshData once. refreshData reads the daily competition from the social session,
 * asks asynchronously for the champions, and makes both leaderboards load an entry count that
 * depends on screen height. startTimer is separate and updates the time-left text only when it is
 * called.
 */
package meltevan.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Pane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.GameStatics;

import gdxe.ui.FawLeaderboard;

import java.util.Calendar;
import java.util.Locale;

import meltevan.NewUI;
import meltevan.TheGame;

import org.fenvatro.server.connection.CurrentChamps;

import social.FAWCalls;

public class DailyCompetitionOverview extends Window {
    public final FawLeaderboard bestPlayers;
    public final FawLeaderboard aroundUser;
    public final Container currentChamps;
    public final UserScoreField winner;
    public final UserScoreField second;
    public final UserScoreField third;
    Pane.PaneStyle ps;
    private final Label dispLabel;
    private final Label timeLeft;
    /**
     * Minutes until the daily competition ends, as computed by startTimer.
     */
    private float timeLeftFloat = 0;
    private long timeLeftLast = 0;

    public DailyCompetitionOverview(String name, Stage stage, String title, int width, int height, Window.WindowStyle ws, Pane.PaneStyle ps) {
        super(name, stage, "World Championship of the Day", width, height, ws);
        this.row().fill(false, false).expand(true, false).align(1);
        Label.LabelStyle dispStyle = new Label.LabelStyle(NewUI.font, Color.ORANGE);
        dispLabel = new Label("top10", "Discipline", dispStyle);
        this.add(dispLabel);
        this.row().fill(true, false).expand(true, false).spacingBottom(5);
        bestPlayers = new FawLeaderboard(NewUI.skin, stage, 0, 0, ps, NewUI.atlas.findRegion("star"));
        bestPlayers.setStyle(NewUI.i.labelStyleBlack, NewUI.i.labelStyleSilver);
        bestPlayers.color.set(1, 0, 0, 1);
        // Both leaderboards show this placeholder until the requests made in refreshData fill
        // them.
        bestPlayers.setEntries(null, "Loading...(touch to skip)");
        // The top list may take up to 40% of the window height, and the around-user list below it
        // up to 20%.
        this.add(bestPlayers).maxSize((int) this.width, (int) (this.height * 0.4f));
        this.row().fill(false, false).expand(true, false).spacingTop(10).align(1);
        Label yourRankLabel = new Label("top10", "Your Rank:", NewUI.skin.getLabelStyle("default-rg"));
        this.add(yourRankLabel).align(1);
        this.row().fill(true, false).expand(true, false);
        aroundUser = new FawLeaderboard(NewUI.skin, stage, 0, 0, ps, NewUI.atlas.findRegion("star"));
        aroundUser.setEntries(null, "Loading...(touch to skip)");
        aroundUser.color.set(1, 0, 0, 1);
        aroundUser.x = GameStatics.sX * 30f;
        aroundUser.setStyle(NewUI.i.labelStyleBlack, NewUI.i.labelStyleSilver);
        this.add(aroundUser).maxSize((int) this.width, (int) (this.height * 0.2f));
        this.row().fill(false, false).expand(true, false).spacingTop(10).align(1);
        Label lastChampions = new Label("lastchamps", "Last Champions", NewUI.skin.getLabelStyle("default-rg"));
        this.add(lastChampions).align(1);
        // The champion fields sit in a transparent inner pane and are added after a single row()
        // call, so all three share one row across the window width.
        currentChamps = new Pane("champs", stage, width, 0, NewUI.i.windowTranspPaneStyle);
        winner = new UserScoreField("", (int) (width * 0.33f), 0, "No Champion", 10d, 1, "default-rg");
        second = new UserScoreField("", (int) (width * 0.33f), 0, "No Second", 10d, 2, "default-rg");
        third = new UserScoreField("", (int) (width * 0.33f), 0, "No Third", 10d, 3, "default-rg");
        currentChamps.row().fill(true, false).expand(true, false).align(8);
        currentChamps.add(winner);
        currentChamps.add(second);
        currentChamps.add(third);
        this.row();
        this.add(currentChamps).fill(true, false).expand(true, false).padTop(3);
        timeLeft = NewUI.skin.newLabel("timeleft", "Time left:", "default-rg");
        this.row();
        this.add(timeLeft);
        refreshData();
    }

    public boolean refreshData() {
        return refreshData(null);
    }

    /**
     * Returns true when a client session exists and every leaderboard request was issued without
     * an exception. It returns false when there is no session or when something outside the
     * champions block throws.
     */
    public boolean refreshData(final Runnable callback) {

        boolean result = false;
        try {
            if (TheGame.socialSession.getFAWClientSession() != null) {
                try {
                    // The daily competition's description holds the mode number as text. If it
                    // does not parse, the inner catch skips the discipline label and the
                    // champions, but the leaderboards still load.
                    int mode = Integer.parseInt(TheGame.socialSession.getFAWClientSession().daily.getDescription());
                    TheGame.socialSession.getFAWClientSession().daily.getContext().get("payonly");
                    dispLabel.setText(NewUI.MODE_TO_NAME_MAP.get(mode));
                    // The champion fields are filled from this callback when the answer arrives.
                    // On an error they keep their current text.
                    FAWCalls.rtGetChamps(new FAWCalls.IChampsRetrieved() {
                        @Override
                        public void onError(final Exception e, final String fault) {

                        }

                        @Override
                        public void onChampsRetrieved(final CurrentChamps champs) {
                            winner.setUsername(champs.winnerName);
                            second.setUsername(champs.secondName);
                            third.setUsername(champs.thirdName);
                            // and their results, now that the fields show them
                            winner.setResult(champs.winnerResult);
                            second.setResult(champs.secondResult);
                            third.setResult(champs.thirdResult);
                        }
                    }, mode);
                } catch (Exception e) {
                    e.printStackTrace();
                    // no mode...
                }

                bestPlayers.setUser(TheGame.socialSession.getFAWClientSession().getSessionUser());
                bestPlayers.setCompetition(TheGame.socialSession.getFAWClientSession().daily);
                // The number of rows fetched from rank 1 grows with screen height: up to 320 gives
                // 6, 321 to 480 gives 8, 481 to 600 gives 12, and anything larger gives 15. The
                // count is passed as a negative second argument.
                if (GameStatics.screenY < 321) {
                    bestPlayers.getScoresByRank(1, -6);
                } else if (GameStatics.screenY < 481) {
                    bestPlayers.getScoresByRank(1, -8);
                } else if (GameStatics.screenY < 601) {
                    bestPlayers.getScoresByRank(1, -12);
                } else {
                    bestPlayers.getScoresByRank(1, -15);
                }
                aroundUser.setUser(TheGame.socialSession.getFAWClientSession().getSessionUser());
                aroundUser.setCompetition(TheGame.socialSession.getFAWClientSession().daily);
                // Screens taller than 600 pass 8 to the around-user request, and smaller screens
                // pass 5.
                if (GameStatics.screenY > 600) {
                    aroundUser.getScoresAroundUser(TheGame.socialSession.getFAWClientSession().getSessionUser(), 8);
                } else {
                    aroundUser.getScoresAroundUser(TheGame.socialSession.getFAWClientSession().getSessionUser(), 5);
                }

                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Computes the minutes from now to the competition's end date and splits them into whole hours
     * and remaining minutes, truncating both; 135.7 minutes shows as "2h 15 mins". After the end
     * date both values are negative: -90.5 shows as "-1h -30 mins". A missing session or end date
     * throws, is printed, and leaves the old text.
     */
    public void startTimer() {
        Calendar now = Calendar.getInstance(Locale.GERMANY);
        try {
            this.timeLeftFloat = ((TheGame.socialSession.getFAWClientSession().daily.getEndDate().getTime() - now.getTimeInMillis()) / 60000f);
            int hours = (int) (this.timeLeftFloat / 60f);
            int mins = (int) (this.timeLeftFloat - ((int) (this.timeLeftFloat / 60f) * 60));
            this.timeLeft.setText("Time left: " + hours + "h " + mins + " mins");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
