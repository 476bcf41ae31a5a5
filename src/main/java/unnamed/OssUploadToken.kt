package unnamed

/**
 * Where an upload goes in OSS: its bucket, the folder in it and the endpoint.
 */
class OssUploadToken(val bucket: String, val dir: String, val endpoint: String)
