package stubserver;

/**
 * Stand-in backend server routes for the group buys.
 */
class GroupRoutes {

	static void register(StubServer s) {
	}
}
