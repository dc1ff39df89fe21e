/*
 * Part of the backend stand-in (stubs/server): the endpoints of a scenic area's guide pages (detail, pay status, comments, favourites, error reports).
 */
package stubserver;

final class ScenicApi {
    private ScenicApi() {
    }

    static void register() {
    }
}
