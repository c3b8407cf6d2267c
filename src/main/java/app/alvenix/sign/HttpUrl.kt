package app.alvenix.sign

// AlveNixSigner names the URL type without an import: it is the pangrowth network URL.
typealias HttpUrl = com.bytedance.pangrowth.net.k3.HttpUrl
