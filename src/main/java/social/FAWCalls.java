/*
 * Fetches score lists and current champions from the server without holding up the game. Each rt
 * method queues one job on the low-priority thread's queue. That job calls Client.eventManager and
 * passes either the result or the caught exception to handBack. handBack then queues a second job
 * on the render-thread queue, which calls the listener, so a listener hears back once per call.
 */
package social;

import org.brasaro.client.Client;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.server.connection.CurrentChamps;
import org.fenvatro.server.connection.ScoreList;

import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.LowPriorityThread;

/**
 * Server reads run on the low-priority thread; the listener is called on the render thread
 * (GameStatics.i.iexes). No answer, or a failed call, goes to onError.
 */
public class FAWCalls {

	public interface IScoreListRetrieve {
		void onScoreListRetrieved(ScoreList sl);

		void onError(Exception e, String s);
	}

	public interface IChampsRetrieved {
		void onChampsRetrieved(CurrentChamps champs);

		void onError(Exception e, String s);
	}

	/** A negative amount means -amount entries starting at rank. */
	public static void rtScoresByRank(final IScoreListRetrieve l, final Competition comp, final int rank, final int amount) {
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
			public void execute() {
				try {
					// For example, rank 1 with amount -10 asks for the ten entries from rank 1,
					// which is the request AllData.load makes for its top ten.
					handBack(l, Client.eventManager.getScoresByRank(comp, rank, amount), null);
				} catch (Exception e) {
					handBack(l, null, e);
				}
			}
		});
	}

	public static void rtScoresAroundUser(final IScoreListRetrieve l, final Competition comp, final User user, final int amount) {
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
			public void execute() {
				try {
					handBack(l, Client.eventManager.getScoresAroundUser(comp, user, amount), null);
				} catch (Exception e) {
					handBack(l, null, e);
				}
			}
		});
	}

	public static void rtGetChamps(final IChampsRetrieved l, final int mode) {
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
			public void execute() {
				try {
					handBack(l, Client.eventManager.getCurrentChamps(mode), null);
				} catch (Exception e) {
					handBack(l, null, e);
				}
			}
		});
	}

	/**
	 * The listener's type picks the interface: IScoreListRetrieve gets the score-list calls, and
	 * any other listener is cast to IChampsRetrieved. A null result means failure; when there is
	 * no exception the reason is the fixed text, so onError can receive a null exception.
	 */
	private static void handBack(final Object l, final Object result, final Exception e) {
		GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
			public void execute() {
				String fault = e == null ? "no answer from the server" : e.toString();
				if (l instanceof IScoreListRetrieve) {
					if (result == null)
						((IScoreListRetrieve) l).onError(e, fault);
					else
						((IScoreListRetrieve) l).onScoreListRetrieved((ScoreList) result);
				} else if (result == null)
					((IChampsRetrieved) l).onError(e, fault);
				else
					((IChampsRetrieved) l).onChampsRetrieved((CurrentChamps) result);
			}
		});
	}
}
