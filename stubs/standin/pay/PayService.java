// Stand-in for the payment service (billing can't be had here): answers unpaid unless a test says otherwise.
package standin.pay;

/**
 * Asks whether an order has been paid. Call it off the main thread, as a real payment would be;
 * it answers at once. As shipped every answer is "unpaid".
 */
public final class PayService {

    /** Only test code sets this, to make valid payments answer "paid". */
    public static volatile boolean answerPaid = false;

    private PayService() {
    }

    /**
     * Pays {@code money} yuan for order {@code orderNo}; true when paid. A non-positive or
     * non-finite amount is never paid.
     */
    public static boolean pay(long orderNo, float money) {
        if (!(money > 0f) || Float.isInfinite(money)) {
            return false;
        }
        return answerPaid;
    }
}
