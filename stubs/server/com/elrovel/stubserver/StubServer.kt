// The stub server: stands in for every remote host the app calls (material and filter servers,
// article and video lists and pages, downloads, the image AI service). It answers by path from the data
// files in stubs/server/data and computes pictures and zips from them. The app's hosts stay as the
// code writes them: start() points the JVM's HTTP proxy settings at this server on 127.0.0.1, and
// its HTTPS proxy settings at a tunnel that ends TLS with the stub's own certificate
// (data/stub-server.p12; the tests trust data/stub-trust.p12) and hands the requests on to it.
package com.elrovel.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread
import java.net.URLDecoder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object StubServer {
    private var server: HttpServer? = null
    private val results = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()
    private val data by lazy { JSONObject(File("stubs/server/data/materials.json").readText()) }

    private var tunnelPort = 0

    /** How many TLS connections the tunnel has opened with a client that trusted it. */
    @Volatile
    var secureConnections = 0

    /** Starts the server once and routes the JVM's HTTP and HTTPS traffic through it; returns its port. */
    @JvmStatic
    @Synchronized
    fun start(): Int {
        val running = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange -> exchange.use { answer(it) } }
            start()
            tunnelPort = tunnel(address.port)
        }
        server = running
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", running.address.port.toString())
        System.setProperty("http.nonProxyHosts", "")
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", tunnelPort.toString())
        return running.address.port
    }

    /**
     * A proxy that answers each CONNECT, ends the TLS inside it with the stub's certificate and
     * passes the plain HTTP on to the server at httpPort; returns its own port.
     */
    private fun tunnel(httpPort: Int): Int {
        val password = "stubpass".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { File("stubs/server/data/stub-server.p12").inputStream().use { load(it, password) } }
        val tls = SSLContext.getInstance("TLS")
        tls.init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, password) }.keyManagers, null, null)
        val listener = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            while (true) {
                val client = listener.accept()
                // A connection that fails, such as a handshake refused by a host of another name, just ends.
                thread(isDaemon = true) {
                    runCatching { client.use {
                        // The CONNECT request's head ends with an empty line: four CR and LF bytes in a row.
                        var run = 0
                        while (run < 4) {
                            val b = client.getInputStream().read()
                            if (b < 0) return@thread
                            run = if (b == '\r'.code || b == '\n'.code) run + 1 else 0
                        }
                        // Unlike a standard HTTP CONNECT proxy, which opens a connection to the
                        // host and port named in the request line, this tunnel skips that line
                        // unread and reports success for any target, so every client lands on this
                        // server.
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                        val secure = tls.socketFactory.createSocket(client, "127.0.0.1", client.port, true) as SSLSocket
                        secure.useClientMode = false
                        secure.startHandshake()
                        secureConnections++
                        Socket("127.0.0.1", httpPort).use { plain ->
                            thread(isDaemon = true) {
                                runCatching { secure.inputStream.copyTo(plain.getOutputStream()) }
                                runCatching { plain.shutdownOutput() }
                            }
                            runCatching { plain.getInputStream().copyTo(secure.outputStream) }
                        }
                    } }
                }
            }
        }
        return listener.localPort
    }

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val host = uri.host ?: exchange.requestHeaders.getFirst("Host")
        val query = (uri.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            k to URLDecoder.decode(v, "UTF-8")
        }
        val path = uri.path
        val name = path.substringAfterLast('/')
        when {
            path.endsWith("/GetChildCategory") ->
                json(exchange, envelope(categories(host, query["category_id"].orEmpty())))
            path.endsWith("/GetFiles") -> {
                val page = query["page"]?.toIntOrNull() ?: 1
                val size = query["pageSize"]?.toIntOrNull() ?: 20
                val all = files(host, query["category_id"].orEmpty())
                val from = ((page - 1) * size).coerceAtMost(all.length())
                json(exchange, envelope(JSONArray((from until minOf(all.length(), from + size)).map { all.get(it) })))
            }
            path.startsWith("/lut/") && name.endsWith(".zip") -> {
                val id = name.substringBefore("--")
                val rule = findFile(id)?.optString("lut") ?: return send(exchange, 404, "text/plain", "no filter $id".toByteArray())
                send(exchange, 200, "application/zip", zip(mapOf(name.removeSuffix(".zip") + ".png" to Pictures.png(Pictures.lut(rule)))))
            }
            path.endsWith("/video/list") || path.endsWith("/article/list") -> {
                val kind = if (path.endsWith("/video/list")) "videos" else "articles"
                val key = query["category_id"] ?: query["category"].orEmpty()
                val list = data.getJSONObject(kind).optJSONArray(key) ?: JSONArray()
                for (i in 0 until list.length()) list.getJSONObject(i).apply {
                    val id = "${kind}_${key}_$i"
                    put("img", "http://$host/img/$id.png").put("cover", "http://$host/img/$id.png")
                    put("url", "http://$host/media/$id.mp4").put("article_link", "http://$host/page/$id.html")
                }
                json(exchange, envelope(list))
            }
            path.startsWith("/page/") && name.endsWith(".html") -> {
                // An entry's page, <kind>_<list>_<n>.html: its title and text from the data.
                val id = name.removeSuffix(".html")
                val entry = data.optJSONObject(id.substringBefore('_'))?.optJSONArray(id.substringAfter('_').substringBeforeLast('_'))
                    ?.optJSONObject(id.substringAfterLast('_').toIntOrNull() ?: -1)
                    ?: return send(exchange, 404, "text/plain", "no page $id".toByteArray())
                val title = entry.optString("title")
                val html = "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>${entry.optString("text")}</p></body></html>"
                send(exchange, 200, "text/html; charset=utf-8", html.toByteArray())
            }
            path.startsWith("/style/") && name.endsWith(".zip") -> {
                val id = name.removeSuffix(".zip")
                val color = findFile(id)?.optString("style") ?: return send(exchange, 404, "text/plain", "no style $id".toByteArray())
                val picture = Pictures.png(Pictures.filled(Integer.parseInt(color.removePrefix("#"), 16), 64, 64))
                send(exchange, 200, "application/zip", zip(mapOf("style.png" to picture)))
            }
            path.startsWith("/puzzle/") && name.endsWith(".zip") -> {
                // A collage template: its description and a picture for each file it names, in a folder.
                val id = name.removeSuffix(".zip")
                val template = findFile(id)?.optJSONObject("template") ?: return send(exchange, 404, "text/plain", "no template $id".toByteArray())
                val layers = template.getJSONArray("layerList")
                val files = (0 until layers.length()).map { layers.getJSONObject(it).optString("fileName") } + template.optString("bgName")
                val entries = mapOf("template.json" to template.toString().toByteArray()) +
                    files.filter { it.isNotEmpty() }.associateWith { Pictures.png(Pictures.solid(id + it, 200, 200)) }
                send(exchange, 200, "application/zip", zip(entries, "$id/"))
            }
            path.startsWith("/api/v1/image/result/") -> {
                val picture = results[name.removeSuffix(".png")] ?: return send(exchange, 404, "text/plain", "no result $name".toByteArray())
                send(exchange, 200, "image/png", picture)
            }
            path.startsWith("/api/v1/image/") && exchange.requestMethod == "POST" -> {
                val request = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                val id = "r" + results.size
                val second = request.optString("maskBase64").takeIf { it.isNotEmpty() }?.let { ImageTools.decode(it) }
                results[id] = Pictures.png(ImageTools.apply(name, ImageTools.decode(request.getString("base64")), second, query))
                json(exchange, JSONObject().put("code", 200).put("msg", "ok").put("time", System.currentTimeMillis())
                    .put("data", JSONObject().put("imageUrl", "http://$host/api/v1/image/result/$id.png").put("status", "done")).toString())
            }
            path.startsWith("/img/") && name.endsWith(".png") ->
                send(exchange, 200, "image/png", Pictures.png(Pictures.solid(name, 240, 240)))
            else -> send(exchange, 404, "text/plain", "no route for $path".toByteArray())
        }
    }

    private fun categories(host: String, parent: String): JSONArray {
        val list = data.getJSONObject("categories").optJSONArray(parent) ?: JSONArray()
        for (i in 0 until list.length()) {
            val item = list.getJSONObject(i)
            item.put("cover", "http://$host/img/${item.getString("_id")}_cover.png")
        }
        return list
    }

    private fun files(host: String, category: String): JSONArray {
        val list = data.getJSONObject("files").optJSONArray(category) ?: JSONArray()
        for (i in 0 until list.length()) {
            val item = list.getJSONObject(i)
            val id = item.getString("_id")
            item.put("cover", "http://$host/img/${id}_cover.png")
            item.put("preview", "http://$host/img/${id}_preview.png")
            item.put("coverUrl", item.getString("cover"))
            item.put("materialIcon", item.getString("cover"))
            if (item.has("lut")) item.put("zip_path", "http://$host/lut/$id--1.zip")
            if (item.has("style")) item.put("zip_path", "http://$host/style/$id.zip")
            if (item.has("template")) item.put("zip_path", "http://$host/puzzle/$id.zip")
        }
        return list
    }

    private fun findFile(id: String): JSONObject? {
        val files = data.getJSONObject("files")
        for (key in files.keys()) {
            val list = files.getJSONArray(key)
            for (i in 0 until list.length()) if (list.getJSONObject(i).getString("_id") == id) return list.getJSONObject(i)
        }
        return null
    }

    private fun envelope(body: Any) = JSONObject().put("code", 200).put("msg", "ok").put("data", body).toString()

    private fun zip(entries: Map<String, ByteArray>, folder: String = ""): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            if (folder.isNotEmpty()) {
                zip.putNextEntry(ZipEntry(folder))
                zip.closeEntry()
            }
            entries.forEach { (entry, bytes) -> zip.putNextEntry(ZipEntry(folder + entry)); zip.write(bytes); zip.closeEntry() }
        }
        return out.toByteArray()
    }

    private fun json(exchange: HttpExchange, text: String) = send(exchange, 200, "application/json", text.toByteArray())

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.responseHeaders.add("ETag", "\"" + body.contentHashCode().toUInt().toString(16) + "\"")
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
