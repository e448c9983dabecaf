package com.talrarex.database.authorization;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A right (a lower-case dot path such as system.archive.docclasses.17.read) held by a user or a
 * group; the user "*" stands for everyone.
 */
@Entity
@Table(name = "pm_right")
@Getter
@Setter
@NoArgsConstructor
public class RightTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String rightName;
	private String holder;
	private boolean isGroup;

	public RightTable(String rightName, String holder, boolean isGroup) {
		this.rightName = rightName;
		this.holder = holder;
		this.isGroup = isGroup;
	}
}
