/*
 * Checks the offline managers of LocalData against the users, events, groups and leaderboard that
 * LocalData seeds, without any server.
 */
package org.brasaro.client.localManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.fenvatro.model.Event;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.junit.Test;

/** The offline managers answer from the data LocalData seeds. */
public class LocalManagersTest {

	@Test
	public void answersFromTheSeededData() {
		assertEquals(4, LocalData.userManager.getAllusers().size());
		assertTrue(LocalData.userManager.checkLogin("mmuster", "passw", null));
		assertNull(LocalData.userManager.login("mmuster", "wrong", null, false));
		User paul = LocalData.userManager.login("pweber", "bas", null, false).getSessionUser();

		assertEquals(3, LocalData.eventManager.getAllEvents().size());
		assertEquals(1, LocalData.eventManager.getAllEventsByType(1).size());
		Competition comp = (Competition) LocalData.eventManager.getAllEventsByType(1).get(0);
		assertEquals(1, comp.getLeaderboard().getScores().size());
		assertEquals(2, LocalData.eventManager.getAllEventsByUser(paul).size());
		for (Event e : LocalData.userManager.getEventsByUser(paul))
			assertTrue(LocalData.eventManager.retrieveEventUsers(e).contains(paul));
		// Event 0 of group 0 does not count max as a member.
		User max = LocalData.userManager.login("mmuster", "passw", null, false).getSessionUser();
		assertFalse(LocalData.eventManager.isEventMember(LocalData.eventManager.getEventById(Event.class, 0, 0), max));
		assertTrue(LocalData.groupManager.getAllGroups().size() >= 3);

		// Unlike the server call, the offline displayNameExist is true when the name is taken, and
		// it ignores case. Renaming the paul object that login returned changes its answer, so
		// login hands out the manager's own user object.
		assertFalse(LocalData.userManager.displayNameExist("Paul").getValue());
		paul.setDisplayName("Paul");
		assertTrue(LocalData.userManager.displayNameExist("paul").getValue());
	}
}
