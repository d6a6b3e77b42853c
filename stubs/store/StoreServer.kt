// Stand-in for the store's REST API: the JDK's HttpServer on 127.0.0.1 serves, from a JSON catalogue
// {"categories": [{id, parent, name, image}], "products": [{id, category, name, qty}]} (qty: in the cart).
package store

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class StoreServer(catalogue: String) {
    private val json = ObjectMapper()
    private val data = json.readTree(catalogue)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val port get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            val query = exchange.requestURI.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            val products = data["products"]
            val body = when (exchange.requestURI.path) {
                "/products/categories/v2" -> mapOf("productCategories" to data["categories"].filter { it["parent"].asText() == query["parent"] })
                "/products" -> products.filter { it["category"].asText() == query["category"] }
                else -> products.filter { it["qty"].asInt() > 0 }
            }
            val bytes = json.writeValueAsBytes(body)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
