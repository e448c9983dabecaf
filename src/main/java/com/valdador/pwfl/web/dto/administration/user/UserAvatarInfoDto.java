package com.valdador.pwfl.web.dto.administration.user;

import java.beans.ConstructorProperties;

/**
 * Mutable bean with a public no-arg constructor and setters, so a deserializer or the builder can
 * fill it.
 */
public class UserAvatarInfoDto {

	private String userName;
	private String fullName;
	/**
	 * The getter is isHasAvatar, so the bean property is named "hasAvatar". Renaming the field or
	 * getter changes the serialized name.
	 */
	private boolean hasAvatar;
	private String backgroundColor;
	
	/**
	 * Returns new builder instance
	 * 
	 * @return builder
	 */
	public static UserAvatarInfoDtoBuilder builder() {
		return new UserAvatarInfoDtoBuilder();
	}
	
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return the fullName
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * @return the hasAvatar
	 */
	public boolean isHasAvatar() {
		return hasAvatar;
	}

	/**
	 * @return the backgroundColor
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @param fullName the fullName to set
	 */
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * @param hasAvatar the hasAvatar to set
	 */
	public void setHasAvatar(boolean hasAvatar) {
		this.hasAvatar = hasAvatar;
	}

	/**
	 * @param backgroundColor the backgroundColor to set
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public UserAvatarInfoDto() {
	}
	
	/**
	 * Names must keep the parameter order, because binding by this annotation is positional.
	 */
	@ConstructorProperties({ "userName", "fullName", "hasAvatar", "backgroundColor" })
	public UserAvatarInfoDto(String userName, String fullName, boolean hasAvatar, String backgroundColor) {
		this.userName = userName;
		this.fullName = fullName;
		this.hasAvatar = hasAvatar;
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * 
	 * Builder for {@link UserAvatarInfoDto}
	 * 
	 *
	 */
	public static class UserAvatarInfoDtoBuilder {

		private String userName;
		private String fullName;
		/**
		 * This is a primitive, so a builder that never calls hasAvatar builds an instance with
		 * false, not null.
		 */
		private boolean hasAvatar;
		private String backgroundColor;
		
		UserAvatarInfoDtoBuilder() {}
		
		/**
		 * Sets the userName property
		 * 
		 * @param userName userName
		 * @return builder
		 */
		public UserAvatarInfoDtoBuilder userName(String userName) {
			this.userName = userName;
			return this;
		}
		
		/**
		 * Sets the fullName property
		 * 
		 * @param fullName fullName
		 * @return builder
		 */
		public UserAvatarInfoDtoBuilder fullName(String fullName) {
			this.fullName = fullName;
			return this;
		}
		
		/**
		 * Sets the hasAvatar property
		 * 
		 * @param hasAvatar hasAvatar
		 * @return builder
		 */
		public UserAvatarInfoDtoBuilder hasAvatar(boolean hasAvatar) {
			this.hasAvatar = hasAvatar;
			return this;
		}
		
		/**
		 * Sets the backgroundColor property
		 * 
		 * @param backgroundColor backgroundColor
		 * @return builder
		 */
		public UserAvatarInfoDtoBuilder backgroundColor(String backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}
		
		/**
		 * 
		 * Builds the {@link UserAvatarInfoDto} instance
		 * 
		 * @return {@link UserAvatarInfoDto} instance
		 */
		public UserAvatarInfoDto build() {
			return new UserAvatarInfoDto(userName, fullName, hasAvatar, backgroundColor);
		}
		
		@Override
		public String toString() {
			return "UserAvatarInfoDto.UserAvatarInfoDtoBuilder(userName=" + userName + ", fullName=" + fullName
					+ ", hasAvatar=" + hasAvatar + ", backgroundColor=" + backgroundColor + ")";
		}

	}

}
