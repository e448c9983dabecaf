package com.valdador.pwfl.web.dto.administration.user;

import com.valdador.pwfl.administration.user.User;

import java.beans.ConstructorProperties;

/**
 * Read-only view of a user. There are no setters and the constructor is package-private, so code
 * outside this package creates instances only through fromEntity or the builder.
 */
public class BasicUserInfoDto {

	private Long objectId;
	private String userName;
	private String firstName;
	private String lastName;
	private String fullName;

	/**
	 * Copies the five fields straight from the entity. A null user throws NullPointerException,
	 * and null fields on the entity stay null here.
	 */
	public static BasicUserInfoDto fromEntity(User user) {
		return BasicUserInfoDto.builder().objectId(user.getObjectId()).userName(user.getUserName())
				.firstName(user.getFirstName()).lastName(user.getLastName()).fullName(user.getFullName()).build();
	}

	/**
	 * The names must stay in the same order as the constructor parameters. Deserializers that read
	 * this annotation bind properties to arguments by position.
	 */
	@ConstructorProperties({ "objectId", "userName", "firstName", "lastName", "fullName" })
	BasicUserInfoDto(Long objectId, String userName, String firstName, String lastName, String fullName) {
		this.objectId = objectId;
		this.userName = userName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.fullName = fullName;
	}

	/**
	 * Returns a builder for building {@link BasicUserInfoDto} instances
	 * 
	 * @return builder
	 */
	public static BasicUserInfoDtoBuilder builder() {
		return new BasicUserInfoDtoBuilder();
	}

	/**
	 * @return the objectId
	 */
	public Long getObjectId() {
		return objectId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @return the fullName
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * 
	 * Builder for {@link BasicUserInfoDto}
	 *
	 */
	public static class BasicUserInfoDtoBuilder {

		private Long objectId;
		private String userName;
		private String firstName;
		private String lastName;
		private String fullName;

		BasicUserInfoDtoBuilder() {}

		/**
		 * Sets the objectId property
		 * 
		 * @param objectId objectId
		 * @return builder
		 */
		public BasicUserInfoDtoBuilder objectId(Long objectId) {
			this.objectId = objectId;
			return this;
		}

		/**
		 * Sets the userName property
		 * 
		 * @param userName userName
		 * @return builder
		 */
		public BasicUserInfoDtoBuilder userName(String userName) {
			this.userName = userName;
			return this;
		}

		/**
		 * Sets the firstName property
		 * 
		 * @param firstName firstName
		 * @return builder
		 */
		public BasicUserInfoDtoBuilder firstName(String firstName) {
			this.firstName = firstName;
			return this;
		}

		/**
		 * Sets the lastName property
		 * 
		 * @param lastName lastName
		 * @return builder
		 */
		public BasicUserInfoDtoBuilder lastName(String lastName) {
			this.lastName = lastName;
			return this;
		}

		/**
		 * Sets the fullName property
		 * 
		 * @param fullName fullName
		 * @return builder
		 */
		public BasicUserInfoDtoBuilder fullName(String fullName) {
			this.fullName = fullName;
			return this;
		}

		/**
		 * Builds the {@link BasicUserInfoDto} instance
		 * 
		 * @return {@link BasicUserInfoDto} instance
		 */
		public BasicUserInfoDto build() {
			// Any field never set on the builder is null in the built instance.
			return new BasicUserInfoDto(objectId, userName, firstName, lastName, fullName);
		}

		@Override
		public String toString() {
			return "BasicUserInfoDto.BasicUserInfoDtoBuilder(objectId=" + objectId + ", userName=" + userName + ", firstName=" + firstName
					+ ", lastName=" + lastName + ", fullName=" + fullName + ")";
		}

	}

}
