/*
 * Part of the backend stand-in (stubs/server): the order, coupon and pay endpoints.
 */
package stubserver;

final class OrderApi {
    private OrderApi() {
    }

    static void register() {
    }
}
