// Stand-in for the ad SDK's user properties, which no registry here serves.
package com.ironsource.mobilcore;

public class UserProperties {

	public enum Gender {
		FEMALE
	}

	public enum AgeRange {
		_18_24
	}

	public UserProperties setGender(Gender gender) {
		return this;
	}

	public UserProperties setAgeRange(AgeRange ageRange) {
		return this;
	}
}
