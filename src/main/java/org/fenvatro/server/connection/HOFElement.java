/*
 * Fields are public and read or written directly. The two-argument constructor sets only id and
 * name, leaving the counts at 0 and imageUrl null.
 */
package org.fenvatro.server.connection;

/**
 * One hall of fame row: medal counts and points of a user; imageUrl is "p" for a paying user,
 * else "n".
 */
public class HOFElement {
	public int userId;
	public String displayName;
	public int rank;
	public int gold;
	public int silver;
	public int bronze;
	public int score;
	public String imageUrl;

	public HOFElement() {
	}
	public HOFElement(int userId, String displayName) {
		this.userId = userId;
		this.displayName = displayName;
	}
}
