/*
 * Holds one voter's id, first and last name, street and party as strings. The constructor sets
 * every field and only getters follow, so a row never changes after it is built.
 */
package com.apps.MobileVoterApp;

public class TableRow {

	private String id;
	private String FirstName;
	private String LastName;
	private String Street;
	private String Party;

	public TableRow(String id, String FirstName, String LastName,
			String Street, String Party) {

		this.id = id;
		this.FirstName = FirstName;
		this.LastName = LastName;
		this.Street = Street;
		this.Party = Party;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	public String getStreet() {
		return Street;
	}

	public String getParty() {
		return Party;
	}
}
