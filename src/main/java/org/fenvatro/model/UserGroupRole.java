/*
 * Links one user to one group with a role and a creation date. It is the owning side of UGroup's
 * member list, so membership exists only through these rows.
 */
package org.fenvatro.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A user's membership of a group; the role may be null.
 */
@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserGroupRole implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	@ManyToOne
	private User user;
	/**
	 * The group_id column holds the group, and UGroup.userGroupRole is mapped by this field.
	 */
	@ManyToOne
	@JoinColumn(name = "group_id")
	private UGroup group;
	@ManyToOne
	private Role role;
	private Date created;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	/**
	 * Left out of JSON, so a serialized membership shows its user and role but not its group.
	 */
	@JsonIgnore
	public UGroup getGroup() {
		return group;
	}
	public void setGroup(UGroup group) {
		this.group = group;
	}
	public Role getRole() {
		return role;
	}
	public void setRole(Role role) {
		this.role = role;
	}
	public Date getCreated() {
		return created;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
}
