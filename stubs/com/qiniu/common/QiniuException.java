// Stand-in for the Qiniu SDK (com.qiniu.common.QiniuException): a failed Qiniu call.
package com.qiniu.common;

import java.io.IOException;

public class QiniuException extends IOException {
    public QiniuException(String message) {
        super(message);
    }

    public QiniuException(Exception cause) {
        super(cause);
    }

    public QiniuException(Exception cause, String message) {
        super(message, cause);
    }
}
