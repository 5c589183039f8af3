/*
 * Stores free-form records under a string type, each with a user string, two text slots, three
 * Double values and a date. It is plain state with getters and setters and checks nothing itself.
 */
package org.fenvatro.data;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Telemetry and comments sent by the game; type names the kind of record.
 */
@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
public class UniversalData implements Serializable {

	/**
	 * Static fields are not columns and belong to no single record, so this is one value for the
	 * whole JVM and stays null until something assigns it.
	 */
	public static String version;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	private String type;
	/**
	 * This is a plain string, not a link to User, so a record keeps whatever identifier it was
	 * given even when no matching user row exists.
	 */
	private String user1;
	private String extra1;
	private String extra2;
	private Double value1;
	private Double value2;
	private Double value3;
	private Date date;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUser1() {
		return user1;
	}
	public void setUser1(String user1) {
		this.user1 = user1;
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
	public Double getValue1() {
		return value1;
	}
	public void setValue1(Double value1) {
		this.value1 = value1;
	}
	public Double getValue2() {
		return value2;
	}
	public void setValue2(Double value2) {
		this.value2 = value2;
	}
	public Double getValue3() {
		return value3;
	}
	public void setValue3(Double value3) {
		this.value3 = value3;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
}
