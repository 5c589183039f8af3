/*
 * An Event that also holds one Leaderboard and shares all of Event's fields and persistence.
 */
package org.fenvatro.model.competition;

import javax.persistence.Entity;
import javax.persistence.OneToOne;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.fenvatro.model.Event;

/**
 * An event with a leaderboard; its type is 1 (see Event.TYPE_CLASSES).
 */
@Entity
public class Competition extends Event {

	/**
	 * This has no cascade, so a new leaderboard has to be persisted on its own.
	 */
	@OneToOne
	private Leaderboard leaderboard;

	/**
	 * Every new instance starts with type 1, and a value loaded from storage replaces it
	 * afterwards.
	 */
	public Competition() {
		setType(1);
	}

	@JsonIgnore
	public Leaderboard getLeaderboard() {
		return leaderboard;
	}
	public void setLeaderboard(Leaderboard leaderboard) {
		this.leaderboard = leaderboard;
	}
}
