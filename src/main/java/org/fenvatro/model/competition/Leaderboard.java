/*
 * Groups one board's scores with the named elements that describe their values. Both lists cascade
 * every operation, so persisting, merging or removing a leaderboard does the same to its elements
 * and scores. Neither list has a mappedBy, so each is kept in its own join table.
 */
package org.fenvatro.model.competition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
public class Leaderboard implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	private String leaderboardName;
	private Date created;
	@OneToMany(cascade = CascadeType.ALL)
	private List<ScoreElement> scoreDescription = new ArrayList<ScoreElement>();
	@OneToMany(cascade = CascadeType.ALL)
	private List<Score> scores = new ArrayList<Score>();

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getLeaderboardName() {
		return leaderboardName;
	}
	public void setLeaderboardName(String leaderboardName) {
		this.leaderboardName = leaderboardName;
	}
	public Date getCreated() {
		return created;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public List<ScoreElement> getScoreDescription() {
		return scoreDescription;
	}
	public void setScoreDescription(List<ScoreElement> scoreDescription) {
		this.scoreDescription = scoreDescription;
	}
	/**
	 * Scores are left out of JSON, so a serialized leaderboard carries only its id, name, date and
	 * element descriptions.
	 */
	@JsonIgnore
	public List<Score> getScores() {
		return scores;
	}
	public void setScores(List<Score> scores) {
		this.scores = scores;
	}
}
