/*
 * Tracks signed-in users by listening to changes of session attributes. Adding "username" files
 * the session id under that user, removing the attribute drops it, and replacing it moves the
 * session from the old user to the new one. The map is static and concurrent, shared by all
 * listener instances and request threads, and isLoggedIn reads it.
 */
package com.talrarex.util;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionAttributeListener;

/**
 * Keeps, for each signed-in user, the sessions that hold the user's name in "username"; a session
 * leaves when the attribute is removed or replaced, as on invalidation and time-out.
 */
public class SessionManager implements HttpSessionAttributeListener {

	private static final Map<String, Set<String>> sessionsOfUsers = new ConcurrentHashMap<>();

	public static boolean isLoggedIn(String username) {
		Set<String> sessions = sessionsOfUsers.get(username);
		return sessions != null && !sessions.isEmpty();
	}

	@Override
	public void attributeAdded(HttpSessionBindingEvent event) {
		if ("username".equals(event.getName())) {
			sessionsOfUsers.computeIfAbsent((String) event.getValue(), user -> ConcurrentHashMap.newKeySet())
					.add(event.getSession().getId());
		}
	}

	@Override
	public void attributeRemoved(HttpSessionBindingEvent event) {
		if ("username".equals(event.getName())) {
			// computeIfPresent updates the user's entry atomically. Returning null deletes the
			// entry once its last session leaves, so the map keeps no users without sessions.
			sessionsOfUsers.computeIfPresent((String) event.getValue(), (user, sessions) -> {
				sessions.remove(event.getSession().getId());
				return sessions.isEmpty() ? null : sessions;
			});
		}
	}

	@Override
	public void attributeReplaced(HttpSessionBindingEvent event) {
		// On replacement, the event carries the old value, so removing first takes the session
		// from the previous user. The new value is then read from the session and added. For
		// example, replacing "user1" with "user2" moves the session id from user1's set to
		// user2's.
		attributeRemoved(event);
		if ("username".equals(event.getName())) {
			attributeAdded(new HttpSessionBindingEvent(event.getSession(), event.getName(),
					event.getSession().getAttribute(event.getName())));
		}
	}
}
