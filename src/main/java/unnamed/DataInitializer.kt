/*
 * Applies a transform to a shared value while holding a mutex, and only until initialization is
 * complete.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DataInitializer(
  val mutex: Mutex,
  val initializerState: InitializerState,
  val dataHolder: DataHolder,
  val updateHandler: UpdateHandler
) {
  suspend fun updateData(transform: UpdateScope): Any? =
    mutex.withLock {
      if (initializerState.initialized) {
        throw IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
      }
      val current = dataHolder.value
      val updated = transform(current)
      // The handler runs only when the result differs by equals, and it runs before the new value
      // is stored; the stored value is returned either way.
      if (updated != dataHolder.value) {
        updateHandler.handle(updated)
        dataHolder.value = updated
      }
      dataHolder.value
    }
}
