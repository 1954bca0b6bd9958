package app.ble

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException
import com.assaabloy.seos.access.SessionException
import com.assaabloy.seos.access.SessionParameters
import com.assaabloy.seos.access.apdu.ApduResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException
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

    /** The last chunk of a file, shorter than the buffer, is searched alone: what an earlier chunk held is not found in it. */
    @Test
    fun chunkSearchLooksOnlyAtTheBytesOfTheLastRead() {
        val file = File.createTempFile("chunks", ".bin").apply {
            writeBytes(ByteArray(4096) { 'A'.code.toByte() }.also { "XYZ".toByteArray().copyInto(it, 100) } + "BBBBBBBB".toByteArray())
            deleteOnExit()
        }
        val matcher = StreamMatcher(file, 2)
        assertTrue(matcher.fillBuffer() && matcher.matchesBuffer("XYZ".toByteArray()))
        assertTrue(matcher.fillBuffer() && matcher.matchesBuffer("ABB".toByteArray()))
        assertFalse(matcher.matchesBuffer("XYZ".toByteArray()))
    }

    /** A Seos session or a reader session that fails to open closes the connection again, so the next one can open it. */
    @Test
    fun failedSessionsLeaveTheConnectionClosed() {
        var selectFails = false
        val connection = object : SecureElementConnection {
            var open = false
            override fun open() { open = true }
            override fun close() { open = false }
            override fun isConnectionOpen() = open
            override fun select(aid: ByteArray, privacy: Boolean) = if (selectFails) throw IOException("no applet") else ApduResult(byteArrayOf(0x90.toByte(), 0))
            override fun select(aid: ByteArray) = select(aid, false)
            override fun getName() = "vault"
            override fun registerListener(listener: com.assaabloy.mobilekeys.api.secureelement.SecureElementListener) = Unit
            override fun unregisterListener(listener: com.assaabloy.mobilekeys.api.secureelement.SecureElementListener) = Unit
            override fun removeVault() = true
            override fun requiresSelectAid() = true
            override fun send(command: com.assaabloy.seos.access.apdu.ApduCommand) = throw IOException("not sent")
            override fun uninstall(parameters: com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters) = SecureElementConnection.UninstallResult.FAILED
        }
        val sessions = SeosSessionManager(connection) {}
        // The Seos stand-in refuses every session.
        assertThrows(SessionException::class.java) { sessions.establishSession(SessionParameters.Builder().build()) }
        assertFalse(connection.isConnectionOpen)
        selectFails = true
        assertThrows(SecureElementConnectionException::class.java) { sessions.openReaderSession(byteArrayOf(1), false) }
        assertFalse(connection.isConnectionOpen)
    }
}
