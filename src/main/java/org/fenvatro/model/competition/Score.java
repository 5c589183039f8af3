/*
 * Holds one result with a user, a display name, four checksummed values, a fifth free value, dates
 * and a context map. After a score is filled in, Scramble stores a checksum over its signed
 * fields, and Check recomputes that checksum later. set copies another score in, and ToPublic
 * trims the user before the score is shown.
 */
package org.fenvatro.model.competition;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.fenvatro.model.User;

/**
 * value1 ranks the score (higher is better), value2 is the result shown, value5 the rank a
 * leaderboard query gives it. The client signs a score with Scramble before sending it, the
 * server verifies it with Check.
 */
@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
public class Score implements Serializable {

	private static final String SECRET = "w00d-score";

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	@ManyToOne
	private User user;
	private String userName;
	private Double value1;
	private Double value2;
	private Double value3;
	private Double value4;
	private Double value5;
	private Date date;
	private Date created;
	private String checksum;
	@Lob
	private HashMap<String, Object> context;

	/**
	 * Copies user, value1 to value4 and date, plus a new map holding the same context entries; id,
	 * userName, value5, created and checksum keep their current values.
	 */
	public void set(Score s) {
		user = s.getUser();
		value1 = s.getValue1();
		value2 = s.getValue2();
		value3 = s.getValue3();
		value4 = s.getValue4();
		date = s.getDate();
		context = s.getContext() == null ? null : new HashMap<String, Object>(s.getContext());
	}

	/**
	 * Fills the user name from the user's display name and leaves only the user's id and display
	 * name in the score.
	 */
	public void ToPublic() {
		if (user != null) {
			// The replacement keeps the same id, so a checksum made before this call still
			// matches.
			User pub = new User();
			pub.setId(user.getId());
			pub.setDisplayName(user.getDisplayName());
			userName = user.getDisplayName();
			user = pub;
		}
	}

	/**
	 * Call this only after value1 to value4, the user and the MODE context entry are final,
	 * because any later change to them makes Check fail.
	 */
	public void Scramble() {
		checksum = sum();
	}

	/**
	 * Returns false when no checksum is set. value5, the dates, userName and other context keys
	 * are not covered, so they may change without failing the check.
	 */
	public boolean Check() {
		return checksum != null && checksum.equals(sum());
	}

	private String sum() {
		// Only the MODE entry is signed, and a missing map or key adds the text null.
		Object mode = context == null ? null : context.get("MODE");
		// Null parts print as null. For example, value1 12.5, value2 3.0, no value3 or value4 and
		// user id 7 give 12.5|3.0|null|null|7|null| followed by the constant.
		String text = value1 + "|" + value2 + "|" + value3 + "|" + value4 + "|"
				+ (user == null ? null : user.getId()) + "|" + mode + "|" + SECRET;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the number non-negative and %032x pads it, so a digest starting with
			// byte 0x0a still yields 32 hex digits that begin with 0a.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this only turns the checked
			// exceptions into an unchecked one.
			throw new RuntimeException(e);
		}
	}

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
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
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
	public Double getValue4() {
		return value4;
	}
	public void setValue4(Double value4) {
		this.value4 = value4;
	}
	public Double getValue5() {
		return value5;
	}
	public void setValue5(Double value5) {
		this.value5 = value5;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Date getCreated() {
		return created;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public String getChecksum() {
		return checksum;
	}
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	public HashMap<String, Object> getContext() {
		return context;
	}
	public void setContext(HashMap<String, Object> context) {
		this.context = context;
	}
	public void addContext(String key, Object value) {
		if (context == null)
			context = new HashMap<String, Object>();
		context.put(key, value);
	}
}
