package stubserver;

/**
 * Stand-in backend server routes for the my orders and after-sale.
 */
class OrderRoutes {

	static void register(StubServer s) {
	}
}
