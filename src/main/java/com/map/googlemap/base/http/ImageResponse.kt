/*
 * Read-only holder for a file record's id, name, suffix, md5, url and create and update times; the
 * setters are private, so code outside the class can only read these values.
 */
package com.map.googlemap.base.http

class ImageResponse {
    var createTime: String? = null
        private set
    var fileId = 0
        private set
    var fileName: String? = null
        private set
    var fileSuffix: String? = null
        private set
    var md5: String? = null
        private set
    var updateTime: String? = null
        private set
    var url: String? = null
        private set

}
