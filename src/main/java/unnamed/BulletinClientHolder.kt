package unnamed

import com.cyrenex.pdede.BulletinClient
import java.util.concurrent.atomic.AtomicReference

/** The app's one bulletin client, set when the main screen starts. */
object BulletinClientHolder {
    @JvmField
    val client = AtomicReference<BulletinClient>()
}
