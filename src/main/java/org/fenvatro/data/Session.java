/*
 * JPA entity for one client session. It holds the session's user, a session identifier string, the
 * game group it is bound to, its creation time and the time of its last ping. The persistence
 * provider generates the id. The user and the group are one-to-one links to other entities, and
 * every other field is a plain column read and written through its accessor.
 */
package org.fenvatro.data;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;

import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;

@Entity
public class Session implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	private Date created;
	@OneToOne
	private User sessionUser;
	private String sessionID;
	@OneToOne
	private UGroup gameGroup;
	/**
	 * Held as a raw long, unlike created, which is a Date; the unit is whatever callers of
	 * setLastPing use.
	 */
	private long lastPing;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Date getCreated() {
		return created;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public User getSessionUser() {
		return sessionUser;
	}
	public void setSessionUser(User sessionUser) {
		this.sessionUser = sessionUser;
	}
	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public UGroup getGameGroup() {
		return gameGroup;
	}
	public void setGameGroup(UGroup gameGroup) {
		this.gameGroup = gameGroup;
	}
	
	public long getLastPing() {
		return lastPing;
	}
	public void setLastPing(long lastPing) {
		this.lastPing = lastPing;
	}
	
}
