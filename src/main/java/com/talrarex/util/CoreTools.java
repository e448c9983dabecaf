/*
 * Fetches a view's advance search variables from the helper held by Spring. viewId must be decimal
 * text; otherwise Long.valueOf throws NumberFormatException.
 */
package com.talrarex.util;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.valdador.pwfl.search.AdvanceProcessSearchDBHelper;
import com.valdador.pwfl.util.SpringContext;

import java.util.List;

public class CoreTools {

	public static List<AdvanceSearchVariableTable> getAllAdvanceSearchVariableInView(String viewId) {
		return SpringContext.getBean(AdvanceProcessSearchDBHelper.class).getSearchVariablesForView(Long.valueOf(viewId));
	}
}
