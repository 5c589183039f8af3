/*
 * Serializable record of the top three results for one mode, holding an id, name and result for
 * each place plus a date. The UData constructor copies the numbered fields 1 to 3 into first,
 * second and third place and leaves date null.
 */
package org.fenvatro.server.connection;

import java.io.Serializable;
import java.util.Date;

import org.fenvatro.data.UData;

public class CurrentChamps implements Serializable
{
	public int mode;
	public Date date;
	
	public int winnderId;
	public String winnerName;
	public Double winnerResult;
	
	public int secondId;
	public String secondName;
	public Double secondResult;
	
	public int thirdId;
	public String thirdName;
	public Double thirdResult;
	
	public CurrentChamps () {}
	
	public CurrentChamps (int mode, Date date) {
		this.mode = mode;
		this.date = date;
	}
	
	public CurrentChamps (UData data) {
		this.mode = data.getType2();
		this.winnderId = data.getUint1 ();
		this.winnerName = data.getExtra1 ();
		this.winnerResult = data.getDouble1 ();
		this.secondId = data.getUint2 ();
		this.secondName = data.getExtra2 ();
		this.secondResult = data.getDouble2 ();
		this.thirdId = data.getUint3 ();
		this.thirdName = data.getExtra3 ();
		this.thirdResult = data.getDouble3 ();
	}
}
