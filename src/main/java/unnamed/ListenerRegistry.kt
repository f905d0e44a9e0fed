/*
 * A process-wide registry: any code may add ClickActions to listeners, and register installs the
 * one system callback that runs them all whenever the default network becomes available.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import java.util.concurrent.CopyOnWriteArraySet

/** The actions to run when a network becomes available, and the one system callback that runs them. */
object ListenerRegistry {
    @JvmField
    val listeners = CopyOnWriteArraySet<ClickAction>()

    /**
     * Read and set only inside the synchronized register, so only the first call ever reaches the
     * system service.
     */
    private var registered = false

    @Synchronized
    fun register(context: Context) {
        if (registered) return
        registered = true
        context.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // CopyOnWriteArraySet lets actions be added or removed while this loop runs on
                    // the callback's thread.
                    listeners.forEach { it.invoke() }
                }
            }
        )
    }
}
