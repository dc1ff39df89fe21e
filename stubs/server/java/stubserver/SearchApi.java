/*
 * Part of the backend stand-in (stubs/server): the endpoints of the navigate tab, the country pages and search.
 */
package stubserver;

final class SearchApi {
    private SearchApi() {
    }

    static void register() {
    }
}
