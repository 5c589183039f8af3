/*
 * Models an account with login name and password, contact and display details, an external
 * identifier, a payment flag, two dates and a free map of extra settings. It is the owning side of
 * the user and event many-to-many, so Event.users only mirrors what is stored through userEvents.
 * Score, UData and UserGroupRole point at it, and Score.ToPublic copies only its id and display
 * name.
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
import javax.persistence.Table;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Mapped to table fw_user instead of the default name taken from the class.
 */
@Entity
@Table(name = "fw_user")
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	private String username;
	private String password;
	private String eMail;
	private String firstname;
	private String lastname;
	private String displayName;
	private String externalID;
	private String mobilPhone;
	private Date created;
	private Date initalDate;
	/**
	 * This is a primitive, so a new user, or JSON without this field, reads false.
	 */
	private boolean didPay;
	/**
	 * The map is persisted as one serialized value, so the values put into it must be
	 * serializable.
	 */
	@Lob
	private HashMap<String, Object> context;
	/**
	 * This is the owning side of the many-to-many with Event, so adding an event here is what
	 * stores the enrollment.
	 */
	@ManyToMany
	private List<Event> userEvents = new ArrayList<Event>();

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String geteMail() {
		return eMail;
	}
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}
	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getExternalID() {
		return externalID;
	}
	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}
	public String getMobilPhone() {
		return mobilPhone;
	}
	public void setMobilPhone(String mobilPhone) {
		this.mobilPhone = mobilPhone;
	}
	public Date getCreated() {
		return created;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public Date getInitalDate() {
		return initalDate;
	}
	public void setInitalDate(Date initalDate) {
		this.initalDate = initalDate;
	}
	public boolean isDidPay() {
		return didPay;
	}
	public void setDidPay(boolean didPay) {
		this.didPay = didPay;
	}
	public HashMap<String, Object> getContext() {
		return context;
	}
	public void setContext(HashMap<String, Object> context) {
		this.context = context;
	}
	/**
	 * Creates the map on first use, and a repeated key overwrites its value.
	 */
	public void addContext(String key, Object value) {
		if (context == null)
			context = new HashMap<String, Object>();
		context.put(key, value);
	}
	/**
	 * Left out of JSON, so a user's event list is not written when the user is serialized.
	 */
	@JsonIgnore
	public List<Event> getUserEvents() {
		return userEvents;
	}
	public void setUserEvents(List<Event> userEvents) {
		this.userEvents = userEvents;
	}
}
