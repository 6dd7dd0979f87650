package com.brirero.hofmann.common

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import backend.BackendStandIn
import com.android.okhttp.HttpHandler
import com.bumptech.glide.Glide
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.brirero.hofmann.host.GalleryProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.nio.ByteBuffer

/**
 * The host's part of the app's start under Robolectric, which picks this class in place of [App]:
 * Android gives every device an ANDROID_ID and starts the manifest's content providers (Firebase's
 * and Facebook's init providers among them) before `Application.onCreate`; Robolectric does neither.
 * On Android, Retrofit hands its callbacks to the main thread; it finds out that it runs on Android
 * from the VM's name, which the host gives it while Retrofit's platform is first looked at.
 * The backend stand-in that the app's settings point at is started here too. Each test's app is a
 * new process on a device, so Glide, a JVM-wide singleton here, starts afresh with it. A phone's media store
 * holds its gallery: [GalleryProvider] stands for it, and the user has let the app read the images
 * (the permission prompt accepted). A phone's shared storage is mounted; Robolectric's is not. A phone's
 * data partition has free space (the app checks for 100 MB before it downloads photos or looks for faces);
 * Robolectric's StatFs reports none.
 * Crashlytics' handler hands an uncaught exception on to the default handler, or ends the process
 * when there is none (on the JVM), silently: the host's default handler prints it as Android logs a FATAL EXCEPTION
 * and, as Android ends the app, ends the run or test with it on the main thread; only AppsFlyer's
 * threads (named by their stack), whose reflective set-up fails just because they run under Robolectric, end alone.
 * A device's Play services answer the Dynamic Links lookup at once, with no link pending (a link
 * that the launch intent brings the SDK reads itself); Robolectric has no Play services to answer.
 * The Facebook SDK sends its Graph requests to https://graph.facebook.com/; with hofmann.backend set,
 * the host hands them to the backend stand-in (its Graph answers), as that property does for the
 * app's other addresses, through Android's own HTTP handler, as on a device (the JVM's turns the SDK's
 * GETs, which it sets to stream chunked, into body writes that fail); every other https address goes
 * out as before.
 * Android's runtime looks up the java.nio buffer classes (libnativehelper's JniConstants) as the VM starts;
 * Robolectric's native runtime looks them up on the first native call that takes a buffer, and when the
 * face detector's worker threads make that first call together (one per photo), the lookup fails on one
 * and aborts the JVM: the host makes that first call here, on the main thread.
 */
class TestApp : App() {
    override fun onCreate() {
        BackendStandIn.start()
        Glide.tearDown()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            System.err.println("FATAL EXCEPTION: ${t.name}")
            e.printStackTrace()
            if (e.stackTrace.none { it.className.startsWith("com.appsflyer.") }) {
                Handler(Looper.getMainLooper()).post { throw IllegalStateException("FATAL EXCEPTION: ${t.name}", e) }
            }
        }
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as android.content.ContentProvider).attachInfo(this, it)
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, GalleryProvider())
        shadowOf(this).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 19, 1 shl 19) // 4 GB, 2 GB free
        System.getProperty("hofmann.backend")?.let { backend ->
            val https = URL("https://graph.facebook.com/") // made before the factory: keeps the JVM's own https handler
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(u: URL): URLConnection =
                        if (u.host == "graph.facebook.com") URL(null, backend + u.file.removePrefix("/"), HttpHandler()).openConnection()
                        else URL(https, u.toExternalForm()).openConnection()
                }
            }
        }
        super.onCreate()
        FirebaseDynamicLinks.getInstance().let { links ->
            val playServices = links.javaClass.declaredFields.single { it.type == GoogleApi::class.java }.apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            val api = playServices.get(links).javaClass.getDeclaredField("API").apply { isAccessible = true }.get(null) as Api<Api.ApiOptions.NoOptions>
            playServices.set(links, object : GoogleApi<Api.ApiOptions.NoOptions>(this, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS) {
                override fun <T, A : Api.AnyClient> doWrite(call: TaskApiCall<A, T>): Task<T> = Tasks.forResult(null)
            })
        }
    }
}
