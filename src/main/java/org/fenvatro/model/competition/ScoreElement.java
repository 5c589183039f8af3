/*
 * Gives a name and an int sorting value to one value of a leaderboard's scores. Both are stored as
 * given, and nothing here orders a list by sorting or ties a name to a particular Score field.
 */
package org.fenvatro.model.competition;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Names one value of a leaderboard's scores.
 */
@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreElement implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	private String elementName;
	private int sorting;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getElementName() {
		return elementName;
	}
	public void setElementName(String elementName) {
		this.elementName = elementName;
	}
	public int getSorting() {
		return sorting;
	}
	public void setSorting(int sorting) {
		this.sorting = sorting;
	}
}
