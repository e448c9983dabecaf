package com.valdador.pwfl.web.dto.administration.user;

import com.valdador.pwfl.web.dto.administration.GroupDto;
import com.valdador.pwfl.web.dto.administration.MappingRoleDto;
import com.valdador.pwfl.web.dto.administration.structure.organizationalUnit.OrganizationalUnitDto;
import com.valdador.pwfl.web.dto.administration.structure.position.PositionDto;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.Set;

/**
 * Mutable bean carrying a user's identity together with positions, organizational units, groups
 * and roles. Any field not passed in stays null, including all four collections.
 */
public class UserMappingDto {

	private Long objectId;
	private String userName;
	private String firstName;
	private String lastName;
	private List<PositionDto> positions;
	private List<OrganizationalUnitDto> organizationalUnits;
	private List<GroupDto> groups;
	/**
	 * Held as a Set, so roles that are equal by MappingRoleDto equality appear once. Iteration
	 * order depends on the Set implementation the caller supplies.
	 */
	private Set<MappingRoleDto> roles;

	/**
	 * Returns a builder for building {@link UserMappingDto} instances
	 * 
	 * @return builder
	 */
	public static UserMappingDtoBuilder builder() {
		return new UserMappingDtoBuilder();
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
	 * @return the positions
	 */
	public List<PositionDto> getPositions() {
		return positions;
	}

	/**
	 * @return the organizationalUnits
	 */
	public List<OrganizationalUnitDto> getOrganizationalUnits() {
		return organizationalUnits;
	}

	/**
	 * @return the groups
	 */
	public List<GroupDto> getGroups() {
		return groups;
	}

	/**
	 * @return the roles
	 */
	public Set<MappingRoleDto> getRoles() {
		return roles;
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
	 * @param positions the positions to set
	 */
	public void setPositions(List<PositionDto> positions) {
		this.positions = positions;
	}

	/**
	 * @param organizationalUnits the organizationalUnits to set
	 */
	public void setOrganizationalUnits(List<OrganizationalUnitDto> organizationalUnits) {
		this.organizationalUnits = organizationalUnits;
	}

	/**
	 * @param groups the groups to set
	 */
	public void setGroups(List<GroupDto> groups) {
		this.groups = groups;
	}

	/**
	 * @param roles the roles to set
	 */
	public void setRoles(Set<MappingRoleDto> roles) {
		this.roles = roles;
	}

	/**
	 * Names must keep the parameter order, because binding by this annotation is positional.
	 */
	@ConstructorProperties({ "objectId", "userName", "firstName", "lastName", "positions", "organizationalUnits", "groups", "roles" })
	public UserMappingDto(Long objectId, String userName, String firstName, String lastName, List<PositionDto> positions,
			List<OrganizationalUnitDto> organizationalUnits, List<GroupDto> groups, Set<MappingRoleDto> roles) {
		this.objectId = objectId;
		this.userName = userName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.positions = positions;
		this.organizationalUnits = organizationalUnits;
		this.groups = groups;
		this.roles = roles;
	}

	public UserMappingDto() {
	}

	/**
	 * 
	 * Builder for {@link UserMappingDto}
	 * 
	 *
	 */
	public static class UserMappingDtoBuilder {

		private Long objectId;
		private String userName;
		private String firstName;
		private String lastName;
		/**
		 * The builder stores the collection references it is given, and the built DTO shares them.
		 * Later changes to those collections by the caller show in the DTO.
		 */
		private List<PositionDto> positions;
		private List<OrganizationalUnitDto> organizationalUnits;
		private List<GroupDto> groups;
		private Set<MappingRoleDto> roles;

		UserMappingDtoBuilder() {
		}

		/**
		 * Sets the objectId property
		 * 
		 * @param objectId objectId
		 * @return builder
		 */
		public UserMappingDtoBuilder objectId(Long objectId) {
			this.objectId = objectId;
			return this;
		}

		/**
		 * Sets the userName property
		 * 
		 * @param userName userName
		 * @return builder
		 */
		public UserMappingDtoBuilder userName(String userName) {
			this.userName = userName;
			return this;
		}

		/**
		 * Sets the firstName property
		 * 
		 * @param firstName firstName
		 * @return builder
		 */
		public UserMappingDtoBuilder firstName(String firstName) {
			this.firstName = firstName;
			return this;
		}

		/**
		 * Sets the lastName property
		 * 
		 * @param lastName lastName
		 * @return builder
		 */
		public UserMappingDtoBuilder lastName(String lastName) {
			this.lastName = lastName;
			return this;
		}

		/**
		 * Sets the positions property
		 * 
		 * @param positions positions
		 * @return builder
		 */
		public UserMappingDtoBuilder positions(List<PositionDto> positions) {
			this.positions = positions;
			return this;
		}

		/**
		 * Sets the organizationalUnits property
		 * 
		 * @param organizationalUnits organizationalUnits
		 * @return builder
		 */
		public UserMappingDtoBuilder organizationalUnits(List<OrganizationalUnitDto> organizationalUnits) {
			this.organizationalUnits = organizationalUnits;
			return this;
		}

		/**
		 * Sets the groups property
		 * 
		 * @param groups groups
		 * @return builder
		 */
		public UserMappingDtoBuilder groups(List<GroupDto> groups) {
			this.groups = groups;
			return this;
		}

		/**
		 * Sets the roles property
		 * 
		 * @param roles roles
		 * @return builder
		 */
		public UserMappingDtoBuilder roles(Set<MappingRoleDto> roles) {
			this.roles = roles;
			return this;
		}

		/**
		 * Builds the {@link UserMappingDto} instance
		 * 
		 * @return {@link UserMappingDto} instance
		 */
		public UserMappingDto build() {
			return new UserMappingDto(objectId, userName, firstName, lastName, positions, organizationalUnits, groups, roles);
		}

		/**
		 * Prints every field, including the full contents of all four collections, so the output
		 * grows with their size.
		 */
		@Override
		public String toString() {
			return "UserMappingDto.UserMappingDtoBuilder(objectId=" + objectId + ", userName=" + userName + ", firstName=" + firstName
					+ ", lastName=" + lastName + ", positions=" + positions + ", organizationalUnits=" + organizationalUnits + ", groups="
					+ groups + ", roles=" + roles + ")";
		}

	}
	
}
