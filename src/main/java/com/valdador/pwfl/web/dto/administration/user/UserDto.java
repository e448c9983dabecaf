package com.valdador.pwfl.web.dto.administration.user;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.web.dto.administration.GroupDto;
import com.valdador.pwfl.web.dto.administration.structure.position.PositionDto;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Instances come from the cached get, from, or the builder. get and from both leave positions and
 * groups null. Only the setters, the builder or the full constructor fill them.
 */
public class UserDto {
	
	private Long objectId;
	private String userName;
	private String firstName;
	private String lastName;
	private String email;
	private String number;
	private Boolean active;
	private Boolean onlySsoLogin;
	private List<PositionDto> positions;
	private List<GroupDto> groups;
	
	/**
	 * Keyed by the id passed to UserService.getUser and holds at most 100 entries, evicting beyond
	 * that. An entry older than 10 seconds is reloaded on its next access, and other threads see
	 * the previous value meanwhile. Entries never expire by age alone.
	 */
	private static LoadingCache<String, UserDto> loadingCache = CacheBuilder.newBuilder().
			refreshAfterWrite(10, TimeUnit.SECONDS).maximumSize(100)
			.build(new CacheLoader<String, UserDto>() {
				@Override
				public UserDto load(String userId) throws Exception {
					UserService userService = ServiceFactory.getUserService();
					User user = userService.getUser(userId);
					if (user != null) {
						return new UserDto(user);
					}
					// The cache never stores null. The lookup fails with InvalidCacheLoadException
					// and get turns that into null, so every request for an unknown id reaches the
					// service again.
					return null;
				}
			});

	/**
	 * Returns the shared cached instance, not a copy. Changes made through its setters are seen by
	 * every later caller until the entry is reloaded or evicted. A null userId throws
	 * NullPointerException from the cache. Runtime exceptions from the service arrive as
	 * UncheckedExecutionException. Neither is caught here.
	 */
	public static UserDto get(String userId) {
		try {
			return loadingCache.get(userId);
		} catch (ExecutionException | CacheLoader.InvalidCacheLoadException e) {
			// the loader returns null for unknown users, which the cache reports as an exception
			return null;
		}
	}
	
	/**
	 * Used only by the cache loader.
	 */
	private UserDto(User user) {
		this.setObjectId(user.getObjectId());
		this.setUserName(user.getUserName());
		this.setFirstName(user.getFirstName());
		this.setLastName(user.getLastName());
		this.setEmail(user.getEmail());
		this.setNumber(user.getNumber());
		this.setActive(user.isActive());
		this.setOnlySsoLogin(user.isOnlySsoLogin());
	}

	/**
	 * Uncached: builds a new instance on every call, with the same fields as the loader path.
	 */
	public static UserDto from(User user) {
		return UserDto.builder()
				.objectId(user.getObjectId())
				.userName(user.getUserName())
				.firstName(user.getFirstName())
				.lastName(user.getLastName())
				.email(user.getEmail())
				.number(user.getNumber())
				.active(user.isActive())
				.onlySsoLogin(user.isOnlySsoLogin())
				.build();
	}
	
	/**
	 * Returns a builder for building {@link UserDto} instances
	 * 
	 * @return builder
	 */
	public static UserDtoBuilder builder() {
		return new UserDtoBuilder();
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
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @return the active
	 */
	public Boolean getActive() {
		return active;
	}

	/**
	 * @return the onlySsoLogin
	 */
	public Boolean getOnlySsoLogin() {
		return onlySsoLogin;
	}

	/**
	 * @return the positions
	 */
	public List<PositionDto> getPositions() {
		return positions;
	}

	/**
	 * @return the groups
	 */
	public List<GroupDto> getGroups() {
		return groups;
	}

	/**
	 * @param objectId the objectId to set
	 */
	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * @param onlySsoLogin the onlySsoLogin to set
	 */
	public void setOnlySsoLogin(Boolean onlySsoLogin) {
		this.onlySsoLogin = onlySsoLogin;
	}

	/**
	 * @param positions the positions to set
	 */
	public void setPositions(List<PositionDto> positions) {
		this.positions = positions;
	}

	/**
	 * @param groups the groups to set
	 */
	public void setGroups(List<GroupDto> groups) {
		this.groups = groups;
	}

	/**
	 * Names must keep the parameter order, because binding by this annotation is positional.
	 */
	@ConstructorProperties({ "objectId", "userName", "firstName", "lastName", "email", "number", "active", "onlySsoLogin",
			"positions", "groups" })
	public UserDto(Long objectId, String userName, String firstName, String lastName, String email, String number, Boolean active,
			Boolean onlySsoLogin, List<PositionDto> positions, List<GroupDto> groups) {
		this.objectId = objectId;
		this.userName = userName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.number = number;
		this.active = active;
		this.onlySsoLogin = onlySsoLogin;
		this.positions = positions;
		this.groups = groups;
	}
	
	public UserDto() {
	}

	/**
	 * 
	 * Builder for {@link UserDto}
	 * 
	 *
	 */
	public static class UserDtoBuilder {

		private Long objectId;
		private String userName;
		private String firstName;
		private String lastName;
		private String email;
		private String number;
		private Boolean active;
		private Boolean onlySsoLogin;
		private List<PositionDto> positions;
		private List<GroupDto> groups;

		UserDtoBuilder() {}

		/**
		 * Sets the objectId property
		 * 
		 * @param objectId objectId
		 * @return builder
		 */
		public UserDtoBuilder objectId(Long objectId) {
			this.objectId = objectId;
			return this;
		}

		/**
		 * Sets the userName property
		 * 
		 * @param userName userName
		 * @return builder
		 */
		public UserDtoBuilder userName(String userName) {
			this.userName = userName;
			return this;
		}

		/**
		 * Sets the firstName property
		 * 
		 * @param firstName firstName
		 * @return builder
		 */
		public UserDtoBuilder firstName(String firstName) {
			this.firstName = firstName;
			return this;
		}

		/**
		 * Sets the lastName property
		 * 
		 * @param lastName lastName
		 * @return builder
		 */
		public UserDtoBuilder lastName(String lastName) {
			this.lastName = lastName;
			return this;
		}

		/**
		 * Sets the email property
		 * 
		 * @param email email
		 * @return builder
		 */
		public UserDtoBuilder email(String email) {
			this.email = email;
			return this;
		}

		/**
		 * Sets the number property
		 * 
		 * @param number number
		 * @return builder
		 */
		public UserDtoBuilder number(String number) {
			this.number = number;
			return this;
		}

		/**
		 * Sets the active property
		 * 
		 * @param active active
		 * @return builder
		 */
		public UserDtoBuilder active(Boolean active) {
			this.active = active;
			return this;
		}

		/**
		 * Sets the onlySsoLogin property
		 * 
		 * @param onlySsoLogin onlySsoLogin
		 * @return builder
		 */
		public UserDtoBuilder onlySsoLogin(Boolean onlySsoLogin) {
			this.onlySsoLogin = onlySsoLogin;
			return this;
		}

		/**
		 * Sets the positions property
		 * 
		 * @param positions positions
		 * @return builder
		 */
		public UserDtoBuilder positions(List<PositionDto> positions) {
			this.positions = positions;
			return this;
		}

		/**
		 * Sets the groups property
		 * 
		 * @param groups groups
		 * @return builder
		 */
		public UserDtoBuilder groups(List<GroupDto> groups) {
			this.groups = groups;
			return this;
		}

		/**
		 * Builds the {@link UserDto} instance
		 * 
		 * @return {@link UserDto} instance
		 */
		public UserDto build() {
			return new UserDto(objectId, userName, firstName, lastName, email, number, active, onlySsoLogin, positions, groups);
		}

		@Override
		public String toString() {
			return "UserDto.UserDtoBuilder(objectId=" + objectId + ", userName=" + userName + ", firstName=" + firstName + ", lastName="
					+ lastName + ", email=" + email + ", number=" + number + ", active=" + active + ", onlySsoLogin=" + onlySsoLogin
					+ ", positions=" + positions + ", groups=" + groups + ")";
		}

	}
	
}
