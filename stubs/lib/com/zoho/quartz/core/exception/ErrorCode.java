// Stand-in for the screen-recording SDK's error codes.
package com.zoho.quartz.core.exception;

public enum ErrorCode {
    UPLOAD_FAILED
}
