package stubserver;

/**
 * Stand-in backend server routes for the idle goods and urgent notices.
 */
class IdleRoutes {

	static void register(StubServer s) {
	}
}
