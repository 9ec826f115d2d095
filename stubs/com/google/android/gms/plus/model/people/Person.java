// Stands in for Google+'s Person: the signed-in player's profile.
package com.google.android.gms.plus.model.people;

public class Person {
	private final String displayName;
	private final String id;

	public Person(String displayName, String id) {
		this.displayName = displayName;
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getId() {
		return id;
	}
}
