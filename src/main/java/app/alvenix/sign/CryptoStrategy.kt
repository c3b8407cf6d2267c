/*
 * Contract for a body cipher: encryptRequest wraps an outgoing body, and decryptResponse unwraps
 * the matching reply.
 */
package app.alvenix.sign

import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response

/**
 * Encrypts a request body into the alvenix_message envelope and decrypts a response that carries one.
 */
interface CryptoStrategy {
    fun encryptRequest(request: Request): Request

    fun decryptResponse(response: Response): Response
}
