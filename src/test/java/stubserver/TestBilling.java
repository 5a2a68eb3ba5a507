// Test code only: billing is not rebuilt, so a test that needs a paid appointment confirms its order here.
package stubserver;

public final class TestBilling {
    private TestBilling() {}

    /** Marks the appointment's order paid in the running backend replacement, as a confirmed payment would. */
    public static void confirmPayment(StubServer server, long processId) {
        synchronized (server.store) { for (Store.Proc p : server.store.procs) if (p.id == processId && p.pay != null) p.pay.paid = true; }
    }
}
