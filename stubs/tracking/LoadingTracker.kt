// Stand-in for the premium SDK's loading tracker (not served by any registry): it keeps the
// current loading session.
package tracking

class LoadingTracker {
    class Session {
        var screenName: String? = null
    }

    var session: Session? = null
        private set

    fun onLoadingStarted() {
        session = Session()
    }

    fun onLoadingFinished() {
        session = null
    }

    companion object {
        private val instance = LoadingTracker()

        fun getInstance() = instance
    }
}
