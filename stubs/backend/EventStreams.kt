// Stand-in for the PBX servers (see PbxBackend): the server-sent event streams. MockWebServer writes a
// response only after its dispatcher returns, so an events request takes over its connection's socket
// and writes `data:` lines to it as the stand-in's own changes publish them, until either side closes.
package stubs.backend

import com.google.gson.JsonElement
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ServerSocketFactory

internal class EventStreams(private val lock: Any) {

    private class Subscriber(val stream: String, val queue: LinkedBlockingQueue<String> = LinkedBlockingQueue())

    /** The socket of the connection that the current (MockWebServer connection) thread serves. */
    private val connection = ThreadLocal<Socket>()
    private val subscribers = CopyOnWriteArrayList<Subscriber>()
    @Volatile private var open = true

    /** Server sockets whose accepted sockets remember, on the thread that reads them, which socket it serves. */
    val socketFactory: ServerSocketFactory = object : ServerSocketFactory() {
        override fun createServerSocket(): ServerSocket = object : ServerSocket() {
            override fun accept(): Socket = object : Socket() {
                override fun getInputStream(): InputStream = super.getInputStream().also { connection.set(this) }
            }.also { implAccept(it) }
        }
        override fun createServerSocket(port: Int) = unsupported()
        override fun createServerSocket(port: Int, backlog: Int) = unsupported()
        override fun createServerSocket(port: Int, backlog: Int, address: InetAddress?) = unsupported()
        private fun unsupported(): ServerSocket = throw UnsupportedOperationException("bind through createServerSocket()")
    }

    /** Sends [data] as one event to every open stream named [stream]; call it while holding the lock. */
    fun publish(stream: String, data: JsonElement, type: String? = null) {
        val text = format(data, type)
        subscribers.filter { it.stream == stream }.forEach { it.queue.add(text) }
    }

    fun format(data: JsonElement, type: String? = null) = (type?.let { "event: $it\n" } ?: "") + "data: ${gson.toJson(data)}\n\n"

    /**
     * Serves the stream [stream] on the current connection: [initial] gives the events a new subscriber
     * receives first (read under the lock, so nothing published meanwhile is lost or doubled).
     */
    fun serve(stream: String, initial: () -> List<String> = { emptyList() }): MockResponse {
        val socket = connection.get()
        val subscriber = Subscriber(stream)
        synchronized(lock) {
            subscriber.queue.addAll(initial())
            subscribers += subscriber
        }
        try {
            val out = socket.getOutputStream()
            out.write("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n".toByteArray())
            out.flush()
            var idle = 0
            while (open && !socket.isClosed) {
                val event = subscriber.queue.poll(100, TimeUnit.MILLISECONDS)
                // a comment now and then finds out whether the client is still there
                val text = event ?: if (++idle % 50 == 0) ":\n\n" else continue
                out.write(text.toByteArray())
                out.flush()
            }
        } catch (gone: IOException) {
            // the client closed the stream
        } finally {
            subscribers -= subscriber
        }
        return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
    }

    fun close() {
        open = false
    }
}
