// Stand-in for the game's image host, whose pictures a game shares by their web address: it serves
// PNG images made in code.
package stubs.server

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/** Serves GET /images/<name>.png: a small PNG whose colour is taken from the name. */
fun StandInServer.installShareServer() {
    route("GET /images/*") { request ->
        val name = request.requestUrl!!.encodedPath.removePrefix("/images/")
        if (!name.endsWith(".png")) {
            return@route error(404, "not_found", "No image $name.")
        }
        val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 8) for (y in 0 until 8) image.setRGB(x, y, name.hashCode())
        val png = Buffer().also { ImageIO.write(image, "png", it.outputStream()) }
        MockResponse().setHeader("Content-Type", "image/png").setBody(png)
    }
}

/** The address of a PNG image served by this server. */
fun StandInServer.imageUrl(name: String): String = "$endpoint/images/$name.png"
