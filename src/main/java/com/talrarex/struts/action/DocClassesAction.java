/*
 * Collects the document classes on which a user holds the add right, checked through Authorization
 * with the user's groups and the user "*" counted.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DocClassTable;
import com.talrarex.database.authorization.RightTreeBuilder;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;

public class DocClassesAction extends Action {

	/**
	 * The document classes the user may add documents to (the right
	 * system.archive.docclasses.{id}.add, the user's groups counted).
	 */
	public List<DocClassTable> GetDocClassesForRelease(HttpServletRequest request, String userName) {
		List<DocClassTable> classes = new ArrayList<>();
		for (DocumentClass documentClass : ServiceFactory.getDocumentClassService().getAll()) {
			String right = RightTreeBuilder.builder().system().archive().docClasses().custom(documentClass.getId()).custom("add").build();
			// A result of 0 means the right, or one above it, is held. A result of 1 (only a
			// narrower right held) or -1 (no right, or the check failed) leaves the class out.
			if (Authorization.CheckRight(right, userName, false, true) == 0) {
				classes.add(new DocClassTable(documentClass.getId(), documentClass.getName(), documentClass.getDescription()));
			}
		}
		return classes;
	}
}
