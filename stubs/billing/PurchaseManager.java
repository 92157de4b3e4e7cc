// Stand-in for the billing service (Google Play Billing), which is not served here: the VIP status.
// It answers not-VIP; only test code (in package billing) may set VIP.
package billing;

public class PurchaseManager {
    private static final PurchaseManager INSTANCE = new PurchaseManager();

    private boolean vip;

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return vip;
    }

    void setVip(boolean vip) {
        this.vip = vip;
    }
}
