/*
 * Models a scheduled event with run and registration dates, an attendance cap, a creator, an event
 * group and a game group, the attending users, open invitations and a free map of extra settings.
 * The numeric type ties each row to a class in TYPE_CLASSES, and Competition sets its own type so
 * the two agree. Attendance is owned by User.userEvents, while invitations are owned here, so the
 * two lists are saved through different sides.
 */
package org.fenvatro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.fenvatro.model.competition.Competition;

/**
 * The JSON "type" is the index of the event's class in TYPE_CLASSES.
 */
@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
public class Event implements Serializable {

	/**
	 * Index 0 is a plain Event and index 1 a Competition. A new subclass has to be added at a new
	 * index, and its constructor has to set that same index as its type.
	 */
	public static Class<?>[] TYPE_CLASSES = { Event.class, Competition.class };

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	private String name;
	private String displayName;
	private String description;
	/**
	 * The default 0 matches Event in TYPE_CLASSES, and Competition's constructor sets 1.
	 */
	private int type;
	private int visibility;
	/**
	 * This is an int that defaults to 0, and this class never compares it with the size of users.
	 */
	private int maximumAttendants;
	private Date created;
	private Date startDate;
	private Date endDate;
	private Date startRegistration;
	private Date endRegistration;
	@ManyToOne
	private User creator;
	@ManyToOne
	private UGroup eventGroup;
	@ManyToOne
	private UGroup gameGroup;
	/**
	 * This is the inverse side of User.userEvents, and JPA stores only the owning side. To enroll
	 * a user, add this event to that user's userEvents, because adding to this list alone is not
	 * saved.
	 */
	@ManyToMany(mappedBy = "userEvents")
	private List<User> users = new ArrayList<User>();
	/**
	 * This is the owning side with its own join table, so adding or removing users here is what
	 * gets saved.
	 */
	@ManyToMany
	private List<User> openinvitations = new ArrayList<User>();
	/**
	 * The map is persisted as one large serialized value, so every value put into it must itself
	 * be serializable.
	 */
	@Lob
	private HashMap<String, Object> context;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getVisibility() {
		return visibility;
	}
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
	public int getMaximumAttendants() {
		return maximumAttendants;
	}
	public void setMaximumAttendants(int maximumAttendants) {
		this.maximumAttendants = maximumAttendants;
	}
	public Date getCreated() {
		return created;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public Date getStartRegistration() {
		return startRegistration;
	}
	public void setStartRegistration(Date startRegistration) {
		this.startRegistration = startRegistration;
	}
	public Date getEndRegistration() {
		return endRegistration;
	}
	public void setEndRegistration(Date endRegistration) {
		this.endRegistration = endRegistration;
	}
	public User getCreator() {
		return creator;
	}
	public void setCreator(User creator) {
		this.creator = creator;
	}
	public UGroup getEventGroup() {
		return eventGroup;
	}
	public void setEventGroup(UGroup eventGroup) {
		this.eventGroup = eventGroup;
	}
	public UGroup getGameGroup() {
		return gameGroup;
	}
	public void setGameGroup(UGroup gameGroup) {
		this.gameGroup = gameGroup;
	}
	@JsonIgnore
	public List<User> getUsers() {
		return users;
	}
	public void setUsers(List<User> users) {
		this.users = users;
	}
	@JsonIgnore
	public List<User> getOpeninvitations() {
		return openinvitations;
	}
	public void setOpeninvitations(List<User> openinvitations) {
		this.openinvitations = openinvitations;
	}
	public HashMap<String, Object> getContext() {
		return context;
	}
	public void setContext(HashMap<String, Object> context) {
		this.context = context;
	}
	/**
	 * Creates the map on first use, so callers need no null check, and a key already present has
	 * its value replaced.
	 */
	public void addContext(String key, Object value) {
		if (context == null)
			context = new HashMap<String, Object>();
		context.put(key, value);
	}
}
