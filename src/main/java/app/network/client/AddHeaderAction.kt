/*
 * Adapts a Request.Builder into a two-argument function, so each name and value passed to it is
 * appended as a header.
 */
package app.network.client

import okhttp3.Request

class AddHeaderAction(private val requestBuilder: Request.Builder) :
    Function2<String, String, Unit> {
    override fun invoke(name: String, value: String) {
        requestBuilder.addHeader(name, value)
    }
}
