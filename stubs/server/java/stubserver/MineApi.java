/*
 * Part of the backend stand-in (stubs/server): the endpoints of the mine tab's other screens (share, activity bar, feedback, my favourites, my comments).
 */
package stubserver;

final class MineApi {
    private MineApi() {
    }

    static void register() {
    }
}
