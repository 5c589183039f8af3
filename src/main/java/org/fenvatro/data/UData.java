/*
 * Keeps several kinds of record in one table, and type decides how the generic columns are read.
 * Each record has four int slots, three Double slots, three text slots, a date and an optional
 * user. The class has only getters and setters, so nothing here checks that the columns in use fit
 * the type.
 */
package org.fenvatro.data;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.fenvatro.model.User;

/**
 * A generic record whose meaning depends on type: 1 a medal, 2 the champions of a daily, 3 a hall
 * of fame entry, 5 news, 6 a dynamic image.
 */
@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
public class UData implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	/**
	 * Nothing here limits this to the listed values, and an unset record reads 0.
	 */
	private int type;
	private int type2;
	/**
	 * The int slots default to 0, so a stored 0 cannot be told apart from a slot that was never
	 * set.
	 */
	private int uint1;
	private int uint2;
	private int uint3;
	private int uint4;
	/**
	 * These are boxed, unlike the int slots, so an unused slot can stay null instead of reading
	 * 0.0.
	 */
	private Double double1;
	private Double double2;
	private Double double3;
	private String extra1;
	private String extra2;
	private String extra3;
	private Date eventDate;
	/**
	 * Many records may point at one User, and the default optional mapping allows records tied to
	 * no user.
	 */
	@ManyToOne
	private User user;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType2() {
		return type2;
	}
	public void setType2(int type2) {
		this.type2 = type2;
	}
	public int getUint1() {
		return uint1;
	}
	public void setUint1(int uint1) {
		this.uint1 = uint1;
	}
	public int getUint2() {
		return uint2;
	}
	public void setUint2(int uint2) {
		this.uint2 = uint2;
	}
	public int getUint3() {
		return uint3;
	}
	public void setUint3(int uint3) {
		this.uint3 = uint3;
	}
	public int getUint4() {
		return uint4;
	}
	public void setUint4(int uint4) {
		this.uint4 = uint4;
	}
	public Double getDouble1() {
		return double1;
	}
	public void setDouble1(Double double1) {
		this.double1 = double1;
	}
	public Double getDouble2() {
		return double2;
	}
	public void setDouble2(Double double2) {
		this.double2 = double2;
	}
	public Double getDouble3() {
		return double3;
	}
	public void setDouble3(Double double3) {
		this.double3 = double3;
	}
	public String getExtra1() {
		return extra1;
	}
	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}
	public String getExtra2() {
		return extra2;
	}
	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}
	public String getExtra3() {
		return extra3;
	}
	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}
	public Date getEventDate() {
		return eventDate;
	}
	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
