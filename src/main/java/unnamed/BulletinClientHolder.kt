/*
 * The AtomicReference makes the latest client visible to background loads. get() returns null
 * until the screen first sets it.
 */
package unnamed

import com.cyrenex.pdede.BulletinClient
import java.util.concurrent.atomic.AtomicReference

/** The bulletin client of the main screen, set each time the screen is created. */
object BulletinClientHolder {
    @JvmField
    val client = AtomicReference<BulletinClient>()
}
