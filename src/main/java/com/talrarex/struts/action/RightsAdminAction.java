package com.talrarex.struts.action;

import com.talrarex.database.authorization.RightTable;
import com.valdador.pwfl.util.SpringContext;

import java.util.ArrayList;

import org.apache.struts.action.Action;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class RightsAdminAction extends Action {

	/**
	 * The system rights held by users and groups, one row per right and holder.
	 */
	public ArrayList<RightTable> GetFlatSystemRightList() {
		try (Session session = SpringContext.getBean(SessionFactory.class).openSession()) {
			return new ArrayList<>(session.createQuery("from RightTable order by isGroup, holder, rightName", RightTable.class).list());
		}
	}
}
