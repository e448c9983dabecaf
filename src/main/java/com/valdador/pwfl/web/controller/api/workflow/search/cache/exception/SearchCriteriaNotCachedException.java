/*
 * Unchecked signal that no cached search metadata exists for a requested search id.
 */
package com.valdador.pwfl.web.controller.api.workflow.search.cache.exception;

public class SearchCriteriaNotCachedException extends RuntimeException {
}
