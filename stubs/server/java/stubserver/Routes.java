/*
 * Part of the backend stand-in (stubs/server): every endpoint group, registered when the server starts.
 */
package stubserver;

final class Routes {
    private Routes() {
    }

    static void register() {
        Media.register();
        HomeApi.register();
        AccountApi.register();
        CartApi.register();
        OrderApi.register();
        ScenicApi.register();
        DownloadApi.register();
        SearchApi.register();
        DiscoverApi.register();
        MineApi.register();
    }
}
