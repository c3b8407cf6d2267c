/*
 * Makes sure each request carries a bd_did query parameter taken from the AppLog device id. If no
 * id exists yet, the calling thread blocks on a shared condition. A single observer, registered
 * with AppLog when the companion initializes, wakes all waiting threads once an id appears and
 * then unregisters itself. The observer, lock and condition live in the companion object, so every
 * interceptor instance shares them.
 */
package app.alvenix.sign

import android.net.Uri
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class DeviceIdInterceptor : Interceptor  {
    companion object {
        val observer: DeviceIdObserver = DeviceIdObserver()
        val lock: ReentrantLock = ReentrantLock()
        val condition: Condition = lock.newCondition()

        init {
            // Registration happens once per process, however many interceptors are created.
            AppLog.addDataObserver(observer)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // This also catches an id that arrived without an observer callback: checkDid wakes any
        // waiters and removes the observer. It runs on every request once the id is known.
        if (AppLog.getDid().isNotBlank()) {
            DeviceIdObserver.checkDidStatic(observer)
        }

        if (!hasDidParam(chain.request())) {
            if (!AppLog.getDid().isNullOrEmpty()) {
                request = withDid(
                        chain.request(),
                        AppLog.getDid(),
                        AppLog.getDid()
                )
            } else {
                // The id is checked again under the lock. checkDid signals while holding the same
                // lock, so a signal sent after this check cannot be missed.
                lock.lock()
                if (!AppLog.getDid().isNullOrEmpty()) {
                    request = withDid(
                            chain.request(),
                            AppLog.getDid(),
                            AppLog.getDid()
                    )
                } else {
                    // Block until the observer reports a device id
                    try {
                        // await releases the lock while waiting and has no timeout. On wake-up,
                        // the id is read again from AppLog.
                        condition.await()
                        request = withDid(request, AppLog.getDid(), AppLog.getDid())
                    } catch (e: Exception) {
                        // If the wait throws, the request proceeds without bd_did.
                        e.printStackTrace()
                    }
                }
                lock.unlock()
            }
        }

        return chain.proceed(request)
    }

    fun hasDidParam(request: Request) : Boolean {
        val uri = Uri.parse(request.url().toString())
        val appDidParam : String? = uri.getQueryParameter("bd_did")
        // An empty bd_did value counts as missing.
        return !(appDidParam == null || appDidParam.isEmpty())
    }

    /**
     * The query is rebuilt with bd_did first and then the other names in HashMap order. For each
     * repeated name, only its first value survives.
     */
    fun withDid(request: Request, did: String, appDid: String) : Request {
        var uri = Uri.parse(request.url().toString())
        val uriDidParam = uri.getQueryParameter("bd_did")
        if (uriDidParam == null || uriDidParam.isEmpty()) {
            var params = HashMap<String, String>()
            for (uriParamKey in uri.queryParameterNames) {
                if (uriParamKey != "bd_did") {
                    params[uriParamKey] = uri.getQueryParameter(uriParamKey) ?: ""
                }
            }

            // Scheme, authority (including any user info), path and fragment are copied over
            // unchanged.
            val uriBuilder = Uri.Builder()
                    .scheme(uri.scheme)
                    .authority(uri.authority)
                    .path(uri.path)
                    .fragment(uri.fragment)

            uriBuilder.appendQueryParameter("bd_did", did)
            for (param in params) {
                uriBuilder.appendQueryParameter(param.key, param.value)
            }

            val uriNew = uriBuilder.build()
            return request.newBuilder().url(uriNew.toString()).build()
        }
        return request
    }

    /**
     * Each id callback ends in checkDid; the A/B and remote-config callbacks do nothing.
     */
    class DeviceIdObserver: IDataObserver {
        companion object {
            fun checkDidStatic(observer: DeviceIdObserver) {
                observer.checkDid()
            }
        }

        fun checkDid() {
            // With no id yet, the observer stays registered for later callbacks.
            if (AppLog.getDid().isEmpty()) {
                return
            }
            // Removing the observer first stops later callbacks from signaling again. signalAll
            // wakes every blocked intercept call at once.
            AppLog.removeDataObserver(this)
            lock.lock()
            try {
                condition.signalAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            lock.unlock()
        }
        
        fun onDeviceIdGet() {
            checkDid()
        }

        override fun onAbVidsChange(abVids: String?, abVersion: String?) {
        }

        override fun onRemoteConfigGet(success: Boolean, config: JSONObject?) {
        }

        override fun onRemoteAbConfigGet(success: Boolean, config: JSONObject?) {
        }

        override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
            onDeviceIdGet()
        }

        override fun onRemoteIdGet(success: Boolean, did: String?, iid: String?, ssid: String?, uuid: String?, clientUdid: String?, openUdid: String?) {
            onDeviceIdGet()
        }

    }
}
