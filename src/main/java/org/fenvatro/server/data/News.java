/*
 * JPA entity for a news item keyed by an int id.
 */
package org.fenvatro.server.data;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class News{
	@Id
	private int id;
	private int type;
	private String header;
	private String body;
}
