/*
 * Part of the backend stand-in (stubs/server): the offline-package endpoints and the zips they serve.
 */
package stubserver;

final class DownloadApi {
    private DownloadApi() {
    }

    static void register() {
    }
}
