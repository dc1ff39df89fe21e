/*
 * Part of the backend stand-in (stubs/server): the endpoints of the discover tab (nearby places, place search, routes, travel tools, activities).
 */
package stubserver;

final class DiscoverApi {
    private DiscoverApi() {
    }

    static void register() {
    }
}
