/*
 * Models a named group with a creator, a creation date, a numeric type and a free map of extra
 * settings. Its members are UserGroupRole rows that point back at it. Event refers to groups as
 * its event group and game group.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * type 1 is the group an event creates for itself, type 2 a game group.
 */
@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
public class UGroup implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	private String name;
	private int type;
	private Date created;
	@ManyToOne
	private User creator;
	/**
	 * This is the inverse side, mapped by UserGroupRole.group. A membership is saved by setting
	 * the group on a UserGroupRole and persisting that row, not by adding to this list.
	 */
	@OneToMany(mappedBy = "group")
	private List<UserGroupRole> userGroupRole = new ArrayList<UserGroupRole>();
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Date getCreated() {
		return created;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public User getCreator() {
		return creator;
	}
	public void setCreator(User creator) {
		this.creator = creator;
	}
	/**
	 * Left out of JSON output, so a serialized group carries no member list.
	 */
	@JsonIgnore
	public List<UserGroupRole> getUserGroupRole() {
		return userGroupRole;
	}
	public void setUserGroupRole(List<UserGroupRole> userGroupRole) {
		this.userGroupRole = userGroupRole;
	}
	public HashMap<String, Object> getContext() {
		return context;
	}
	public void setContext(HashMap<String, Object> context) {
		this.context = context;
	}
	/**
	 * Creates the map on first use, and a repeated key replaces the old value.
	 */
	public void addContext(String key, Object value) {
		if (context == null)
			context = new HashMap<String, Object>();
		context.put(key, value);
	}
}
