package app.ble

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Parts of the ASSA lock SDK that its sessions rest on: background tasks, retries, the reader socket, the file search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LockSdkPartsTest {

    /** An action that finds nothing hands its null result on; one that throws hands its error on. */
    @Test
    fun backgroundTaskDeliversANullResultAndAnError() {
        val delivered = mutableListOf<String?>()
        AsyncTasks.createTask<String?>({ null }, { delivered.add(it.message) }, { delivered.add("result $it") }).executeOnExecutor(Executor { it.run() })
        AsyncTasks.createTask<String?>({ throw IllegalStateException("failed") }, { delivered.add(it.message) }, { delivered.add("result $it") }).executeOnExecutor(Executor { it.run() })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("result null", "failed"), delivered)
    }

    /** Every attempt fails: after the last one the task ends, so a caller waiting on it goes on. */
    @Test
    fun retryTaskEndsAfterItsLastAttempt() {
        val executor = Executors.newSingleThreadScheduledExecutor()
        val task = ScheduledRetryTask(executor, { ScheduledRetryTask.EMPTY_RESULT }, RetryConfig(1, 1, 2, TimeUnit.MILLISECONDS))
        executor.execute(task)
        assertFalse(task.get(5, TimeUnit.SECONDS).success)
        executor.shutdownNow()
    }

    /** A network reader's address with a path connects to the reader's host and port. */
    @Test
    fun readerSocketConnectsToTheHostOfAnAddressWithAPath() {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { reader ->
            val parameters = object : NetworkParameters {
                override fun connectionTimeout() = 2000
                override fun packetTimeout() = 2000
            }
            SocketResource(parameters, Uri.parse("tcp://127.0.0.1:${reader.localPort}/reader/1"), 16).open()
            reader.accept().close()
        }
    }

    /** A match that starts inside a partial match of the same pattern is found through the failure table. */
    @Test
    fun fileSearchFindsAMatchThatStartsInsideAPartialOne() {
        val patterns = arrayOf(ByteKey("AABAAAC".toByteArray()))
        val file = File.createTempFile("search", ".bin").apply { writeBytes("AABAAABAAAC".toByteArray()); deleteOnExit() }
        RandomAccessFile(file, "r").use { raf ->
            assertEquals(0, StreamMatcher.findFirstMatch(raf, patterns, StreamMatcher.buildFailureTable(patterns), file.length()))
        }
    }
}
