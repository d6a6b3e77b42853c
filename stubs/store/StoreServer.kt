// Stand-in for the store's REST API, serving a catalogue of
// {"categories": [{id, parent, name, image}], "products": [{id, category, name, qty in the cart}]}
package store

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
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
                else -> {
                    val product = products.find { it["id"].asText() == query["product_id"] } as ObjectNode?
                    product?.put("qty", product["qty"].asInt() + 1)
                    products.filter { it["qty"].asInt() > 0 }
                }
            }
            exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            exchange.sendResponseHeaders(200, 0)
            json.writeValue(exchange.responseBody, body)
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
