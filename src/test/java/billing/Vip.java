package billing;

/** Test code makes the user VIP, as a purchase would; the billing stand-in itself answers not-VIP. */
public final class Vip {
    private Vip() {
    }

    public static void set(boolean vip) {
        PurchaseManager.getInstance().setVip(vip);
    }
}
