/*
 * Fills a pane with leaderboard rows fetched through FAWCalls for the set competition. Both fetch
 * methods pass a callback that calls setEntries. setEntries does not touch the pane itself but
 * queues a one-time execution on GameStatics.i.iexes that clears the pane and rebuilds it row by
 * row. setCompetition, setUser and setStyle should come before fetching, since the competition
 * goes into the request and the user and styles decide each row's look. A pool of star images is
 * created only when a blank texture is given.
 */
package gdxe.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Pane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.connection.ScoreList;

import social.FAWCalls;

public class FawLeaderboard extends Pane {
	
	/**
	 * Sent with every request; null until setCompetition is called.
	 */
	private Competition comp;	
	
	/**
	 * Style of the row being built, chosen per score in setEntries.
	 */
	private Label.LabelStyle currentStyle;
	private Label.LabelStyle style;
	private User user;
	/**
	 * Used for the row whose user name equals the current user's display name.
	 */
	private Label.LabelStyle userStyle;
	
	public PayStarPool starPool;
	
	public FawLeaderboard(Skin sl, Stage parent, int prefWidth, int prefHeight,
			Pane.PaneStyle ps) {
		this(sl,parent,prefWidth,prefHeight,ps,null);
	}

	public FawLeaderboard(Skin sl, Stage parent, int prefWidth, int prefHeight,
			Pane.PaneStyle ps, TextureRegion blank) {
		super("", parent, prefWidth, prefHeight, ps);
		
		if(blank!=null) {
			starPool = new PayStarPool(blank);
		}
	}
	
	/**
	 * Setzt welche Competition dargestellt wird
	 * @param comp
	 */
	public void setCompetition(Competition comp) {
		this.comp = comp;
	}
	
	/**
	 * Setzt the current User
	 * @param user
	 */
	public void setUser(User user) {
		this.user = user;
	}
	
	/**
	 * Holt und zeigt num Scores ab fromRank
	 * @param fromRank
	 * @param num
	 */
	public void getScoresByRank(int fromRank,int num) {		
		// Request errors are ignored here, so the pane keeps its previous rows, while
		// getScoresAroundUser shows the empty message instead.
		FAWCalls.rtScoresByRank(new FAWCalls.IScoreListRetrieve() {
			
			public void onScoreListRetrieved(ScoreList sl) {
				FawLeaderboard.this.setEntries(sl);	
			}
			
			public void onError(Exception e, String s) {
			}
		}, comp, fromRank, num);	
		
	}
	
	/**
	 * Holt und zeigt pagesize scores um user herum
	 * @param user
	 * @param pageSize
	 */
	public void getScoresAroundUser(User user, int pageSize) {
		// The user argument selects which scores are fetched; highlighting in setEntries still
		// uses the user set by setUser.
		FAWCalls.rtScoresAroundUser(new FAWCalls.IScoreListRetrieve() {
			
			public void onScoreListRetrieved(ScoreList sl) {
				FawLeaderboard.this.setEntries(sl);			
			}
			
			public void onError(Exception e, String s) {
				FawLeaderboard.this.setEntries(null);		
			}
		}, comp, user,pageSize);	
	}
	
	public Label.LabelStyle getStyle() {
		return style;
	}

	public void setStyle(Label.LabelStyle style, Label.LabelStyle userStyle) {
		this.style = style;
		this.userStyle=userStyle;
	}

	public void setEntries(final ScoreList sl) {
		setEntries(sl,"No Entries yet!");
	}
	
	/**
	 * The list and message are captured by the queued executor, so the pane changes only when that
	 * executor runs, not when this method returns.
	 */
	public void setEntries(final ScoreList sl, final String nullMessage) {
		GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
			
			public void execute() {
				FawLeaderboard.this.clear();
				
				// A null or empty list produces one row holding nullMessage in the plain style.
				if(sl!=null &&sl.size()!=0 ) {
					for(int i=0;i<sl.size(); i++) {
						Score s = sl.get(i);
						
						// setUser must be called before any score with a user name arrives,
						// because the user's display name is read for each such score.
						FawLeaderboard.this.currentStyle =(s.getUserName()!=null && s.getUserName().equals(FawLeaderboard.this.user.getDisplayName()))?FawLeaderboard.this.userStyle:FawLeaderboard.this.style;
						
						FawLeaderboard.this.row().fill(true, false).expand(true,false);
						//Rank
						Label l = new Label("top10", s.getValue5().intValue()+". ", FawLeaderboard.this.currentStyle);	
						l.color.set(Color.WHITE);
						FawLeaderboard.this.add(l).padRight(3).fill(false, false).expand(false, false);
						
						
						//Paystar
						FawLeaderboard.this.add(new Label("", "", currentStyle));
						
						//fancy username
						
						String name = s.getUserName()==null?"":s.getUserName();
						// Names longer than 14 characters become the first 13 plus "...", so a
						// 20-character name shows as 16 characters.
						if (name.length()>14) {
							name = name.substring(0,13) + "...";
						} 
						
								Label l1 = new Label("top10", name, FawLeaderboard.this.currentStyle);						
						FawLeaderboard.this.add(l1).padRight(3);
						
						// score
						Label l2 = new Label("top10_score", Double.toString(Utils.round2Decimals(s.getValue2().doubleValue())), FawLeaderboard.this.currentStyle);
						FawLeaderboard.this.add(l2);
					}	
					// Marks the layout dirty so the new cells get laid out.
					FawLeaderboard.this.invalidateHierarchically();					
				}else { 
					FawLeaderboard.this.row().fill(true, false).expand(true,false);
					Label l = new Label("NO entry", nullMessage,style);
					FawLeaderboard.this.add(l);
					FawLeaderboard.this.invalidateHierarchically();  
				}
				
				
				
				
			}
		});
		
	}
	
	
	
	/*
	 * The pay star pool
	 */
	public class PayStarPool extends Pool<Image> { 
		/**
		 * Every image handed out by obtain is recorded here so freeAllocated can return them all
		 * at once.
		 */
		private List<Image> activeStars = new ArrayList<Image>();
		private TextureRegion reg;
		public PayStarPool(TextureRegion reg) {
			this.reg=reg;
		}
        protected Image newObject() {
        	Image i=new Image("star", reg);
        	System.out.println("CREATED NEW STAR!");
        	return i;
        }    
        /**
         * Records each obtained image, new or reused, before handing it out.
         */
        public Image obtain() {
        	Image i=super.obtain();
        	activeStars.add(i);
        	return i;
        }
    	/**
    	 * Frees every recorded image back to the pool and then forgets them.
    	 */
    	public void freeAllocated() {
    		for(int i=0; i< activeStars.size(); i++) {
    			free(activeStars.get(i));
    		}
    		activeStars.clear();
    	}
     }

}
