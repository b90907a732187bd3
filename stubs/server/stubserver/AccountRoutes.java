package stubserver;

/**
 * Stand-in backend server routes for the account jobs: log in, sign-in, register, passwords, phone, personal data.
 */
class AccountRoutes {

	static void register(StubServer s) {
	}
}
